/*
 * Decides whether a path names a video by a case-insensitive suffix match against a fixed list;
 * null or any other suffix gives false.
 */
package com.syvitix.tdxUtil;

import java.util.Locale;

/** Tells media files by their extension. */
public class MediaFileUtil {
	private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".avi", ".mkv", ".mov", ".flv", ".wmv", ".m4v", ".ts", ".webm"};

	public static boolean isVideoFileType(String path) {
		if (path == null) {
			return false;
		}
		String lower = path.toLowerCase(Locale.ROOT);
		for (String type : VIDEO_TYPES) {
			if (lower.endsWith(type)) {
				return true;
			}
		}
		return false;
	}
}
