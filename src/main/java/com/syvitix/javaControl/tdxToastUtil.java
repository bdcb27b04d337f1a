package com.syvitix.javaControl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the notice texts the app shows in its prompts.
 */
public class tdxToastUtil {
    /**
     * The whole text of the file, or "" when it cannot be read.
     */
    public static String ResolveTxtFile(String path) {
        if (path == null) return "";
        File f = new File(path);
        if (!f.isFile()) return "";
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
