package com.syvitix.tdxQsTrade;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/** An ini file ("[SECTION]" then "key=value" lines), read once; sections as Properties. */
public class tdxIniLoad {
	private final HashMap<String, Properties> mSections = new HashMap<String, Properties>();

	public tdxIniLoad(String strPath) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(strPath), "UTF-8"));
		try {
			Properties section = null;
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					section = new Properties();
					mSections.put(line.substring(1, line.length() - 1).trim(), section);
				} else if (section != null && line.indexOf('=') > 0 && !line.startsWith(";")) {
					int eq = line.indexOf('=');
					section.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} finally {
			reader.close();
		}
	}

	/** The keys of a section; empty when the file has no such section. */
	public Properties GetHashMap(String strSection) {
		Properties section = mSections.get(strSection);
		return section == null ? new Properties() : section;
	}
}
