/*
 * Runs the game's main class in a separate JVM to check the whole launch and shutdown path. It
 * also checks that StopThreadsTask waits for the threads listed in Launcher.waitingThreads.
 */
package net.prilelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {
    /**
     * Starts the game as a player does, in an empty folder but with no display: every stage runs,
     * the window's failure is logged, shutdown still runs and the process ends by itself.
     */
    @Test
    void runsEveryStageAndEndsWithoutDisplay(@TempDir Path gameFolder) throws Exception {
        // The child reuses this JVM's java binary, classpath and jdk.net.hosts.file setting, and
        // the temporary folder becomes its working folder and so its game folder.
        ProcessBuilder builder = new ProcessBuilder(
                ProcessHandle.current().info().command().orElse("java"),
                "-cp", System.getProperty("java.class.path"),
                "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                "net.prilelor.Main.Main")
                .directory(gameFolder.toFile())
                .redirectErrorStream(true);
        // With neither variable set, GLFW is expected to find no display, so window creation fails
        // and the test can check the logged failure and the shutdown that follows.
        builder.environment().remove("DISPLAY");
        builder.environment().remove("WAYLAND_DISPLAY");
        Process game = builder.start();
        // Reading all output before waitFor drains the pipe, so a child that logs a lot cannot
        // block on a full buffer; readAllBytes returns once the child closes its output.
        String log = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS), log);
        assertEquals(0, game.exitValue(), log);

        assertFalse(log.contains("Reading language file failed"), log);
        int at = 0;
        for (String line : new String[] {"Copyright ©", "Configuration file generation completed!",
                "Start loading game...", "All mods have been loaded!", "Game loading completed!",
                "The game version is phosphorus-1.0.2.5_Dev-0.0.4", "Unable to enable GLFW!",
                "Stopping Game...", "All mods have been uninstalled!"}) {
            // Each search starts where the previous line was found, so the lines must appear in
            // this order.
            at = log.indexOf(line, at);
            assertTrue(at >= 0, "missing in order: " + line + "\n" + log);
        }
        for (String name : new String[] {"config.json", "config.json.old", "mods", "config",
                "assets/music/menu/config.json"}) {
            assertTrue(new File(gameFolder.toFile(), name).exists(), name);
        }
    }

    @Test
    void shutdownWaitsForAWaitingThread() throws Exception {
        Thread download = new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        download.start();
        Launcher.waitingThreads.put("Network-9", download);
        new StopThreadsTask().run();
        // run is expected to join the thread; otherwise it would still be in its 200 ms sleep
        // here.
        assertFalse(download.isAlive());
    }
}
