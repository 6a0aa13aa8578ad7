/*
 * Reads the game settings and the menu-music list from JSON files in the data folder, writing
 * defaults for either file when it is missing. It then copies the values into static fields on
 * Window and into the localized message strings that the tasks log. Only load() reads the files,
 * and everything it sets is static, so one call serves every later reader. updateConfigMaps works
 * the other way, packing the current Window settings and music list into configValues and
 * menuValues.
 */
package net.prilelor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class GameConfig {
    /**
     * Each JsonConfig reads its file when it is constructed, which happens before load() creates
     * any directory; a missing file leaves its json null until defaults are set.
     */
    private final String configPath = Renderer.getDataFolder() + "config.json";
    private final JsonConfig configFile = new JsonConfig(configPath);
    private final JsonConfig menuConfigFile = new JsonConfig(Renderer.getDataFolder() + "assets/music/menu/config.json");
    /**
     * Filled by updateConfigMaps with the same keys as config.json and the menu config file.
     */
    public static volatile Map<String, Object> configValues = new HashMap<>();
    public static volatile Map<String, Object> menuValues = new HashMap<>();
    /**
     * Set in load() before loadLanguageFile runs, because the language file path is built from it.
     */
    private static String languageCode;
    public static String loadCompleteMessage;
    public static String versionMessage;
    public static String loadStartMessage;
    public static String modsLoadedMessage;
    public static String updateCheckMessage;
    public static String updateWebMessage;
    public static String latestVersionMessage;
    public static String updateErrorMessage;
    public static String stopMessage;
    public static String modsUnloadedMessage;
    public static String saveConfigMessage;
    public static String glfwInitErrorMessage;
    public static String windowErrorMessage;
    /**
     * Null when the menu config lists no tracks, because getStringList returns null for an empty
     * array, including the default one.
     */
    public static ArrayList<String> menuMusic = new ArrayList<>();

    public final void load() {
        // Directories come first so that the config files written below have a folder to go in.
        ensureDirectory(Renderer.getDataFolder() + "mods");
        ensureDirectory(Renderer.getDataFolder() + "config");
        ensureDirectory(Renderer.getDataFolder() + "assets/music/menu");
        // Defaults are written to disk and also kept in configFile's json, so the reads below see
        // them without a reload.
        if (!configFile.exists()) {
            HashMap<String, Object> defaultConfig = new HashMap<>();
            defaultConfig.put("language", "en_us");
            defaultConfig.put("RenderMode", "unlimited");
            defaultConfig.put("SwapInterval", false);
            defaultConfig.put("width", 1200);
            defaultConfig.put("height", 800);
            configFile.setValues(defaultConfig);
            configFile.save();
            Launcher.logger.warn("Detected that the configuration file does not exist, default configuration file has been generated!");
        }
        if (!menuConfigFile.exists()) {
            Map<String, Object> defaultMenuConfig = new HashMap<>();
            defaultMenuConfig.put("Menu_Music", new ArrayList<>());
            menuConfigFile.setValues(defaultMenuConfig);
            menuConfigFile.save();
        }
        languageCode = configFile.getStringOrDefault("language", "en_us");
        // Any value containing "unlimited" selects uncapped mode; anything else, such as the
        // "smooth" that updateConfigMaps writes, gives RenderLoopTask's 16 ms frame cap.
        Window.unlimitedFps = configFile.getStringOrDefault("RenderMode", "unlimited").contains("unlimited");
        Window.vsyncEnabled = configFile.getBooleanOrDefault("SwapInterval", false);
        Window.windowWidth = configFile.getIntOrDefault("width", 1200);
        Window.windowHeight = configFile.getIntOrDefault("height", 800);
        menuMusic = (ArrayList<String>) menuConfigFile.getStringList("Menu_Music");
        // If the language file can't be read, loadLanguageFile returns null, and every OrDefault
        // lookup on this wrapper then returns its default, so the English texts below apply.
        JsonConfig languageFile = new JsonConfig(loadLanguageFile());
        // Dotted keys are flat names, not nested paths. The warning fires when the "language"
        // string is absent or "language.code" doesn't contain the configured code: "en" against
        // "en_us" warns, while "en_us" passes.
        if (languageFile.getString("language") == null || !languageFile.getStringOrDefault("language.code", "").contains(languageCode)) {
            Launcher.logger.warn("Reading language file failed! Reset to default language file!");
        }
        String languageName= languageFile.getStringOrDefault("language.name", "English");
        loadCompleteMessage = languageFile.getStringOrDefault("system.load","Game loading completed!");
        versionMessage = languageFile.getStringOrDefault("system.load.text1", "The game version is ");
        loadStartMessage = languageFile.getStringOrDefault("system.load.text2", "Start loading game...");
        String configGenMessage = languageFile.getStringOrDefault("system.load.config","Configuration file generation completed!");
        modsLoadedMessage = languageFile.getStringOrDefault("system.load.mods","All mods have been loaded!");
        updateCheckMessage = languageFile.getStringOrDefault("system.update","Checked for a new version: ");
        latestVersionMessage = languageFile.getStringOrDefault("system.update.latest", "It is already the latest version!");
        updateWebMessage = languageFile.getStringOrDefault("system.update.web","Please go to the official website to download the new version: ");
        updateErrorMessage = languageFile.getStringOrDefault("system.update.error","Failed to check for updates!");
        stopMessage = languageFile.getStringOrDefault("system.stop","Stopping Game...");
        modsUnloadedMessage = languageFile.getStringOrDefault("system.stop.mods","All mods have been uninstalled!");
        saveConfigMessage = languageFile.getStringOrDefault("system.save.config","Configuration file saved!");
        languageFile.getStringOrDefault("error.system.io","IO read/write error!");
        glfwInitErrorMessage = languageFile.getStringOrDefault("error.lwjgl.init","Unable to enable GLFW!");
        windowErrorMessage = languageFile.getStringOrDefault("error.lwjgl.window","Unable to create window");
        Launcher.logger.info(configGenMessage);
    }

    /**
     * Reads the file named after languageCode through Renderer.readJar; an IOException is logged
     * and gives null.
     */
    @Nullable
    private static JSONObject loadLanguageFile() {
        try {
            return new JSONObject(Renderer.readJar("assets/dimusic/lang/" + languageCode + ".json"));
        } catch (IOException e) {
            Launcher.logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Rebuilds both maps from the current static state rather than from the files, so runtime
     * values such as the framebuffer size set by Window are captured.
     */
    public static void updateConfigMaps() {
        configValues.clear();
        configValues.put("language", languageCode);
        if (Window.unlimitedFps) {
            configValues.put("RenderMode", "unlimited");
        } else {
            configValues.put("RenderMode", "smooth");
        }
        configValues.put("SwapInterval", Window.vsyncEnabled);
        configValues.put("width", Window.windowWidth);
        configValues.put("height", Window.windowHeight);
        menuValues.clear();
        // A null menuMusic is stored as an empty list, matching the default that load() writes.
        menuValues.put("Menu_Music", Objects.requireNonNullElseGet(menuMusic, ArrayList::new));
    }

    /**
     * Creates the directory and any missing parent directories when the path doesn't exist yet.
     */
    private static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
