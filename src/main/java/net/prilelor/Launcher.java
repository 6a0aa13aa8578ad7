/*
 * Runs the program's life cycle as three blocking phases. All startup stages run on one "Load
 * Thread" that the caller joins. The loop stages then run on a second thread that is also joined,
 * and last the shutdown tasks run on the calling thread. The static fields are shared with the
 * tasks: the logger, the mod loader, the thread registries and the two threads that startup tasks
 * start.
 */
package net.prilelor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.prilelor.api.modder.JavaModClassLoader;

public final class Launcher implements Runnable {
    static final Stages stages = new Stages();
    public static Map<String, Thread> namedThreads = new ConcurrentHashMap<>();
    public static Map<String, Thread> waitingThreads = new ConcurrentHashMap<>();
    public static final GameLogger logger = new GameLogger();
    public static final JavaModClassLoader modLoader = new JavaModClassLoader(
            Renderer.getDataFolder() + "mods/");
    /**
     * Created when the class initializes and started only by StartRenderTask and StartMusicTask; a
     * Thread can be started only once.
     */
    public static volatile Thread updateCheckerThread = new UpdateChecker().createThread();
    public static volatile Thread autoSaveThread = new AutoSaveThread().createThread();

    @Override
    public final void run() {
        logger.info("Copyright © 2023 Starfield-Labs All Rights Reserved");
        logger.warn("""
                Detected that you are using a beta version?
                There may be some issues with the test version. If you encounter them, please provide feedback to Starfield Labs
                Website: https://starfield-labs.example/issues
                Warning: The module API in the test version is unstable and may change. Please do not use the API in the test version to develop the mod
                """);
        try {
            Thread setupStagesThread = new Thread("Load Thread") {
                @Override
                public void run() {
                    // Phase order matters: setup loads the config and messages before the mod and
                    // window stages log them.
                    for (final Task task : stages.setupStages.values()) {
                        task.run();
                    }
                    for (final Task task : stages.preloadStages.values()) {
                        task.run();
                    }
                    for (final Task task : stages.reserveStages.values()) {
                        task.run();
                    }
                    for (final Task task : stages.modStages.values()) {
                        task.run();
                    }
                    for (final Task task : stages.windowStages.values()) {
                        task.run();
                    }
                }
            };
            setupStagesThread.start();
            setupStagesThread.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting for startup aborts run() instead of entering the loop.
            throw new RuntimeException(e);
        }
        logger.info(GameConfig.versionMessage + "phosphorus-1.0.2.5_Dev-0.0.4");
        Thread loopStagesThread = new Thread() {
            @Override
            public void run() {
                for (final Task task : stages.loopStages.values()) {
                    task.run();
                }
            }
        };
        loopStagesThread.start();
        try {
            // Blocks until RenderLoopTask returns, which happens once the window is asked to
            // close.
            loopStagesThread.join();
        } catch (InterruptedException e) {
            // If this thread is interrupted, the loop thread is interrupted too and shutdown still
            // runs.
            loopStagesThread.interrupt();
        }
        stages.runShutdown();
    }
}
