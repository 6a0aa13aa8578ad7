/*
 * Reads and writes JSON files for JsonConfig, logging I/O failures instead of throwing them. On a
 * write for config.json, the current file becomes config.json.old and the new text goes into
 * config.json.loc. That file is renamed into place after the write, and on a failure the backup is
 * renamed back.
 */
package net.prilelor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

final class JsonFiles {
    /**
     * Returns null for a missing file or a read error; JsonUtil does the parsing.
     */
    public static JSONObject readJsonFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            return JsonUtil.readJsonFile(filePath);
        } catch (IOException e) {
            Launcher.logger.error(e.getMessage(), e);
        }
        return null;
    }

    // Keeps the previous file as .old and writes through a .loc temporary file
    public static void writeJsonFile(String filePath, JSONObject json) {
        File backupFile = new File(filePath + ".old");
        File tempFile = new File(filePath + ".loc");
        if (backupFile.exists()) {
            backupFile.delete();
        }
        new File(filePath).renameTo(backupFile);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            Launcher.logger.error(e.getMessage(), e);
            // Puts the previous file back when the temporary file can't be created.
            backupFile.renameTo(new File(filePath));
            return;
        }
        try {
            Map<String, Object> map = json.toMap();
            // The output is pretty-printed UTF-8 text, built from a new object made from the map.
            String s = JsonUtil.prettyPrint((new JSONObject(map)).toString());
            try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8)) {
                outputStreamWriter.write(s);
                outputStreamWriter.flush();
            }
            tempFile.renameTo(new File(filePath));
        } catch (IOException e) {
            Launcher.logger.error(e.getMessage(), e);
            // On a write failure the partial temporary file is removed before the backup is
            // restored.
            tempFile.delete();
            backupFile.renameTo(new File(filePath));
        }
    }
}
