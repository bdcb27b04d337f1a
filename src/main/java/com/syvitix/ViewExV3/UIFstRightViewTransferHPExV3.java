/*
 * Chooses one of three side-panel implementations from a style number and forwards calls to it.
 * The constructor maps bshow through ProcessStyle and creates only the matching panel, so after
 * construction exactly one of the three panel fields is non-null. GetShowView, SetZqInfo,
 * SetXxpkBspNum and RetSkin check those fields in the same order and act on that single panel.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;

import org.json.JSONObject;

//价买模式转换层
public class UIFstRightViewTransferHPExV3 {
    private long nNativeViewPtr;
    private Handler mHandler;
    private Context mContext;
    private UIViewBase mViewBase;
    /**
     * These are the accepted bshow values; ProcessStyle turns any other value into STYLE_LRHP_TDX.
     */
    public final static int STYLE_LRHP_TDX = 0;         //默认价买风格
    public final static int STYLE_LRHP_ZSZQL1 = 1;      //证券公司L1页面风格
    public final static int STYLE_LRHP_ZSZQL2 = 2;      //证券公司l2逐笔页面风格

    private UIFstRightViewHPLRExV3 mFstRightViewLR;                                 //默认页面
    private UIFstRightViewHPZszqLRExV3 mFstRightViewHPZszqLRL1;                     //证券公司设置的价买页面
    private UIFstRightViewHPZszqLRzhuBiExV3 mFstRightViewHPZszqLRZhuBi;             //证券公司设置逐笔价买页面

    /**
     * Starts at the default and is replaced by ProcessStyle's result in the constructor.
     */
    private int mStyle = STYLE_LRHP_TDX;

    public UIFstRightViewTransferHPExV3(int nctrl, long pView, Handler phandle, Context pContext, UIViewBase pViewBase, int bshow, Bundle bundle, JSONObject pObj) {
        nNativeViewPtr = pView;
        mHandler = phandle;
        mContext = pContext;
        mViewBase = pViewBase;
        mStyle = ProcessStyle(bshow);
        // Only the default panel receives the Bundle; the other two are built without it.
        if(mStyle == STYLE_LRHP_TDX) {
            mFstRightViewLR = new UIFstRightViewHPLRExV3(nctrl, pView, phandle, pContext, pViewBase, bundle);
        }
        else if(mStyle == STYLE_LRHP_ZSZQL1){
            mFstRightViewHPZszqLRL1 = new UIFstRightViewHPZszqLRExV3(nctrl, pView, phandle, pContext, pViewBase);
        }
        else if(mStyle == STYLE_LRHP_ZSZQL2){
            mFstRightViewHPZszqLRZhuBi = new UIFstRightViewHPZszqLRzhuBiExV3(nctrl, pView, phandle, pContext, pViewBase);
        }
    }

    public View GetShowView()
    {
        if(mFstRightViewLR != null) {
            return mFstRightViewLR.GetShowView();
        }

        if(mFstRightViewHPZszqLRL1 != null) {
            return mFstRightViewHPZszqLRL1.GetShowView();
        }

        if(mFstRightViewHPZszqLRZhuBi != null) {
            return mFstRightViewHPZszqLRZhuBi.GetShowView();
        }

        // When no panel exists this returns an empty LinearLayout rather than null.
        return new LinearLayout(mContext);
    }

    public void SetZqInfo(int nSetCode, String szCode, String szZqmc)
    {
        // The else-if chain stops at the first non-null panel; since only one is created, that is
        // the chosen style's panel.
        if(mFstRightViewLR != null) {
            mFstRightViewLR.SetZqInfo(nSetCode, szCode, szZqmc);
        }
        else if(mFstRightViewHPZszqLRL1 != null) {
            mFstRightViewHPZszqLRL1.SetZqInfo(nSetCode, szCode, szZqmc);
        }
        else if(mFstRightViewHPZszqLRZhuBi != null) {
            mFstRightViewHPZszqLRZhuBi.SetZqInfo(nSetCode, szCode, szZqmc);
        }
    }

    public void SetXxpkBspNum(int nBspNum)
    {
        if(mFstRightViewLR != null) {
            mFstRightViewLR.SetXxpkBspNum(nBspNum);
        }
        else if(mFstRightViewHPZszqLRL1 != null) {
            mFstRightViewHPZszqLRL1.SetXxpkBspNum(nBspNum);
        }
        else if(mFstRightViewHPZszqLRZhuBi != null) {
            mFstRightViewHPZszqLRZhuBi.SetXxpkBspNum(nBspNum);
        }
    }

    public void RetSkin()
    {
        if(mFstRightViewLR != null) {
            mFstRightViewLR.RetSkin();
        }
        else if(mFstRightViewHPZszqLRL1 != null) {
            mFstRightViewHPZszqLRL1.RetSkin();
        }
        else if(mFstRightViewHPZszqLRZhuBi != null) {
            mFstRightViewHPZszqLRZhuBi.RetSkin();
        }
    }

    /**
     * Maps 0, 1 and 2 to themselves; any other value, for example 7 or -1, falls back to
     * STYLE_LRHP_TDX (0).
     */
    private int ProcessStyle(int bshow)
    {
        if(bshow == STYLE_LRHP_TDX)
            return STYLE_LRHP_TDX;

        if(bshow == STYLE_LRHP_ZSZQL1)
            return STYLE_LRHP_ZSZQL1;

        if(bshow == STYLE_LRHP_ZSZQL2)
            return STYLE_LRHP_ZSZQL2;

        return STYLE_LRHP_TDX;
    }
}
