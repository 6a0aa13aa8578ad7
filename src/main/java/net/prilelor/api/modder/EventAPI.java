/*
 * One static dispatcher shared by every caller, so all registrations meet in one map.
 */
package net.prilelor.api.modder;

public final class EventAPI {
    public static final EventDispatcher eventDispatcher = new EventDispatcher();
}
