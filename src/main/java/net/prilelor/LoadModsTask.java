/*
 * Mod-stage task: loads mod classes, then logs the localized completion message.
 */
package net.prilelor;

public class LoadModsTask implements Task {
    @Override
    public final void run() {
        Launcher.modLoader.loadModClass();
        Launcher.logger.info(GameConfig.modsLoadedMessage);
    }
}
