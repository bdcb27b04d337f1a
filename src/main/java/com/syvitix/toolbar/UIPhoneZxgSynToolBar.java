/*
 * Top-bar tool with two buttons, 上传 and 下载, for the watch-list sync screen. The buttons are built
 * in the constructor, and InitView places them side by side in a new row. Each click goes to
 * onClickBtn, which sends notification 8228 to the root view with "0" for upload or "1" for
 * download. It then sends 0x5000005D to the top bar when one exists.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.tdxButton;

public class UIPhoneZxgSynToolBar extends UIViewBase {
    /**
     * Used as the button view ids; onClickBtn matches clicks on these values.
     */
    private static final int UIPHONEZXGSYN_SC = 1;
    private static final int UIPHONEZXGSYN_XZ = 2;

    protected LinearLayout mLayout = null;
    protected tdxButton mScBtn = null;
    protected tdxButton mXzBtn = null;

    public UIPhoneZxgSynToolBar(Context context) {
        super(context);

        // The buttons exist from construction, so their text and styling are set before InitView
        // attaches them.
        mScBtn = new tdxButton(context);
        mScBtn.setId(UIPHONEZXGSYN_SC);
        mScBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT("上传"));
        mScBtn.SetTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        mScBtn.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        mScBtn.SetResName("bkg_topbar", "bkg_topbar");
        mScBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBtn(v);
            }
        });

        mXzBtn = new tdxButton(context);
        mXzBtn.setId(UIPHONEZXGSYN_XZ);
        mXzBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT("下载"));
        mXzBtn.SetTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        mXzBtn.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        mXzBtn.SetResName("bkg_topbar", "bkg_topbar");
        mXzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBtn(v);
            }
        });
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mLayout = new LinearLayout(context);
        // Both buttons share one params object: 75 units wide scaled by the horizontal rate (e.g.
        // 150 px at a rate of 2) and as tall as the row. InitView should run once per instance,
        // since addView needs views that have no parent yet.
        LinearLayout.LayoutParams btnparams = new LinearLayout.LayoutParams(
                (int) (75 * tdxAppFuncs.getInstance().GetHRate()), LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mScBtn, btnparams);
        mLayout.addView(mXzBtn, btnparams);
        SetShowView(mLayout);
        return mLayout;
    }

    private void onClickBtn(View v) {
        if (v == null)
            return;
        // Ids other than the two button ids fall to default and do nothing.
        int nBtnID = v.getId();
        switch (nBtnID) {
            case UIPHONEZXGSYN_SC:
                //zxg:0
                tdxParam mParamSC = new tdxParam();
                // The only parameter is the string "0", which selects the upload direction of the
                // 8228 request.
                mParamSC.setTdxParam(0, 0, "0");
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8228, mParamSC);
                if (GetUITopBar() != null) {
                    GetUITopBar().SendNotify(0x5000005D, 0, 0, 0);
                }
                break;
            case UIPHONEZXGSYN_XZ:
                //zxg:1
                tdxParam mParamXZ = new tdxParam();
                // "1" selects the download direction; apart from this value, the branch matches
                // the upload one.
                mParamXZ.setTdxParam(0, 0, "1");
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8228, mParamXZ);
                if (GetUITopBar() != null) {
                    GetUITopBar().SendNotify(0x5000005D, 0, 0, 0);
                }
                break;
            default:
                break;
        }// switch
    }
}
