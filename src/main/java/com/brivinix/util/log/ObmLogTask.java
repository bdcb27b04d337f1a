/*
 * Formats one log line and appends it to a given file; ObmLog creates one task per message and
 * runs it on its log thread. Each line holds the time with milliseconds, then threadId-threadName,
 * the tag, a colon and the message, using thread and tag when the names are empty. The file is
 * opened in append mode, written and closed on every run, and an IOException is only printed.
 */
package com.brivinix.util.log;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ObmLogTask implements Runnable {
    private File logFile = null;
    private String tag = null;
    private String msg;
    private String threadName;
    private long threadId = 0;

    public ObmLogTask(File logFile, String tag, String content, long threadId, String threadName) {
        this.logFile = logFile;
        this.tag = tag;
        this.threadId = threadId;
        this.msg = content;
        this.threadName = threadName;
    }

    @Override
    public void run() {
        // The timestamp is taken when the task runs on the log thread, not when the message was
        // logged, so it can lag behind a busy queue.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final long curtime = System.currentTimeMillis();
        StringBuilder writeMsg = new StringBuilder();
        String strtime = sdf.format(new Date(curtime));

        writeMsg.append(strtime).append(".");
        // Milliseconds are zero-padded to three digits: 7 becomes 007 and 45 becomes 045.
        final long millsTime = curtime % 1000;
        if (millsTime < 10) {
            writeMsg.append("00");
        } else if (millsTime < 100) {
            writeMsg.append("0");
        }
        writeMsg.append(millsTime).append(" ").append(threadId).append("-");
        if (!TextUtils.isEmpty((threadName))) {
            writeMsg.append(threadName);
        } else {
            writeMsg.append("thread");
        }
        writeMsg.append(" ");
        if (!TextUtils.isEmpty(tag)) {
            writeMsg.append(tag);
        } else {
            writeMsg.append("tag");
        }
        writeMsg.append(": ");
        // Long messages are cut for the file: a 6000-character message keeps 1000 characters at
        // each end, and the marker reports 4000 omitted.
        if (msg.length() > 5000) {
            writeMsg.append(msg.substring(0, 1000));
            writeMsg.append("----省略" + (msg.length() - 2000) + "字----");
            writeMsg.append(msg.substring(msg.length() - 1000));
        } else {
            writeMsg.append(msg);
        }
        writeMsg.append("\n");

        try {
            FileWriter logWriter = new FileWriter(logFile, true);
            try {
                logWriter.append(writeMsg.toString());
                logWriter.flush();
            } finally {
                // Closing in finally releases the file even when append or flush throws.
                logWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
