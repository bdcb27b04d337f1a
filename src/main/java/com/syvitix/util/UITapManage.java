/*
 * Process-wide registry for pluggable tap page views, open tap activities and a shared colour map,
 * plus string helpers for tap paths and icon names. Callers register view classes under keys, and
 * each getter creates a fresh instance by reflection through a public constructor that takes a
 * Context. Tap activities add and remove themselves, and the list order is treated as a stack
 * whose last entry is the top.
 */
package com.syvitix.util;

import android.content.Context;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.callback.BottomNavigationCallback;
import com.syvitix.callback.NavBarCallback;
import com.syvitix.callback.TitleBarCallback;
import com.syvitix.callback.ToolBarCallback;
import com.syvitix.callback.ToolItemCallback;
import com.syvitix.ui.TdxInfoActivity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: tap页面通用管理类
 */
public class UITapManage {

    /**
     * Fixed keys are customBottom, customTitleTab, customNavTab, customToolBar and customWebView,
     * plus any keys callers pick for tool items. Registering again with the same key replaces the
     * earlier class.
     */
    HashMap<String,Class<?>> customViewMap = new HashMap<>();
    HashMap<String, Integer> colorMap = new HashMap<>();

    /**
     * Insertion order models the activity stack: the last activity added is the top.
     */
    List<TdxInfoActivity> activityList = new ArrayList<>();
    private static class ViewHolder {
        private static UITapManage instance = new UITapManage();
    }

    public static UITapManage getInstance() {
        return ViewHolder.instance;
    }

    public void registerBottomView(Class<? extends BottomNavigationCallback> cla){
        customViewMap.put("customBottom", cla);
    }

    public void registerTitleTabView(Class<? extends TitleBarCallback> cla){
        customViewMap.put("customTitleTab", cla);
    }

    public void registerNavTabView(Class<? extends NavBarCallback> cla){
        customViewMap.put("customNavTab", cla);
    }

    public void registerToolView(Class<? extends ToolBarCallback> cla){
        customViewMap.put("customToolBar", cla);
    }

    public void registerPullToRefreshWebView(Class<? extends PullToRefreshBase> cla){
        customViewMap.put("customWebView", cla);
    }

    /**
     * The key shares the map with the fixed slots, so a key such as "customToolBar" replaces that
     * slot's class.
     */
    public void registerToolItemView(String key, Class<? extends ToolItemCallback> cla){
        customViewMap.put(key, cla);
    }

    public ToolItemCallback getToolItemView(Context activity, String key){
        // Returns null when no class is registered under key, because getCustomTabViewByClass
        // returns null for a null class.
        return (ToolItemCallback) getCustomTabViewByClass(activity, customViewMap.get(key));
    }

    public ToolBarCallback getToolBarCallback(Context activity){
        return (ToolBarCallback) getCustomTabViewByClass(activity, customViewMap.get("customToolBar"));
    }

    public BottomNavigationCallback getBottomCallback(Context activity){
        return (BottomNavigationCallback) getCustomTabViewByClass(activity, customViewMap.get("customBottom"));
    }

    public TitleBarCallback getTitleCallBack(Context activity){
        return (TitleBarCallback) getCustomTabViewByClass(activity, customViewMap.get("customTitleTab"));
    }

    public NavBarCallback getNavBarCallback(Context activity){
        return (NavBarCallback) getCustomTabViewByClass(activity, customViewMap.get("customNavTab"));
    }

    public PullToRefreshBase getPullToRefreshCustomWebView(Context activity){
        return (PullToRefreshBase) getCustomTabViewByClass(activity, customViewMap.get("customWebView"));
    }

    /**
     * Returns null when cla is null or when lookup or construction throws, for example when there
     * is no public Context constructor. Otherwise each call creates a new instance.
     */
    public <T> T getCustomTabViewByClass(Context activity, Class<T> cla) {
        if (cla == null) {
            return null;
        }
        T view = null;
        try {
            Constructor<T> constructor = cla.getConstructor(Context.class);
            view = constructor.newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /******************************************************************************************
     *  *Activity 管理逻辑，由UITapManage类处理
     *
     */
    public void addTapActivity(TdxInfoActivity activity) {
        activityList.add(activity);
    }

    public void removeTapActivity(TdxInfoActivity activity) {
        activityList.remove(activity);
    }

    public TdxInfoActivity getTopActivity() {
        if (activityList.isEmpty()) {
            return null;
        }
        // The top is the most recently added activity still in the list; the result is null when
        // the list is empty.
        return activityList.get(activityList.size() - 1);
    }

    public int getTopActivityIndex() {
        // Returns -1 when the list is empty; otherwise it is the index of the top, for example 2
        // for three entries.
        return activityList.size() - 1;
    }

    /**
     *根据指定的目录，关闭激活tap页
     * */
    public void closeByCurOpenTapDir(String tapDir) {
        // A null or empty directory closes nothing. Otherwise every activity whose
        // getCurOpenTapDir equals tapDir is finished, not just the first match.
        if(TextUtils.isEmpty(tapDir))
            return;
        for (TdxInfoActivity activity : activityList) {
            if(tapDir.equals(activity.getCurOpenTapDir()))
                activity.finish();
        }
    }

    public void closeAllTapActivity() {
        for (TdxInfoActivity activity : activityList) {
            activity.finish();
        }
    }
    /******************************************************************************************
     * 颜色管理模块
     */
    public void initColorMap(HashMap<String, Integer> map) {
        // Stores the given map itself in place of the default empty map, so later changes made by
        // the caller show through getColorMap.
        colorMap = map;
    }

    public HashMap<String, Integer> getColorMap() {
        return colorMap;
    }
    /******************************************************************************************
     * 其他模块
     */

    public String getIconNameByPath(String url) {
        // Strips the directory and the last extension, and returns an empty string for an empty
        // url. For example, "img/skin/day_icon.png" gives "day_icon", and "a.b.png" gives "a.b".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.contains("/")) {
            return url.substring(0, url.lastIndexOf("."));
        } else {
            String nameAndSuffix = url.substring(url.lastIndexOf("/") + 1);
            return nameAndSuffix.substring(0, nameAndSuffix.lastIndexOf("."));
        }
    }

    public String getTapDirByName(String TapName){
        String TapDir = TapName;
        if (TapDir.contains("tap://")) {
            TapDir = TapDir.replace("tap://", "");
        }
        if (TapDir.contains("webApp/app/")) {
             TapDir = TapDir.substring(TapDir.lastIndexOf("/app/") + 5);
        }
        if (TapDir.contains("/")) {
            TapDir = TapDir.substring(0, TapDir.indexOf("/"));
        }
        if (TapDir.contains("@")) {
            TapDir = TapDir.substring(0, TapDir.indexOf("@"));
        }
        return TapDir;
    }

    // 跳转到上次的菜单页面，没有则跳转到第一项
    public void jumpPageId(){

        // Falls back to the first configured item when there is no last menu id, then calls
        // tdxJumpPage with {"JumpPageID": id}.
        String pageid = tdxFrameCfgV3.getInstance().GetLastMenuId();
        if (TextUtils.isEmpty(pageid))
            pageid = tdxFrameCfgV3.getInstance().GetFirstItemID();

        JSONObject jsObjPara = new JSONObject();
        try {
            jsObjPara.put("JumpPageID", pageid);
            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxJumpPage",
                    jsObjPara.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
