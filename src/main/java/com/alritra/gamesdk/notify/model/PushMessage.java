package com.alritra.gamesdk.notify.model;

import java.io.Serializable;

/**
 * 推送消息, as the push payload carries it.
 */
public class PushMessage implements Serializable {
    /**
     * Serializable so it can travel in the notify-click intent's "msg" extra.
     */
    public String typushid;
    public String content;
    public String extra;
    /**
     * Handed to the game's observer as the state argument.
     */
    public int sound;
}
