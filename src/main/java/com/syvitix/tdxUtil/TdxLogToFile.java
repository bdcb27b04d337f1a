/*
 * Appends timestamped lines to Log/AppLog.log under the app's external documents folder. init
 * opens the file once, log writes only while the level read from view info 16904 parses to 4, and
 * close releases the writer and resets the state so init can open it again. Until init succeeds,
 * log calls write nothing.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TdxLogToFile {
    private static final String LOG_TAG = "LogToFile";
    private static final String FILE_NAME = "AppLog.log";
    private static BufferedWriter bufferedWriter;
    private static File logFile;
    /**
     * Stays cached once non-empty; while empty, each log call looks it up again.
     */
    private static String szSetLogLevel = "";
    public static void init(Context context) {
        if(context == null){
            return;
        }
        // Guards against opening the file twice; close resets logFile so the next init reopens it.
        if (logFile == null) {
            File externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            // With no external storage this returns early, and nothing is logged.
            if (externalDir == null) {
                return;
            }
            String logDirPath = externalDir.getPath()+"/Log/";
            File logDir = new File(logDirPath);
            logFile = new File(logDir, FILE_NAME);
            try {
                File parentDir = logFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    boolean mkDirsResult = parentDir.mkdirs();
                    if (!mkDirsResult) {
                        Log.e(LOG_TAG,LOG_TAG+"\u93c3\u72b3\u7876\u9352\u6d98\u7f13\u9429\ue1bc\u7d8d" + parentDir.getAbsolutePath());
                        throw new IOException("\u93c3\u72b3\u7876\u9352\u6d98\u7f13\u9429\ue1bc\u7d8d: " + parentDir.getAbsolutePath());
                    }
                }
                if(!logFile.exists()){
                    boolean fileCreated = logFile.createNewFile();
                    if(fileCreated){
                        Log.e(LOG_TAG,LOG_TAG+"\u93c2\u56e6\u6b22\u9352\u6d98\u7f13\u93b4\u612c\u59db");
                    }else{
                        Log.e(LOG_TAG,LOG_TAG+"\u93c2\u56e6\u6b22\u5bb8\u63d2\u74e8\u9366\ufffd");
                    }
                }
                // Append mode keeps earlier content across runs.
                bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
            } catch (IOException e) {
                // After a failure here, logFile stays set but the writer is null, so later init
                // calls skip setup and log writes nothing.
                Log.e(LOG_TAG, "LogToFileError initializing log file", e);
            }
        }
    }

    public static void close(){
        try {
            if(bufferedWriter != null){
                bufferedWriter.close();
            }
            bufferedWriter = null;
            logFile = null;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error closing log file", e);
        }
    }

    public static void log(String logLevel, String tag, String message) {
        if (TextUtils.isEmpty(szSetLogLevel))
            szSetLogLevel = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(16904);

        // Only the parsed value 4 allows writing.
        if (tdxTransfersDataTypeUtil.GetParseInt(szSetLogLevel, 0) != 4)
            return;

        try {
            if(bufferedWriter!= null){
                // Lines look like "<timestamp> [level]  [tag] message", with two spaces between
                // the level and the tag.
                String logLine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()) + " [" + logLevel + "] "+" ["+tag+"] " + message + "\n";
                bufferedWriter.write(logLine);
                // Flushing each line puts it in the file without waiting for close.
                bufferedWriter.flush();
                Log.e(LOG_TAG,LOG_TAG+"\u951b\u6c2c\u5553\u934f\u30e6\u579a\u9354\ufffd");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "LogToFileError writing to log file", e);
        }
    }
}
