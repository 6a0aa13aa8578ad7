/*
 * Listener lists are copy-on-write lists inside a concurrent map, so a dispatch iterates a
 * snapshot, and listeners added during it first run on the next dispatch.
 */
package net.prilelor.api.modder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.prilelor.api.event.Event;
import net.prilelor.api.event.EventListener;

/**
 * Hands each event to the listeners registered under its name, in the order they were registered.
 */
public final class EventDispatcher {
    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public void registerEventListener(String eventName, EventListener listener) {
        // computeIfAbsent creates each name's list once; registering the same listener twice adds
        // it twice, so it then runs twice per event.
        listeners.computeIfAbsent(eventName, name -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void dispatchEvent(Event event) {
        // A name with no listeners iterates an empty list and does nothing.
        for (EventListener listener : listeners.getOrDefault(event.getEventName(), List.of())) {
            listener.onEvent(event);
        }
    }

    public void unregisterEventListenerAll() {
        listeners.clear();
    }
}
