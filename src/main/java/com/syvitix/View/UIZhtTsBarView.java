/*
 * Provides a one-line tip view that asks for login before combined quotes can be viewed. The text
 * comes from the config key "ZHTTSTXT", falling back to a built-in line. A tap looks up the config
 * item named by KEY_ZHTLOGIN and hands it to the app's item click handler. The watch list object
 * is only stored and returned here.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

/**
 * Tip line over the watch list (view 795607040) telling that some of its stocks need the combined
 * quote login; a tap opens the login page the config names ("ZHTLoginView").
 */
public class UIZhtTsBarView extends UIViewBase {
    public static final String KEY_ZHTLOGIN = "ZHTLoginView";
    /**
     * Kept for getZxgObj; nothing else in this class reads it.
     */
    private Object mZxgObj;
    private tdxTextView mTip;

    public UIZhtTsBarView(Context context) {
        super(context);
        mNativeClass = "CUIZhtTsBarView";
        mBottomBarClass = "";
        mTopBarClass = "";
    }

    /**
     * The watch list the tip belongs to.
     */
    public void setZxgObj(Object zxg) {
        mZxgObj = zxg;
    }

    public Object getZxgObj() {
        return mZxgObj;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mTip = new tdxTextView(context, 1);
        mTip.setGravity(Gravity.CENTER);
        // The same scaled padding of 8 units on all four sides.
        int pad = tdxAppFuncs.getInstance().GetValueByVRate(8);
        mTip.setPadding(pad, pad, pad, pad);
        mTip.setText(tdxAppFuncs.getInstance().ConvertJT2FT(tdxAppFuncs.getInstance().GetQsCfgStringFrame("ZHTTSTXT", "登录后可查看组合通行情")));
        mTip.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
        mTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs on each tap; a missing item or a missing click handler makes the
                // tap do nothing.
                tdxItemInfo item = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(KEY_ZHTLOGIN);
                if (item != null && tdxAppFuncs.getInstance().GetItemInfoClickProcess() != null)
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(item, null);
            }
        });
        SetShowView(mTip);
        return mTip;
    }
}
