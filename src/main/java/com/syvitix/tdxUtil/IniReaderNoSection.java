/*
 * Reads the raw resource as UTF-8 once, in the constructor, into a map that getIniKey queries; a
 * key that was never read returns an empty string.
 */
package com.syvitix.tdxUtil;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/** An ini file without sections (key=value lines) from the app's raw resources. */
public class IniReaderNoSection {
	private final HashMap<String, String> mValues = new HashMap<String, String>();

	public IniReaderNoSection(Context context, int rawId) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawId), "UTF-8"));
		for (String line; (line = reader.readLine()) != null; ) {
			int eq = line.indexOf('=');
			// A line needs a non-empty key before the first '=' and is skipped when it starts with
			// ';' after trimming. A later duplicate key overwrites an earlier one, and "a=b=c"
			// gives key "a" with value "b=c".
			if (eq > 0 && !line.trim().startsWith(";")) {
				mValues.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		reader.close();
	}

	public String getIniKey(String key) {
		String value = mValues.get(key);
		return value == null ? "" : value;
	}
}
