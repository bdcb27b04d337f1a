package com.wellebex.obmbase.util;

import com.brivinix.util.FileTool;

/** Log files of the video modules, read back for the log pages. */
public class LogFileUtils {
    /** The file's text, or "" when it cannot be read. */
    public static String readTxt(String path) {
        String txt = FileTool.getString(path);
        return txt == null ? "" : txt;
    }
}
