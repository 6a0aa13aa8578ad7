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

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFWVidMode;

class WindowTest {
    private static int[] pixel(int x, int y) {
        ByteBuffer rgb = BufferUtils.createByteBuffer(3);
        glReadPixels(x, y, 1, 1, GL_RGB, GL_UNSIGNED_BYTE, rgb);
        return new int[] {rgb.get(0) & 0xFF, rgb.get(1) & 0xFF, rgb.get(2) & 0xFF};
    }

    @Test
    void drawsRedDiscOnGrayAndTogglesFullscreenWithF11() {
        Window.windowWidth = 400;
        Window.windowHeight = 300;
        Window window = new Window();
        window.createWindow();
        try {
            window.renderer.drawCircle(Window.windowWidth / 2f, Window.windowHeight / 2f);
            assertArrayEquals(new int[] {255, 0, 0}, pixel(200, 150));
            // Near the window's bottom right corner, where a fan from the wrong centre would reach.
            int[] corner = pixel(395, 5);
            assertTrue(corner[0] > 120 && corner[0] < 135 && corner[0] == corner[1] && corner[1] == corner[2]);

            int[] width = new int[1];
            int[] height = new int[1];
            GLFWVidMode screen = glfwGetVideoMode(glfwGetPrimaryMonitor());
            window.keyCallback.invoke(window.windowHandle, GLFW_KEY_F11, 0, GLFW_PRESS, 0);
            glfwGetWindowSize(window.windowHandle, width, height);
            assertTrue(WindowState.fullscreen);
            assertEquals(screen.width(), width[0]);
            assertEquals(screen.height(), height[0]);

            window.keyCallback.invoke(window.windowHandle, GLFW_KEY_F11, 0, GLFW_PRESS, 0);
            glfwGetWindowSize(window.windowHandle, width, height);
            assertFalse(WindowState.fullscreen);
            assertEquals(400, width[0]);
            assertEquals(300, height[0]);
        } finally {
            glfwDestroyWindow(window.windowHandle);
            glfwTerminate();
        }
    }
}
