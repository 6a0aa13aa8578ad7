/*
 * Creates the GLFW window and its OpenGL context, installs the error, key and close callbacks, and
 * plays the menu-music list on a separate thread. GameConfig.load() writes the static settings
 * before createWindow runs, and updateConfigMaps reads them back; createWindow replaces the width
 * and height with the framebuffer size. RenderLoopTask creates one Window, calls createWindow and
 * then startMusic, and frees the callbacks itself when its loop ends.
 */
package net.prilelor;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.glClearColor;
import static org.lwjgl.system.MemoryUtil.NULL;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.IntBuffer;

import javazoom.jl.decoder.JavaLayerException;

import net.prilelor.api.client.audio.AudioPlayer;
import net.prilelor.api.client.audio.AudioUtils;
import net.prilelor.api.event.client.InitializationWindowEvent;
import net.prilelor.api.modder.EventAPI;
import net.prilelor.api.modder.exception.InitializationInterfaceErrorCallbackException;

import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.glfw.GLFWWindowCloseCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryStack;

public final class Window {
    public static boolean unlimitedFps;
    public static Boolean vsyncEnabled;
    public long windowHandle;
    /**
     * The window size from the config, replaced after creation by the framebuffer size in pixels.
     */
    public static volatile int windowWidth;
    public static volatile int windowHeight;
    private float clearRed = 0.5F;
    private float clearGreen = 0.5F;
    private float clearBlue = 0.5F;
    public final Renderer renderer = new Renderer();
    public GLFWErrorCallback errorCallback;
    public GLFWKeyCallback keyCallback;
    WindowState windowState;
    /**
     * Shared between the music thread and the close callback, which runs on the loop thread.
     */
    volatile AudioUtils audioPlayer = null;
    volatile Thread musicThread;

    /**
     * Must run on the thread that will draw, because it makes the new context current there;
     * GameConfig.load() must already have run, since the window size and error messages come from
     * it.
     */
    public final void createWindow() {
        this.errorCallback = GLFWErrorCallback.create((error, description) ->
                Launcher.logger.logger.error("GLFW Error {}: {}", error,
                        GLFWErrorCallback.getDescription(description)));
        glfwSetErrorCallback(errorCallback);
        if (!glfwInit()) {
            throw new InitializationInterfaceErrorCallbackException(
                    new IllegalStateException(GameConfig.glfwInitErrorMessage));
        }
        glfwDefaultWindowHints();
        // The window stays hidden until it has been centered and its context set up, and is shown
        // at the end.
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        glfwWindowHint(GLFW_RESIZABLE, GLFW_TRUE);
        String title = "The rhythm of dimensions | phosphorus-1.0.2.5_Dev-0.0.4";
        // Uses the configured size; the two zeros mean windowed mode with no shared context.
        windowHandle = glfwCreateWindow(windowWidth, windowHeight, title, 0, 0);
        if (windowHandle == NULL) {
            glfwTerminate();
            throw new InitializationInterfaceErrorCallbackException(new AssertionError(GameConfig.windowErrorMessage));
        }
        EventAPI.eventDispatcher.dispatchEvent(new InitializationWindowEvent(
                new InitializationWindowEvent().getEventName(),
                title));
        windowState = new WindowState(windowHandle);
        glfwSetKeyCallback(windowHandle, keyCallback = new GLFWKeyCallback() {
            @Override
            public void invoke(long window, int key, int scancode, int action, int mods) {
                if (key == GLFW_KEY_UNKNOWN) return;
                // F11 toggles borderless fullscreen
                if (key == GLFW_KEY_F11 && action == GLFW_PRESS) {
                    WindowState ws = windowState;
                    // The size and position are saved before going borderless so the next F11 can
                    // restore them: a 1200x800 window at (360, 140) fills a 1920x1080 monitor at
                    // (0, 0), then returns to where it was.
                    if (!WindowState.fullscreen) {
                        glfwSetWindowAttrib(ws.handle, GLFW_DECORATED, GLFW_FALSE);
                        GLFWVidMode vidMode = glfwGetVideoMode(glfwGetPrimaryMonitor());
                        glfwGetWindowSize(ws.handle, ws.widths, ws.heights);
                        glfwGetWindowPos(ws.handle, ws.xPositions, ws.yPositions);
                        if (vidMode != null) {
                            glfwSetWindowPos(ws.handle, 0, 0);
                            glfwSetWindowSize(ws.handle, vidMode.width(), vidMode.height());
                            WindowState.fullscreen = true;

                        } else {
                            // Without a video mode the saved values are applied straight back, so
                            // the window stays windowed and fullscreen stays false.
                            glfwSetWindowPos(ws.handle, ws.xPositions[0], ws.yPositions[0]);
                            glfwSetWindowSize(ws.handle, ws.widths[0], ws.heights[0]);
                            glfwSetWindowAttrib(ws.handle, GLFW_DECORATED, GLFW_TRUE);
                        }
                    } else {
                        glfwSetWindowPos(ws.handle, ws.xPositions[0], ws.yPositions[0]);
                        glfwSetWindowSize(ws.handle, ws.widths[0], ws.heights[0]);
                        glfwSetWindowAttrib(ws.handle, GLFW_DECORATED, GLFW_TRUE);
                        WindowState.fullscreen = false;
                    }
                }
            }
        });
        // Leaves the close request in place so RenderLoopTask's loop ends; it only interrupts the
        // music thread and closes the current player.
        GLFWWindowCloseCallback closeCallback = new GLFWWindowCloseCallback() {
            @Override
            public void invoke(long window) {
                // musicThread is set by startMusic, which must run before the window can be
                // closed. audioPlayer stays null until a track has opened.
                if (musicThread.isAlive()) {
                    musicThread.interrupt();
                    if (audioPlayer != null) {
                        audioPlayer.close();
                    }
                }
            }
        };
        glfwSetWindowCloseCallback(windowHandle, closeCallback);
        GLFWVidMode vidMode = glfwGetVideoMode(glfwGetPrimaryMonitor());
        if (vidMode != null) {
            // Centers with the configured size: (1920 - 1200) / 2 = 360 and (1080 - 800) / 2 =
            // 140.
            glfwSetWindowPos(windowHandle, (vidMode.width() - windowWidth) / 2, (vidMode.height() - windowHeight) / 2);
            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer framebufferWidth = stack.mallocInt(1);
                IntBuffer framebufferHeight = stack.mallocInt(1);
                glfwGetFramebufferSize(windowHandle, framebufferWidth, framebufferHeight);
                // On scaled displays the framebuffer can be larger than the window size; the draw
                // code works with these pixel values.
                windowWidth = framebufferWidth.get(0);
                windowHeight = framebufferHeight.get(0);
            }
            glfwMakeContextCurrent(windowHandle);
            GL.createCapabilities();
            glClearColor(clearRed, clearGreen, clearBlue, 1.0F);
            glfwShowWindow(windowHandle);
        } else {
            throw new InitializationInterfaceErrorCallbackException(new NullPointerException("Vidmode is empty"));
        }
    }

    /**
     * Plays the tracks in list order on a new thread and returns at once; a null or empty list
     * starts a thread that ends immediately.
     */
    public final void startMusic() {
        musicThread = new Thread( () -> {
            if (GameConfig.menuMusic != null && !GameConfig.menuMusic.isEmpty()) {
                for (String music : GameConfig.menuMusic) {
                    try {
                        // Each track is a file name relative to the menu music folder in the data
                        // folder.
                        audioPlayer = new AudioUtils(new AudioPlayer(new FileInputStream(Renderer.getDataFolder() +
                                "assets/music/menu/" + music)), true);
                        audioPlayer.play();
                        audioPlayer.close();
                    } catch (JavaLayerException | FileNotFoundException e) {
                        // A missing file or a decode error is logged, and the loop moves on to the
                        // next track.
                        if (audioPlayer != null) {
                            audioPlayer.close();
                        }
                        Launcher.logger.error(e.getMessage(), e);
                    }
                }
            }
        });
        musicThread.start();
    }
}
