package com.alritra.gamesdk.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线: every handler subscribed under a name gets the data published under it, on the
 * publisher's thread.
 */
public class EventBus {
    /**
     * Every read and write of this map holds the EventBus class lock.
     */
    private static final Map<String, List<EventHandler>> handlers = new HashMap<String, List<EventHandler>>();

    public static synchronized void subscribe(String event, EventHandler handler) {
        List<EventHandler> list = handlers.get(event);
        if (list == null) {
            list = new ArrayList<EventHandler>();
            handlers.put(event, list);
        }
        // A handler subscribed twice under one name is called twice for each publish.
        list.add(handler);
    }

    @SuppressWarnings("unchecked")
    public static void publish(String event, Object data) {
        List<EventHandler> list;
        synchronized (EventBus.class) {
            list = handlers.get(event);
            if (list == null) {
                return;
            }
            // Handlers run on a copy, outside the lock. They can subscribe during a publish, but a
            // handler added then misses the current event.
            list = new ArrayList<EventHandler>(list);
        }
        for (EventHandler handler : list) {
            // If a handler throws, the later handlers are not called and the exception reaches the
            // publisher.
            handler.call(data);
        }
    }
}
