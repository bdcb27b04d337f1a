/*
 * Wraps one of three style-specific views and forwards every call to whichever one it holds, so
 * callers never need to know the chosen style. The constructor normalizes the requested style and
 * builds only the matching view; each later method then checks the three fields in the order LR,
 * UD, Tick. Setting the instrument through SetZqInfo, pulling the Tick and Xxpk updates and
 * fetching the view all go through this dispatch. The price listener is the one call not forwarded
 * to all three.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;

import org.json.JSONObject;

public class UIFstRightViewTransferL1ExV3 {
    public static final int STYLE_LR = 0;//L1盘口模型：左右布局
    public static final int STYLE_UD = 1;//L1盘口模型：上下布局
    public static final int STYLE_TICK = 2;//L1盘口模型：tick

    /**
     * Holds the style after ProcessStyle has normalized it, so it is always one of the three
     * STYLE_ constants.
     */
    private int mStyle = STYLE_LR;

    /**
     * The constructor assigns at most one of these three; the rest stay null, and that null test
     * is how each forwarding method finds the active view.
     */
    private UIFstRightViewL1LRExV3 mFstRightViewLR = null;
    private UIFstRightViewL1UDExV3 mFstRightViewUD = null;
    private UIFstRightViewL1TickExV3 mFstRightViewTick = null;

    private int nNativeViewPtr = -1;
    private Handler mHandler = null;
    private Context mContext = null;
    private UIViewBase mViewBase = null;


    /*
     * 构造方法：按样式创建对应的盘口view
     *  @param nIndex view的索引号
     *  @param nNativePtr view指针
     *  @param handler
     *  @param context
     *  @param viewbase
     *  @param nStyle view样式
     *  @param bundle
     *  @param jObj
     * */
    public UIFstRightViewTransferL1ExV3(int nIndex, int nNativePtr, Handler handler,
                                        Context context, UIViewBase viewbase, int nStyle, Bundle bundle, JSONObject jObj){
        nNativeViewPtr = nNativePtr;
        mHandler = handler;
        mContext = context;
        mViewBase = viewbase;

        // Normalizing first means an unknown style still builds a view: for example, nStyle 5
        // becomes STYLE_LR, so the LR view is created.
        mStyle = ProcessStyle(nStyle);
        if (mStyle == STYLE_LR){
            // Only the LR view receives the bundle; the UD and Tick constructors take no bundle.
            mFstRightViewLR = new UIFstRightViewL1LRExV3(nIndex, nNativePtr,
                    handler, context, viewbase, bundle);
        }else if(mStyle == STYLE_UD){
            mFstRightViewUD = new UIFstRightViewL1UDExV3(nIndex, nNativePtr,
                    handler, context, viewbase);
        }else if(mStyle == STYLE_TICK){
            mFstRightViewTick = new UIFstRightViewL1TickExV3(nIndex, nNativePtr,
                    handler, context, viewbase);
        }
    }
    /*
     *  获取界面view
     *  @return view 界面View
     * */
    public View GetShowView(){
        if (mFstRightViewLR != null){
            return mFstRightViewLR.GetShowView();
        }else if(mFstRightViewUD != null){
            return  mFstRightViewUD.GetShowView();
        }else if(mFstRightViewTick != null){
            return mFstRightViewTick.GetShowView();
        }else{
            // If no style view exists, a new empty LinearLayout is returned, so the caller gets a
            // different blank instance on each call.
            return new LinearLayout(mContext);
        }
    }
    /*
     * 预更新数据
     * @param nSetcode 市场
     * @param szCode 证券代码
     * @param szZqmc 证券名称
     * */
    public void SetZqInfo(int nSetcode, String szCode, String szZqmc){
        // The instrument is handed to whichever single view exists; if none exists, the call does
        // nothing.
        if (mFstRightViewLR != null){
            mFstRightViewLR.SetZqInfo(nSetcode, szCode, szZqmc);
        }else if (mFstRightViewUD != null){
            mFstRightViewUD.SetZqInfo(nSetcode, szCode, szZqmc);
        }else if(mFstRightViewTick != null){
            mFstRightViewTick.SetZqInfo(nSetcode, szCode, szZqmc);
        }
    }
    /*
     * 获取tick更新
     * */
    public void GetTickUpdate(){
        if (mFstRightViewLR != null){
            mFstRightViewLR.GetTickUpdate();
        }else if(mFstRightViewUD != null){
            mFstRightViewUD.GetTickUpdate();
        }else if(mFstRightViewTick != null){
            mFstRightViewTick.GetTickUpdate();
        }
    }
    /*
     * 获取xxpk更新
     * */
    public void GetXxpkUpdate(){
        if (mFstRightViewLR != null){
            mFstRightViewLR.GetXxpkUpdate();
        }else if(mFstRightViewUD != null){
            mFstRightViewUD.GetXxpkUpdate();
        }else if (mFstRightViewTick != null){
            mFstRightViewTick.GetXxpkUpdate();
        }
    }
    /*
     * 设置价格点击的监听器
     * @param listener监听
     * */
    public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener){
        // These are two separate ifs rather than an else-if chain, yet only one view is ever
        // non-null; a Tick-style wrapper forwards the listener nowhere.
        if (mFstRightViewLR != null){
            mFstRightViewLR.SetOnPriceListener(listener);
        }
        if(mFstRightViewUD != null){
            mFstRightViewUD.SetOnPriceListener(listener);
        }
    }
    /*
     * 区分style
     * @param nStyle
     * @return style
     * */
    private int ProcessStyle(int nStyle){
        // Maps 0, 1 and 2 to their constants, and any other value, such as a negative number,
        // falls through to STYLE_LR.
        if (nStyle == 0){
            return STYLE_LR;
        }else if (nStyle == 1){
            return  STYLE_UD;
        }else if(nStyle == 2){
            return STYLE_TICK;
        }
        return STYLE_LR;
    }
}
