/*
 * Loads a trade-page JSON config from a file under the app's files directory. It falls back to
 * subclass-supplied default JSON when the file is missing, empty or unreadable. The constructor
 * calls initFile, which calls getConfFileName and possibly getDefaultConfJson before any subclass
 * constructor body runs. Those overrides must not rely on subclass fields. The loaded object
 * answers the "dealings", "entrust" and "position" getters.
 */
package com.galrero.pbmobile.trade.optionandstockpages;

import android.text.TextUtils;

import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public abstract class BaseConfig
{
    private File confFile;
    private JSONObject confJson;

    protected BaseConfig()
    {
        initFile();
    }

    protected void initFile()
    {
        // The directory is the app files path joined with PbGlobalData.CONF_PATH.
        File fileRoot = new File(PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath() + "/" + PbGlobalData.CONF_PATH);
        confFile = new File(fileRoot, getConfFileName());
        // parseConfig returns null for a missing file, empty content or any read or parse
        // exception, which triggers the defaults.
        if (parseConfig() == null)
        {
            initDefaultConfig();
        }
    }

    protected abstract String getConfFileName();

    public JSONArray getDealingsJson()
    {
        // Returns null when no config was loaded and when the key is absent.
        if (confJson == null)
            return null;
        return (JSONArray) confJson.get("dealings");
    }

    public JSONArray getEntrustJson()
    {
        if (confJson == null)
            return null;
        return (JSONArray) confJson.get("entrust");
    }

    public JSONArray getPositionJson()
    {
        if (confJson == null)
            return null;
        return (JSONArray) confJson.get("position");
    }

    protected void initDefaultConfig()
    {
        String defaultConfJson = getDefaultConfJson();
        confJson = parseJson(defaultConfJson);
    }

    protected abstract String getDefaultConfJson();

    protected JSONObject getConfJson()
    {
        return confJson;
    }

    protected JSONObject parseConfig()
    {
        if (confFile == null || !confFile.exists())
            return null;
        Closeable cls = null;
        try
        {
            cls = new BufferedReader(new FileReader(confFile));
            StringBuilder sb = new StringBuilder();
            String s = "";
            // Lines are joined without separators.
            while ((s = ((BufferedReader) cls).readLine()) != null)
            {
                sb.append(s);
            }

            // Assigns confJson as a side effect, so the getters see the parsed file.
            return confJson = parseJson(sb.toString());

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The reader is closed on success and on failure alike.
            PbH5Utils.closeStream(cls);
        }
        return null;
    }

    private JSONObject parseJson(String json)
    {
        // Empty text yields null without calling the parser.
        if (TextUtils.isEmpty(json))
            return null;
        return (JSONObject) JSONValue.parse(json);
    }
}
