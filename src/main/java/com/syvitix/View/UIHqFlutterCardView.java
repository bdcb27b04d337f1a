/*
 * Wraps a route-driven embedded view as a control. When the item has a "tdxFlutterRoute" run
 * parameter, InitControl creates a view base through UIViewManage using that route, a TextureView
 * render mode and the item's ID, initializes it and takes its shown view. If there is no route, or
 * no view comes back, a red error text is shown instead. SetTdxItemInfo must run before
 * InitControl because the item is read there, and activity and exit calls are forwarded to the
 * view base.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;

public class UIHqFlutterCardView extends tdxHqContrlView {

    private View showView;
    private UIViewBase flutterViewBase;
    private tdxItemInfo mtdxItemInfo;
    public UIHqFlutterCardView(Context context) {
        super(context);
        mszNativeCtrlClass = "UUnit";
    }

    @Override
    public int InitControl(int nType, long nViewPtr, Handler pHandle, Context pContext, UIViewBase pHttpServerOwner){
        super.InitControl(nType, nViewPtr, pHandle, pContext, pHttpServerOwner);
        if (mtdxItemInfo != null && !TextUtils.isEmpty(mtdxItemInfo.getRunParamValue("tdxFlutterRoute"))) {

            Bundle bundle = new Bundle();
            bundle.putString("tdxFlutterRoute", mtdxItemInfo.getRunParamValue("tdxFlutterRoute"));
            bundle.putString("tdxFlutterRenderMode", "TextureView");
            bundle.putString("tdxItemInfo", mtdxItemInfo.mstrID);
            flutterViewBase = UIViewManage.CreateViewBase(mContext, 839450624, bundle);
            flutterViewBase.SetNotSetPhoneTopBarTxtFlag();
            flutterViewBase.setBundleData(bundle);
            flutterViewBase.InitView(mHandler, mContext);
            showView = flutterViewBase.GetShowView();
        }
        if (showView ==null) {
            showView = CreateDefView();
        }
        // Height comes from the item's size domain. Zero or a negative value falls back to 200
        // before vertical-rate scaling, so a missing height becomes GetValueByVRate(200); the
        // width always fills the parent.
        int itemHeight = (int)tdxSizeSetV2.getInstance().GetTdxEdge(mtdxItemInfo.mSizeDomain, "Height");
        if (itemHeight <= 0) {
            itemHeight = 200;
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(itemHeight));

        showView.setLayoutParams(param);
        return 0;
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo pInfo){
        // A null item keeps the earlier one but is still passed to the superclass.
        if (pInfo != null){
            mtdxItemInfo = pInfo;
        }
        super.SetTdxItemInfo(pInfo);
    }
    /**
     * Returns the embedded view or the fallback text; it is null before InitControl.
     */
    public View GetAddView()
    {
        return showView;
    }

    private View CreateDefView() {
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.RED);
        textView.setText("Flutter创建失败");
        textView.setTextSize(23);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    protected void onCtrlActivity(int nType) {
        super.onCtrlActivity(nType);
        // 未创建Flutter页面时使用默认视图
        if (flutterViewBase == null) {
            return;
        }
        // A positive type activates the embedded view, and zero or a negative type deactivates it.
        if(nType > 0){
            flutterViewBase.tdxActivity();
        }else {
            flutterViewBase.tdxUnActivity();
        }
    }

    @Override
    public void ExitControl(){
        super.ExitControl();
        // Only a created view base is exited; the fallback text needs no cleanup.
        if (flutterViewBase != null) {
            flutterViewBase.ExitView();
        }
    }

}
