package net.prilelor;

import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply run(). createThread only builds and registers the thread; it does not start it.
 */
public abstract class NamedThreadBase implements Runnable {
    private volatile int threadCounter = 0;
    static volatile String threadPrefix = null;

    NamedThreadBase() {}

    // Creates a thread named prefix-counter and registers it in Launcher.namedThreads
    @Nullable
    public final Thread createThread() {
        // While threadPrefix is null, nothing is created or registered, and callers get null.
        if (threadPrefix == null) return null;
        final Thread namedThread = new Thread(this);
        namedThread.setName(threadPrefix + "-" + threadCounter);
        synchronized (this) {
            // The counter belongs to each instance, so two instances with the same prefix both use
            // "-0". The later put replaces the earlier thread in the map.
            Launcher.namedThreads.put(threadPrefix + "-" + threadCounter, namedThread);
            threadCounter++;
        }
        return namedThread;
    }

    @Override
    public void run() {
    }
}
