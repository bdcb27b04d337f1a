/*
 * Builds a vertical panel with a mobileFst chart of fixed scaled height above a UIHqDpydListV3
 * list that takes the remaining space; both are initialized with the same focus handle, handler
 * and client window. The list's date and type callbacks push each choice into the chart and
 * refresh it, keeping the two in step. mPzxhType is settled before the views are built because
 * both views receive it at creation. The SetZqInfo methods point the chart at one of two fixed
 * indexes.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.mobileFst;
import com.syvitix.ViewV3.UIHqDpydListV3;

public class V3DpydCtrlArea {

    private LinearLayout mlayout = null;
    private mobileFst mHqfst =  null;
    private Context mContext;
    /**
     * After InitPzxhType this holds only 1 or 2: any other value from GetHqggPzxhType, such as 0
     * or 3, becomes 2.
     */
    private int mPzxhType = 2;
    public  V3DpydCtrlArea(int nID, long dwFocusHandle, Handler hq, Context context, UIViewBase clientWindow, Bundle Param)
    {
        mContext = context;
        InitPzxhType();
        InitView(nID, dwFocusHandle, hq, context, clientWindow);
    }

    private void InitPzxhType() {
        mPzxhType = tdxProcessHq.getInstance().GetHqggPzxhType();
        if(mPzxhType != 1) {
            mPzxhType = 2;
        }
    }

    public View GetAddView() {
        return mlayout;
    }


    public void tdxViewActivity()
    {
        if( mHqfst != null )
        {
            mHqfst.invalidate();
        }
    }

    /**
     * Builds the layout once; a second call returns the existing layout unchanged.
     */
    private View InitView(int nID, long dwFocusHandle, Handler hq, Context context, UIViewBase clientWindow) {
        if( mlayout != null ){
            return  mlayout;
        }
        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetHqDpydJlColor("BackColor"));

        // The chart height is 285 scaled by GetValueByVRate, and the list gets MATCH_PARENT so it
        // fills the rest.
        LinearLayout.LayoutParams layoutParams_fst = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(285.0f));
        LinearLayout.LayoutParams layoutParams_list = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mHqfst = new mobileFst(context);
        mHqfst.InitControl(1, dwFocusHandle, hq, context, clientWindow);
        mHqfst.SetPopMode();
        mHqfst.SetSupPzxh(mPzxhType);
        UIHqDpydListV3 uiHqDpydList = new UIHqDpydListV3(context);
        uiHqDpydList.SetPzxhType(mPzxhType);  //设置盘中盘后类型
        uiHqDpydList.InitControl(2, dwFocusHandle, hq, context, clientWindow);
        uiHqDpydList.SetOnSetDateListener(new UIHqDpydListV3.OnSetDateListener() {
            @Override
            public void OnSetDate(int nCtrlSetDate) {
                if(mHqfst != null) {
                    mHqfst.SetPzxhDate(nCtrlSetDate);
                    mHqfst.CtrlRefresh();
                }
            }

            @Override
            public void OnSetType(int nPzxhType) {
                if(mHqfst != null) {
                    mHqfst.SetSupPzxh(nPzxhType);
                    mHqfst.CtrlRefresh();
                    // The list is reset to the new type only after the chart has been updated and
                    // refreshed.
                    uiHqDpydList.ResetType(nPzxhType);
                }
            }
        });

        mlayout.addView(mHqfst, layoutParams_fst);
        mlayout.addView(uiHqDpydList.GetAddView(), layoutParams_list);

        return mlayout;
    }

    public void SetZqInfo() {
        if(mHqfst != null) {
            mHqfst.SetHqCtrlStkInfoEx("999999", "上证指数", 1);
            mHqfst.CtrlRefresh();
        }
    }

    /**
     * strName is not read. A setcode of 1 selects "999999" on set code 1; any other value selects
     * "399001" on set code 0.
     */
    public void SetZqInfoEx(String strName, int setcode) {
        if(mHqfst != null) {
            if(setcode == 1) {
                mHqfst.SetHqCtrlStkInfoEx("999999", "上证指数", 1);
            }
            else {
                mHqfst.SetHqCtrlStkInfoEx("399001", "深证成指", 0);
            }

            mHqfst.CtrlRefresh();
        }
    }

    public void SetDrawAllPosFlag(boolean bDrawAllPosFlag) {

        if( mHqfst != null )
        {
            mHqfst.SetDrawAllPosFlag(bDrawAllPosFlag);
        }
    }


}
