/*
 * Runs as a named thread that blocks on Downloader for the update JSON, compares its DevNum with
 * 1025 and logs either a newer version with its download page, that this is the latest, or a check
 * error.
 */
package net.prilelor;

import org.json.JSONObject;

/**
 * The type Update checker.
 */
public final class UpdateChecker extends NamedThreadBase {

    /**
     * Instantiates a new Update checker.
     */
    public UpdateChecker() {
        threadPrefix = "Updater";
    }

    @Override
    public final void run() {
        String updateInfo = Downloader.download("https://api.game-updates.example:40000/update/");
        if(updateInfo != null) {
            JSONObject updateJson = new JSONObject(updateInfo);
            // A DevNum below 1025 logs nothing; a missing DevNum or DevVersion key makes the JSON
            // library throw.
            if(updateJson.getInt("DevNum") > 1025) {
                Launcher.logger.warn(GameConfig.updateCheckMessage + updateJson.getString("DevVersion"));
                Launcher.logger.warn(GameConfig.updateWebMessage + "https://downloads.example/game/releases");
            } else if(updateJson.getInt("DevNum") == 1025){
                Launcher.logger.info(GameConfig.latestVersionMessage);
            }
        } else {
            Launcher.logger.warn(GameConfig.updateErrorMessage);
        }
        // Reached only if nothing above throws; drops this thread's entry from the waiting-thread
        // map by name.
        Launcher.waitingThreads.remove(Thread.currentThread().getName());
    }
}
