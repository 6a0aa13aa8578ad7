package net.prilelor;

/**
 * This is the default exception handler for the game, it created in {@link net.prilelor.Main.Main}.
 */
public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Passing the throwable logs the full stack trace, tagged with the thread's name.
        Launcher.logger.error("[" + t.getName() + "] " + e.getMessage(), e);
    }
}
