package net.prilelor.api.event.client;

import net.prilelor.api.event.Event;

/**
 * Dispatched when the game window has been created; it carries the window's title.
 */
public class InitializationWindowEvent extends Event {
    private final String windowTitle;

    public InitializationWindowEvent() {
        this("InitializationWindowEvent", null);
    }

    public InitializationWindowEvent(String eventName, String windowTitle) {
        super(eventName);
        this.windowTitle = windowTitle;
    }

    public String getWindowTitle() {
        return windowTitle;
    }
}
