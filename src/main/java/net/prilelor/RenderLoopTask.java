/*
 * Owns the window for the whole loop. It creates the window and its GL context on the loop thread
 * and starts the menu music. Then it clears, paces and draws each frame until GLFW reports a close
 * request, and finally frees the GL and GLFW resources on the same thread.
 */
package net.prilelor;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.GL_BLEND;
import static org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT;
import static org.lwjgl.opengl.GL11.GL_DEPTH_BUFFER_BIT;
import static org.lwjgl.opengl.GL11.glClear;
import static org.lwjgl.opengl.GL11.glDisable;
import static org.lwjgl.opengl.GL30.glDeleteVertexArrays;

public class RenderLoopTask implements Task {
    @Override
    public final void run() {
        Window window = new Window();
        window.createWindow();
        window.startMusic();
        long startTime = System.nanoTime();
        int timeout;
        // Integer division gives 1000 / 440 = 2 ms per frame in unlimited mode and 1000 / 60 = 16
        // ms in smooth mode.
        if (Window.unlimitedFps) {
            timeout = 1000 / 440;
        } else {
            timeout = 1000 / 60;
        }
        while (!glfwWindowShouldClose(window.windowHandle)) {
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            glDisable(GL_BLEND);
            // Set on every frame, so a change to vsyncEnabled takes effect on the next frame.
            if (!Window.vsyncEnabled) {
                glfwSwapInterval(0);
            } else {
                glfwSwapInterval(1);
            }
            // 控制帧速率
            long currentTime = System.nanoTime();
            // startTime is reset after each buffer swap, so this measures the current frame so
            // far; for example, 5 ms elapsed in smooth mode sleeps 11 ms.
            long elapsedTime = (currentTime - startTime) / 1_000_000L;
            if (elapsedTime < timeout) {
                try {
                    Thread.sleep(timeout - elapsedTime);
                } catch (InterruptedException e) {
                    Launcher.logger.error("An error occurred while controlling the frame rate: ", e);
                    throw new RuntimeException(e);
                }
            }
            // Centered on the framebuffer size that createWindow stored in windowWidth and
            // windowHeight.
            window.renderer.drawCircle((float) Window.windowWidth / 2, (float) Window.windowHeight / 2);
            // 处理窗口事件
            glfwPollEvents();
            // 交换前后缓冲区
            glfwSwapBuffers(window.windowHandle);
            startTime = System.nanoTime();
        }
        // 清理资源
        if (window.renderer.vertexArray != 0) {
            glDeleteVertexArrays(window.renderer.vertexArray);
            window.renderer.vertexArray = 0;
        }
        // The vertex array above needs the window's context, which goes with the window.
        glfwDestroyWindow(window.windowHandle);
        window.errorCallback.free();
        window.keyCallback.free();
        // 终止GLFW

        glfwTerminate();
    }
}
