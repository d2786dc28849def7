/* Stand-in for the native library "ftcode": the app loads it, nothing in Java calls into it. */
