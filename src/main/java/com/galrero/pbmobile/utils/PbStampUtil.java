/*
 * Collects elapsed-time checkpoints in memory and can write them to a text file whose name
 * includes a timestamp. resetFirstStamp sets the base time and clears the list, and stampTime
 * appends "label : ms since base" entries. dumpStampFile hands the list to a background thread
 * that writes it under the app's files path. Each public method first checks isNeedLog, which
 * returns false, so as written every call returns without recording or writing anything.
 */
package com.galrero.pbmobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.uimanager.data.PbGlobalData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class PbStampUtil {
    /**
     * Base time in milliseconds, set by resetFirstStamp; it is zero until then, so stamps taken
     * before a reset measure from the epoch.
     */
    long firstStamp;
    ArrayList<String> logs = new ArrayList<>();

    static PbStampUtil instance;

    private PbStampUtil() {
    };

    public static PbStampUtil getInstance() {
        if (instance == null) {
            instance = new PbStampUtil();
        }
        return instance;
    }

    public void resetFirstStamp(Context context, String string) {
        if (!isNeedLog()) {
            return;
        }
        firstStamp = System.currentTimeMillis();
        logs.clear();
        if (string != null) {
            logs.add(string);
        }
    }

    public void stampTime(String string) {
        if (!isNeedLog()) {
            return;
        }
        long secondStamp = System.currentTimeMillis();
        long duration = secondStamp - firstStamp;
        // Example: base 1000 and now 1250 with label "load" give the entry "load : 250".
        String logTime = string + " : " + duration;
        if (logs == null) {
            logs = new ArrayList<>();
        }
        logs.add(logTime);
    }

    public void dumpStampFile(Context context, String fileName, boolean needDump) {
        if (!isNeedLog()) {
            return;
        }
        if (!needDump) {
            return;
        }
        dumpListString(logs, fileName);
    }

    private void dumpListString(final ArrayList<String> logs, final String fileName) {
        if (logs == null || logs.size() == 0)
            return;
        SimpleDateFormat formatter = new SimpleDateFormat(LOG_DATE_PATTERN);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // The timestamp is formatted on the caller's thread in GMT+08 using yyyy-MM-dd-HH-mm-ss
        // and becomes part of the file name "<fileName>-<timestamp>.txt".
        final String date = formatter.format(Calendar.getInstance().getTime());
        new Thread(() -> {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < logs.size(); i++) {
                sb.append(logs.get(i));
                sb.append("\n");
            }

            String systemPath = PbGlobalData.getInstance().getEnvironmentFilesPath();
            // Without a files path, the thread ends without writing anything.
            if (TextUtils.isEmpty(systemPath)) {
                return;
            }
            // Files go to <filesPath>/PbMobile/Log/, and the folder is created if it does not
            // exist.
            String path = systemPath + "/PbMobile/" + "Log/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file=new File(dir,fileName + "-" + date+".txt");
            // FileWriter overwrites any file with the same name. The try-with-resources block
            // closes the writer, and any I/O error is only printed.
            try (BufferedWriter bw =new BufferedWriter(new FileWriter(file))) {
                char[] arraychar = sb.toString().toCharArray();
                for(char i : arraychar){
                    bw.append(i);
                }
                bw.flush();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }).start();
    }

    static final String LOG_DATE_PATTERN = "yyyy-MM-dd-HH-mm-ss";

    private boolean isNeedLog() {
        return false;
    }

}
