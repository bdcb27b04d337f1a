/*
 * Holds the configuration and UI state shared by a tabbed web-app screen. It reads an app.json
 * file, keeps its titleBar, toolBar, navBar, findModal and iconModal sections as raw JSON strings,
 * and decodes parts of them on demand with org.json and Gson. initStrAppJson has to run first,
 * because the getters read the fields it fills. loadColorModal and initColorSet both write into
 * the one colorMap. Each SelectInfo is cached in historyMap and published through liveData, while
 * lifecycle and title changes go through liveDataActivity using a single reused UpdateLifeCycle
 * object.
 */
package com.syvitix.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxtappmodule.FindModalInfo;
import com.syvitix.tdxtappmodule.IconModal;
import com.syvitix.tdxtappmodule.NavProType;
import com.syvitix.tdxtappmodule.SelectInfo;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.tdxtappmodule.TitleBarItemInfo;
import com.syvitix.tdxtappmodule.UpdateLifeCycle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ToolBarViewModel extends ViewModel {
    MutableLiveData<SelectInfo> liveData = new MutableLiveData<>();
    /**
     * Every post sets this same updateLifeCycle instance after mutating it, so observers always
     * receive one shared object whose fields have just changed.
     */
    MutableLiveData<UpdateLifeCycle> liveDataActivity = new MutableLiveData<>();
    UIViewBase curUIViewBase;
    /**
     * Relative to tdxAndroidCore.GetUserPath(). It is the fallback app.json when no custom path is
     * given, and it is always the source of defaultToolBarJson.
     */
    String appJsonPath = "webApp/app/default-json/app.json";
    // 使用中的json信息
    private String titleBarJson;
    private String toolBarJson;
    private String defaultToolBarJson;
    private String findModalJson;
    private String iconModalJson;
    private String navBarJson;
    private List<TabBarItemInfo> tabBarItemInfoList;
    private String defaultDirPath; //默认的根路径
    private Gson gson = new Gson();
    private String toolBarID; // toolBar 样式 ID
    private String tapTitle; // 当前的TAB页面Title
    private String tabIdSelected; // 底部TabBar tap id
    private String titleIdSelected; // 顶部TitleBar tap id
    private String navIdSelected; // navBar tap id
    private String urlParams; // 外部传入的URL部分
    private String pullMode; // 拉动刷新模式
    String backFunc;
    private boolean mJYWebView;
    private int addToHomepage;// 1添加到首页
    boolean systemKeyBack = false;//是否重写返回，默认false
    RelativeLayout rlTitle;
    boolean noTopBarFlag;
    SelectInfo curBlackFragment = new SelectInfo();
    private String url;
    /**
     * Keyed by SelectInfo.getStrIndex(). changeFragmentUpdate looks entries up here to publish a
     * selection again without rebuilding it.
     */
    HashMap<String,SelectInfo> historyMap = new HashMap<>();
    private String curOpenTapDir; // 当前打开tap的路径dir
    UpdateLifeCycle updateLifeCycle = new UpdateLifeCycle();
    /**
     * Holds two kinds of key: fixed names such as "TOPBAR_BackColor" from the colorModal JSON, and
     * section + "_" + node name from color_set.xml. A later put with the same key replaces the
     * earlier value.
     */
    HashMap<String, Integer> colorMap = new HashMap<>();

    /**
     * The selection is cached before it is published, so a later changeFragmentUpdate can replay
     * it. LiveData.setValue must be called on the main thread.
     */
    public void setLiveData(SelectInfo selectInfo){
        historyMap.put(selectInfo.getStrIndex(), selectInfo);
        liveData.setValue(selectInfo);
    }

    public void changeFragmentUpdate(int index, int subIndex){
        // The key is the decimal digits of index followed by those of subIndex, so index 2 and
        // subIndex 0 give "20". An unknown key publishes nothing.
        String strIndex = String.valueOf(index) + subIndex;
        SelectInfo selectInfo = historyMap.get(strIndex);
        if(null != selectInfo){
            setLiveData(selectInfo);
        }
    }

    public LiveData<SelectInfo> getLiveDate() {
        return liveData;
    }

    public void setActivityStatus(int status) {
        // Only the lifecycle code changes here, so any params left by setUpdateTitle stay in the
        // shared object.
        updateLifeCycle.setLifeCycle(status);
        liveDataActivity.setValue(updateLifeCycle);
    }

    public void setUpdateTitle(String title) {
        // Code 7 is posted together with the new title in params, so observers can tell a title
        // change from a plain status change.
        updateLifeCycle.setLifeCycle(7);
        updateLifeCycle.setParams(title);
        liveDataActivity.setValue(updateLifeCycle);
    }

    /**
     * 初始化，本地解析app.json
     * @param appJsonFilePath
     */
    public void initStrAppJson(String appJsonFilePath, String param, String curOpenTapDir) {
        // Two files can be read. strAppJson comes from the custom path, or from appJsonPath when
        // none is given. activeJson always comes from the default app.json, and when no custom
        // path is given it is just the same content reused.
        this.curOpenTapDir = curOpenTapDir;
        String defaultActiveJson = tdxAndroidCore.GetUserPath() + appJsonPath;
        String appJsonCustomPath = (TextUtils.isEmpty(appJsonFilePath) ? appJsonPath: appJsonFilePath);
        appJsonCustomPath =  tdxAndroidCore.GetUserPath() + appJsonCustomPath;
        // Drops the file name, so userPath + "webApp/app/default-json/app.json" gives userPath +
        // "webApp/app/default-json".
        defaultDirPath = appJsonCustomPath.substring(0, appJsonCustomPath.lastIndexOf("/"));
        String strAppJson = tdxXwtjUtil.getInstance().readCustomPathFile(appJsonCustomPath, null);
        String activeJson = TextUtils.isEmpty(appJsonFilePath) ? strAppJson : tdxXwtjUtil.getInstance().readCustomPathFile(defaultActiveJson, null);
        // optString returns "" for a missing key and optBoolean returns false. A param that is not
        // valid JSON fails in the constructor, which leaves all of these fields at their earlier
        // values.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonParam = new JSONObject(param);
                tdxLogOut.d("ToolBarViewModel", "jsonParam:"+jsonParam);
                tabIdSelected = jsonParam.optString("tabIdSelected");
                titleIdSelected = jsonParam.optString("titleIdSelected");
                navIdSelected = jsonParam.optString("navIdSelected");
                tapTitle = jsonParam.optString("title");
                // 外部调用的url 中的参数
                urlParams = jsonParam.optString("tdxTapUrl");
                backFunc = jsonParam.optString("BackFunc");
                pullMode = jsonParam.optString("pullMode");
                // The lowercase key wins, and the capitalized spelling is read only when the
                // lowercase one is missing or empty.
                if(TextUtils.isEmpty(pullMode)) {
                    pullMode = jsonParam.optString("PullMode");
                }
                // Any non-empty BackFunc turns on the back-key override.
                systemKeyBack = TextUtils.isEmpty(backFunc) ? false : true;
                toolBarID = jsonParam.optString("toolBarID");
                String noTopBarFlagStr = jsonParam.optString("NoTopBarFlag"); //  1 头部不展示任何内容
                // Only the exact string "1" hides the top bar.
                noTopBarFlag = TextUtils.equals(noTopBarFlagStr, "1") ? true : false;
                mJYWebView = jsonParam.optBoolean("JYWebView");
                tdxLogOut.d("ToolBarViewModel", "toolBarID: "+toolBarID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The default toolBar is kept separately so getToolBarJson can fall back to it when the
        // active file has no toolBar section.
        try {
            JSONObject obj = new JSONObject(activeJson);
            defaultToolBarJson = obj.optString("toolBar");
        } catch (JSONException e){
            e.printStackTrace();
        }

        // If strAppJson is not valid JSON, nothing below is assigned. A malformed tabBar section
        // throws before titleBar and the later sections are read, so colors are skipped too.
        try {
            JSONObject obj = new JSONObject(strAppJson);
            String tapBar = obj.optString("tabBar");
            if (!TextUtils.isEmpty(tapBar)) {
                JSONObject jsonTapBar = new JSONObject(tapBar);
                String listStr = jsonTapBar.optString("list");
                gson = new Gson();
                // A TypeToken keeps the generic element type, which a plain List.class would lose
                // to erasure.
                Type type = new TypeToken<List<TabBarItemInfo>>(){}.getType();
                tabBarItemInfoList =  gson.fromJson(listStr,type);
            }
            titleBarJson = obj.optString("titleBar");
            toolBarJson = obj.optString("toolBar");
            navBarJson = obj.optString("navBar");
            findModalJson = obj.optString("findModal");
            iconModalJson = obj.optString("iconModal");
            // Becomes 0 when the key is missing.
            addToHomepage = obj.optInt("addToHomepage");
            String colorValue = obj.optString("colorModal");
            loadColorModal(colorValue);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * colorModal is keyed by the current skin flag, and each skin holds color strings, for example
     * {"<skin>":{"BackgroundColor":"#FF0000"}}. BackgroundColor is stored as TOPBAR_BackColor, and
     * every other entry keeps its own name. An unparsable color throws IllegalArgumentException,
     * which the catch-all stops on, so the entries after it are not added.
     */
    private void loadColorModal(String colorValue) {
        if (TextUtils.isEmpty(colorValue))
            return;
        try {
            JSONObject mJWObject = new JSONObject(colorValue);
            String subValue = mJWObject.optString(tdxAppFuncs.getInstance().GetSkinFlag());
            if (TextUtils.isEmpty(subValue))
                return;
            mJWObject = new JSONObject(subValue);
            addJsonColor("TOPBAR_BackColor", mJWObject.optString("BackgroundColor"));
            addJsonColor("TOPBAR_BtnBackColor_Sel", mJWObject.optString("TOPBAR_BtnBackColor_Sel"));
            addJsonColor("TOPBAR_NavBarColor", mJWObject.optString("TOPBAR_NavBarColor"));
            addJsonColor("SCSCROLL_BtnTxtColor", mJWObject.optString("SCSCROLL_BtnTxtColor"));
            addJsonColor("SCSCROLL_BtnTxtColor_Sel", mJWObject.optString("SCSCROLL_BtnTxtColor_Sel"));
            addJsonColor("SCSCROLL_UnderlineColor", mJWObject.optString("SCSCROLL_UnderlineColor"));
            addJsonColor("SCSCROLL_UnderlineColor2", mJWObject.optString("SCSCROLL_UnderlineColor2"));

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Empty values are skipped, so a missing key keeps any color already in the map.
     */
    private void addJsonColor(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            colorMap.put(key, Color.parseColor(value));
        }
    }

    public RelativeLayout getTitleView(){
        return rlTitle;
    }

    public void setTitleView (RelativeLayout relativeLayout){
        this.rlTitle = relativeLayout;
    }

    public String getCurOpenTapDir() {
        return curOpenTapDir;
    }

    public List<TabBarItemInfo> getTabBarItemInfoList() {
        return tabBarItemInfoList;
    }

    public String getTitleBarJson() {
        return titleBarJson;
    }

    public String getToolBarJson() {
        // When app.json has no toolBar, the one from the default app.json is used.
        return TextUtils.isEmpty(toolBarJson) ? defaultToolBarJson : toolBarJson;
    }

    public String getPullMode() {
        return pullMode;
    }

    public boolean ismJYWebView() {
        return mJYWebView;
    }

    public List<TitleBarItemInfo> getTitleBarByPath(String path) {
        if (path.startsWith("titleBar")){
            try {
                    String[] strings = path.split("://");
                    JSONObject jsonObject = new JSONObject(titleBarJson);
                String stringListJson = jsonObject.getString(strings[1]);
                jsonObject = new JSONObject(stringListJson);
                String listStr = jsonObject.getString("list");
                Type type = new TypeToken<List<TitleBarItemInfo>>(){}.getType();
                return gson.fromJson(listStr,type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public NavProType getProTypeJsonBean(String path) {
            try {
                String[] strings = path.split("://");
                JSONObject jsonObject = new JSONObject(navBarJson);
                String stringJson = jsonObject.optString(strings[1]);
                return gson.fromJson(stringJson,NavProType.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
    }

    public FindModalInfo getFindInfo(String path) {
        try {
            // Here the path itself is the key, with no scheme part.
            JSONObject jsonObject = new JSONObject(findModalJson);
            String stringJson = jsonObject.optString(path);
            Gson gson = new Gson();
            return gson.fromJson(stringJson, FindModalInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public IconModal getIconModal(String path) {
        try {
            JSONObject jsonObject = new JSONObject(iconModalJson);
            String stringJson = jsonObject.optString(path);
            Gson gson = new Gson();
            return gson.fromJson(stringJson, IconModal.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void initColorSet(String dirPath) {
        // The four sections are read in this order, and the file is parsed again for each one. For
        // any key that both this and loadColorModal produce, whichever runs later wins.
        if (TextUtils.isEmpty(dirPath)){
            return;
        }
        loadColorXml(dirPath,"TOPBAR");
        loadColorXml(dirPath,"SCSCROLL");
        loadColorXml(dirPath,"BOTTOMBAR");
        loadColorXml(dirPath,"PullToRefresh");
    }

    public HashMap<String, Integer> getColorMap() {
        return colorMap;
    }

    private void loadColorXml(String dirPath, String sj){
            String skinFlag = tdxAppFuncs.getInstance().GetSkinFlag();
            // Example: dirPath "/d" with skin flag s reads "/d/skin/s/color_set.xml". A missing
            // file adds no colors.
            String colorPath = String.format("%s/skin/%s/color_set.xml", dirPath, skinFlag);
            File fileColorPath = new File(colorPath);
            if (!fileColorPath.exists()) {
                return;
            }

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(colorPath);
                //  实例化一个XML解释器（pull parser）
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();
                // Node tags count only after the section's start tag has been seen. The section's
                // end tag returns at once, and the finally block still closes the stream.
                boolean topBar = false;//判断是不是在sj节点内
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            if ((tagName.equals(sj)) )
                                topBar = true;
                            if (topBar && (tagName.equals("Node"))) {
                                String name = parser.getAttributeValue(null, "name");
                                String R = parser.getAttributeValue(null, "R");
                                String G = parser.getAttributeValue(null, "G");
                                String B = parser.getAttributeValue(null, "B");
                                String Opacity = parser.getAttributeValue(null, "Opacity");
                                if (!TextUtils.isEmpty(R) && !TextUtils.isEmpty(G) && !TextUtils.isEmpty(B)) {
                                    // The key joins section and node name: section TOPBAR with
                                    // node name BackColor gives "TOPBAR_BackColor". Nodes without
                                    // all of R, G and B are skipped.
                                    colorMap.put(sj + "_" + name, getColorByRgb(R, G, B, Opacity));
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            if (tagName.equals(sj))
                                return;
                    }
                    eventType = parser.next();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
       }

    /**
     * Channels are decimal 0–255 and Opacity is a 0–1 fraction. R 255, G 0, B 0 with Opacity 0.5
     * gives alpha (int)127.5 = 127, which is 0x7FFF0000. With no Opacity the color is fully
     * opaque, at alpha 255.
     */
    private int getColorByRgb(String rgbR, String rgbG, String rgbB, String opacityStr) {
        Integer r = Integer.valueOf(rgbR);
        Integer g = Integer.valueOf(rgbG);
        Integer b = Integer.valueOf(rgbB);
        Integer opacity = 255;
        if (!TextUtils.isEmpty(opacityStr)) {
            opacity = (int) (Float.valueOf(opacityStr) * 255);
        }
        return Color.argb(opacity, r, g, b);
    }

    public void setWebUrl(String url) {
        this.url = url;
    }

    public String getWebUrl(){
        return this.url;
    }

    public String getDefaultDirPath() {
        // These getters return "" rather than null, so callers can compare strings without null
        // checks.
        return TextUtils.isEmpty(defaultDirPath) ? "" : defaultDirPath;
    }

    public String getToolBarID() {
        return TextUtils.isEmpty(toolBarID) ? "" : toolBarID;
    }

    public String getTabIdSelected() {
        return TextUtils.isEmpty(tabIdSelected) ? "" : tabIdSelected;
    }

    public String getTitleIdSelected() {
        return TextUtils.isEmpty(titleIdSelected) ? "" : titleIdSelected;
    }

    public String getNavIdSelected() {
        return TextUtils.isEmpty(navIdSelected) ? "" : navIdSelected;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(String urlParams){
        this.urlParams = urlParams;
    }

    public String getTapTitle() {
        return tapTitle;
    }

    /**
     * 获取渐变色
     * @param navFunc
     * @return
     */
    public int getWebGradientColor(String navFunc, int defaultColor){
        try {
            // Expects navFunc to be like {"navBarBackgroundColor":"{\"rgb\":...,\"alpha\":...}"},
            // with the inner object stored as a string and parsed a second time.
            JSONObject jsonObject = new JSONObject(navFunc);
            String navBarBackgroundColor = jsonObject.optString("navBarBackgroundColor");
            JSONObject jsonObject1 = new JSONObject(navBarBackgroundColor);
            String rgbStr = jsonObject1.optString("rgb");
            // A missing alpha makes parseFloat throw NumberFormatException, which is caught
            // below and gives defaultColor.
            float alpha = Float.parseFloat(jsonObject1.optString("alpha"));
            int alphaInt = (int)(alpha * 255);
            int rgb = TextUtils.isEmpty(rgbStr) ? defaultColor : Integer.parseInt(rgbStr,16);
            // rgb is hex without alpha: rgb "FF0000" and alpha "0.5" give 0x7FFF0000. With no rgb,
            // alpha replaces defaultColor's own alpha bits.
            return alphaInt << 24 | (rgb & 0x00FFFFFF);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    public BaseFragment createFragment(int type, Bundle args) {
        // Type 0, 1 and 3 pick specific fragment kinds. Type 2 and any other value fall through to
        // BlankFragment.
        return type == 0 ? ViewPagerFragment.newInstance(args) :
                type == 1 ? TabLayoutFragment.newInstance(args) :
                        type == 3 ? ScrollTabFragment.newInstance(args) : BlankFragment.newInstance(args);
    }
    public UIViewBase getCurUIViewBase() {
        return curUIViewBase;
    }
    public String getBackFunc() {
        return backFunc;
    }
    public boolean isSystemKeyBack() {
        return systemKeyBack;
    }
    public int getAddToHomepage() {
        // Is 0 when app.json has no addToHomepage key or could not be parsed.
        return addToHomepage;
    }
}
