/*
 * Callback that EventDispatcher runs for each event dispatched under its registered name.
 */
package net.prilelor.api.event;

public interface EventListener {
    void onEvent(Event event);
}
