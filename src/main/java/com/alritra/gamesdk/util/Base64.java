package com.alritra.gamesdk.util;

import com.alritra.framework.util.StringUtil;

/**
 * Base64 on one line, as URL parameters and signatures need it.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return StringUtil.base64String(data);
    }

    /** null when the text is not Base64. */
    public static byte[] decode(String s) {
        // Malformed text returns null instead of throwing IllegalArgumentException.
        try {
            return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
