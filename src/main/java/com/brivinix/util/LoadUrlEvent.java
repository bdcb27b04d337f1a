package com.brivinix.util;

/**
 * Posted on SimpleEventBus to make the current web page load another URL.
 */
public class LoadUrlEvent {
    public final String url;

    public LoadUrlEvent(String url) {
        this.url = url;
    }
}
