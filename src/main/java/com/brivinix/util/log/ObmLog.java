/*
 * Mirrors log calls into a per-day file under the app's external cache directory and, when debug
 * mode is on, into logcat. init must run first: it picks the file, starts one background
 * HandlerThread and sets isInit. Before that, every logging method skips the file, and
 * writeLogToFile does nothing at all. Each write captures the calling thread's id and name and
 * posts an ObmLogTask to that thread, so file writes happen off the caller and run in posting
 * order. Helpers build paths for separate files in the same log directory and turn a Throwable
 * into text.
 */
package com.brivinix.util.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 原生日志
 * 需要调用 init 给予初始化。统一调用该类的日志方法即可，无需处理文件等问题
 */
public class ObmLog {
    // 日志文件
    private static File currLogFile = null;

    // 初始化标记-是否初始化
    private static boolean isInit = false;

    // 是否是调试模式，调试模式下在logcat中输出日志
    private static boolean debugMode = false;

    /**
     * Handler bound to the looper of the background log thread; it is assigned in init just before
     * isInit and queues every file write.
     */
    private static Handler logHandler = null;

    // 直播检测日志保存的文件 提供给获取完整路径使用-key
    public static final String KEY_LIVE_CHECK_LOG_PATH = "liveCheckLogPath";

    /**
     * 初始化 必须
     *
     * @param context   上下文
     * @param isDevMode 是否是开发模式 调试模式下，会在log中显示日志
     */
    public static void init(Context context, boolean isDevMode) {
        if (context == null) {
            return;
        }
        // Runs only once: later calls are ignored, even with another isDevMode, so use
        // setDebugMode to change logcat output afterwards.
        if (!isInit) {
            debugMode = isDevMode;

            File cacheDir = context.getExternalCacheDir();
            // With no usable external cache dir nothing is assigned and isInit stays false, so a
            // later init call can try again.
            if (cacheDir != null && cacheDir.exists()) {
                // 指定存放目录
                File file = new File(cacheDir, "log");
                if (!file.exists()) {
                    file.mkdir();
                }

                String appName = "";
                String packageName = context.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    int index = packageName.lastIndexOf(".");
                    // Takes the text after the last dot, e.g. package x.y.reader gives reader;
                    // with no dot or a trailing dot the name stays empty and the file name starts
                    // with obm__.
                    if (index > 0 && index < packageName.length() - 1) {
                        appName = packageName.substring(index + 1);
                    }
                }

                // 指定文件，以app名称和日期组成
                final String obmlogname = "obm_" + appName + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
                File logFile = new File(file, obmlogname);
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the file cannot be created, init stops before isInit is set, leaving
                        // file logging off.
                        return;
                    }
                }

                currLogFile = logFile;

                HandlerThread logThread = new HandlerThread("obm_log");
                logThread.start();
                logHandler = new Handler(logThread.getLooper());

                // Set after currLogFile and logHandler are assigned, which the write methods rely
                // on since they use logHandler once isInit is true.
                isInit = true;
            }
        }
    }

    /**
     * 设置调试状态
     *
     * @param isDevMode true开启调试
     */
    public static void setDebugMode(final boolean isDevMode) {
        debugMode = isDevMode;
    }

    public static void log(int priority, String tag, String msg) {
        // Maps an android.util.Log priority to the matching method; DEBUG and any other value,
        // such as ASSERT, go to d.
        switch (priority) {
            case Log.VERBOSE:
                v(tag, msg);
                break;
            case Log.INFO:
                i(tag, msg);
                break;
            case Log.WARN:
                w(tag, msg);
                break;
            case Log.ERROR:
                e(tag, msg);
                break;
            case Log.DEBUG:
            default:
                d(tag, msg);
                break;
        }
    }

    /**
     * error日志
     *
     * @param tag      tag
     * @param errorMsg 信息
     */
    public static void e(String tag, String errorMsg) {
        // The file write depends neither on debugMode nor on the tag; logcat only gets the message
        // when tag and message are non-empty and debug mode is on, shortened by msgFormat.
        writeLogToSdcard(tag, errorMsg);
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(errorMsg) && debugMode) {
            Log.e(tag, msgFormat(errorMsg));
        }
    }

    /**
     * debug日志
     *
     * @param tag   tag
     * @param debug 信息
     */
    public static void d(String tag, String debug) {
        writeLogToSdcard(tag, debug);
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(debug) && debugMode) {
            Log.d(tag, msgFormat(debug));
        }
    }

    /**
     * info日志
     *
     * @param tag  tag
     * @param info 信息
     */
    public static void i(String tag, String info) {
        writeLogToSdcard(tag, info);
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(info) && debugMode) {
            Log.i(tag, msgFormat(info));
        }
    }

    /**
     * warn日志
     *
     * @param tag  tag
     * @param warn 信息
     */
    public static void w(String tag, String warn) {
        writeLogToSdcard(tag, warn);
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(warn) && debugMode) {
            Log.w(tag, msgFormat(warn));
        }
    }

    /**
     * verbose日志
     *
     * @param tag     tag
     * @param verbose 信息
     */
    public static void v(String tag, String verbose) {
        writeLogToSdcard(tag, verbose);
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(verbose) && debugMode) {
            Log.v(tag, msgFormat(verbose));
        }
    }

    /**
     * 调用 init 之后 才会执行执行写日志的操作
     * 写日志到sdcard
     *
     * @param tag 标签
     * @param msg 内容
     */
    private static void writeLogToSdcard(String tag, String msg) {
        if (!isInit) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Thread id and name are read here on the caller's thread, since ObmLogTask runs later on
        // the log thread.
        Thread curThread = Thread.currentThread();
        logHandler.post(new ObmLogTask(currLogFile, tag, msg, curThread.getId(), curThread.getName()));
    }

    /**
     * 日志内容过长时，中间部分省略
     *
     * @param msg 日志内容
     * @return 处理后的日志内容
     */
    private static String msgFormat(String msg) {
        // Only logcat output is cut here; e.g. a 3000-character message keeps its first 1000 and
        // last 500 characters with a marker of 1500 between them. The file copy is trimmed
        // separately by ObmLogTask.
        if (msg.length() > 2000) {
            StringBuilder sp = new StringBuilder();
            sp.append(msg.substring(0, 1000));
            sp.append("----省略" + (msg.length() - 1500) + "字----");
            sp.append(msg.substring(msg.length() - 500));
            msg = sp.toString();
        }
        return msg;
    }

    /**
     * 获取完整的日志文件全路径
     * 根据key获取指定路径
     * 会在内部创建目录
     *
     * @param context 上下文
     * @param key     文件名
     * @return 文件全路径，无法获取时返回 null
     */
    public static String getLogFilePath(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            return null;
        }
        // 指定存放目录
        File file = new File(cacheDir, "log");
        if (!file.exists()) {
            file.mkdir();
        }

        // Only the directory is created here; the file itself appears when the first append opens
        // it.
        return new File(file, key).getAbsolutePath();
    }

    /**
     * 直接写入指定文件，存储在外部指定的目录中，obm日志只负责写
     * 注意 调用此方法前 先调用 getLogFilePath 获取 日志文件路径filePath
     *
     * @param filePath 写入文件的路径
     * @param tag      标签
     * @param content  写入的内容
     */
    public static void writeLogToFile(String filePath, String tag, String content) {
        // Without init there is no handler, so nothing is written, not even to logcat.
        if (!isInit) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (debugMode && !TextUtils.isEmpty(tag)) {
            // Logcat gets the full content without msgFormat, and does so even when filePath is
            // empty.
            android.util.Log.i(tag, content);
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Thread curThread = Thread.currentThread();
        File curFile = new File(filePath);
        // Uses the same queue as the daily log, so writes to both files keep their posting order.
        logHandler.post(new ObmLogTask(curFile, tag, content, curThread.getId(), curThread.getName()));
    }

    /**
     * 异常转成string
     *
     * @param throwable 异常
     * @return 返回 string
     */
    public static String exceptionToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        // printStackTrace fills the StringWriter with the full trace, including any chain of
        // causes.
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        throwable.printStackTrace(pWriter);

        return sWriter.toString();
    }
}
