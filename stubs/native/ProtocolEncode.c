/* Stand-in for the native library "ProtocolEncode": the app loads it, nothing in Java calls into it. */
