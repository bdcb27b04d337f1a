/*
 * Fetches the H5 home-page configuration from a server and caches it as JSON files under the app's
 * internal files directory. A lazily created singleton reads the update switch, the URL and a
 * fallback mobile number from an ini file. requestH5HomepageConfig first loads the opVersion
 * values cached in main_new.json and main_new_old.json. It posts them with device and organisation
 * data, and hands each config block in the reply to applyConfig, which updates the in-memory
 * version and rewrites the matching file. isWorkDone is cleared when a request starts and set
 * again when the request is skipped, fails or finishes, so callers can poll it.
 */
package com.galrero.pbkit.upgrade;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbBinaryHttpResponseHandler;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbHomePageConfigUtils {

    /**
     * Relative to the files directory. It ends with a slash, so the save and load methods append
     * the file name main_new.json or main_new_old.json directly.
     */
    public static final String h5ConfigDir = "pbres/web1/modules/conf/h5/";

    /**
     * Polled by callers to learn that the request has ended. It is false only from the start of
     * requestH5HomepageConfig until a skip, a callback or an exception sets it back.
     */
    public boolean isWorkDone = false;

    /**
     * Version of the current config as cached in main_new.json; applyConfig replaces it after a
     * reply with a positive version. An empty or null value is sent to the server as "0".
     */
    public String opVersion = "";
    /**
     * Same as opVersion, but for the old config block cached in main_new_old.json.
     */
    public String oldOpVersion = "";

    public static PbHomePageConfigUtils instance;

    /**
     * Set only by the first getInstance call; contexts passed in later calls are ignored.
     */
    public Context context;

    /**
     * Created on first use by whichever reader runs first, so the readers can be called in any
     * order.
     */
    public PbIniFile iniFile;

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static final synchronized PbHomePageConfigUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PbHomePageConfigUtils();
            instance.context = context;
        }
        return instance;
    }

    /**
     * True only when SettingForH5HomePage/isSupportUpdate reads as 1. A missing key yields the
     * default -1, and so false.
     */
    public final boolean isSupportUpdate() {
        if (iniFile == null) {
            iniFile = new PbIniFile(context, "PbThirdSDKConfig.cfg");
        }
        int isSupportUpdate = iniFile.ReadInt("SettingForH5HomePage","isSupportUpdate", -1);
        return 1 == isSupportUpdate;
    }

    /**
     * Returns the configured url, or an empty string when updates are off. An empty result makes
     * requestH5HomepageConfig skip the request.
     */
    public final String getUpdateUrl(){
        if (iniFile == null) {
            iniFile = new PbIniFile(context, "PbThirdSDKConfig.cfg");
        }
        boolean isSupport = isSupportUpdate();
        if (isSupport) {
            return iniFile.ReadString("SettingForH5HomePage","url", "");
        }
        return "";
    }

    /**
     * The phone number from global data wins. Otherwise the ini value is used, or "-1" when that
     * key is missing too.
     */
    public final String getMobile() {
        if (iniFile == null) {
            iniFile = new PbIniFile(context, "PbThirdSDKConfig.cfg");
        }
        String mobile = PbGlobalData.getInstance().getPhoneNum();
        if (!TextUtils.isEmpty(mobile)) return mobile;
        mobile = iniFile.ReadString("SettingForH5HomePage","mobile", "-1");
        return mobile;
    }

    /**
     * Starts one asynchronous POST and returns at once; the results arrive in the handler below.
     */
    public void requestH5HomepageConfig() {
        isWorkDone = false;
        if (!isSupportUpdate()) {
            isWorkDone = true;
            return;
        }
        // Must run before the body is built, because the versions sent are the ones read from
        // disk. A cache file with no opVersion key leaves the field null, which is then sent as
        // "0".
        loadCachedVersions();
        String url = getUpdateUrl();
        String contentType[] = { "application/json;charset=UTF-8" };
        // An enabled switch with no url configured ends the work here.
        if (TextUtils.isEmpty(url)) {
            isWorkDone = true;
            return;
        }
        PbAsyncHttpConnection conn = new PbAsyncHttpConnection();
        conn.setTimeout(2000);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageType", 0);
        jsonObject.put("mobile", getMobile());
        jsonObject.put("nativeVerNo", PbGlobalData.getInstance().getInnerVersion());
        jsonObject.put("orgId", PbGlobalData.getInstance().getJGID());
        // These local copies default to "0" without touching the fields. For example, an empty
        // cached opVersion sends "0" while the field stays empty.
        String opVersion = !TextUtils.isEmpty(this.opVersion) ? this.opVersion : "0";
        String oldOpVersion = !TextUtils.isEmpty(this.oldOpVersion) ? this.oldOpVersion : "0";
        jsonObject.put("opVersion", opVersion);
        jsonObject.put("oldOpVersion", oldOpVersion);
        try {
            // The JSON body is posted as application/json, and the reply is accepted as binary
            // data with the JSON content type.
            conn.post(context,url,jsonObject.toJSONString(),"application/json",new PbBinaryHttpResponseHandler(contentType){

                @Override
                public void handleMessage(Message msg) {
                    // Exceptions raised while dispatching the reply are logged and swallowed, so
                    // they do not escape the handler.
                    try{
                        super.handleMessage(msg);
                    }catch(Exception e){
                        PbLog.d("==>H5首页配置文件请求响应失败");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, byte[] binaryData) {
                    super.onSuccess(statusCode, binaryData);
                    // Decoded with the platform default charset. Text that is not valid JSON
                    // parses to null and ends the work without saving anything.
                    String msg = new String(binaryData);
                    JSONObject resJsonObj = (JSONObject) JSONValue.parse(msg);
                    if (null == resJsonObj){
                        isWorkDone = true;
                        return;
                    }
                    String code = resJsonObj.getAsString("errorCode");
                    // Only errorCode "0" is processed; any other code just logs the raw reply.
                    if ("0".equals(code)){

                        JSONObject result = (JSONObject) resJsonObj.get("body");
                        if (null == result){
                            isWorkDone = true;
                            return;
                        }
                        // Handles two reply layouts: a body holding a "normal" block and an
                        // optional "old" block, each with its own data, or a flat body with data
                        // directly. In the first layout, old is still applied when normal has no
                        // data.
                        JSONObject resultForNormal = (JSONObject) result.get("normal");
                        if (resultForNormal != null) {
                            JSONObject dataForNormal = (JSONObject) resultForNormal.get("data");
                            if (dataForNormal != null) {
                                applyConfig(false, resultForNormal);
                            }
                            JSONObject resultForOld = (JSONObject) result.get("old");
                            if (resultForOld != null) {
                                JSONObject dataForOld = (JSONObject) resultForOld.get("data");
                                if (dataForOld != null){
                                    applyConfig(true, resultForOld);
                                }
                            }
                        } else {
                            // A flat body is treated as the current config, never as the old one.
                            JSONObject data = (JSONObject) result.get("data");
                            if (data != null) {
                                applyConfig(false, result);
                            } else {
                                isWorkDone = true;
                                return;
                            }
                        }
                    } else {
                        PbLog.d("==>H5首页配置文件请求失败:" + new String(binaryData));
                    }
                    isWorkDone = true;
                }

                @Override
                public void onFailure(Throwable error,
                                      String content) {
                    super.onFailure(error, content);
                    isWorkDone = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Sets the flag once the handler reports that the request has finished,
                    // whatever the outcome.
                    isWorkDone = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A post that throws before any callback still releases pollers.
            isWorkDone = true;
        }
    }

    /**
     * Adopts a block only when its opVersion converts to an integer above zero: "12" sets the
     * field to "12" and rewrites the file, while "0" leaves both untouched. The field is updated
     * before the write, so it changes even if saving fails.
     */
    public final void applyConfig(boolean isOld,
                             JSONObject resultInfo){
        if( null == resultInfo ){
            // Null is replaced with an empty object so the lookup below needs no null check.
            resultInfo = new JSONObject();
        }
        String currOpVersion = resultInfo.getAsString("opVersion");
        if (PbSTD.StringToInt(currOpVersion) > 0) {
            if (isOld) {
                oldOpVersion = currOpVersion;
                saveOldConfig(resultInfo);
            } else {
                opVersion = currOpVersion;
                saveConfig(resultInfo);
            }
        }

    }

    /**
     * Writes the whole block, opVersion included, to main_new.json, replacing earlier contents;
     * loadCachedVersions later reads the version back from it. The bytes use the platform default
     * charset, and write errors are only printed.
     */
    public final void saveConfig(JSONObject resultInfo){
        if( null == resultInfo ){
            return;
        }
        String filePath = context.getFilesDir().getAbsolutePath()
                + File.separator
                + h5ConfigDir;
        File f = new File(filePath);
        if (!f.exists()) {
            // Creates any missing parent directories before the file itself.
            f.mkdirs();
        }
        filePath += "main_new"+".json";

        FileOutputStream writer = null;
        try {
            File file = new File(filePath);
            if (!file.exists()){
                file.createNewFile();
            }
            writer = new FileOutputStream(file);
            writer.write(resultInfo.toJSONString().getBytes());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Closing again in finally covers an exception thrown before the close in the
                    // try; a second close on a closed stream has no effect.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Identical to saveConfig except that it writes main_new_old.json. The two must stay in step
     * so that loadCachedVersions reads both files the same way.
     */
    public final void saveOldConfig(JSONObject resultInfo){
        if( null == resultInfo ){
            return;
        }
        String filePath = context.getFilesDir().getAbsolutePath()
                + File.separator
                + h5ConfigDir;
        File f = new File(filePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        filePath += "main_new_old"+".json";

        FileOutputStream writer = null;
        try {
            File file = new File(filePath);
            if (!file.exists()){
                file.createNewFile();
            }
            writer = new FileOutputStream(file);
            writer.write(resultInfo.toJSONString().getBytes());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the version from each cache file in turn. A missing or empty file leaves its field as
     * it was, so a value set earlier in the process survives; an unreadable file is logged and
     * skipped.
     */
    public final void loadCachedVersions(){
        String filePath = context.getFilesDir().getAbsolutePath()
                + File.separator
                + h5ConfigDir;
        FileInputStream reader = null;
        File file;
        String curr = filePath + "main_new.json";
        file = new File(curr);
        if (file.exists() && file.length() > 0) {
            try {
                reader = new FileInputStream(file);
                BufferedInputStream in = new BufferedInputStream(reader);
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                in.close();
                // Text that does not parse as JSON yields null and changes nothing.
                JSONObject jsonObject = (JSONObject) JSONValue.parse(new String(buffer));
                if (jsonObject != null) {
                    opVersion = jsonObject.getAsString("opVersion");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String old = filePath + "main_new_old.json";
        file = new File(old);
        if (file.exists() && file.length() > 0) {
            try {
                reader = new FileInputStream(file);
                BufferedInputStream in = new BufferedInputStream(reader);
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                in.close();
                JSONObject jsonObject = (JSONObject) JSONValue.parse(new String(buffer));
                if (jsonObject != null) {
                    oldOpVersion = jsonObject.getAsString("opVersion");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
