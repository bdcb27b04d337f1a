package com.galrero.pbkit.config.system;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * A JSON config file of the SDK: read from the resource folder of the app's files
 * (pbres/native/NAME, where downloaded configs land), else from the asset NAME. Top-level keys
 * are "sections"; a field is a key inside a section object. A wrapper can also be made around
 * one section of another file. saveConfig writes the file's current content (with the sections
 * put since) back to the resource folder, where the next read finds it.
 */
public class PbConfigBaseJson {
    protected Context mContext;
    protected JSONObject mConfig;
    protected String mFileName;

    public PbConfigBaseJson(Context context, String fileName) {
        mContext = context;
        reloadConfig(fileName);
    }

    public PbConfigBaseJson(Context context, JSONObject section) {
        mContext = context;
        mConfig = section != null ? section : new JSONObject();
    }

    public void reloadConfig(String fileName) {
        mConfig = null;
        mFileName = fileName;
        if (mContext != null && !TextUtils.isEmpty(fileName)) {
            String text = new PbFileService(mContext).readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName(fileName));
            if (TextUtils.isEmpty(text)) {
                text = PbFileService.getFromAssets(mContext, fileName);
            }
            Object parsed = TextUtils.isEmpty(text) ? null : JSONValue.parse(text);
            if (parsed instanceof JSONObject) {
                mConfig = (JSONObject) parsed;
            }
        }
        if (mConfig == null) {
            mConfig = new JSONObject();
        }
    }

    public JSONObject getConfig() {
        return mConfig;
    }

    public String readSectionString(String key) {
        return readSectionString(key, null);
    }

    public String readSectionString(String key, String defValue) {
        Object v = mConfig.get(key);
        return v == null || v instanceof JSONObject || v instanceof JSONArray ? defValue : String.valueOf(v);
    }

    public int readSectionInt(String key, int defValue) {
        String v = readSectionString(key, null);
        return TextUtils.isEmpty(v) ? defValue : PbSTD.StringToInt(v);
    }

    public JSONObject readSectionJSONObject(String key) {
        Object v = mConfig.get(key);
        return v instanceof JSONObject ? (JSONObject) v : null;
    }

    public JSONArray readSectionJSONArray(String key) {
        Object v = mConfig.get(key);
        return v instanceof JSONArray ? (JSONArray) v : null;
    }

    /** Writes the config to pbres/native/NAME of the files folder; false for a section wrapper or a failure. */
    public boolean saveConfig() {
        if (mContext == null || TextUtils.isEmpty(mFileName)) return false;
        String path = PbGlobalData.getInstance().getPbresConfPathWithFileName(mFileName);
        new PbFileService(mContext).saveFileWithPath(path, mConfig.toJSONString());
        return mConfig.toJSONString().equals(new PbFileService(mContext).readFileWithPath(path));
    }

    public void putSectionJSONObject(String key, JSONObject value) {
        if (value != null) {
            mConfig.put(key, value);
        }
    }

    public String readFieldString(String section, String field) {
        return readFieldString(section, field, null);
    }

    public String readFieldString(String section, String field, String defValue) {
        JSONObject sec = readSectionJSONObject(section);
        Object v = sec == null ? null : sec.get(field);
        return v == null || v instanceof JSONObject || v instanceof JSONArray ? defValue : String.valueOf(v);
    }

    public int readFieldInt(String section, String field, int defValue) {
        String v = readFieldString(section, field, null);
        return TextUtils.isEmpty(v) ? defValue : PbSTD.StringToInt(v);
    }

    public JSONArray readFieldJSONArray(String section, String field) {
        JSONObject sec = readSectionJSONObject(section);
        Object v = sec == null ? null : sec.get(field);
        return v instanceof JSONArray ? (JSONArray) v : null;
    }
}
