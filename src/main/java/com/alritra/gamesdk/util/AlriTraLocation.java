package com.alritra.gamesdk.util;

/** (placeholder, being written) */
public class AlriTraLocation {
    public static void getLocation() {
    }
}
