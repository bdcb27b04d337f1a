/*
 * Base for objects that read font sizes, edges and colors from the size and color settings under a
 * per-object domain key. Each instance adds itself to a shared static list when constructed, then
 * picks its domain in onSetDoamin and loads its settings in loadXtSet. __resetColor calls
 * loadXtSet on every registered instance, so all of them reload after a settings change.
 */
package com.syvitix.AndroidCore;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;

//颜色字体刷新的绑定接口
public abstract class TdxXtSetLoad {

    /**
     * Holds each constructed instance; the list is created by the first constructor call.
     */
    public static ArrayList<TdxXtSetLoad> mStaticList;

    //强制所有已注册对象重新加载设置
    public static  void __resetColor(){
        if (mStaticList==null){
            return;
        }
        if (mStaticList.size() == 0) {
            return;
        }
        for (int i = 0; i < mStaticList.size(); i++) {
            mStaticList.get(i).loadXtSet();
        }
    }
    /**
     * onSetDoamin runs before loadXtSet so the loads use the subclass's key instead of "default";
     * both run from this constructor, before any subclass field initializers have run.
     */
    public TdxXtSetLoad(){
        if (mStaticList==null){
            mStaticList = new ArrayList<TdxXtSetLoad>();
        }
        mStaticList.add(this);

        onSetDoamin();
        loadXtSet();
    }
    private String doaminKey = "default";

    protected void setDoaminKey(String str) {
        doaminKey = str;
    }

    protected float getFontSize1080_JZ(String fontKeyName) {
        tdxSizeSetV2.tdxFontInfo FontSize = tdxSizeSetV2.getInstance().GetTdxFontInfo(doaminKey, fontKeyName);
        return tdxAppFuncs.getInstance().GetFontSize1080_JZ(FontSize);
    }

    protected float getFontSize1080_JZ(String fontKeyName, boolean isBold) {
        tdxSizeSetV2.tdxFontInfo FontSize = tdxSizeSetV2.getInstance().GetTdxFontInfo(doaminKey, fontKeyName);
        return tdxAppFuncs.getInstance().GetFontSize1080_JZ(FontSize, isBold);
    }

    protected float getFontSize1080(String fontKeyName) {
        tdxSizeSetV2.tdxFontInfo FontSize = tdxSizeSetV2.getInstance().GetTdxFontInfo(doaminKey, fontKeyName);
        return tdxAppFuncs.getInstance().GetFontSize1080(FontSize);
    }


    protected int getValueByVRate(String edgekey) {
        float FontSize = tdxSizeSetV2.getInstance().GetTdxEdge(doaminKey, edgekey);
        return tdxAppFuncs.getInstance().GetValueByVRate(FontSize);
    }

    protected tdxSizeSetV2.tdxFontInfo getTdxFontInfo(String fontkey) {
        // Unlike the font-size helpers, which pass the domain and key separately, this joins them:
        // domain "default" and key "Title" become "default_Title".
        return tdxSizeSetV2.getInstance().GetTdxFontInfo(doaminKey + "_" + fontkey);
    }

    public float getTdxEdge(String EdgeKey) {
        return tdxSizeSetV2.getInstance().GetTdxEdge(doaminKey + "_" + EdgeKey);
    }

    /**
     * An empty or null name returns Color.TRANSPARENT without consulting the root view.
     */
    protected int getTdxColorSet(String fileName) {
        if (TextUtils.isEmpty(fileName) == true) {
            return Color.TRANSPARENT;
        }
        return tdxAppFuncs.getInstance().GetRootView().GetColorByNameV2(doaminKey + "_" + fileName);
    }

    /**
     * Looks the key up without the domain prefix; an empty or null key also gives transparent.
     */
    protected int getTdxDefaultColorSet(String ColorKey) {
        if (TextUtils.isEmpty(ColorKey) == true) {
            return Color.TRANSPARENT;
        }
        return tdxColorSetV2.getInstance().GetDefaultColor(ColorKey);
    }



    public abstract void onSetDoamin();

    public abstract void loadXtSet();

    public abstract void onResetColor();

}
