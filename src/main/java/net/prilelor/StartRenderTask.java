/*
 * Setup task after ConfigInitTask: logs its message, then starts the update checker.
 */
package net.prilelor;

public class StartRenderTask implements Task {
    @Override
    public final void run() {
        Launcher.logger.info(GameConfig.loadStartMessage);
        Launcher.updateCheckerThread.start();
    }
}
