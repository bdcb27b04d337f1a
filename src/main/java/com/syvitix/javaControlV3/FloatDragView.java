/*
 * Static helpers that pass floating-drag-view and radio-state requests to one shared
 * ITdxFmViewInterface. The interface is fetched lazily from the tdxProcessHq singleton and cached
 * in a static field, so later calls reuse it. addFloatDragView and removeFloatDragView first
 * create tdxProcessHq from the application context when it is missing. The other helpers only read
 * tdxProcessHq, so they expect one of those two to have run first.
 */
package com.syvitix.javaControlV3;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRadioWebManageInterface;
import com.syvitix.tdxFmViewInterface.ITdxFmViewInterface;

public class FloatDragView
{
    public static final String KEY_HOLDLASTTITLE = "___HoldLastTitle";
    /**
     * Holds the one listener given to SetRadioOperInterface; each call replaces the previous one,
     * and passing null clears it.
     */
    public static ItdxRaidoOperInterface   mTdxRadioOperListener      = null;

    private static ITdxFmViewInterface mTdxFmViewInterface = null;

    /**
     * 增加悬浮拖动窗口
     */
    public static View addFloatDragView(Activity activity,RelativeLayout layout, boolean IsPhone, View.OnClickListener onClickListener)
    {
        if(tdxProcessHq.getInstance()==null)
        {
            tdxProcessHq.InitInstance(activity.getApplicationContext());
        }
        if(mTdxFmViewInterface==null)
        {
            mTdxFmViewInterface=tdxProcessHq.getInstance().GetFmViewInterface();
        }
        View pView = null;
        // Only phones get a view here; on other devices pView stays null unless the radio branch
        // below supplies one.
        if(IsPhone)
            pView = mTdxFmViewInterface.initFloatDragView(activity);

        IRadioWebManageInterface mTdxIRadio = tdxAppFuncs.getInstance().GetRadioWebManager();
        // A play-stop flag other than 2 means the radio is not stopped, and then a view built
        // through initFloatDragView is returned whatever IsPhone is; with no radio manager or a
        // stopped radio the result is the phone view or null.
        if(mTdxIRadio != null && mTdxIRadio.getPlayStopFlag()!= 2)  //未停止状态
            return mTdxFmViewInterface.initFloatDragView(activity);

        return pView;
    }

    /**
     * 删除图标
     */
    public static void removeFloatDragView(Activity activity)
    {
        if(tdxProcessHq.getInstance()==null)
        {
            tdxProcessHq.InitInstance(activity.getApplicationContext());
        }
        if(mTdxFmViewInterface==null)
        {
            mTdxFmViewInterface=tdxProcessHq.getInstance().GetFmViewInterface();
        }
        if(mTdxFmViewInterface != null)
            mTdxFmViewInterface.removeFloatDragView(activity);
    }

    /**
     * 关闭弹出窗口
     */
    public static void closePopView()
    {
        if(mTdxFmViewInterface==null)
        {
            mTdxFmViewInterface=tdxProcessHq.getInstance().GetFmViewInterface();
        }
        if(mTdxFmViewInterface != null)
            mTdxFmViewInterface.closePopView();
    }

    /**
     * 设置播放状态
     */
    public static void SetPlayState(String key,String szVAlue)
    {
        if(mTdxFmViewInterface==null)
        {
            mTdxFmViewInterface=tdxProcessHq.getInstance().GetFmViewInterface();
        }
        if(mTdxFmViewInterface != null)
            mTdxFmViewInterface.SetPlayState(key,szVAlue);
    }

    /**
     * 获取fmview中的电台播放状态
     */
    public static boolean IsRadioPaly()
    {
        if(mTdxFmViewInterface==null)
        {
            mTdxFmViewInterface=tdxProcessHq.getInstance().GetFmViewInterface();
        }
        if(mTdxFmViewInterface != null)
            return mTdxFmViewInterface.IsRadioPaly();

        // Reports not playing when no fm view interface could be obtained.
        return false;
    }

    public static void SetRadioOperInterface(ItdxRaidoOperInterface listener)
    {
        mTdxRadioOperListener = listener;
    }
    public interface ItdxRaidoOperInterface
    {
        /**
         * 电台操作回调
         */
        public void OnRaiodOper(String key,String szValue);
    }
}
