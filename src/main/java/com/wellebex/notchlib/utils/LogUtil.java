/*
 * Static logging helpers that filter messages by level, send them to a logcat-style sink and can
 * also append them to a dated text file. The w, e, d, i and v overloads all go through log. log
 * checks the master switch, maps the level character to an android.util.Log priority for obmLog,
 * then calls writeLogtoFile. obmLog looks up an external logging class by name at run time and
 * falls back to android.util.Log when the lookup or call fails. obmLog is public and is also
 * called directly by other classes, bypassing the switch and the file. delFile removes the day
 * file lying a set number of days back.
 */
package com.wellebex.notchlib.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogUtil {

    // log的总开关
    private static Boolean MYLOG_SWITCH = false;
    // log写入到日志文件的开关
    private static Boolean MYLOG_WRITE_TO_FILE = true;
    // 写入日志的等级
    private static char MYLOG_TYPE = 'v';
    // sd卡中log文件的目录
    private static String MYLOG_PATH_SDCARD_DIR = "/sdcard/DemoLiveLog";
    // log日志的保存天数
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;
    // 日志的文件名后缀
    private static String MYLOGFILEName = "Log.txt";
    // 日志时间的格式化
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    // 日志在sd卡中保存的格式化
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    public Context context;

    /**
     * 输出警告信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param object
     */
    public static void w(String tag, Object object) {
        // Calls toString on object, so a null object throws NullPointerException.
        log(tag, object.toString(), 'w');
    }

    /**
     * 输出错误信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param object
     */
    public static void e(String tag, Object object) {
        log(tag, object.toString(), 'e');
    }

    /**
     * 输出调试信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param object
     */
    public static void d(String tag, Object object) {
        log(tag, object.toString(), 'd');
    }

    /**
     * 输出一般信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param object
     */
    public static void i(String tag, Object object) {
        log(tag, object.toString(), 'i');
    }

    /**
     * 输出详细信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param object
     */
    public static void v(String tag, Object object) {
        log(tag, object.toString(), 'v');
    }

    /**
     * 输出警告信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        log(tag, msg, 'w');
    }

    /**
     * 输出错误信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        log(tag, msg, 'e');
    }

    /**
     * 输出调试信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        log(tag, msg, 'd');
    }

    /**
     * 输出一般信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        log(tag, msg, 'i');
    }

    /**
     * 输出详细信息。将此动作写入到SDCard中
     *
     * @param tag
     * @param msg
     */
    public static void v(String tag, String msg) {
        log(tag, msg, 'v');
    }

    /**
     * 根据tag,msg和等级，输出日志
     *
     * @param tag
     * @param msg
     * @param level
     */
    private static void log(String tag, String msg, char level) {
        // With MYLOG_SWITCH false, as it starts, log returns without any output.
        if (MYLOG_SWITCH) {
            // MYLOG_TYPE 'v' lets every level through. The numbers passed are the android.util.Log
            // priorities ERROR 6, WARN 5, DEBUG 3, INFO 4 and VERBOSE 2.
            if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
                obmLog(6, tag, msg);
            } else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                obmLog(5, tag, msg);
            } else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                obmLog(3, tag, msg);
            } else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                obmLog(4, tag, msg);
            } else {
                // A level that no branch above accepts is still logged, at verbose priority 2; for
                // example, 'w' with MYLOG_TYPE 'e' ends up here.
                obmLog(2, tag, msg);
            }

            // Every message that reaches this point goes to the file, whichever branch it took
            // above.
            if (MYLOG_WRITE_TO_FILE) {
                writeLogtoFile(String.valueOf(level), tag, msg);
            }
        }
    }

    /**
     * 打开日志文件并写入日志
     *
     * @param mylogtype
     * @param tag
     * @param text
     */
    private static void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
        // One file per day: the name is the date in yyyy-MM-dd followed by Log.txt. Each line
        // holds the full timestamp, level, tag and text, separated by four spaces.
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        String needWriteMessage = myLogSdf.format(nowtime) + "    "
                + mylogtype + "    " + tag + "    " + text;
        File dir = new File(MYLOG_PATH_SDCARD_DIR);
        // If the directory cannot be created, the write below throws an IOException, which is only
        // printed.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //get sdcard dir
        Environment.getExternalStorageDirectory();
        File file = new File(dir.toString(), needWriteFiel + MYLOGFILEName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            // Opening in append mode keeps the earlier lines of the same day.
            FileWriter filerWriter = new FileWriter(file, true);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除制定的日志文件
     */
    public static void delFile() {// 删除日志文件
        // Deletes only the single file for the day SDCARD_LOG_FILE_SAVE_DAYS back; files older
        // than that are left.
        String needDelFiel = logfile.format(getDateBefore());
        File file = new File(MYLOG_PATH_SDCARD_DIR,
                needDelFiel + MYLOGFILEName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 得到现在时间前的几天日期，用来得到需要删除的日志文件名
     */
    private static Date getDateBefore() {
        Date nowtime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowtime);
        // Calendar normalizes an out-of-range day, so subtracting 3 from day 2 gives day -1, the
        // second-to-last day of the previous month; with the value 0 this returns today.
        now.set(Calendar.DATE, now.get(Calendar.DATE)
                - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }

    /**
     * 优先通过ObmLog输出日志，不可用时回退到Log
     *
     * @param priority
     * @param tag
     * @param msg
     */
    public static void obmLog(final int priority, final String tag, final String msg) {
        // Any failure, whether the class is missing, the method is missing or the call throws,
        // falls back to android.util.Log.
        try {
            Class<?> obmLog = Class.forName("com.brivinix.util.log.ObmLog");
            Method log = obmLog.getDeclaredMethod("log", int.class,String.class,String.class);
            log.setAccessible(true);
            log.invoke(obmLog, priority, tag, msg);
        } catch (Exception e) {
            switch (priority){
                // ASSERT, and any priority not listed such as DEBUG 3, go to Log.d.
                case Log.ASSERT:
                    Log.d(tag, msg);
                    break;
                case Log.VERBOSE:
                    Log.v(tag, msg);
                    break;
                case Log.INFO:
                    Log.i(tag, msg);
                    break;
                case Log.WARN:
                    Log.w(tag, msg);
                    break;
                case Log.ERROR:
                    Log.e(tag, msg);
                    break;
                default:
                    Log.d(tag, msg);
                    break;
            }
        }
    }

}
