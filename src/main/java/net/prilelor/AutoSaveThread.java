package net.prilelor;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The type Auto save thread.
 */
public final class AutoSaveThread extends NamedThreadBase {

    /**
     * Saved every five minutes and once more when this thread is interrupted.
     */
    final JsonConfig config;
    final JsonConfig menuConfig;

    /**
     * Instantiates a new Auto save thread.
     */
    public AutoSaveThread() {
        this.config = new JsonConfig(Renderer.getDataFolder() + "config.json");
        // Joined directly to the data folder, which already ends in a slash.
        this.menuConfig = new JsonConfig(Renderer.getDataFolder() + "assets/music/menu/config.json");
        threadPrefix = "AutoSave";
    }

    @Override
    public final void run() {
        GameConfig.updateConfigMaps();
        config.setValues(GameConfig.configValues);
        final Timer timer = new Timer(threadPrefix);
        timer.schedule(new TimerTask() {
            public final void run() {
                GameConfig.updateConfigMaps();
                config.setValues(GameConfig.configValues);
                config.save();
                menuConfig.setValues(GameConfig.menuValues);
                menuConfig.save();
                Launcher.logger.info(GameConfig.saveConfigMessage);
            }
        }, 0, 5 * 60 * 1000);
        // Polls the interrupt flag every 10 ms. An interrupt during sleep lands in the catch
        // below.
        while(!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(10);
            } catch(InterruptedException ie) {
                // The catch clears the flag, so leave the loop for the same final save below.
                break;
            }
        }
        // Stops further scheduled saves, writes both configs once more with the current
        // values, deletes the temporary and lock files, then deregisters this thread.
        timer.cancel();
        GameConfig.updateConfigMaps();
        this.config.setValues(GameConfig.configValues);
        this.config.save();
        this.menuConfig.setValues(GameConfig.menuValues);
        this.menuConfig.save();
        new File(Renderer.getDataFolder() + "tmp.txt").delete();
        new File(Renderer.getDataFolder() + "config.json.loc").delete();
        Launcher.namedThreads.remove(Thread.currentThread().getName());
    }
}
