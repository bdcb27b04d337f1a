package com.galrero.pbmobile.utils;

import java.io.File;

/**
 * Deletes a file, or a folder with everything in it.
 */
public class PbDeleteFileUtil {

    /**
     * @return true when nothing is left at the path
     */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    public static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
