/*
 * Writes a mod jar whose service file names the nested TestMod, loads it with JavaModClassLoader,
 * and checks the lifecycle calls and delivered events in the order they reach the shared calls
 * list.
 */
package net.prilelor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import net.prilelor.api.event.client.InitializationWindowEvent;
import net.prilelor.api.modder.EventAPI;
import net.prilelor.api.modder.JavaMod;
import net.prilelor.api.modder.JavaModClassLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoaderTest {
    /**
     * Static because ServiceLoader creates the TestMod instance, which leaves this list as the
     * only way back to the test.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    public static class TestMod implements JavaMod {
        @Override
        public void onLoad() {
            calls.add("load");
            EventAPI.eventDispatcher.registerEventListener(new InitializationWindowEvent().getEventName(),
                    event -> calls.add("window " + ((InitializationWindowEvent) event).getWindowTitle()));
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }
    }

    @Test
    void loadsModFromJarHandsItEventsAndStopsIt(@TempDir Path mods) throws Exception {
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(mods.resolve("mod.jar").toFile()))) {
            jar.putNextEntry(new ZipEntry("META-INF/services/net.prilelor.api.modder.JavaMod"));
            // The class name is the whole service file; the class itself loads through the parent
            // loader from the test classpath, so the jar holds no class files.
            jar.write(TestMod.class.getName().getBytes(StandardCharsets.UTF_8));
        }
        JavaModClassLoader loader = new JavaModClassLoader(mods + "/");
        loader.loadModClass();
        assertEquals(List.of("load"), calls);

        EventAPI.eventDispatcher.dispatchEvent(new InitializationWindowEvent(
                new InitializationWindowEvent().getEventName(), "title"));
        loader.stopAllMod();
        // The first stopAllMod clears the mod list, so the second calls nothing and stop appears
        // once.
        loader.stopAllMod();
        EventAPI.eventDispatcher.unregisterEventListenerAll();
        // The listeners are gone, so this event must add nothing.
        EventAPI.eventDispatcher.dispatchEvent(new InitializationWindowEvent(
                new InitializationWindowEvent().getEventName(), "again"));
        assertEquals(List.of("load", "window title", "stop"), calls);

        calls.clear();
        new JavaModClassLoader(mods.resolve("missing") + "/").loadModClass();
        // calls was cleared first, so an empty list shows that nothing loaded from the missing
        // folder.
        assertEquals(List.of(), calls);
    }
}
