package net.prilelor;

/**
 * The window's handle, and its windowed size and position while F11 fullscreen is on.
 */
public final class WindowState {
    public static boolean fullscreen;
    public final long handle;
    public final int[] widths = new int[1];
    public final int[] heights = new int[1];
    public final int[] xPositions = new int[1];
    public final int[] yPositions = new int[1];

    public WindowState(long handle) {
        this.handle = handle;
    }
}
