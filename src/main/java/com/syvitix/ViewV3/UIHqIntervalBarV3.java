/*
 * Draws a plain colored strip with no content: a LinearLayout of mHeight pixels with mEdgeLR side
 * margins and the configured background color. LoadInitData reads those values from the current
 * domains in the constructor and again when SetTdxItemInfo supplies new ones, and InitControl then
 * builds the strip with whatever values are current. It sends no requests, and its timer and
 * refresh hooks do nothing.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.hqInterface.TimerInterface;

public class UIHqIntervalBarV3 extends tdxHqContrlView implements TimerInterface {

    private int mBackColor;
    private int mHeight = 1;
    private int mEdgeLR = 10;
    private LinearLayout mLayout;
    private String szColorDomain = "HqInterval";
    private String szSizeDomain = "HqInterval";

    private tdxItemInfo mTdxItemInfo = null;

    public UIHqIntervalBarV3(Context context) {
        super(context);
        LoadInitData();
    }

    /**
     * The edge is scaled through GetEdge with a default of 10. The height is used as configured,
     * with no rate scaling, and clamped to at least 1 so the strip never collapses.
     */
    private void LoadInitData() {
        mEdgeLR = GetEdge("EdgeLeft", 10);
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(szColorDomain, "BackColor");
        mHeight = (int) tdxSizeSetV2.getInstance().GetTdxEdge(szSizeDomain, "Height");
        if(mHeight < 1){
            mHeight = 1;
        }
    }

    /**
     * Configured values under 1 fall back to nDef, and both paths scale by GetValueByVRate.
     */
    private int GetEdge(String szEdge, int nDef) {
        if (szEdge == null) {
            return tdxAppFuncs.getInstance().GetValueByVRate(nDef);
        }

        int nEdge = (int) tdxSizeSetV2.getInstance().GetTdxEdge(szSizeDomain, szEdge);
        if (nEdge < 1) {
            return tdxAppFuncs.getInstance().GetValueByVRate(nDef);
        }

        return tdxAppFuncs.getInstance().GetValueByVRate(nEdge);
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo iteminfo) {
        // Empty domains keep the current ones, so an item only overrides the domains it names.
        mTdxItemInfo = iteminfo;
        if (iteminfo != null) {
            if (!TextUtils.isEmpty(iteminfo.mColorDomain)) {
                szColorDomain = mTdxItemInfo.mColorDomain;
            }
            if (!TextUtils.isEmpty(iteminfo.mSizeDomain)) {
                szSizeDomain = mTdxItemInfo.mSizeDomain;
            }
            LoadInitData();
        }

    }

    @Override
    public int InitControl(int nControlID, long nSessionId, Handler handler,
                           Context context, UIViewBase uiviewbase) {
        super.InitControl(nControlID, nSessionId, handler, context, uiviewbase);
        InitView(handler, context);
        return 0;
    }

    private View InitView(Handler handler, Context context) {
        mHandler = handler;
        mLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
        params.setMargins(mEdgeLR, 0, mEdgeLR, 0);
        // The params are set on the strip itself, so whichever container adds GetAddView's view
        // uses this height and these margins.
        mLayout.setLayoutParams(params);
        mLayout.setBackgroundColor(mBackColor);
        return mLayout;
    }

    @Override
    public void OnTimer() {
    }

    @Override
    public void OnHqAutoRefresh() {
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int nNotifyID, tdxParam param, long nSessionId) {
        return super.onNotify(nNotifyID, param, nSessionId);
    }

}
