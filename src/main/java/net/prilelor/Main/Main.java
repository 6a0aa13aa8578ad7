package net.prilelor.Main;

import net.prilelor.ExceptionHandler;
import net.prilelor.Launcher;

/**
 * This class is the main entry point of the jar; it starts the main game thread.
 */
public final class Main {

    /**
     * Main
     *
     * @param args The global arguments for the whole program
     */
    public static void main(String[] args) {
        // create the exception handler for ALL exceptions outside of try-catches.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        // start main game thread
        Launcher launcher = new Launcher();
        // main returns right after start. The JVM stays alive while this non-daemon "Main" thread
        // runs.
        Thread gameThread = new Thread(launcher);
        gameThread.setName("Main");
        gameThread.start();
    }
}
