package net.prilelor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * This is a simple json file utility.
 */
public final class JsonUtil {

	@NotNull
	private static String indent(int level) {
		// Three spaces per level. Negative levels clamp to zero, so extra closing brackets add no
		// indent.
		return "   ".repeat(Math.max(0, level));
	}

	/**
	 * Formats a JSON string with line breaks and indentation.
	 * @param uglyJSONString The JSON string to format
	 * @return The formatted JSON string
	 */
	@NotNull
	public static String prettyPrint(@NotNull String uglyJSONString) {
		StringBuilder prettyJSONString = new StringBuilder();
		int stringLength = uglyJSONString.length();
		int indentationLevel = 0;
		boolean insideString = false;
		// Example: {"a":1} becomes "{", newline, three spaces plus "a":1, newline, "}".
		for (int currentCharIndex = 0; currentCharIndex < stringLength; ++currentCharIndex) {
			char currentChar = uglyJSONString.charAt(currentCharIndex);
			// A string's characters, escapes included, are copied as they are. Input whitespace is
			// copied as-is.
			if (insideString) {
				prettyJSONString.append(currentChar);
				if (currentChar == '\\' && currentCharIndex + 1 < stringLength) {
					prettyJSONString.append(uglyJSONString.charAt(++currentCharIndex));
				} else if (currentChar == '"') {
					insideString = false;
				}
				continue;
			}
			switch (currentChar) {
				case '"':
					insideString = true;
					prettyJSONString.append(currentChar);
					break;
				case '[':
				case '{':
					// An opening bracket that directly follows a colon is moved onto its own line
					// at the current indent.
					if (currentCharIndex - 1 > 0 && uglyJSONString.charAt(currentCharIndex - 1) == ':') {
						prettyJSONString.append('\n');
						prettyJSONString.append(indent(indentationLevel));
					}
					prettyJSONString.append(currentChar);
					prettyJSONString.append('\n');
					indentationLevel = indentationLevel + 1;
					prettyJSONString.append(indent(indentationLevel));
					break;
				case ']':
				case '}':
					prettyJSONString.append('\n');
					indentationLevel = indentationLevel - 1;
					prettyJSONString.append(indent(indentationLevel));
					prettyJSONString.append(currentChar);
					// No newline after the last character. A following comma is skipped here
					// because the comma case adds its own break.
					if (currentCharIndex + 1 < stringLength) {
						if (uglyJSONString.charAt(currentCharIndex + 1) != ',') {
							prettyJSONString.append('\n');
						}
					}
					break;
				case ',':
					prettyJSONString.append(currentChar);
					prettyJSONString.append('\n');
					prettyJSONString.append(indent(indentationLevel));
					break;
				default:
					prettyJSONString.append(currentChar);
					break;
			}
		}
		return prettyJSONString.toString();
	}

	/**
	 * Read json file json object.
	 *
	 * @param filePath the file path
	 *
	 * @return the json object
	 *
	 * @throws IOException the io exception
	 */
	public static JSONObject readJsonFile(String filePath) throws IOException {
		File settingsFile = new File(filePath);
		StringBuilder fileTextContent = new StringBuilder();
		// Decoded as UTF-8 whatever the platform default is.
		try (Reader streamReader = new InputStreamReader(new FileInputStream(settingsFile), StandardCharsets.UTF_8)) {
			int readChar;
			while ((readChar = streamReader.read()) != -1) {
				fileTextContent.append((char)readChar);
			}
		}
		String jsonFileContent = fileTextContent.toString();
		// The whole file is buffered first. JSONObject throws if the text is not a single JSON
		// object.
		return new JSONObject(jsonFileContent);
	}
}
