/*
 * A process-wide publish/subscribe bus shared through getDefault. Listeners are kept per exact
 * event class in a ConcurrentHashMap of CopyOnWriteArrayLists, so registering, unregistering and
 * posting can run on different threads. post delivers synchronously on the caller's thread, and
 * only to listeners registered for event.getClass(). A listener for a superclass or interface
 * therefore does not receive subclass events. postMain moves delivery to the main looper first
 * when it is called from another thread.
 */
package com.brivinix.util;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lightweight in-process event bus.
 * <p>
 * Listener types are resolved by {@link Object#getClass()} at {@link #post(Object)} time.
 * Prefer a dedicated event class per action; avoid posting broad base types.
 */
public final class SimpleEventBus {

    private static final SimpleEventBus DEFAULT = new SimpleEventBus();

    private final Map<Class<?>, List<EventListener<?>>> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SimpleEventBus() {
    }

    public static SimpleEventBus getDefault() {
        return DEFAULT;
    }

    public <T> void register(Class<T> eventType, EventListener<T> listener) {
        if (eventType == null || listener == null) {
            return;
        }
        List<EventListener<?>> list = listeners.get(eventType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race between two first registrations: if another thread stored
            // a list first, that list is used.
            List<EventListener<?>> prev = listeners.putIfAbsent(eventType, list);
            if (prev != null) {
                list = prev;
            }
        }
        // Duplicates are detected with equals, so registering the same listener twice still
        // delivers each event once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public <T> void unregister(Class<T> eventType, EventListener<T> listener) {
        if (eventType == null || listener == null) {
            return;
        }
        List<EventListener<?>> list = listeners.get(eventType);
        if (list != null) {
            list.remove(listener);
            // Drops the empty list so the map holds only event types that have listeners.
            if (list.isEmpty()) {
                listeners.remove(eventType);
            }
        }
    }

    /** Remove from every event type. */
    public void unregister(EventListener<?> listener) {
        if (listener == null) {
            return;
        }
        // ConcurrentHashMap iteration allows removing entries while looping.
        for (Map.Entry<Class<?>, List<EventListener<?>>> entry : listeners.entrySet()) {
            entry.getValue().remove(listener);
            if (entry.getValue().isEmpty()) {
                listeners.remove(entry.getKey());
            }
        }
    }

    public <T> void post(T event) {
        if (event == null) {
            return;
        }
        Class<?> eventType = event.getClass();
        List<EventListener<?>> list = listeners.get(eventType);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Iteration works on a snapshot, so a listener may unregister during dispatch; an
        // exception from a listener stops delivery to the rest and reaches the caller.
        for (EventListener<?> listener : list) {
            @SuppressWarnings("unchecked")
            EventListener<T> typed = (EventListener<T>) listener;
            typed.onEvent(event);
        }
    }

    public <T> void postMain(final T event) {
        // On the main thread the event is delivered immediately rather than queued behind pending
        // messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
        }
    }

    public boolean isRegistered(Class<?> eventType, EventListener<?> listener) {
        List<EventListener<?>> list = listeners.get(eventType);
        return list != null && list.contains(listener);
    }

    public interface EventListener<T> {
        void onEvent(T event);
    }
}
