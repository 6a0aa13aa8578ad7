/*
 * First shutdown task: logs the stop message, then calls unregisterEventListenerAll on the
 * dispatcher.
 */
package net.prilelor;

import net.prilelor.api.modder.EventAPI;

public class UnregisterEventsTask implements Task {
    @Override
    public final void run() {
        Launcher.logger.info(GameConfig.stopMessage);
        EventAPI.eventDispatcher.unregisterEventListenerAll();
    }
}
