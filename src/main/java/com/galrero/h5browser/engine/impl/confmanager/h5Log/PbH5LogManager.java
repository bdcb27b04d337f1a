/*
 * Keeps one text log file for the H5 browser, PbLog/Pbh5NativeLog in the app's files directory,
 * and runs every read, append and delete as a task on the shared executor from
 * PbPublicExecutorServices. A lazily created singleton hands out these tasks. Writes are queued
 * and return at once, reads block the caller until their task finishes, and each append trims the
 * file to its last 2 MiB. Whether queued tasks run one at a time and in submission order depends
 * on that executor.
 */
package com.galrero.h5browser.engine.impl.confmanager.h5Log;

import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class PbH5LogManager {

    private static volatile PbH5LogManager instance;
    private final ExecutorService logRWQueue = PbPublicExecutorServices.getPubService();

    private PbH5LogManager() {

    }

    public static PbH5LogManager getInstance() {
        if (instance == null) {
            synchronized (PbH5LogManager.class) {
                if (instance == null) {
                    instance = new PbH5LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks until the read task has run; returns null when the file does not exist, reading
     * fails, or the wait is interrupted or fails.
     */
    public String readLog() {
        Future<String> submit = logRWQueue.submit(new ReadingFuture());
        String result = null;
        try {
            result = submit.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void writeLog(String strToWrite) {
        // Strings over 2 MiB are dropped silently; the limit counts chars, not UTF-8 bytes, so a
        // shorter string can still push the file past its cap and get trimmed after writing.
        if (strToWrite.length() > 1024 * 1024 * 2) {
            return;
        }
        logRWQueue.execute(new WritingRunnable(strToWrite));
    }

    /**
     * Removes only the log file, not the PbLog folder; a failed delete is not reported.
     */
    public void deleteLog() {
        logRWQueue.execute(new RemoveFileRunnable());
    }

    private static class RemoveFileRunnable implements Runnable {

        @Override
        public void run() {
            File parent = new File(PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath().concat("/").concat("PbLog").concat("/").concat(
                    "Pbh5NativeLog"
            ));
            if (!parent.exists())
                return;

            parent.delete();
        }
    }

    private static class ReadingFuture implements Callable<String> {

        private final String parentPath = PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath().concat("/").concat("PbLog");

        /**
         * Runs on the caller's thread when readLog builds the task, creating PbLog if needed.
         */
        public ReadingFuture() {
            File file = new File(parentPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        @Override
        public String call() throws Exception {
            File file = new File(parentPath.concat("/").concat("Pbh5NativeLog"));
            if (!file.exists())
                return null;

            BufferedReader br = null;
            ByteArrayOutputStream bos = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                int content;
                StringBuilder sb = new StringBuilder();

                bos = new ByteArrayOutputStream();

                // Reads one char at a time from the UTF-8 decoded stream until end of file.
                while ((content = br.read()) != -1) {
                    sb.append((char) content);
                }
                byte[] result = sb.toString().getBytes("utf-8");
                return new String(result, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                PbH5Utils.closeStream(br, bos);
            }
        }
    }

    private static class WritingRunnable implements Runnable {

        private final String parentDir = PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath().concat("/").concat("PbLog");
        private String strToWrite;

        /**
         * Creates the PbLog folder on the caller's thread so that the append can create the file
         * inside it.
         */
        public WritingRunnable(String strToWrite) {
            File file = new File(parentDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                this.strToWrite = new String(strToWrite.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // create file
            File file = new File(parentDir.concat("/")
                    .concat("Pbh5NativeLog"));

            BufferedOutputStream bos = null;
            try {
                // Opens in append mode, creating the file if it is absent, so earlier entries are
                // kept until trimming.
                bos = new BufferedOutputStream(new FileOutputStream(file, true));
                byte[] bytes = strToWrite.getBytes("utf-8");
                bos.write(bytes);
                bos.flush();
                // Trimming comes after the flush so that the measured length includes the bytes
                // just written.
                truncateFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                PbH5Utils.closeStream(bos);
            }
        }

        /**
         * When the file exceeds 2 MiB (2,097,152 bytes), skips the leading excess, buffers the
         * rest in memory, then deletes and rewrites the file. Example: at 2,097,252 bytes the
         * first 100 are dropped and the last 2,097,152 are kept.
         */
        private void truncateFile(final File file) {
            if (file != null && file.length() > 1024 * 1024 * 2) {
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    bis = new BufferedInputStream(new FileInputStream(file));
                    bis.skip(file.length() - 1024 * 1024 * 2);
                    int temp;
                    while ((temp = bis.read()) != -1) {
                        baos.write(temp);
                    }

                    file.delete();
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    baos.writeTo(bos);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    PbH5Utils.closeStream(bis, baos, bos);
                }
            }
        }
    }
}
