/*
 * Checks GameConfig, JsonConfig and AutoSaveThread against real files in the working directory:
 * first-start defaults and folders, player values read into Window's static fields, the English
 * fallback for an unknown language, JSON strings surviving a save, and the auto-saver's last write
 * when it is interrupted. Log text is caught by pointing System.err at a buffer.
 */
package net.prilelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs in the working directory that Surefire sets, which is the game's data folder.
 */
class GameConfigTest {
    private static final File CONFIG = new File("config.json");

    @BeforeEach
    void removeConfig() {
        // Each test begins as a first start unless it writes its own config; the delete results
        // are ignored because the files may be absent.
        CONFIG.delete();
        new File("assets/music/menu/config.json").delete();
    }

    @Test
    void firstStartWritesDefaultsAndLaterStartsReadPlayerValues() throws IOException {
        new GameConfig().load();
        assertTrue(CONFIG.exists());
        assertTrue(new File("assets/music/menu/config.json").exists());
        assertTrue(new File("mods").isDirectory() && new File("config").isDirectory());
        assertEquals(Map.of("language", "en_us", "RenderMode", "unlimited", "SwapInterval", false,
                "width", 1200, "height", 800), JsonUtil.readJsonFile(CONFIG.getPath()).toMap());

        Files.writeString(CONFIG.toPath(),
                "{\"width\": 800, \"height\": \"big\", \"RenderMode\": \"smooth\", \"SwapInterval\": true}");
        new GameConfig().load();
        // Width 800 is taken as written, while the non-numeric height must leave 800, the default
        // height.
        assertEquals(800, Window.windowWidth);
        assertEquals(800, Window.windowHeight);
        // RenderMode smooth must switch unlimitedFps off, and SwapInterval true must enable vsync.
        assertFalse(Window.unlimitedFps);
        assertTrue(Window.vsyncEnabled);
    }

    @Test
    void unknownLanguageWarnsAndFallsBackToEnglish() throws IOException {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        Files.writeString(CONFIG.toPath(), "{\"language\": \"xx_xx\"}");
        new GameConfig().load();
        assertTrue(log.toString(StandardCharsets.UTF_8)
                .contains("Reading language file failed! Reset to default language file!"));
        // After the fallback, the English message texts must be loaded.
        assertEquals("All mods have been loaded!", GameConfig.modsLoadedMessage);
        assertEquals("Stopping Game...", GameConfig.stopMessage);
    }

    @Test
    void savedStringsWithCommasBracketsAndQuotesReadBackEqual() {
        // Commas, brackets, braces and inner quotes would break a hand-split list, so they test
        // the JSON escaping.
        List<String> music = List.of("Theme [Remix], part 2.mp3", "Say \"hi\" {x}.mp3");
        JsonConfig saved = new JsonConfig(CONFIG.getPath());
        saved.setValues(Map.of("Menu_Music", music));
        saved.save();
        // The second save is expected to keep the first file as config.json.old, so both files
        // must read back the same list.
        saved.save();
        assertEquals(music, new JsonConfig(CONFIG.getPath()).getStringList("Menu_Music"));
        assertEquals(music, new JsonConfig(CONFIG.getPath() + ".old").getStringList("Menu_Music"));
    }

    @Test
    void autoSaveWritesTheLatestValuesWhenStopped() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        new GameConfig().load();
        Thread autoSave = new AutoSaveThread().createThread();
        autoSave.start();
        // Polls until the first auto-save is logged, so the changes below land while the thread is
        // already running.
        while (!log.toString(StandardCharsets.UTF_8).contains("Configuration file saved!")) {
            Thread.sleep(10);
        }
        Window.unlimitedFps = false;
        GameConfig.menuMusic = new ArrayList<>(List.of("menu.mp3"));
        // The interrupt is expected to trigger one last save, so the files hold smooth and the new
        // menu list.
        autoSave.interrupt();
        autoSave.join();
        assertEquals("smooth", new JsonConfig(CONFIG.getPath()).getString("RenderMode"));
        assertEquals(List.of("menu.mp3"),
                new JsonConfig("assets/music/menu/config.json").getStringList("Menu_Music"));
    }
}
