/*
 * Keeps the launcher's dynamic app shortcuts in step with a JSON config file under the user data
 * path. initShutCut loads the file through loadShortcutCfg and loadJosnInfo, which fill mAppScheme
 * and mShortcutInfoList. It then caches the shortcut icons from the respic folder and compares the
 * config with the shortcuts already published. With no scheme or no entries it removes all dynamic
 * shortcuts; if the published IDs already match the config in order it does nothing; otherwise it
 * replaces them all. Each shortcut opens a deep link built from the scheme, the message type and
 * the entry's fields.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxPicManage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//动态创建桌面快捷方式类，根据shutcut文件创建桌面动态快捷方式
public class TdxShutCutManage {
    /**
     * Stays empty when the config cannot be loaded, and an empty scheme makes initShutCut remove
     * every dynamic shortcut.
     */
    private String mAppScheme = "";

    private static TdxShutCutManage singleInstance;

    public static TdxShutCutManage getInstance()
    {
        if(singleInstance == null)
        {
            singleInstance = new TdxShutCutManage();
        }
        return singleInstance;
    }

    /**
     * Filled by loadJosnInfo in file order; the order matters because isNeedReLoadShortCut
     * compares IDs by position.
     */
    private ArrayList<ShortCutInfo> mShortcutInfoList;

    public void initShutCut(Context context) {
        if (context == null) {
            return;
        }
        //安卓版本低于7.1不创建
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            // ShortcutManager exists only from API 25, so earlier versions stop here.
            return;
        }

        // A failed load clears only the scheme; entries parsed before the failure can stay in the
        // list, but the empty scheme still leads to removal below.
        if (!loadShortcutCfg())
        {
            mAppScheme = "";
        }

        //缓存图片
        tdxPicManage.getInstance().LoadFolderPic(tdxAppFuncs.getInstance().GetUserDataPath() + "shortcut/respic/");

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        //如果appSheme为空移除所有动态快捷方式,同时如果解析配置文件对象集合为空，移除所有动态快捷方式
        List<ShortcutInfo> shortcutInfoList = shortcutManager.getDynamicShortcuts();

        if (TextUtils.isEmpty(mAppScheme) || mShortcutInfoList == null || mShortcutInfoList.size() == 0) {
            if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
                shortcutManager.removeAllDynamicShortcuts();
            }
            return;
        }

        //如果已有快捷方式的ID与配置文件一致 則不加载
        if (isNeedReLoadShortCut(shortcutInfoList)) {
            return;
        }

        //如果原本有快捷方式，清空原本创建好的快捷方式
        if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
            shortcutManager.removeAllDynamicShortcuts();
        }

        List<ShortcutInfo> infoList = new ArrayList<>();
        // Entries whose msgType matches none of the three handled types get no shortcut.
        for (ShortCutInfo shortcutInfo : mShortcutInfoList) {
            //动态快捷方式Schme
            String shcuritScheme = mAppScheme + "://";
            if (TextUtils.equals(shortcutInfo.msgType, "tdxOpenUrl")) {
                // Base64-encoding keeps the URL's own ? and & characters out of the outer query
                // string.
                String url = Base64.encodeToString(shortcutInfo.url.getBytes(), Base64.DEFAULT);
                String transUrl = String.format("MSGTYPE=tdxOpenUrl&TITLE=%s&URL=%s", shortcutInfo.title, url);
                String START_PAGE = shcuritScheme + "?" + transUrl;
                Intent openProPageInfo = new Intent(Intent.ACTION_VIEW, Uri.parse(START_PAGE));
                openProPageInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // slotID becomes the shortcut ID that isNeedReLoadShortCut later compares; the
                // icon is looked up by name in the picture cache loaded above.
                infoList.add(new ShortcutInfo.Builder(context, shortcutInfo.slotID)
                        .setShortLabel(shortcutInfo.label) // 快捷方式建立后显示的名字
                        .setIcon(Icon.createWithBitmap(tdxAppFuncs.getInstance().GetCachePic(shortcutInfo.icon)))//快捷方式显示的图标
                        .setIntent(openProPageInfo)
                        .build());
            } else if (TextUtils.equals(shortcutInfo.msgType, "tdxOpenNativeModule")) {
                String itemID = String.format("MSGTYPE=tdxOpenNativeModule&ITEMID=%s", shortcutInfo.itemID);
                String START_PAGE = shcuritScheme + "?" + itemID;
                Intent openProPageInfo = new Intent(Intent.ACTION_VIEW, Uri.parse(START_PAGE));
                openProPageInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                infoList.add(new ShortcutInfo.Builder(context, shortcutInfo.slotID)
                        .setShortLabel(shortcutInfo.label) // 快捷方式建立后显示的名字
                        .setIcon(Icon.createWithBitmap(tdxAppFuncs.getInstance().GetCachePic(shortcutInfo.icon)))//快捷方式显示的图标
                        .setIntent(openProPageInfo)
                        .build());
            } else if (TextUtils.equals(shortcutInfo.msgType, "tdxJumpPage")) {
                String itemID = String.format("MSGTYPE=tdxJumpPage&ITEMID=%s", shortcutInfo.itemID);
                String START_PAGE = shcuritScheme + "?" + itemID;
                Intent openProPageInfo = new Intent(Intent.ACTION_VIEW, Uri.parse(START_PAGE));
                openProPageInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                infoList.add(new ShortcutInfo.Builder(context, shortcutInfo.slotID)
                        .setShortLabel(shortcutInfo.label) // 快捷方式建立后显示的名字
                        .setIcon(Icon.createWithBitmap(tdxAppFuncs.getInstance().GetCachePic(shortcutInfo.icon)))//快捷方式显示的图标
                        .setIntent(openProPageInfo)
                        .build());
            }
        }
        // Publishes the whole list in one call, replacing whatever dynamic shortcuts are still
        // present.
        shortcutManager.setDynamicShortcuts(infoList);
    }

    /**
     * Returns true only when both lists have the same size and the same ID at every position; a
     * null published list or a size difference gives false. mShortcutInfoList must be non-null
     * here, which initShutCut has already checked.
     */
    private boolean isNeedReLoadShortCut(List<ShortcutInfo> shortcutInfoList) {
        if (shortcutInfoList == null || shortcutInfoList.size() != mShortcutInfoList.size()) {
            return false;
        }
        for (int i = 0; i < shortcutInfoList.size(); i++) {
            if (!TextUtils.equals(shortcutInfoList.get(i).getId(), mShortcutInfoList.get(i).slotID)) {
                return false;
            }
        }
        return true;
    }

    //加载动态快捷方式配置文件
    private boolean loadShortcutCfg() {
        // The config is read from shortcut/shutcut.json under the user data path; a missing file
        // returns false.
        File file = new File(tdxAppFuncs.getInstance().GetUserDataPath() + "shortcut/" + "shutcut.json");
        if (!file.exists()) {
            return false;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            //读取文件内容
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            // The bytes are decoded as GBK, so the file has to be saved in that encoding for
            // non-ASCII labels and titles to read correctly.
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "GBK"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            // Returns the parse result; read errors are printed and end in false.
            return loadJosnInfo(writer.toString());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(null != inputStream){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Parsed entries replace the contents of mShortcutInfoList. A missing appScheme or shortCutList makes
     * the parse return false.
     */
    private boolean loadJosnInfo(String josnInfo) {
        if (TextUtils.isEmpty(josnInfo)) {
            return false;
        }
        try {
            if (mShortcutInfoList == null) {
                mShortcutInfoList = new ArrayList<>();
            }
            // Cleared before parsing, so a failed parse can leave the list empty or holding only
            // the entries read before the error.
            mShortcutInfoList.clear();
            JSONObject jsonObject = new JSONObject(josnInfo);
            // getString and getJSONArray throw when the key is missing, which reaches the catch
            // and returns false.
            mAppScheme = jsonObject.getString("appScheme");
            JSONArray shortcutInfoArray = jsonObject.getJSONArray("shortCutList");
            for (int i = 0; i < shortcutInfoArray.length(); i++) {
                ShortCutInfo shortCutInfo = new ShortCutInfo();
                shortCutInfo.loadShortCutInfo(shortcutInfoArray.getJSONObject(i));
                mShortcutInfoList.add(shortCutInfo);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One config entry. slotID, label, icon and msgType are read with getString; url, title and
     * itemID use optString and become empty strings when absent.
     */
    public class ShortCutInfo {
        public String slotID;
        public String label;
        public String icon;
        public String msgType;
        public String url;
        public String title;
        public String itemID;

        /**
         * A missing getString key is caught and printed here, leaving that field and the later
         * fields unset while the entry is still added to the list.
         */
        public void loadShortCutInfo(JSONObject jsonObject) {
            try {
                slotID = jsonObject.getString("slotID");
                label = jsonObject.getString("label");
                icon = jsonObject.getString("icon");
                msgType = jsonObject.getString("msgType");
                url = jsonObject.optString("url");
                title = jsonObject.optString("title");
                itemID = jsonObject.optString("itemID");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
