package com.alritra.gamesdk.util;

import com.alritra.framework.util.Validator;

public class SDKValid {
    public static boolean IsValidString(String s) {
        // Passes straight to the framework's Validator; its rules decide.
        return Validator.isValidString(s);
    }
}
