package com.galrero.pbkit.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The config center: a JSON file ({"version": n, "body": {section: {key: value}}}) that ships in
 * the resources (pbres/native/PbConfigCenter.json) and may be downloaded newer into the files
 * folder (PbConfigCenter.json); the newer of the two is kept in PbGlobalData, where
 * readFromConfigCenter reads it.
 */
public class PbConfigCenterUtils {
    public static final String FILE_NAME = "PbConfigCenter.json";
    private static PbConfigCenterUtils instance;
    private final Context mContext;

    /** Outcome of downloading an organisation's config center. */
    public interface OnConfigCenterUpdateCallback {
        void onConfigUpdateSuccess();

        void onConfigUpdateFail();
    }

    private PbConfigCenterUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PbConfigCenterUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PbConfigCenterUtils(context);
        }
        return instance;
    }

    private static JSONObject parse(String text) {
        Object o = TextUtils.isEmpty(text) ? null : JSONValue.parse(text);
        return o instanceof JSONObject ? (JSONObject) o : null;
    }

    private static int version(JSONObject o) {
        return o == null ? -1 : PbSTD.StringToInt(o.getAsString("version"));
    }

    public JSONObject readConfigCenterInPbRes() {
        String text = new PbFileService(mContext).readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName(FILE_NAME));
        if (TextUtils.isEmpty(text)) text = PbFileService.getFromAssets(mContext, FILE_NAME);
        return parse(text);
    }

    public JSONObject readConfigCenterInFiles() {
        return parse(new PbFileService(mContext).readFileWithPath(FILE_NAME));
    }

    /** Keeps the newer of the two in PbGlobalData (the current one when equal). */
    public void compareAndCacheInGlobalData(JSONObject fromRes, JSONObject current) {
        JSONObject chosen = version(fromRes) > version(current) ? fromRes : current;
        if (chosen != null) PbGlobalData.getInstance().setConfigCenterMsg(chosen);
    }

    /** Caches the newer of the resource and downloaded config centers (the resource one when force). */
    public void checkConfigInPbresAndFiles(boolean force) {
        JSONObject res = readConfigCenterInPbRes();
        JSONObject files = force ? null : readConfigCenterInFiles();
        compareAndCacheInGlobalData(res, files);
    }

    /**
     * Downloads the config center of an organisation from the config service named in the current
     * config center ("configCenter"/"serverUrl"), saves it in the files folder and caches it.
     */
    public void requestConfigCenter(final OnConfigCenterUpdateCallback callback, String jgId) {
        String server = PbGlobalData.getInstance().readFromConfigCenter("configCenter", "serverUrl");
        if (TextUtils.isEmpty(server)) {
            if (callback != null) callback.onConfigUpdateFail();
            return;
        }
        String url = server + (server.contains("?") ? "&" : "?") + "jgId=" + jgId;
        new PbAsyncHttpConnection().get(url, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                JSONObject config = parse(content);
                if (config == null) {
                    if (callback != null) callback.onConfigUpdateFail();
                    return;
                }
                new PbFileService(mContext).saveFileWithPath(FILE_NAME, content);
                PbGlobalData.getInstance().setConfigCenterMsg(config);
                if (callback != null) callback.onConfigUpdateSuccess();
            }

            @Override
            public void onFailure(Throwable error) {
                if (callback != null) callback.onConfigUpdateFail();
            }
        });
    }

    /** The config center is in place: apply its settings. */
    public void onConfigCenterReady() {
        PbGlobalData.getInstance().initSettingsFromConfigCenter();
    }
}
