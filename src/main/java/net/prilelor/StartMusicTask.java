package net.prilelor;

public class StartMusicTask implements Task {
    @Override
    public final void run() {
        Launcher.logger.info(GameConfig.loadCompleteMessage);
        // Fills the config maps from the values load() set before autoSaveThread starts.
        GameConfig.updateConfigMaps();
        Launcher.autoSaveThread.start();
    }
}
