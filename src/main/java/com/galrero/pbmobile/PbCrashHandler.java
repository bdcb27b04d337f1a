/*
 * Installs itself as the default handler for uncaught exceptions and, when a crash occurs, writes
 * a text report before tearing the process down. It also uploads saved log folders as zip files.
 * On a crash, uncaughtException calls handleException, which fills four shared string fields in a
 * fixed order: app info, device Build info, this process's /proc status and memory stats.
 * saveCrashInfoToFile then joins those fields with the stack trace into one file inside a per-day
 * folder. init must run before any crash because the collectors read mContext. The two upload
 * methods zip a folder, post it as multipart form data with device and version fields, and report
 * the outcome through OnCrashLogUploadCallback.
 */
package com.galrero.pbmobile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbRequestParams;
import com.galrero.pbkit.upgrade.PbUpgradeManager;
import com.galrero.pbkit.utils.PbZipUtil;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.settings.bean.PbCrashLogBean;
import com.galrero.pbmobile.utils.PbDeleteFileUtil;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbCrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = PbCrashHandler.class.toString();
    public static final String CRASH_LOG_DATE_PATTERN = "yyyy-MM-dd-HH-mm-ss";
    /**
     * Subfolder appended to the environment files path; crash writing and crash upload both build
     * their paths from it, so changing it moves where reports are written and where zips are
     * created.
     */
    public static final String CRASH_LOG_ENVIR_SPELL = "/PbMobile/CrashLog/";
    public static final String CRASH_LOG_EXTENSION = ".txt";
    public static final String CRASH_LOG_DATE_DIR_PATTERN = "yyyyMMdd";
    private static PbCrashHandler instance;
    private static final String VERSION_NAME = "Version: ";
    /**
     * These four fields are filled by the collect methods and read only in saveCrashInfoToFile, so
     * they hold state between those calls.
     */
    private String mDeviceAppInfo = "";
    private String mDeviceCrashInfo = "";
    private String mPIDThreadStatus = "";
    private String mPIDMemInfo = "";

    /**
     * Must be set by init before a crash is handled; collectCrashAppInfo and
     * collectCrashDeviceInfo dereference it without a catch for a null context.
     */
    private Context mContext;

    //将构造方法私有化
    private PbCrashHandler() {
    }

    //获取实例 ,单例模式
    public static PbCrashHandler getInstance() {
        if (instance == null)
            instance = new PbCrashHandler();
        return instance;

    }

    //初始化
    public void init(Context context) {
        mContext = context;
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** crash handle */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first, while the process is still intact; only then is the trace
        // printed, every open activity finished and the process ended.
        handleException(ex, thread);
        ex.printStackTrace();
        PbActivityStack.getInstance().finishAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void handleException(Throwable ex, Thread thread) {
        String sdcardPath = PbGlobalData.getInstance().getEnvironmentFilesPath();
        // With no throwable or no storage path nothing is written, but uncaughtException still
        // goes on to finish activities and exit.
        if(ex==null || TextUtils.isEmpty(sdcardPath))
            return;

        String CrashLogDir = sdcardPath + CRASH_LOG_ENVIR_SPELL;

        PbFileService.makeDir(CrashLogDir);

        // The file name and the day folder are both formatted from the same Date, giving a path
        // shaped like <yyyyMMdd>/<yyyy-MM-dd-HH-mm-ss>.txt.
        SimpleDateFormat dateFormat = new SimpleDateFormat(CRASH_LOG_DATE_PATTERN);
        // A fixed UTC+8 zone is used instead of the device zone, so folder and file names do not
        // depend on device settings.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date date = new Date();
        String time = dateFormat.format(date);
        String filePath = time + CRASH_LOG_EXTENSION;
        SimpleDateFormat dateFormatDir = new SimpleDateFormat(CRASH_LOG_DATE_DIR_PATTERN);
        dateFormatDir.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String time1 = dateFormatDir.format(date);

        // These calls must come before saveCrashInfoToFile, because it only concatenates the
        // fields that they set.
        collectCrashAppInfo(mContext);
        collectCrashDeviceInfo(mContext);
        collectFileContent("/proc/" + android.os.Process.myPid() + "/status");
        collectMemInfo();
        saveCrashInfoToFile(ex, time1, filePath, time, CrashLogDir);

        try {
            // Blocks for 2 seconds before returning, which delays the teardown in
            // uncaughtException; an interruption is only logged.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            PbLog.e(TAG, "Error :InterruptedException");
        }
    }

    /**
     * Builds a brace-wrapped block of "key = value" lines into mDeviceAppInfo, then marks in
     * preferences that a crash log exists.
     */
    private void collectCrashAppInfo(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");

        sb.append("    brokerId = ");
        sb.append(PbGlobalData.getInstance().getJGID_Pub());
        sb.append("\n");

        // The resource version falls back to the saved "appresver" preference when the upgrade
        // manager has none; if both are empty, a null value is appended by StringBuilder as the
        // text "null".
        String _resVer = PbUpgradeManager.getInstance().getCurrentResVer();
        if(_resVer == null || _resVer.isEmpty() ){
            PbPreferenceEngine preferenceEngine = PbPreferenceEngine.getInstance();
            String savedResVer = preferenceEngine.getString(PbGlobalData.getInstance().getAppPreferenceName(),
                    "appresver", "");
            if (savedResVer != null && !savedResVer.isEmpty()) {
                _resVer = savedResVer;
            }
        }

        sb.append("    appPackage = ");
        sb.append(ctx.getApplicationInfo().processName);
        sb.append("\n");

        sb.append("    appVer = ");
        sb.append(_resVer);
        sb.append("\n");

        sb.append("    appSdkVer = ");
        sb.append("7.4.2.0");
        sb.append("\n");

        sb.append("    appSdkDate = ");
        sb.append("2026-04-13");
        sb.append("\n");

        sb.append("    phone = ");
        String phone = PbGlobalData.getInstance().getPhoneNum();
        sb.append(phone);
        sb.append("\n");

        sb.append("    phoneModel = ");
        String model = Build.BRAND + " " + Build.MODEL;
        sb.append(model);
        sb.append("\n");

        sb.append("    phoneOs = ");
        String os = "Android " + Build.VERSION.RELEASE;
        sb.append(os);
        sb.append("\n}\n\n");
        mDeviceAppInfo = sb.toString();

        //生成Crash Log后，将是否有该日志的标志位设置为true
        PbPreferenceEngine preferenceEngine = PbPreferenceEngine.getInstance();
        // The flag is set here, before saveCrashInfoToFile runs, so it is true even when writing
        // the file later fails.
        preferenceEngine.saveBoolean("MySettingConfig", "PREF_KEY_HAS_CRASH_LOG",true);
    }

    /**
     * Appends a version line and then one "NAME: value" line for each field declared on Build.
     */
    private void collectCrashDeviceInfo(Context ctx) {
        try {
            PackageManager ex = ctx.getPackageManager();
            // The PackageInfo result is only checked for null; the version text itself comes from
            // the global data, not from pi.
            PackageInfo pi = ex.getPackageInfo(ctx.getPackageName(), 1);
            if(pi != null) {
                String versionName = PbGlobalData.getInstance().getAppVersion();
                mDeviceCrashInfo = mDeviceCrashInfo+(VERSION_NAME + versionName + "\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            PbLog.e(TAG, "Error while collect package info NameNotFoundException");
        }

        // field.get(null) reads static fields; a field that cannot be read throws, is caught per
        // field, and only that one line is skipped.
        Field[] fields = Build.class.getDeclaredFields();
        Field[] buildFields = fields;
        int fieldCount = fields.length;

        for(int i = 0; i < fieldCount; ++i) {
            Field field = buildFields[i];

            try {
                field.setAccessible(true);
                mDeviceCrashInfo = mDeviceCrashInfo+(field.getName() + ": " + field.get((Object)null) + "\n");
            } catch (Exception e) {
                PbLog.e(TAG, "Error while collect crash info Exception");
            }
        }
    }

    /**
     * Reads a text file line by line into mPIDThreadStatus, ending each line with CRLF. An empty
     * name returns early and keeps the previous value.
     */
    private void collectFileContent(String fName) {
        if(TextUtils.isEmpty(fName)) {
            return;
        }

        try {
            // Reset before opening, so a failed read never leaves an earlier process status in the
            // report.
            mPIDThreadStatus = "";
            RandomAccessFile e = new RandomAccessFile(fName, "r");
            try {
                StringBuilder sb = new StringBuilder();

                String line;
                while((line = e.readLine()) != null) {
                    sb.append(line);
                    sb.append("\r\n");
                }

                mPIDThreadStatus = sb.toString();
            } finally {
                // Closing in finally releases the file even when readLine throws partway through.
                e.close();
            }
        } catch (FileNotFoundException notFound) {
            mPIDThreadStatus = "";
            notFound.printStackTrace();
        } catch (IOException ioException) {
            mPIDThreadStatus = "";
            ioException.printStackTrace();
        }
    }

    /**
     * dirName is the day folder and fileName the timestamped name, while time becomes the report's
     * first line. logPath already ends with a slash, so the parts join as logPath + dirName + "/"
     * + fileName.
     */
    private void saveCrashInfoToFile(Throwable ex, String dirName, String fileName, String time, String logPath) {
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            // After the top-level trace, each cause in the chain is printed in turn until getCause
            // returns null.
            Throwable e = ex.getCause();

            while(e != null) {
                e.printStackTrace(pw);
                e = e.getCause();
            }

            String result = sw.toString();
            // The report layout is: time, app block, memory stats, version and Build lines, stack
            // traces, then the process status text.
            String reportStr =time+"\n"+ mDeviceAppInfo+"\n"+ mPIDMemInfo+"\n" + mDeviceCrashInfo + result + "\n" + mPIDThreadStatus;
            File dir = new File(logPath + dirName);
            if (!dir.exists()) {
                // The day folder is created only on first use, so later crashes on the same day
                // share it.
                dir.mkdirs();
            }
            PbFileService.saveDataToFile(new File(logPath + dirName + "/" + fileName), reportStr);
        } catch (Exception writeError) {
            // Any write error is only logged, so a failed save never stops the crash teardown.
            PbLog.e(TAG, "an error occured while writing report file...Exception");
        } finally {
            PbFileService.close(pw);
        }
    }

    /**
     *日志上传监听接口
     */
    public interface OnCrashLogUploadCallback{
        void onSuccess();
        void onFailure();
    }

    /**
     * 日志上传请求
     *
     * @param crashLogBean 要上传的日志
     * @param phone 手机号
     * @param crashUploadCallback 上传结果回调
     */
    public void uploadRequest(PbCrashLogBean crashLogBean, String phone, OnCrashLogUploadCallback crashUploadCallback) {
        // Zips the bean's day folder into <id>.zip in the crash log directory and posts it. On
        // success both the folder and the zip are deleted; on failure both stay on disk.
        String sdcardPath = PbGlobalData.getInstance().getEnvironmentFilesPath();

        if(crashLogBean == null || TextUtils.isEmpty(sdcardPath))
            return;

        String crashLogDirPath = sdcardPath + CRASH_LOG_ENVIR_SPELL;

        String dirPath = crashLogBean.dateDirPath;
        String zipName = crashLogBean.id+".zip";
        // The zip is written next to the day folders, named by the bean id, for example id 5 gives
        // ".../PbMobile/CrashLog/5.zip".
        PbZipUtil.zip(dirPath, crashLogDirPath, zipName );

        String brokerId = PbGlobalData.getInstance().getJGID_Pub();

        // The broker id is appended directly to the server base, with no separator added here.
        String url = PbGlobalData.getInstance().getCrashLogServer() + brokerId;
        String zipPath = crashLogDirPath+zipName;
        File file = new File(zipPath);
        String _resVer = PbUpgradeManager.getInstance().getCurrentResVer();
        if(_resVer == null || _resVer.isEmpty() ){
            PbPreferenceEngine preferenceEngine = PbPreferenceEngine.getInstance();

            String savedResVer = preferenceEngine.getString(PbGlobalData.getInstance().getAppPreferenceName(),
                    "appresver", "");
            if (savedResVer != null && !savedResVer.isEmpty()) {
                _resVer = savedResVer;
            }
        }

        //请求参数params
        PbRequestParams params = new PbRequestParams();
        try {
            String phoneModel = Build.BRAND + " " + Build.MODEL;
            String phoneOs = "Android " + Build.VERSION.RELEASE;
            params.put("brokerId", PbGlobalData.getInstance().getJGID_Pub());
            params.put("phone", phone);
            params.put("phoneModel", phoneModel);
            params.put("phoneOs", phoneOs);
            params.put("appSdkVer", "5.3.19.0");
            params.put("appSdkDate", "2026-04-13");
            params.put("appPackage", PbGlobalData.getInstance().getContext().getApplicationInfo().processName);
            params.put("appVer", _resVer);
            // The file is added last, so if the zip is missing only the file part is lost. The
            // FileNotFoundException is printed, and the post still goes out with every other
            // field.
            params.put("file", file, "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        PbAsyncHttpConnection httpConnection = new PbAsyncHttpConnection();
        httpConnection.setTimeout(10000);
        httpConnection.post(url, params, new PbAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                PbLog.i("upload", "upload success");
                PbToastUtils.showToast("日志上传成功");
                PbDeleteFileUtil.delete(dirPath);
                PbDeleteFileUtil.delete(zipPath);
                if (crashUploadCallback != null) {
                    crashUploadCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                PbLog.i("upload", "upload failure");
                PbToastUtils.showToast("日志上传失败");
                if (crashUploadCallback != null) {
                    crashUploadCallback.onFailure();
                }
            }
        });
    }

    /**
     * Fills mPIDMemInfo with nine "name: value" lines read from this process's memory summary
     * stats and returns it. On any exception it returns whatever the field already held, which is
     * empty at first.
     */
    public String collectMemInfo(){
        try{
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if(am != null){
                Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if(memoryInfo.length > 0 ){
                    // The first line is assigned rather than appended, so each call replaces the
                    // previous memory text instead of growing it.
                    mPIDMemInfo = "java_mem: "+ memoryInfo[0].getMemoryStat("summary.java-heap")+"\n";
                    mPIDMemInfo += "native_mem: "+ memoryInfo[0].getMemoryStat("summary.native-heap")+"\n";
                    mPIDMemInfo += "graphics_mem: "+ memoryInfo[0].getMemoryStat("summary.graphics")+"\n";
                    mPIDMemInfo += "stack_mem: "+ memoryInfo[0].getMemoryStat("summary.stack")+"\n";
                    mPIDMemInfo += "code_mem: "+ memoryInfo[0].getMemoryStat("summary.code")+"\n";
                    mPIDMemInfo += "private_other_mem: "+ memoryInfo[0].getMemoryStat("summary.private-other")+"\n";
                    mPIDMemInfo += "system_mem: "+ memoryInfo[0].getMemoryStat("summary.system")+"\n";
                    mPIDMemInfo += "total_pss_mem: "+ memoryInfo[0].getMemoryStat("summary.total-pss")+"\n";
                    mPIDMemInfo += "total_swap_mem: "+ memoryInfo[0].getMemoryStat("summary.total-swap")+"\n";
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mPIDMemInfo;
    }

    /**
     * 交易日志上传请求
     * @param logPath 原交易日志路径
     * @param logPathZip 交易日志zip后路径
     * @param phone 手机号
     * @param crashUploadCallback 上传结果回调
     */
    public void uploadTradeLogRequest(final String logPath, final String logPathZip, String phone, OnCrashLogUploadCallback crashUploadCallback) {
        // Zips logPath into logPathZip and posts the zip. It counts as success only when the JSON
        // reply has retHead equal to "0"; otherwise the callback gets onFailure.
        if(logPath == null) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        // The pattern puts a space and colons in the name, for example phone 138 gives
        // "138-yyyy-MM-dd HH:mm:ss.zip", formatted in UTC+8.
        String zipName = phone + "-" + format.format(date) + ".zip";
        PbZipUtil.zip(logPath, logPathZip, zipName );

        String brokerId = PbGlobalData.getInstance().getJGID();
        String url = PbGlobalData.getInstance().getTradeLogServer() + brokerId;
        // A slash is added here because logPathZip is joined as a plain folder path, unlike the
        // crash directory constant.
        String zipPath = logPathZip +"/"+ zipName;
        File file = new File(zipPath);

        String _resVer = PbUpgradeManager.getInstance().getCurrentResVer();
        if(_resVer == null || _resVer.isEmpty() ){
            PbPreferenceEngine preferenceEngine = PbPreferenceEngine.getInstance();

            String savedResVer = preferenceEngine.getString(PbGlobalData.getInstance().getAppPreferenceName(),
                    "appresver", "");
            if (savedResVer != null && !savedResVer.isEmpty()) {
                _resVer = savedResVer;
            }
        }

        //请求参数params
        PbRequestParams params = new PbRequestParams();
        try {
            String phoneModel = Build.BRAND + " " + Build.MODEL;
            String phoneOs = "Android " + Build.VERSION.RELEASE;
            params.put("brokerId", PbGlobalData.getInstance().getJGID_Pub());
            params.put("phone", phone);
            params.put("phoneModel", phoneModel);
            params.put("phoneOs", phoneOs);
            params.put("appSdkVer", "5.3.19.0");
            params.put("appSdkDate", "2026-04-13");
            params.put("appPackage", PbGlobalData.getInstance().getContext().getApplicationInfo().processName);
            params.put("appVer", _resVer);
            params.put("file", file, "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        PbAsyncHttpConnection httpConnection = new PbAsyncHttpConnection();
        httpConnection.setTimeout(10000);
        httpConnection.post(url, params, new PbAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                PbLog.i("upload", "upload success");
                boolean uploaded = false;
                try {
                    // A reply that is not a JSON object, or that lacks retHead, throws; the catch
                    // leaves uploaded false, so the caller still receives onFailure.
                    JSONObject json = (JSONObject) JSONValue.parse(response);
                    if(json.getAsString("retHead").equals("0")) {
                        uploaded = true;
                        PbToastUtils.showToast("日志上传成功");
                    }else{
                        String error = json.getAsString("desc");
                        // When retHead is not "0", the server's desc text is shown to the user as
                        // the toast.
                        PbToastUtils.showToast(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!uploaded) {
                    if (crashUploadCallback != null) {
                        crashUploadCallback.onFailure();
                    }
                    return;
                }
                // Deletes the source log path and the entire logPathZip folder, not only the zip
                // file.
                PbDeleteFileUtil.delete(logPath);
                PbDeleteFileUtil.delete(logPathZip);
                if (crashUploadCallback != null) {
                    crashUploadCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                PbLog.i("upload", "upload failure");
                PbToastUtils.showToast("日志上传失败");
                if (crashUploadCallback != null) {
                    crashUploadCallback.onFailure();
                }
            }
        });
    }
}
