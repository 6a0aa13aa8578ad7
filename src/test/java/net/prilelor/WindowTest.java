/*
 * Opens a real GLFW window through Window and checks rendering, F11 fullscreen toggling, and how
 * closing the window stops the menu music. pixel reads one framebuffer pixel back as three ints
 * from 0 to 255. The second test swaps jlayer's Java Sound device for a paced fake one, so it can
 * count the tracks started without a sound card.
 */
package net.prilelor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.GL_RGB;
import static org.lwjgl.opengl.GL11.GL_UNSIGNED_BYTE;
import static org.lwjgl.opengl.GL11.glReadPixels;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.glfw.GLFWWindowCloseCallback;

class WindowTest {
    private static int[] pixel(int x, int y) {
        ByteBuffer rgb = BufferUtils.createByteBuffer(3);
        glReadPixels(x, y, 1, 1, GL_RGB, GL_UNSIGNED_BYTE, rgb);
        // Masking with 0xFF turns Java's signed bytes into 0 to 255, so full red reads 255 rather
        // than -1.
        return new int[] {rgb.get(0) & 0xFF, rgb.get(1) & 0xFF, rgb.get(2) & 0xFF};
    }

    @Test
    void drawsRedDiscOnGrayAndTogglesFullscreenWithF11() {
        Window.windowWidth = 400;
        Window.windowHeight = 300;
        Window window = new Window();
        window.createWindow();
        try {
            // Half the window size puts the disc's centre at pixel 200, 150 for a 400 by 300
            // window.
            window.renderer.drawCircle(Window.windowWidth / 2f, Window.windowHeight / 2f);
            assertArrayEquals(new int[] {255, 0, 0}, pixel(200, 150));
            // Near the window's bottom right corner, where a fan from the wrong centre would reach.
            int[] corner = pixel(395, 5);
            // Equal channels between 121 and 134 mean gray background, so the disc did not spill
            // into this corner.
            assertTrue(corner[0] > 120 && corner[0] < 135 && corner[0] == corner[1] && corner[1] == corner[2]);

            int[] width = new int[1];
            int[] height = new int[1];
            GLFWVidMode screen = glfwGetVideoMode(glfwGetPrimaryMonitor());
            // Calls the key callback directly with an F11 press instead of waiting for real input.
            window.keyCallback.invoke(window.windowHandle, GLFW_KEY_F11, 0, GLFW_PRESS, 0);
            glfwGetWindowSize(window.windowHandle, width, height);
            assertTrue(WindowState.fullscreen);
            assertEquals(screen.width(), width[0]);
            assertEquals(screen.height(), height[0]);

            window.keyCallback.invoke(window.windowHandle, GLFW_KEY_F11, 0, GLFW_PRESS, 0);
            glfwGetWindowSize(window.windowHandle, width, height);
            assertFalse(WindowState.fullscreen);
            // Turning fullscreen off must restore the 400 by 300 windowed size saved when it
            // turned on.
            assertEquals(400, width[0]);
            assertEquals(300, height[0]);
        } finally {
            glfwDestroyWindow(window.windowHandle);
            glfwTerminate();
        }
    }

    @Test
    void closingTheWindowStopsTheMenuMusic() throws Exception {
        // Paced like a sound card, and like Java Sound it swallows an interrupt while it waits.
        AtomicInteger tracksPlayed = new AtomicInteger();
        // Removing the Java Sound factory makes jlayer create its devices from the factory added
        // next.
        FactoryRegistry.systemRegistry().removeFactoryType(JavaSoundAudioDeviceFactory.class);
        FactoryRegistry.systemRegistry().addFactory(new AudioDeviceFactory() {
            @Override
            public AudioDevice createAudioDevice() {
                return new AudioDeviceBase() {
                    private int written;

                    @Override
                    protected void writeImpl(short[] samples, int offset, int length) {
                        // Counts a track once, on its first buffer, since each createAudioDevice
                        // call returns a new device with its own count.
                        if (written++ == 0) {
                            tracksPlayed.incrementAndGet();
                        }
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException swallowed) {
                        }
                    }

                    @Override
                    public int getPosition() {
                        return written;
                    }
                };
            }
        });
        Files.createDirectories(Path.of("assets/music/menu"));
        Files.copy(getClass().getResourceAsStream("/tone.mp3"), Path.of("assets/music/menu/tone.mp3"),
                StandardCopyOption.REPLACE_EXISTING);
        // Two tracks are queued, so a final count of 1 shows the close stopped playback before the
        // second track.
        GameConfig.menuMusic = new ArrayList<>(List.of("tone.mp3", "tone.mp3"));
        Window.windowWidth = 400;
        Window.windowHeight = 300;
        Window window = new Window();
        window.createWindow();
        try {
            // Passing null clears the callback and returns the one Window installed, so the test
            // can invoke it by hand.
            GLFWWindowCloseCallback close = glfwSetWindowCloseCallback(window.windowHandle, null);
            // No track has opened yet.
            window.musicThread = new Thread(() -> {
                try {
                    Thread.sleep(60_000);
                } catch (InterruptedException stopped) {
                }
            });
            window.musicThread.start();
            // Closing while the thread only sleeps must still end it, or the unbounded join below
            // would hang.
            close.invoke(window.windowHandle);

            window.musicThread.join();
            window.startMusic();
            // Waits until the first track has written audio, so the close lands in the middle of a
            // track.
            while (tracksPlayed.get() == 0) {
                Thread.sleep(5);
            }
            close.invoke(window.windowHandle);
            // A bounded join lets the isAlive assertion report a music thread that ignored the
            // close, rather than hanging the test.
            window.musicThread.join(5000);
            assertFalse(window.musicThread.isAlive());
            assertEquals(1, tracksPlayed.get());
        } finally {
            glfwDestroyWindow(window.windowHandle);
            glfwTerminate();
        }
    }
}
