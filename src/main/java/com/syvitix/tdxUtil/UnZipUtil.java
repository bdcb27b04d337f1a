package com.syvitix.tdxUtil;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;

/**
 * Runs extraction off the main thread. The listener gets 0 on success, or -1 if any IOException
 * stops the run. Entries written before the failure stay on disk.
 */
public class UnZipUtil extends AsyncTask {
    private String zipPath;
    private String unzipPath;
    private JSONArray skipFiles;
    private unZipUtilCallBackListener unzipListener;
    private final static String TAG = "UnZipUtil";
    private HashSet<String> skipSet;

    public interface unZipUtilCallBackListener {
        void onUnZipUtilCallBack(int ntxResult, String txtResult);
    }

    public UnZipUtil(String zipPath, String unzipPath, JSONArray skipFiles, unZipUtilCallBackListener unzipListener) {
        this.zipPath = zipPath;
        this.unzipPath = unzipPath;
        this.skipFiles = skipFiles;
        this.skipSet = new HashSet<>();
        this.unzipListener = unzipListener;

        // A null or empty skipFiles means nothing is skipped. Empty names are dropped from the
        // set.
        if (skipFiles != null && skipFiles.length() > 0) {
            for (int i = 0; i < skipFiles.length(); i++) {
                String file = skipFiles.optString(i);
                if (!TextUtils.isEmpty(file)) {
                    skipSet.add(file);
                }
            }
        }

    }


    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            upZipFile(new File(zipPath), unzipPath , skipSet);
        } catch (IOException e) {
            e.printStackTrace();
            // null is the failure signal that onPostExecute reads.
            return null;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // unzipListener is called without a null check, so it must be set.
        if (o != null) {
            unzipListener.onUnZipUtilCallBack(0, "unzip success");
        } else {
            unzipListener.onUnZipUtilCallBack(-1, "unzip fail");
        }
    }


    /**
     * 解压文件
     *
     * @param zipFile
     * @param folderPath
     * @param skipSet    需要跳过的文件名
     */
    public boolean upZipFile(File zipFile, String folderPath, HashSet skipSet) throws IOException {
        // folderPath must end with a separator because it is joined directly to entry names, e.g.
        // "/data/out/" + "a/b.txt".
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024 * 10];
        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            // Every entry is checked before anything else, skipped ones included. One entry
            // resolving outside the folder aborts the whole run.
            if (!isEntryInsideFolder(folderPath, ze.getName())) {
                zfile.close();
                throw new IOException("zip entry outside target folder: " + ze.getName());
            }
            // Directory entries are created before the skip check, so skipSet never applies to
            // them.
            if (ze.isDirectory()) {
                tdxLogOut.d(TAG ,"解压目录 = " + ze.getName());
                String dirstr = folderPath + ze.getName();
                dirstr = new String(dirstr.getBytes("GB2312"), "GB2312");
                tdxLogOut.d(TAG ,"解压保存地址 = " + dirstr);
                File f = new File(dirstr);
                f.mkdir();
                continue;
            }
            tdxLogOut.d(TAG ,"解压出来的文件 = " + ze.getName()); // 解压出来的文件
            // Matching uses the full entry name, e.g. "cfg/a.json", not the bare file name.
            if (skipSet.contains(ze.getName())) {
                tdxLogOut.d(TAG ,"解压跳过此文件 = " + ze.getName());
                continue;
            }
            new File(folderPath).mkdir();

            OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath, ze.getName())));
            InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int readLen = 0;
            while ((readLen = is.read(buf, 0, 1024)) != -1) {
                os.write(buf, 0, readLen);
            }
            is.close();
            os.close();
        }
        zfile.close();
        return true;
    }

    private static boolean isEntryInsideFolder(String folderPath, String entryName) throws IOException {
        File base = new File(folderPath).getCanonicalFile();
        String basePath = base.getPath();
        String target = new File(base, entryName).getCanonicalPath();
        // The separator suffix stops a sibling such as "/data/out2/x" from passing for base
        // "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Example: with base "/data/out", entry "../x" resolves to "/data/x" and is rejected,
        // while "a/../b" becomes "/data/out/b" and passes.
        return target.equals(basePath) || target.startsWith(prefix);
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir     指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // Example: baseDir "/data/out/" and name "a/b/c.txt" give "/data/out/a/b/c.txt", creating
        // "/data/out/a/b" first. A name without "/" is appended straight to baseDir, so baseDir
        // needs a trailing separator.
        String[] dirs = absFileName.split("/");
        if (!absFileName.contains("/")) {
            baseDir += absFileName;
        }
        File ret = new File(baseDir);
        String substr = null;
        // A name such as "a/" splits to one part yet contains "/", so the base directory itself is
        // returned.
        if (dirs.length > 1) { // 大于一说明有目录
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("GB2312"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ret = new File(ret, substr);

            }
            tdxLogOut.d(TAG ,"给定一个目录 = " + ret);
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];

            try {
                substr = new String(substr.getBytes("GB2312"), "GB2312");
                tdxLogOut.d(TAG ,"返回一个文件名 = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ret = new File(ret, substr);

            tdxLogOut.d(TAG ,"完成的文件路径 = " + ret);
            return ret;
        }
        return ret;
    }
}
