package com.wellebex.video.record;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Recorded audio handed to the speech service. */
public class AudioRecorderNew {
    /** The file's bytes in Base64 (no line breaks), or "" when it cannot be read. */
    public static String fileToBase64(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
