/*
 * Decides which webcall actions go to QuickJS, from the "webcall" string array in
 * syscfg/webcall.json under the user data path. The file is read on the first isContain call with
 * a non-empty action, and the names are kept in a set; later calls only query that set. After
 * loading, if "tdxSetZXGCache" is listed, two stored group ids are removed from shared references.
 * The class is a lazily created singleton.
 */
package com.syvitix.qjsbridge.utils;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QjsCfgUtils {

    public static QjsCfgUtils instance=null;
    public static QjsCfgUtils getInstance()
    {
        if(instance==null)
        {
            instance=new QjsCfgUtils();
        }
        return instance;
    }

    private HashSet<String> mQjsProcessActions;
    /**
     * Set once loading starts, so a missing or unparsable file is never read again.
     */
    private boolean bInitFlag=false;
    private QjsCfgUtils() {}

    /**
     * 判断是否与Quickjs webcall交互
     */
    public boolean isContain(String action)
    {
        // A null or empty action answers false without loading the configuration.
        if(TextUtils.isEmpty(action))
        {
            return false;
        }
        loadCfgFile();
        if(mQjsProcessActions!=null && mQjsProcessActions.contains(action))
        {
            return true;
        }
        return false;
    }

    private void loadCfgFile()
    {
        if(bInitFlag)
        {
            return;
        }
        // Set before anything else, because pathFlutterZxgCache calls isContain, which calls back
        // into this method. With the flag already true, that inner call returns at once instead of
        // loading again.
        bInitFlag=true;
        if(mQjsProcessActions==null)
        {
            mQjsProcessActions=new HashSet<>();
        }
        // For example, a file holding {"webcall":["a","b"]} leaves the set as {"a","b"}.
        String cfg=readFile(tdxAppFuncs.getInstance().GetUserDataPath() + "/syscfg/webcall.json");
        if(TextUtils.isEmpty(cfg))
        {
            // A missing or empty file leaves the set empty, so every action answers false and the
            // group ids are kept.
            return;
        }
        try {
            JSONObject jsObject=new JSONObject(cfg);
            JSONArray jsonArray=jsObject.optJSONArray("webcall");
            // A missing "webcall" array runs the loop zero times, and empty entries are skipped.
            for (int i=0;jsonArray!=null && i<jsonArray.length();i++)
            {
                String name=jsonArray.optString(i);
                if(!TextUtils.isEmpty(name))
                {
                    mQjsProcessActions.add(name);
                }
            }
        } catch (JSONException e) {
        }
        // Runs after the set is filled, so its isContain call sees the loaded names.
        pathFlutterZxgCache();
    }

    /**
     * Returns the whole file as text in the platform default charset, or "" if opening or reading
     * throws IOException.
     */
    public static String readFile(String fileName) {
        String res="";
        File file = new File(fileName);
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            res = writer.toString();
        } catch (IOException e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 配置中包含tdxSetZXGCache时，清除默认组ID和交易缓存组ID
     */
    private void pathFlutterZxgCache()
    {
        // This isContain call re-enters loadCfgFile, which returns at once because bInitFlag is
        // already true.
        if(isContain("tdxSetZXGCache")) {
            tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
            tdxSharedReferences.removeKey("CurGroupId");
            tdxSharedReferences.removeKey("CurJjGroupId");
        }
    }
}
