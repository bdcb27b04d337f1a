/*
 * Hosts a ZbDrawCtrl as the shown view of a quote child view. InitView builds the chart and
 * registers it with SetShowView. Given a handler, it schedules a reset 300 ms later that sets the
 * chart's layout height to GetValueByVRate(200.0f) and requests layout. The other overrides defer
 * to the base class, except that SetZqInfo ignores security info and SetViewActivityFlag also
 * calls the base activation or deactivation hook.
 */
package com.syvitix.hq.zbExample;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.HqggV2.UIHqggChildViewBase;

public class ZbView extends UIHqggChildViewBase {
    private ZbDrawCtrl mDrawCtrl;

    public ZbView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);

        //设置绘图控件
        mDrawCtrl = new ZbDrawCtrl(context);
        SetShowView(mDrawCtrl);

        // With a null handler no resize is scheduled, and the chart keeps the height its layout
        // gives it.
        resetViewDelayed(handler);
        return mDrawCtrl;
    }

    //延时重置绘图控件高度
    private void resetViewDelayed(Handler handler){
        if(handler != null){
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    resetHeight(mDrawCtrl);
                }
            }, 300);
        }
    }

    private void resetHeight(View view){
        // If layout params are still null when the delayed task runs, the height is left
        // unchanged.
        if(view == null || view.getLayoutParams() == null)
            return ;
        view.getLayoutParams().height = tdxAppFuncs.getInstance().GetValueByVRate(200.0f);
        view.requestLayout();
    }

    @Override
    public int onNotify(int iKeyCode, tdxParam param, long userdata) {
        return super.onNotify(iKeyCode, param, userdata);
    }

    @Override
    protected void onInvalidate(){
        super.onInvalidate();
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
    }

    @Override
    protected void SetZqInfo(int nMkt, String szCode, String szName) {

    }

    @Override
    protected void SetViewActivityFlag(boolean bActive) {
        super.SetViewActivityFlag(bActive);
        if(bActive)
            super.tdxActivity();
        else
            super.tdxUnActivity();
    }

    @Override
    public void ExitView() {

        super.ExitView();
    }
}
