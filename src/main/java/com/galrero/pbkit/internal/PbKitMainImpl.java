/*
 * Boots the app's shared runtime: launchAppCommon reads the package version, calls initApp to set
 * up preferences, global data and the UI loop, then unpacks the bundled resource zip into internal
 * storage when the version differs from the one saved last time, picks a configuration path and,
 * outside browser mode, starts the module controller and its modules. The static appContext set by
 * launchAppCommon is read by initApp, unpackResource and registerStartup, so launchAppCommon must
 * run before them. Versions are saved under "appoldver" and "appresver" in the app preference file
 * so the next launch can skip unpacking.
 */
package com.galrero.pbkit.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.module.PbModuleController;
import com.galrero.pbkit.pbjg.PbJgManager;
import com.galrero.pbkit.startup.PbStartupController;
import com.galrero.pbkit.startup.PbStartupUIListener;
import com.galrero.pbkit.startup.internal.PbStartupControllerImpl;
import com.galrero.pbkit.utils.PbZipUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.File;

public class PbKitMainImpl extends PbKitMain {

    public final String TAG = "PbKitMainImpl";

    /**
     * Static, so every instance shares it; assigned only in launchAppCommon and null until then.
     */
    public static Context appContext;

    /**
     * Static record of the mode passed to the most recent initApp call.
     */
    public static boolean mForBrowser;

    /**
     * Filled from the package versionName in launchAppCommon before initApp hands it to global
     * data; a failed package lookup leaves the previous value.
     */
    public String appVersion = "";

    public PbStartupController startupController;

    /**
     * A controller exists from construction, so registerStartup works without any earlier setup.
     */
    public PbKitMainImpl() {
        startupController = new PbStartupControllerImpl();
    }

    /**
     *    [功能描述]:    初始化程序的APPComm
     */
    public final void initApp(boolean forBrowser) {
        // Preferences are initialised first because the later steps of launchAppCommon read and
        // write through this engine.
        PbPreferenceEngine.getInstance().init(appContext);
        // Browser mode uses the browser-specific global data setup and startUILoop; otherwise the
        // normal setup and startLoop run.
        if(forBrowser) {
            PbGlobalData.getInstance().initAppCommForBrowser(appContext, appVersion, "5.3.19.0");
            PbUIManager.getInstance().startUILoop();
        } else {
            PbGlobalData.getInstance().initAppComm(appContext, appVersion, "5.3.19.0");
            PbUIManager.getInstance().startLoop();
        }

        //设置配置文件读取路径
        PbGlobalData.CONF_PATH = "/pbres/native";

        mForBrowser = forBrowser;
    }

    @Override
    public void destroy(){
        PbModuleController.getInstance().destroy();
    }

    @Override
    public String getModuleWorkPath() {
        return PbModuleController.getInstance().getModuleWorkPath();
    }

    @Override
    public String getTradeLogPath() {
        return PbModuleController.getInstance().getTradeLogPath();
    }

    @Override
    public void launchAppCommon(Context appContext,  boolean isProduct, boolean forBrowser) {
        this.appContext = appContext;
        // Read before initApp overwrites CONF_PATH, so the empty check further down sees the value
        // held before this launch, not the path set in initApp.
        String configPath = PbGlobalData.CONF_PATH;
        //zip资源包文件名
        String resZipfileName = "pbres.zip";
        //res版本号
        String appResVer = "";
        //当前版本
        String appVer = "";
        //上次的版本，第二次启动从这个文件中获取，
        String appOldVer = "";
        try{
            // On NameNotFoundException appVer is left empty, which still compares unequal to any
            // stored non-empty old version.
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            appVer = info.versionName;
            appVersion = appVer;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
            appVer = "";
        }
        initApp(forBrowser);
        // Empty on first launch, which makes unpackResource extract the bundle.
        appOldVer =  PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "appoldver", "");
        //测试重新解压的时候
        boolean resetTest = PbPreferenceEngine.getInstance().getBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "testreset", false);
        boolean unzipResult = false;
        // A set "testreset" flag forces a clean unpack: a null old version passes unpackResource's
        // version check and isCover deletes the old directory first; the flag is then cleared so
        // it applies to one launch only.
        if(resetTest){
            unzipResult = unpackResource(appVer, null, resZipfileName, true);
            PbPreferenceEngine.getInstance().saveBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "testreset", false);
        }else{
            //每次启动都比较当前版本和上次版本，如果不同就删除旧资源目录后重新解压
            unzipResult = unpackResource(appVer, appOldVer, resZipfileName, appVer.compareToIgnoreCase(appOldVer)!= 0);
        }
        // Versions are saved only after a successful unzip, so a failed unpack is retried on the
        // next launch. The resource version is the app version with ".0" appended, so "2.4"
        // becomes "2.4.0", and an empty version stays empty.
        if(unzipResult == true){//如果修改了解压方法，记得要修改清除
            if (appVer != null && !appVer.isEmpty()) {
                appResVer = appVer + ".0";
            } else {
                appResVer = "";
            }
            PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "appresver", appResVer);
            //更新当前版本
            PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "appoldver", appVer);

            // Both stored server address settings are reset to empty whenever new resources have
            // been unpacked.
            PbPreferenceEngine.getInstance().saveString("MySettingConfig", "pref_key_app_address_hq_server_address", "");
            PbPreferenceEngine.getInstance().saveString("MySettingConfig", "pref_key_app_address_trade_server_address", "");
        }

        if(!forBrowser && PbGlobalData.getInstance().isAPPPoboZSCF()){
            PbJgManager.getInstance().copyFromAsset(appContext);
        }

        // Reached only when CONF_PATH was empty before this launch. The unpacked native folder
        // wins if it holds any entry; otherwise a per-JGID folder is used, so with no native files
        // and JGID "1000" the path becomes "pbres/public/conf". The path is relative to the files
        // directory.
        if(!forBrowser && TextUtils.isEmpty(configPath)){
            String JGID = PbGlobalData.getInstance().getJGID();
            if(PbSTD.StringToInt(JGID) == 1000){
                JGID = "public";
            }
            String nativeFilePath = appContext.getFilesDir().getAbsolutePath()+"/pbres/native";
            File localFile = new File(nativeFilePath);
            File[] childs = localFile.listFiles();
            // listFiles returns null when the path is not a readable directory, so the null check
            // also covers a missing folder.
            if (localFile.exists() && (childs != null && childs.length > 0)) {
                configPath = "pbres/native";
            } else {
                configPath = "pbres/" + JGID + "/conf";
            }
            //设置配置文件读取路径
            PbGlobalData.CONF_PATH = configPath;
        }

        // Browser mode skips all module startup. Here initialize must come first because
        // PbModuleControllerImpl passes its work path into each module's init; ID -1 falls into
        // its default branch, which starts the remaining modules.
        if(!forBrowser) {
            PbModuleController.getInstance().initialize(appContext, configPath);
            //启动行情模块 90000
            PbHQController.getInstance().startModule(90000, "{\"client_type\":\"huidian\",\"update_mask\":\"7\",\"connection_strategy\": {\"multi_mode\":\"6\", \"multi_timeout\":\"400\"}}");
            //启动其他相关模块
            PbModuleController.getInstance().startModule(-1, null, null,"");
            PbGlobalData.getInstance().initServerCert();
        }
    }

    @Override
    public int queryModule(String moduleName, int functionID,Object funcDefList) {
        return PbModuleController.getInstance().queryModule(moduleName, functionID,funcDefList);
    }

    /**
     * 注册启动页面监听器
     */
    @Override
    public void registerStartup(PbStartupUIListener listener) {
        // Recreated here because unregisterStartup drops the controller by setting it to null.
        if(this.startupController == null) {
            this.startupController = new PbStartupControllerImpl();
        }
        this.startupController.init(listener, appContext);
    }

    /**
     * 取消注册启动页面监听器
     */
    @Override
    public void unregisterStartup() {
        this.startupController = null;
    }

    /**
     * 解压zip资源文件
     */
    public final boolean unpackResource(String appVersion, String appOldVer, String fileName , boolean isCover) {
        // True only when this call extracted at least one entry; false when versions match or on
        // any exception, which is printed and swallowed.
        boolean unpackResult = false;
        try{
            // Unpacks when no old version is recorded, or the current version is null or differs
            // ignoring case; matching versions skip all file work.
            if ((appOldVer == null || appOldVer.isEmpty())
                    || (appVersion == null || appVersion.compareToIgnoreCase(appOldVer) != 0)) {
                // The zip is first copied from the APK assets into the files directory, because
                // the unzip step reads it as a File.
                PbFileService.copyAssetFileToFiles(appContext, fileName);
                String resPath = appContext.getFilesDir().getAbsolutePath();
                File file = new File(resPath + "/" + fileName);
                File destDirectory = new File(resPath);

                if(!destDirectory.exists()){
                    destDirectory.mkdirs();
                }

                try{
                    // With isCover, the directory named by the file name up to its first dot is
                    // removed first, so "pbres.zip" removes files/pbres and stale files from an
                    // older bundle do not survive. Failures here are printed and unzipping still
                    // goes ahead.
                    if(isCover && fileName != null && !fileName.isEmpty()){
                        int pointerIndex = fileName.indexOf(".");
                        if(pointerIndex >= 0 && pointerIndex < fileName.length()){
                            String destUnZip = fileName.substring(0, pointerIndex);
                            File toBeDeleteResPath = new File(resPath+"/"+destUnZip);
                            deleteRecursively(toBeDeleteResPath);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                long count = PbZipUtil.unzip(file, destDirectory);
                if(count > 0){
                    unpackResult = true;
                }
                // The copied zip is deleted after extraction whether or not it succeeded, leaving
                // only the extracted tree.
                deleteRecursively(file);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return unpackResult;
    }
    /**
     * Depth-first delete: File.delete cannot remove a non-empty directory, so children go before
     * their parent. A missing path does nothing and delete results are ignored.
     */
    public final void deleteRecursively(File fileOrDirectory) {
        if(!fileOrDirectory.exists()){
            return;
        }
        if(fileOrDirectory.isFile()){
            fileOrDirectory.delete();
            return;
        }
        if(fileOrDirectory.isDirectory()){
            File[] fls = fileOrDirectory.listFiles();
            if(fls == null || fls.length == 0){
                fileOrDirectory.delete();
                return;
            }
            for(File tmp:fls){
                deleteRecursively(tmp);
            }
            fileOrDirectory.delete();
        }
    }
}
