/*
 * Shutdown task that calls stopAllMod on the mod loader, then logs.
 */
package net.prilelor;

public class StopModsTask implements Task {
    @Override
    public final void run() {
        Launcher.modLoader.stopAllMod();
        Launcher.logger.info(GameConfig.modsUnloadedMessage);
    }
}
