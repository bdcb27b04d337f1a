package com.wellebex.obmbase.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Where the user's certificates and their password files are kept (app files/cert). */
public class CertFileUtil {
    public static String getCertFileDir(Context context) {
        File dir = new File(context.getFilesDir(), "cert");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Stores the certificate's password file; returns "" on success, else the error. */
    public static String saveCertPassFile(Context context, String certSN, String content) {
        try (FileOutputStream out = new FileOutputStream(new File(getCertFileDir(context), "cert_" + certSN + ".pass"))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return "";
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        }
    }

    /** The password file's content, or null when there is none. */
    public static String readCertPassFile(Context context, String certSN) {
        File f = new File(getCertFileDir(context), "cert_" + certSN + ".pass");
        if (!f.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] b = new byte[(int) f.length()];
            int n = in.read(b);
            return new String(b, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
