package com.alritra.gamesdk.event;

import rx.functions.Action1;

/**
 * 事件处理: receives the data published under the event name it was subscribed to.
 */
public interface EventHandler<T> extends Action1<T> {
}
