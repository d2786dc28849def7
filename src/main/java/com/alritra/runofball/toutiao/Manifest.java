/*
 * Exposes one custom push-message permission name as a string constant.
 */
package com.alritra.runofball.toutiao;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.alritra.fish.official.permission.JPUSH_MESSAGE";
  }
}
