/*
 * Holds the fixed task lists for each startup phase, the loop and shutdown, which Launcher walks
 * in phase order. Guava's immutable maps keep insertion order, so tasks within a phase run in the
 * order they are put, and each task class can appear only once per phase.
 */
package net.prilelor;

import com.google.common.collect.ClassToInstanceMap;
import com.google.common.collect.ImmutableClassToInstanceMap;

public final class Stages {
    /**
     * ConfigInitTask must stay first, because StartRenderTask logs a message that load() sets.
     */
    final ClassToInstanceMap<Task> setupStages =
            new ImmutableClassToInstanceMap.Builder<Task>()
                    .put(ConfigInitTask.class, new ConfigInitTask())
                    .put(StartRenderTask.class, new StartRenderTask())
                    .build();
    final ClassToInstanceMap<Task> preloadStages =
            new ImmutableClassToInstanceMap.Builder<Task>()
                    .build();
    final ClassToInstanceMap<Task> reserveStages =
            new ImmutableClassToInstanceMap.Builder<Task>()
                    .build();
    final ClassToInstanceMap<Task> modStages =
            new ImmutableClassToInstanceMap.Builder<Task>()
                    .put(LoadModsTask.class, new LoadModsTask())
                    .build();
    final ClassToInstanceMap<Task> windowStages =
            new ImmutableClassToInstanceMap.Builder<Task>()
                    .put(StartMusicTask.class, new StartMusicTask())
                    .build();
    public final ClassToInstanceMap<Task> loopStages =
            new ImmutableClassToInstanceMap.Builder<Task>()
                    .put(RenderLoopTask.class, new RenderLoopTask())
                    .build();
    /**
     * Run in this order by runShutdown on the calling thread; StopThreadsTask comes after events
     * and mods are stopped.
     */
    private final ClassToInstanceMap<Task> shutdownStages =
            new ImmutableClassToInstanceMap.Builder<Task>()
                    .put(UnregisterEventsTask.class, new UnregisterEventsTask())
                    .put(StopModsTask.class, new StopModsTask())
                    .put(StopThreadsTask.class, new StopThreadsTask())
                    .build();

    public final void runShutdown() {
        for (final Task task : shutdownStages.values()) {
            task.run();
        }
    }
}
