package com.alritra.gamesdk.util;

import java.security.MessageDigest;

public class MD5Util {
    /** The lower-case hex MD5 of the text's UTF-8 bytes, 32 characters. */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0–255 gives two hex digits per byte, e.g. -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text ends here too, as a RuntimeException around the NullPointerException.
            throw new RuntimeException(e);
        }
    }
}
