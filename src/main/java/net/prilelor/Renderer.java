package net.prilelor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.prilelor.Main.Main;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL30;

/**
 * A class that handles the rendering process for the game.
 */
public final class Renderer {

    public int vertexArray;

    /**
     * Gets data folder.
     *
     * @return the data folder
     */
    @Nullable
    public static String getDataFolder() {
        File dataFile = new File(".");
        try {
            // Canonical working directory with a trailing slash, so callers append relative
            // names directly. Null if it cannot be resolved.
            return dataFile.getCanonicalPath() + "/";
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Read jar resource.
     *
     * @param Resource the resource
     *
     * @return the string
     *
     * @throws IOException the io exception
     */
    public static String readJar(String Resource) throws IOException {
        @SuppressWarnings("IOResourceOpenedButNotSafelyClosed") InputStream is = Main.class.getClassLoader().getResourceAsStream(Resource);
        if (is == null) {
            throw new IOException("Resource not found: " + Resource);
        }
        InputStreamReader isr = new InputStreamReader(is);
        @SuppressWarnings("IOResourceOpenedButNotSafelyClosed") BufferedReader reader = new BufferedReader(isr);
        StringBuilder output = new StringBuilder();
        String line;
        // readLine drops line terminators, so lines are joined with no separator: "a\nb" yields
        // "ab".
        while ((line = reader.readLine()) != null) {
            output.append(line);
        }

        String out = output.toString();
        reader.close();
        isr.close();
        is.close();
        return out;
    }

    public final void drawCircle(float centerX, float centerY) {
        // The vertex array is generated once per Renderer. Zero means not yet created, since GL
        // never returns 0 as a generated name.
        if(vertexArray == 0) {
            vertexArray = GL30.glGenVertexArrays();
        }
        GL30.glBindVertexArray(vertexArray);
        // Clears colour and depth on every call, wiping anything drawn earlier in the frame.
        GL30.glClear(GL30.GL_COLOR_BUFFER_BIT | GL30.GL_DEPTH_BUFFER_BIT);
        GL30.glEnable(GL30.GL_BLEND);
        GL30.glBlendFunc(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
        GL30.glBlendEquation(GL30.GL_FUNC_ADD);
        GL30.glBlendFuncSeparate(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA, GL30.GL_ZERO, 4);
        // Float colour components clamp to 0..1, so 255 acts as 1 (full red).
        GL30.glColor3f(255f,0f,0f);
        // Maps window pixels to GL's view: x from 0 across, y from 0 down.
        GL30.glMatrixMode(GL30.GL_PROJECTION);
        GL30.glLoadIdentity();
        GL30.glOrtho(0, Window.windowWidth, Window.windowHeight, 0, -1, 1);
        GL30.glMatrixMode(GL30.GL_MODELVIEW);
        // Push and pop keep the translation from leaking into later modelview drawing.
        GL30.glPushMatrix();
        {
            GL30.glTranslatef(centerX, centerY, 0f);
            float twicePi = (float) (2.0f * Math.PI);
            int triangleAmount = 100;
            GL30.glBegin(GL30.GL_TRIANGLE_FAN); {
                // The translation above puts the centre at the origin.
                GL30.glVertex2f(0f, 0f);
                float circleVerticesX = 100f;
                float circleVerticesY = 0f;
                // Rotates the rim point, starting at (100, 0), by 2π/100 each step. 101 vertices
                // make the last point meet the first, closing the fan.
                for (int i = 0; i <= triangleAmount; i++) {
                    GL30.glVertex2f(circleVerticesX, circleVerticesY);
                    float circleVerticesXTemp = circleVerticesX;
                    circleVerticesX = (float) (Math.cos(twicePi / triangleAmount) * circleVerticesX - Math.sin(twicePi / triangleAmount) * circleVerticesY);
                    circleVerticesY = (float) (Math.sin(twicePi / triangleAmount) * circleVerticesXTemp + Math.cos(twicePi / triangleAmount) * circleVerticesY);
                }
            }
            GL30.glEnd();
        }
        GL30.glPopMatrix();
        GL30.glFlush();
        // Unbinds so later GL calls do not modify this vertex array.
        GL30.glBindVertexArray(0);
    }
}
