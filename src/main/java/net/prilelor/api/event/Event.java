/*
 * Base class for events, carrying the name that EventDispatcher files listeners under.
 */
package net.prilelor.api.event;

public abstract class Event {
    private final String eventName;

    protected Event(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
