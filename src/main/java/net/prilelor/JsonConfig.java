/*
 * Wraps one org.json JSONObject, optionally tied to a file path, and offers typed lookups that
 * return a fallback instead of throwing. A file-backed instance reads its file on construction and
 * writes it back only when save() is called. The second constructor wraps an existing object with
 * no path, so for it reload and save do nothing and exists returns false. Keys are matched as flat
 * names.
 */
package net.prilelor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonConfig {
    /**
     * Null when the backing file was missing or unreadable; every getter treats that as a failed
     * lookup.
     */
    public JSONObject json;
    public final String filePath;

    public JsonConfig(String filePath) {
        this.filePath = filePath;
        reload();
    }

    public JsonConfig(JSONObject json) {
        this.filePath = null;
        this.json = json;
    }

    /**
     * Replaces the whole object with one built from the map, so keys that aren't in the map are
     * dropped; nothing reaches disk until save().
     */
    public final void setValues(HashMap<String, Object> values) {
        this.json = new JSONObject(values);
    }

    public final void setValues(Map<String, Object> values) {
        this.json = new JSONObject(values);
    }

    /**
     * Discards any unsaved changes in favor of the file's contents, or sets json to null if the
     * file is gone.
     */
    public final void reload() {
        if (this.filePath != null) {
            this.json = JsonFiles.readJsonFile(this.filePath);
        }
    }

    /**
     * Returns the default when json is null, when the key is missing, or when getString rejects
     * the value.
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        try {
            if (!json.has(key)) {
                return defaultValue;
            }
            return this.json.getString(key);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Unlike the OrDefault form, this reports any failure as null, so a caller can detect a
     * missing value.
     */
    @Nullable
    public final String getString(String key) {
        try {
            return this.json.getString(key);
        } catch (Throwable e) {
            return null;
        }
    }

    public final int getIntOrDefault(String key, int defaultValue) {
        try {
            if (!json.has(key)) {
                return defaultValue;
            }
            return this.json.getInt(key);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * A missing key and a stored 0 both give 0, just as getBoolean gives false for both; the
     * OrDefault forms with a non-zero default can tell them apart.
     */
    public final int getInt(String key) {
        try {
            return this.json.getInt(key);
        } catch (Throwable e) {
            return 0;
        }
    }

    public final boolean getBooleanOrDefault(String key, Boolean defaultValue) {
        try {
            if (!json.has(key)) {
                return defaultValue;
            }
            return json.getBoolean(key);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public final boolean getBoolean(String key) {
        try {
            return this.json.getBoolean(key);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns null, not an empty list, for a null object or an empty array, and also on any
     * failure such as a missing key or a non-string element; only failures are logged.
     */
    public final List<String> getStringList(String key) {
        if (json != null) {
            try {
                JSONArray jsonArray = this.json.getJSONArray(key);
                if (jsonArray.isEmpty()) {
                    return null;
                }
                List<String> result = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(jsonArray.getString(i));
                }
                return result;
            } catch (Throwable e) {
                Launcher.logger.error(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Follows the same null rules as getStringList, converting each element with getInt.
     */
    public final List<Integer> getIntList(String key) {
        if (json != null) {
            try {
                JSONArray jsonArray = this.json.getJSONArray(key);
                if (jsonArray.isEmpty()) {
                    return null;
                }
                List<Integer> result = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(jsonArray.getInt(i));
                }
                return result;
            } catch (Throwable e) {
                Launcher.logger.error(e.getMessage(), e);
            }
        }
        return null;
    }

    public final List<Double> getDoubleList(String key) {
        if (json != null) {
            try {
                JSONArray jsonArray = this.json.getJSONArray(key);
                if (jsonArray.isEmpty()) {
                    return null;
                }
                List<Double> result = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(jsonArray.getDouble(i));
                }
                return result;
            } catch (Throwable e) {
                Launcher.logger.error(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Writes through JsonFiles only when both a path and an object exist, so a missing file that
     * was never set is not created.
     */
    public final void save() {
        if (this.filePath != null && this.json != null) {
            JsonFiles.writeJsonFile(this.filePath, this.json);
        }
    }

    /**
     * Checks the disk, not whether json has been loaded.
     */
    public final boolean exists() {
        if (this.filePath != null) {
            return new File(this.filePath).exists();
        }
        return false;
    }
}
