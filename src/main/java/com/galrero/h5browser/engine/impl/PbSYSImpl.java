/*
 * Exposes native system services to page scripts in the engine's WebView. Each public method
 * marked @JavascriptInterface can be called from JavaScript and returns a plain string, number or
 * boolean. Most calls first pass the base module's hasPermission() gate and then delegate to a
 * process-wide singleton such as the web store, local data access, audio recorder or H5 log
 * manager. If the gate fails they return an empty or negative value. Work that needs the UI is
 * posted to engine.mHandler as a Message with a numeric what code and bundle keys, or run through
 * runOnUiThread or a main-looper Handler, because bridge calls arrive on a WebView background
 * thread. Optional SDK features come as proxies from PbThirdSDKProxyFactory, and a null proxy
 * makes the call do nothing or return a fallback.
 */
package com.galrero.h5browser.engine.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.content.PermissionChecker;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.h5browser.data.PbEWebStoreData;
import com.galrero.h5browser.engine.impl.audiorecordermanager.PbAudioRecorder;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.h5browser.engine.impl.confmanager.h5Log.PbH5LogManager;
import com.galrero.h5browser.engine.interfaces.sys.SYSInterface;
import com.galrero.pbkit.cloud.PbCloudDataTool;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.fingerprint.PbFingerPrintManager;
import com.galrero.pbmobile.settings.PbPresetZSZYSettingActivity;
import com.galrero.pbmobile.systembartint.PbSystemBarEngine;
import com.galrero.pbmobile.utils.PbFileSendManager;
import com.galrero.pbmobile.utils.PbSaveImageUtils;
import com.galrero.pbmobile.utils.PbSensorDataMonitor;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.thirdsdkinterface.PbAnychatManagerInterface;
import com.galrero.thirdsdkinterface.PbCloudroomManagerInterface;
import com.galrero.thirdsdkinterface.PbPayEgisManagerInterface;
import com.galrero.thirdsdkinterface.PbPingAnSDKInterface;
import com.galrero.thirdsdkinterface.PbTWManagerInterface;
import com.galrero.thirdsdkinterface.PbTXOcrManagerInterface;
import com.galrero.thirdsdkinterface.PbWXPayManagerInterface;
import com.galrero.thirdsdkinterface.PbZTManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.encryption.PbEncryptionForAuth;
import com.galrero.uimanager.data.idcardcamera.PbIDCardCameraManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.json.JSONException;

public class PbSYSImpl extends PbBaseModule implements SYSInterface {

    /**
     * Status-bar height in dp, cached once for all instances; -1 means not yet computed. If the
     * reflection lookup in getStatusBarHeight throws before the first assignment, the field stays
     * -1, that call returns -1, and the lookup is tried again on the next call.
     */
    private static float STATUS_BAR_HEIGHT = -1;

    /**
     * Returns the process-wide proxy factory. Every caller asks it for a proxy by interface class
     * and must cope with a null result when that SDK proxy is not available.
     */
    public PbThirdSDKProxyFactory getPbThirdSDKProxyFactory() {
        return PbThirdSDKProxyFactory.getInstance();
    }

    /**
     * The engine is kept by the base class; this module later reads engine.mHandler and
     * engine.activity on each call instead of caching them.
     */
    protected PbSYSImpl(PbEngine engine) {
        super(engine);
    }

    @Override
    protected PbMODULE_NAME getCurrentModuleEnum() {
        // Tells the base module that this instance serves the SYS namespace.
        return PbMODULE_NAME.SYS;
    }

    /**
     * H5存储接口
     *
     * @param key   - 存储的key值
     * @param value - 存储的value值
     * @return boolean - true：存储成功 false：存储失败
     */
    @JavascriptInterface
    @Override
    public boolean storePrivateData(String key, String value) {
        // When the gate fails, the result is false, the same as a failed store, so the page cannot
        // tell a refusal from a storage error.
        if (hasPermission()) {
            return PbEWebStoreData.getInstance().put(key, value);
        }
        return false;
    }

    /**
     * H5读取接口
     *
     * @param key - 需要读取的key值
     * @return String - 若存在key对应的value值，则返回真实存储的值；若无key值，则返回空字符串
     */
    @JavascriptInterface
    @Override
    public String getPrivateData(String key) {
        // A refused call returns "", the same value the store documents for a missing key.
        if (hasPermission()) {
            return PbEWebStoreData.getInstance().get(key);
        }
        return "";
    }

    /**
     * Fire-and-forget: without a handler the request is silently dropped; otherwise an empty
     * message with what 5005 is posted and the handler decides what happens next.
     */
    @JavascriptInterface
    @Override
    public void startLocation() {
        if (engine.mHandler == null)
            return;
        PbLog.d("PBGETLOCATION", "startLocation");
        engine.mHandler.sendMessage(engine.mHandler.obtainMessage(5005));
    }

    /**
     * 获取止损止盈设置
     */
    @JavascriptInterface
    @Override
    public String getStopConditionSetting(String type) {
        // type must be non-null because equals is called on it; any code other than "101", "102"
        // or "103" yields "".
        if (type.equals("101")) {     //基准价格
            return String.valueOf(PbPresetZSZYSettingActivity.getBasePriceTypeFormPref());
        } else if (type.equals("102")) { //止损策略
            // Maps the stored strategy to the page's codes: 0 gives "0", 2 gives "1", and any
            // other value, including 1, also gives "0".
            int strategy = PbPresetZSZYSettingActivity.getZSStrategyFormPref();
            if (strategy == 0)
                return "0";
            else if (strategy == 2)
                return "1";
            else
                return "0";
        } else if (type.equals("103")) {   //止损委托价格
            // Maps the three stored price labels to "0", "1" and "2" in the order they are tested;
            // an unrecognized label falls back to "0", the same as the first label.
            String wtPrice = PbPresetZSZYSettingActivity.getWTPriceFormPref();
            if (wtPrice.equals("对手价"))
                return "0";
            else if (wtPrice.equals("停板价"))
                return "1";
            else if (wtPrice.equals("对手价超一"))
                return "2";
            else
                return "0";
        } else
            return "";
    }

    /**
     * Returns 1 only when every permission the code asks for is already granted; it returns 0 when
     * there is no handler or no code, or after starting a request. The request's outcome is never
     * reported through this return value.
     */
    @JavascriptInterface
    @Override
    public int getPermissionInfo(String sParam) {
        if (engine.mHandler == null)
            return 0;
        // sParam must be a JSON object with the key "permisson" (spelled this way) and an optional
        // "description" used as the text of the explanation dialog.
        JSONObject jsonObject = (JSONObject) JSONValue.parse(sParam);
        String permisson = jsonObject.getAsString("permisson");
        String permissionDes = jsonObject.getAsString("description");
        if (TextUtils.isEmpty(permisson)) {
            return 0;
        }
        // Trimming lets a padded code such as " 1 " still match below.
        permisson = permisson.trim();

        ArrayList<String> permissions = new ArrayList<>();
        ArrayList<String> permissionsName = new ArrayList<>();
        // Codes "2" and "4" both ask for camera plus microphone. Any other code leaves both lists
        // empty, so the loop finds nothing missing and the method returns 1.
        if("0".equals(permisson))
        {
            permissions.add(Manifest.permission.CAMERA);
            permissionsName.add("相机");
        }
        else if("1".equals(permisson))
        {
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissionsName.add("麦克风");
        }
        else if("2".equals(permisson))
        {
            permissions.add(Manifest.permission.CAMERA);
            permissionsName.add("相机");
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissionsName.add("麦克风");
        }
        else if("4".equals(permisson))
        {
            permissions.add(Manifest.permission.CAMERA);
            permissionsName.add("相机");
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissionsName.add("麦克风");
        }

        ArrayList<String> newPermissionsName = new ArrayList<>();
        // The loop stops at the first permission not yet granted, so newPermissionsName holds at
        // most one display name while permissions keeps the full list. Example: code "2", camera
        // granted, microphone denied gives names ["麦克风"] and permissions [CAMERA, RECORD_AUDIO].
        for (int i = 0; i < permissions.size(); i++) {
            if (!selfPermissionGranted(PbGlobalData.getInstance().getContext(), permissions.get(i))){
                newPermissionsName.add(permissionsName.get(i));
                break;
            }
        }
        if (newPermissionsName.size() == 0) {
            return 1;
        }
        // Without a description, the request goes straight to the handler as what 5006, with the
        // full permission array and the missing display names under the two bundle keys.
        if (TextUtils.isEmpty(permissionDes)) {
            Message msg = engine.mHandler.obtainMessage();
            msg.what = 5006;
            Bundle bundle = new Bundle();
            bundle.putStringArray("Pbkey_H5_PERMISSION", permissions.toArray(new String[0]));
            bundle.putStringArray("Pbkey_H5_PERMISSION_NAME", newPermissionsName.toArray(new String[0]));
            msg.setData(bundle);
            engine.mHandler.sendMessage(msg);
        }
        else
        {
            // With a description, an explanation dialog is shown first. Only its confirm listener
            // posts the same 5006 message, and the cancel listener does nothing, so the request is
            // dropped. This method does not wait for the dialog and returns 0 at once.
            PbPerimissionsDialogHelper.showDesBeforeRequest(this.engine.activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = engine.mHandler.obtainMessage();
                    msg.what = 5006;
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("Pbkey_H5_PERMISSION", permissions.toArray(new String[0]));
                    bundle.putStringArray("Pbkey_H5_PERMISSION_NAME", newPermissionsName.toArray(new String[0]));
                    msg.setData(bundle);
                    engine.mHandler.sendMessage(msg);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, permissionDes, newPermissionsName.toArray(new String[0]));
        }
        return 0;
    }

    /**
     * 判断是否是允许手机权限
     */
    public boolean selfPermissionGranted(Context context, String permission) {
        // Starts as true, so below API 23, where there are no runtime permission checks, every
        // permission counts as granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= 23 时直接检查单个权限
            if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // Apps targeting below 23 use androidx PermissionChecker, which also takes app-op
                // state into account rather than only the manifest grant.
                result = PermissionChecker.checkSelfPermission(context, permission) ==
                        PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    /**
     * 获取当前app的targetSdkVersion,用于判断是否有需要的权限
     */
    private int getTargetSdkVersion(Context context) {
        // Stays 0 if the package lookup fails, which sends selfPermissionGranted down the
        // PermissionChecker branch.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * H5删除接口
     */
    @JavascriptInterface
    @Override
    public void privateClear() {
        // A refused call returns silently; the page gets no signal whether anything was cleared.
        if (!hasPermission()) {
            return;
        }
        PbEWebStoreData.getInstance().clear();
    }

    /**
     * H5存储接口
     *
     * @param key   - 存储的key值
     * @param value - 存储的value值
     * @return boolean - true：存储成功 false：存储失败
     */
    @JavascriptInterface
    @Override
    public boolean storePublicData(String key, String value) {
        if (hasPermission()) {
            // The value must be non-empty and at most 1024 characters; a 1025-character value
            // returns false without touching storage. The key itself is not checked here.
            if (!TextUtils.isEmpty(value) && value.length() <= 1024) {
                return PbLocalDataAccess.getInstance().put(key, value);
            }
        }

        return false;
    }

    /**
     * H5读取接口
     *
     * @param key - 需要读取的key值
     * @return String - 若存在key对应的value值，则返回真实存储的值；若无key值，则返回空字符串
     */
    @JavascriptInterface
    @Override
    public String getPublicData(String key) {
        // A refused read returns "", the same as a missing key.
        if (!hasPermission()) {
            return "";
        }
        return PbLocalDataAccess.getInstance().get(key);
    }

    /**
     * H5删除接口
     */
    @JavascriptInterface
    @Override
    public void publicClear() {
        // Clears the shared public store that storePublicData and getPublicData use.
        if (!hasPermission()) {
            return;
        }
        PbLocalDataAccess.getInstance().clear();
    }

    /**
     * H5读取配置文件接口
     *
     * @param fileName - 需要读取的文件名称
     * @return String - 返回文件中的真实数据
     */
    @JavascriptInterface
    @Override
    public String readConfig(String fileName) {
        // fileName must be non-null, since startsWith is called on it after the gate.
        if (!hasPermission()) {
            return "";
        }
        // Names with these three prefixes are looked up under the pbres folder, e.g.
        // "web0conf.json" becomes "pbres/web0conf.json"; other names are passed through unchanged.
        if (fileName.startsWith("native")
                || fileName.startsWith("web0")
                || fileName.startsWith("web1")) {
            fileName = "pbres" + File.separator + fileName;
        }
        return PbLocalDataAccess.getInstance().readConfig(fileName);
    }

    /**
     * H5写文件接口
     *
     * @param key     - 文件名称
     * @param code    - 当TryCode为1或2时，字符串不能超过3M；TryCode为3-5时，字符串不能超过300K
     * @param content - 需要写入文件的字符串
     * @return 0 - 写入成功，负数 - 写入失败
     */
    @JavascriptInterface
    @Override
    public int writeLocalFile(String key, int code, String content) {
        // Return codes: -4 when refused or the content is empty, -3 when too long, -2 when code is
        // outside 1..5, and 0 once the save call has run. Lengths are counted in Java chars, not
        // bytes.
        if (!hasPermission()) {
            return -4;
        }
        if (TextUtils.isEmpty(content)) {
            PbLog.e("write local file failed: string is empty");
            return -4;
        }
        // Codes 1 and 2 allow up to 3*1024*1024 = 3,145,728 chars; codes 3 to 5 allow 300*1024 =
        // 307,200 chars.
        if(code >=1 && code <=2)
        {
            if (content.length() > 3 * 1024 * 1024) {
                PbLog.e("write local file failed: string length is out of range");
                return -3;
            }
        }
        else if(code>=3 &&code <=5)
        {
            if (content.length() > 300 * 1024) {
                PbLog.e("write local file failed: string length is out of range");
                return -3;
            }
        }
        else
        {
            PbLog.e("code is invalid, range: 1~5");
            return -2;
        }


        // The file name is "<JGID>-<key>-<code>"; e.g. JGID "8", key "cfg" and code 2 give
        // "8-cfg-2". The same pattern is used by readLocalFile and isHasLocalFile.
        String fileName = PbGlobalData.getInstance().getJGID()
                .concat("-")
                .concat(key)
                .concat("-")
                .concat(String.valueOf(code));
        PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
        fileService.saveFileWithPath(fileName, content);
        return 0;
    }

    /**
     * H5读文件接口
     *
     * @param key  - 文件名称
     * @param code - （暂不校验）
     * @return String - 若文件存在，返回真实存储字符串；若文件不存在，返回空字符串
     */
    @JavascriptInterface
    @Override
    public String readLocalFile(String key, int code) {
        if (!hasPermission()) {
            return "";
        }
        // Builds the same "<JGID>-<key>-<code>" name, with the JGID taken from PbConfManager. code
        // is not range-checked here, so any int makes a name, and a file that does not exist reads
        // as "".
        String fileName = PbConfManager.getInstance().getJGID()
                .concat("-")
                .concat(key)
                .concat("-")
                .concat(String.valueOf(code));
        PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
        return fileService.readFileWithPath(fileName);
    }

    /**
     * 文件是否存在接口
     *
     * @param key  - 文件名称
     * @param code - 文件类型码（取值范围1-5）
     * @return boolean - true：存在 false：不存在
     */
    @JavascriptInterface
    @Override
    public boolean isHasLocalFile(String key, int code) {
        if (!hasPermission()) {
            return false;
        }
        String fileName = PbConfManager.getInstance().getJGID() + "-" + key + "-" + code;
        // A code outside 1..5 returns false before any lookup, matching the range writeLocalFile
        // accepts.
        if (code < 1 || code > 5)
            return false;
        return PbLocalDataAccess.getInstance().isHasLocalFile(fileName);
    }

    /**
     * Forwards the type/message pair through PbH5Utils with what code 5000 and the handler from
     * the base module.
     */
    @JavascriptInterface
    @Override
    public void sendMessageToNative(String type, String message) {
        if (!hasPermission()) {
            return;
        }
        PbH5Utils.sendH5Msg(type, message, 5000, getHandler());
    }

    @JavascriptInterface
    @Override
    public String getDeviceJsonInfo(String key) {
        if (!hasPermission()) {
            return "";    //设备信息具有敏感性
        }
        return PbLocalDataAccess.getInstance().getDeviceJsonInfoH5(key);
    }

    @JavascriptInterface
    @Override
    public String getDeviceInfoByKey(String sKey) {
        // Unlike getDeviceJsonInfo, this lookup is not behind the hasPermission() gate.
        return PbLocalDataAccess.getInstance().getDeviceInfoByKey(sKey);
    }

    /**
     * 获取返回云平台的认证信息  所有请求云平台的接口都要传递该认证信息（账号认证信息、设备信息）
     */
    @JavascriptInterface
    @Override
    public String getCloudReqAuthInfo() {
        // Returns "" when refused; otherwise it is the auth string that PbCloudDataTool builds for
        // requests to the cloud platform.
        if (!hasPermission()) {
            return "";
        }
        return PbCloudDataTool.getCloudReqAuthInfo();
    }

    @JavascriptInterface
    @Override
    public boolean showFutureTradeConfirm() {
        // Each show*Confirm method below returns false when refused, which the page cannot tell
        // apart from the stored setting being off.
        if (!hasPermission()) {
            return false;
        }
        return PbLocalDataAccess.getInstance().showFutureTradeConfirm();
    }

    @JavascriptInterface
    @Override
    public boolean showOutsideTradeConfirm() {
        if (!hasPermission()) {
            return false;
        }
        return PbLocalDataAccess.getInstance().showOutsideTradeConfrim();
    }

    @JavascriptInterface
    @Override
    public void showCircleView(String stamp, String message) {
        if (!hasPermission()) {
            return;
        }
        // Show and hide both use what code 5001; hiding is marked only by the empty message passed
        // in hideCircleView.
        PbH5Utils.sendH5Msg(stamp, message, 5001, getHandler());
    }

    @JavascriptInterface
    @Override
    public void hideCircleView(String stamp) {
        if (!hasPermission()) {
            return;
        }
        PbH5Utils.sendH5Msg(stamp, "", 5001, getHandler());
    }

    @JavascriptInterface
    @Override
    public String getAppCertifyInfo(String stamp) {
        // The stamp is passed through to the local data layer unchanged.
        if (!hasPermission())
            return "";
        return PbLocalDataAccess.getInstance().getAppCertifyInfo(stamp);
    }

    @JavascriptInterface
    @Override
    public void writeH5Log(String log) {
        if (!hasPermission()) {
            return;
        }
        // Appends to the H5 log kept by PbH5LogManager; readH5Log returns that log.
        PbH5LogManager.getInstance().writeLog(log);
    }

    @JavascriptInterface
    @Override
    public String readH5Log(String stamp) {
        if (!hasPermission()) {
            return "";
        }
        // The stamp argument is not used; the whole stored log is returned.
        return PbH5LogManager.getInstance().readLog();
    }

    @JavascriptInterface
    @Override
    public void clearAuthData() {
        if (!hasPermission()) {
            return;
        }
        PbLocalDataAccess.getInstance().clearAuthData();
    }

    @JavascriptInterface
    @Override
    public int startRecord() {
        // Returns -1 when refused; otherwise it returns the recorder's own start result.
        if (!hasPermission()) {
            return -1;
        }
        // The shared recorder is re-created with 44100 before every start, so each call begins a
        // fresh recording.
        PbAudioRecorder.getInstance().Create(44100);
        return PbAudioRecorder.getInstance().start();
    }

    @JavascriptInterface
    @Override
    public int stopRecord() {
        if (!hasPermission()) {
            return -1;
        }
        // Returns -1 when refused, otherwise the recorder's close result; getTheLastRecordPath
        // then gives the file that was written.
        return PbAudioRecorder.getInstance().close();
    }

    @JavascriptInterface
    @Override
    public int cancelRecord() {
        if (!hasPermission()) {
            return -1;
        }
        return PbAudioRecorder.getInstance().cancelRecord();
    }

    @JavascriptInterface
    @Override
    public String getTheLastRecordPath() {
        if (hasPermission()) {
            // Returns "" when refused, otherwise the path the recorder reports for its last
            // recording.
            return PbAudioRecorder.getInstance().getLastRecordPath();
        }

        return "";
    }

    @JavascriptInterface
    @Override
    public void removeRecord(String filePath) {
        if (!hasPermission()) {
            return;
        }
        PbAudioRecorder.getInstance().removeRecord(filePath);
    }

    @JavascriptInterface
    @Override
    public String getRecordBase64String(String filePath) {
        // Results: "" when refused, null when the file is missing, empty or unreadable, otherwise
        // the whole file as Base64 in DEFAULT mode, which wraps the output with line breaks.
        if (!hasPermission()) {
            return "";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            int len = 0;
            baos = new ByteArrayOutputStream();
            // Copies one byte per read call; the BufferedInputStream keeps this from becoming one
            // system read per byte.
            while ((len = bis.read()) != -1) {
                baos.write(len);
            }
            byte[] bytes = baos.toByteArray();

            if (bytes.length == 0) {
                return null;
            }
            String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            return base64;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early null return for an empty file, so both
            // streams are always released.
            PbH5Utils.closeStream(bis, baos);
        }
    }

    @JavascriptInterface
    @Override
    public boolean showOptionTradeConfrim() {
        if (!hasPermission()) {
            return false;
        }
        return PbLocalDataAccess.getInstance().showOptionTradeConfrim();
    }

    @JavascriptInterface
    @Override
    public boolean showMetalTradeConfrim() {
        if (!hasPermission()) {
            return false;
        }
        return PbLocalDataAccess.getInstance().showMetalTradeConfrim();
    }

    @JavascriptInterface
    @Override
    public boolean showSpotTradeConfrim() {
        if (!hasPermission()) {
            return false;
        }
        return PbLocalDataAccess.getInstance().showSpotTradeConfrim();
    }

    @JavascriptInterface
    @Override
    public int CloudroomLogin(String sParam) {
        // Returns -100 when the SDK proxy is absent. Otherwise the login is posted to the main
        // thread, and the calling thread polls unLogined() every 50 ms until it turns false, then
        // returns getLoginReturn().
        final PbCloudroomManagerInterface cloudroomManagerInterface = getPbThirdSDKProxyFactory().getProxyInstance(PbCloudroomManagerInterface.class);
        Log.d("CloudRoom", "CloudroomLogin called ");
        if (cloudroomManagerInterface == null) {
            return -100;
        }
        final String sParams = sParam;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                cloudroomManagerInterface.cloudroomLogin(sParams);
            }
        });
        // 等待主线程登录完成
        while (cloudroomManagerInterface.unLogined()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return cloudroomManagerInterface.getLoginReturn();
    }

    @JavascriptInterface
    @Override
    public void CloudroomLogout() {
        final PbCloudroomManagerInterface cloudroomManagerInterface = getPbThirdSDKProxyFactory().getProxyInstance(PbCloudroomManagerInterface.class);
        // Returns at once; the logout runs later on the main thread, and the null check inside the
        // runnable makes a missing proxy a no-op.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cloudroomManagerInterface != null)
                    cloudroomManagerInterface.cloudroomLogout();
            }
        });
    }

    @JavascriptInterface
    @Override
    public void CloudroomStopQueuing(String queueId) {
        // Unlike login and logout, this call runs on the calling thread.
        PbCloudroomManagerInterface cloudroomManagerInterface = getPbThirdSDKProxyFactory().getProxyInstance(PbCloudroomManagerInterface.class);
        if (cloudroomManagerInterface != null) {
            cloudroomManagerInterface.stopQueuing(queueId);
        }
    }

    /**
     * 改变屏幕显示方向 横 1    竖 0(默认)
     */
    @JavascriptInterface
    @Override
    public void setOrientation(int x) {
        // 1 selects landscape; every other value, including 0, selects portrait.
        if (x == 1) {
            engine.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            engine.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * H5获取状态栏高度接口
     *
     * @return int
     */
    @JavascriptInterface
    @Override
    public int getStatusBarHeight() {
        // Once cached, the value is returned without touching the activity.
        if (STATUS_BAR_HEIGHT != -1) {
            return (int) STATUS_BAR_HEIGHT;
        }
        if (engine.activity == null) {
            // With no activity, 22 is returned and not cached, so a later call can still compute
            // the real value.
            return 22;
        }
        try {
            // Reads the resource id of the framework's status_bar_height dimen through reflection,
            // takes its pixel size, and divides by display density. Example: 72 px at density 3.0
            // gives 24; 75 px at 2.75 gives 27.27, which the int cast cuts to 27.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            STATUS_BAR_HEIGHT = engine.activity.getResources().getDimensionPixelSize(resId);

            //根据分辨率从px(像素)转dp（独立像素）
            DisplayMetrics displayMetrics = new DisplayMetrics();
            engine.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            STATUS_BAR_HEIGHT = STATUS_BAR_HEIGHT / displayMetrics.density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) STATUS_BAR_HEIGHT;
    }

    @JavascriptInterface
    @Override
    public boolean openOtherApp(String packageName) {
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        Context context = PbGlobalData.getInstance().getContext();
        if(context == null){
            return false;
        }
        try{
            // getLaunchIntentForPackage gives null for a package with no launch activity, and
            // startActivity then throws. Any exception here is caught and reported as false.
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转到身份认证页面
     */
    @JavascriptInterface
    @Override
    public void startIdAuth() {
        // Each PayEgis entry point below does nothing when the proxy is missing; otherwise it
        // hands over the engine's handler and activity, and nothing is returned to the page.
        PbThirdSDKProxyFactory factory = getPbThirdSDKProxyFactory();
        PbPayEgisManagerInterface payEgisManagerInterface = factory.getProxyInstance(PbPayEgisManagerInterface.class);
        if (payEgisManagerInterface != null) {
            payEgisManagerInterface.startIdAuth(engine.mHandler, engine.activity);
        }
    }

    /**
     * 跳转到银行卡认证页面
     */
    @JavascriptInterface
    @Override
    public void startBankAuth() {
        PbThirdSDKProxyFactory factory = getPbThirdSDKProxyFactory();
        PbPayEgisManagerInterface payEgisManagerInterface = factory.getProxyInstance(PbPayEgisManagerInterface.class);
        if (payEgisManagerInterface != null) {
            payEgisManagerInterface.startBankCard(engine.mHandler, engine.activity);
        }
    }

    /**
     * 跳转到活体检测页面
     */
    @JavascriptInterface
    @Override
    public void startLiveCheck(String payInfo) {
        PbThirdSDKProxyFactory factory = getPbThirdSDKProxyFactory();
        PbPayEgisManagerInterface payEgisManagerInterface = factory.getProxyInstance(PbPayEgisManagerInterface.class);
        if (payEgisManagerInterface != null) {
            // payInfo is forwarded unchanged to the liveness test.
            payEgisManagerInterface.startLivenessTest(engine.mHandler, engine.activity, payInfo);
        }
    }

    /**
     * 跳转身份认证，银行卡认证和活体检测页面
     */
    @JavascriptInterface
    @Override
    public void startIdAuthAndLiveCheck() {
        PbThirdSDKProxyFactory factory = getPbThirdSDKProxyFactory();
        PbPayEgisManagerInterface payEgisManagerInterface = factory.getProxyInstance(PbPayEgisManagerInterface.class);
        if (payEgisManagerInterface != null) {
            payEgisManagerInterface.startIdAuthAndLiveCheck(engine.mHandler, engine.activity);
        }
    }

    /**
     * 查询设备是否支持指纹验证
     */
    @JavascriptInterface
    @Override
    public int canFingerprintAuthentication() {
        // Passes through the fingerprint manager's result code unchanged.
        int result = PbFingerPrintManager.getInstance().canFingerprintAuthentication();
        return result;
    }

    /**
     * 开始指纹验证
     */
    @JavascriptInterface
    @Override
    public int startFingerprintAuthentication(String message) {
        // Passes an empty first argument and a null third argument; only the message comes from
        // the page.
        int result = PbFingerPrintManager.getInstance().startFingerprintAuthentication("", message, null);
        return result;
    }

    /**
     * 获取UUID
     */
    @JavascriptInterface
    @Override
    public String getProcessUUID(String key) {
        if (!hasPermission()) {
            return "";
        }
        // Returns "" when refused, otherwise the value the local data layer keeps for this key.
        return PbLocalDataAccess.getInstance().getProcessUUID(key);
    }

    /**
     * 跳转到OCR页面
     */
    @JavascriptInterface
    @Override
    public void startIdAuthOCRH5Check(String params) {
        PbThirdSDKProxyFactory factory = getPbThirdSDKProxyFactory();
        PbPayEgisManagerInterface payEgisManagerInterface = factory.getProxyInstance(PbPayEgisManagerInterface.class);
        if (payEgisManagerInterface != null) {
            // The page's params string is forwarded unchanged to the ID-card call.
            payEgisManagerInterface.getIdCardData(engine.mHandler, engine.activity, params);
        }
    }

    /**
     * 跳转到活体检测页面
     */
    @JavascriptInterface
    @Override
    public void startLiveH5Check(String params) {
        PbThirdSDKProxyFactory factory = getPbThirdSDKProxyFactory();
        PbPayEgisManagerInterface payEgisManagerInterface = factory.getProxyInstance(PbPayEgisManagerInterface.class);
        if (payEgisManagerInterface != null) {
            // The params argument is not forwarded; the call takes only the handler and activity.
            payEgisManagerInterface.startLivenessTestQY(engine.mHandler, engine.activity);
        }
    }

    /**
     * 调用分享功能
     */
    @JavascriptInterface
    @Override
    public void callShareFunction(String param) {
        // Empty params or a missing handler drop the request. The message uses what 5000, the same
        // code as sendMessageToNative and startSingleVideo, and is told apart by its bundle key
        // "Pbkey_H5_SHARE_NEW".
        if (!TextUtils.isEmpty(param)) {
            if (engine.mHandler != null) {
                Message msg = engine.mHandler.obtainMessage();
                msg.what = 5000;
                Bundle bundle = new Bundle();
                bundle.putString("Pbkey_H5_SHARE_NEW", param);
                msg.setData(bundle);
                engine.mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 获取客户端支持的分享方式
     */
    @JavascriptInterface
    @Override
    public void supportShareWayFunction() {
        if (engine.mHandler == null) {
            return;
        }
        // Posts an empty message with what 5004; any reply reaches the page through the handler,
        // not through this void method.
        engine.mHandler.sendMessage(engine.mHandler.obtainMessage(5004));
    }

    /**
     * 获取配置中心设置
     */
    @JavascriptInterface
    @Override
    public String getSettingForH5(String module, String key) {
        // Walks the config-center JSON as body → module → key. Any missing level returns null
        // rather than "". Example: module "trade" and key "x" return the string at body.trade.x.
        if (module == null || key == null) {
            return null;
        }
        String res = null;
        JSONObject json = PbGlobalData.getInstance().getConfigCenterJson();
        if (json == null) {
            return null;
        }
        JSONObject body = (JSONObject) json.get("body");
        if (body == null) {
            return null;
        }
        JSONObject titleObj = (JSONObject) body.get(module);
        if (titleObj == null) {
            return null;
        }
        res = titleObj.getAsString(key);
        return res;
    }

    /**
     * 用户视频存证，视频录制完成后调用
     */
    @JavascriptInterface
    @Override
    public void startSingleVideo(String message) {
        // Same what code 5000 as sharing; the handler tells the two apart by the bundle key
        // "Pbkey_Single_Video".
        if (!TextUtils.isEmpty(message)) {
            if (engine.mHandler != null) {
                Message msg = engine.mHandler.obtainMessage();
                msg.what = 5000;
                Bundle bundle = new Bundle();
                bundle.putString("Pbkey_Single_Video", message);
                msg.setData(bundle);
                engine.mHandler.sendMessage(msg);
            }
        }
    }

    @JavascriptInterface
    @Override
    public void setThirdEvent(String id) {
        // Forwards the id and the engine's activity to the global data singleton's WebView
        // callback.
        PbGlobalData.getInstance().onWebViewThirdCallback(engine.activity, id);
    }

    /**
     * H5调用原生功能的统一入口（OCR、相册、文件、埋点等）
     */
    @JavascriptInterface
    @Override
    public String startInvocationNativeFunction(String strParams) {
        // Dispatches on the JSON field "type". Only ZTOCR and PbOcrCamera return a value from the
        // native side; every other type, unparseable input and empty input return "". Most
        // branches start asynchronous work whose results go through engine.mHandler.
        PbLog.d("H5调用统一入口", "startInvocationNativeFunction: " + strParams);
        if (!TextUtils.isEmpty(strParams)) {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(strParams);
            if (jsonObject != null) {
                String nativeFunctionName = jsonObject.getAsString("type");
                // PbThirdLogin, and anychatSelfRecord further down, are matched but do nothing.
                if ("PbThirdLogin".equals(nativeFunctionName)) {
                } else if ("ZTOCR".equals(nativeFunctionName)) {
                    PbThirdSDKProxyFactory orcProxyFactory = PbThirdSDKProxyFactory.getInstance();
                    final PbZTManagerInterface ztOcrInterface = orcProxyFactory.getProxyInstance(PbZTManagerInterface.class);
                    if (ztOcrInterface != null) {
                        return ztOcrInterface.startOcr(engine.activity);
                    } else
                        return "";
                } else if ("PbOcrCamera".equals(nativeFunctionName)) {
                    String results = PbIDCardCameraManager.startOcrCamera(engine.activity, engine.mHandler, jsonObject);
                    return results;
                } else if ("TWOCR".equals(nativeFunctionName)) {
                    PbThirdSDKProxyFactory orcProxyFactory = PbThirdSDKProxyFactory.getInstance();
                    final PbTWManagerInterface twOcrInterface = orcProxyFactory.getProxyInstance(PbTWManagerInterface.class);
                    if (twOcrInterface != null) {
                        twOcrInterface.startOcr(engine.activity, engine.mHandler);
                    }
                } else if ("TWOcrCamera".equals(nativeFunctionName)) {
                    PbThirdSDKProxyFactory orcProxyFactory = PbThirdSDKProxyFactory.getInstance();
                    final PbTWManagerInterface twOcrInterface = orcProxyFactory.getProxyInstance(PbTWManagerInterface.class);
                    if (twOcrInterface != null) {
                        twOcrInterface.startOcrCamera(engine.activity, engine.mHandler, jsonObject);
                    }
                } else if ("PbAlbum".equals(nativeFunctionName)) {
                    //相册
                    if (strParams != null) {
                        // Saving runs on a new thread so the bridge call returns at once.
                        // photoType 1 saves from the "imageString" data, 2 downloads from
                        // "imageUrl", and any other number does nothing.
                        new Thread(() -> {
                            int photoType = jsonObject.getAsNumber("photoType").intValue();
                            if (photoType == 1) {
                                PbSaveImageUtils.saveImageFromData(engine.activity, jsonObject.getAsString("imageString"));
                            } else if (photoType == 2) {
                                PbSaveImageUtils.saveImageFromUrl(engine.activity, jsonObject.getAsString("imageUrl"));
                            }
                        }).start();
                    }
                } else if ("WBOCR".equals(nativeFunctionName)) {
                    PbThirdSDKProxyFactory orcProxyFactory = PbThirdSDKProxyFactory.getInstance();
                    final PbTXOcrManagerInterface txOcrManagerInterface = orcProxyFactory.getProxyInstance(PbTXOcrManagerInterface.class);
                    if (txOcrManagerInterface != null) {
                        Log.d("微众", "startInvocationNativeFunction:txOcrManagerInterface!=null ");
                        txOcrManagerInterface.startCustomerOcr(engine.activity, engine.mHandler, strParams);

                    }
                } else if ("anychat".equals(nativeFunctionName)) {
                    // serviceType must be present. Login runs init and then login on the UI
                    // thread; logout needs no init; other service types are ignored.
                    String serviceType = jsonObject.getAsString("serviceType");
                    final PbAnychatManagerInterface anychatInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbAnychatManagerInterface.class);
                    if (serviceType.equals("anychatLogin")) {
                        engine.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (anychatInterface != null) {
                                    anychatInterface.init(engine.activity, engine.mHandler);
                                    anychatInterface.anychatLogin(jsonObject);
                                }
                            }
                        });
                    } else if (serviceType.equals("anychatLogout")) {
                        engine.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (anychatInterface != null) {
                                    anychatInterface.anychatLogout(engine.activity);
                                }
                            }
                        });
                    }
                } else if ("PbWeiChatMiniProgram".equals(nativeFunctionName)) {
                    return "";
                }//下载文件,发送文件
                else if ("downloadFiles".equals(nativeFunctionName)) {
                    // The file operations below read their fields inside a UI-thread runnable and
                    // report back only through the handler, so the bridge call returns "" at once.
                    this.engine.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = jsonObject.getAsString("fileName");
                            String fileUrl = jsonObject.getAsString("fileUrl");
                            PbFileSendManager.downLoadFile(PbSYSImpl.this.engine.activity, engine.mHandler, fileName, fileUrl);
                        }
                    });
                } else if ("sendFiles".equals(nativeFunctionName)) {
                    this.engine.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = jsonObject.getAsString("fileName");
                            PbFileSendManager.sendFile(PbSYSImpl.this.engine.activity, engine.mHandler, fileName);
                        }
                    });
                }
                else if ("isExistFiles".equals(nativeFunctionName)) {
                    this.engine.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = jsonObject.getAsString("fileName");
                            PbFileSendManager.isFileExist(PbSYSImpl.this.engine.activity, engine.mHandler, fileName);
                        }
                    });
                }
                else if ("deleteFiles".equals(nativeFunctionName)) {
                    this.engine.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = jsonObject.getAsString("fileName");
                            PbFileSendManager.deleteFile(PbSYSImpl.this.engine.activity, engine.mHandler, fileName);
                        }
                    });
                }
                // 神策埋点--> 行为采集
                else if ("sensorsAnalytics".equals(nativeFunctionName)) {
                    try {
                        // The input is parsed again with org.json because trackAppEvent takes an
                        // org.json object. Malformed JSON is logged and skipped, a missing
                        // "paramstr" tracks nothing, and a missing eventName becomes "".
                        org.json.JSONObject params = new org.json.JSONObject(strParams);
                        org.json.JSONObject paramstr = params.optJSONObject("paramstr");
                        if (paramstr != null) {
                            String eventName = paramstr.optString("eventName");
                            org.json.JSONObject catalog = paramstr.optJSONObject("catalog");
                            PbSensorDataMonitor.trackAppEvent(eventName, catalog);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("anychatSelfRecord".equals(nativeFunctionName)) {

                } else if ("sendSpartaData".equals(nativeFunctionName)) {  // 获取sparta数据信息
                    // Nothing happens when the proxy is absent; otherwise the proxy gets the
                    // engine's activity and handler.
                    PbThirdSDKProxyFactory proxyFactory = PbThirdSDKProxyFactory.getInstance();
                    PbPingAnSDKInterface pingAnSDKInterface = proxyFactory.getProxyInstance(PbPingAnSDKInterface.class);
                    if (pingAnSDKInterface != null) {
                        pingAnSDKInterface.getSpartaInfo(engine.activity, engine.mHandler);
                    }
                }
            }

        }
        return "";
    }

    /**
     * 设置状态栏样式
     */
    @JavascriptInterface
    @Override
    public void setStatusBarStyle(String style) {
        // Applied 100 ms later on the main looper. It falls back to the top of PbActivityStack
        // when the engine has no activity. "0" sets a light status bar; any other non-empty value
        // clears it.
        if (TextUtils.isEmpty(style)) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = engine.activity;
                if (currentActivity == null)
                    currentActivity = PbActivityStack.getInstance().currentActivity();

                if (style.equalsIgnoreCase("0"))
                    PbSystemBarEngine.setLightStatusBar(currentActivity, true);
                else
                    PbSystemBarEngine.setLightStatusBar(currentActivity, false);
            }
        }, 100);

    }

    /**
     * 会话AES加密数据
     */
    @JavascriptInterface
    @Override
    public String getAuthAESEncryptData(String data) {
        // Empty input returns "" without calling the cipher; otherwise the encrypted string comes
        // straight from PbEncryptionForAuth.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return PbEncryptionForAuth.encrypt(data);
    }

    /**
     * 微信支付
     */
    @JavascriptInterface
    @Override
    public void buyWithWechatPay(String payParams) {
        // The pay parameters go to the proxy unchanged; with no proxy the call does nothing.
        PbThirdSDKProxyFactory proxyFactory = PbThirdSDKProxyFactory.getInstance();
        PbWXPayManagerInterface wxPayManager = proxyFactory.getProxyInstance(PbWXPayManagerInterface.class);
        if (wxPayManager != null) {
            wxPayManager.openWXPay(engine.activity, engine.mHandler, payParams);
        }
    }

    @JavascriptInterface
    @Override
    public String getAppSetting(String type) {
        // Type names match without regard to case, and an unknown or empty type returns "".
        // "futureDDCF" reads a boolean that defaults to true, so it returns "1" when never set;
        // "openAging" reports whether the elder theme is active.
        if (TextUtils.isEmpty(type))
            return "";
        if (type.equalsIgnoreCase("futureDDCF")) {
            boolean result = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DaDanZidongChaiFen", true);
            if (result)
                return "1";
            else
                return "0";
        } else if (type.equalsIgnoreCase("openAging")) {
            boolean result = PbThemeManager.getInstance().isElderStyle();
            if (result)
                return "1";
            else
                return "0";
        }
        return "";
    }

    /**
     * Accepted from the page but performs no work.
     */
    @JavascriptInterface
    @Override
    public void startLoading() {

    }

    /**
     * Accepted from the page but performs no work, like startLoading.
     */
    @JavascriptInterface
    @Override
    public void stopLoading() {

    }
}
