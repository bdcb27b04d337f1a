/*
 * Builds the row once in initView from the item set earlier: the title on the left taking the
 * spare width, and the current account on the right. viewActivity refreshes only the account text,
 * and does nothing until initView has run. Taps go to the listener, which is read at tap time.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

/**
 * The account switch row of the trade menu: the item's title and the trade account now in use;
 * a tap goes to the listener, which opens the switch.
 */
public class tdxSwitchAccItem {
    public interface ItemClickListener {
        void onClick();
    }

    private final Context mContext;
    private tdxItemInfo mItemInfo;
    private tdxTextView mTitle, mAccount;
    private ItemClickListener mListener;

    public tdxSwitchAccItem(Context context) {
        mContext = context;
    }

    public void setItemInfo(tdxItemInfo item) {
        // Must be called before initView, which reads the title only once.
        mItemInfo = item;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public View initView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = tdxAppFuncs.getInstance().GetValueByVRate(15);
        layout.setPadding(pad, pad, pad, pad);
        mTitle = new tdxTextView(mContext, 1);
        mTitle.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
        mTitle.setText(mItemInfo == null ? "" : tdxAppFuncs.getInstance().ConvertJT2FT(mItemInfo.mstrTitle));
        // Weight 1 on the title pushes the account text to the right end of the row.
        layout.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mAccount = new tdxTextView(mContext, 1);
        mAccount.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("SubTxtColor"));
        layout.addView(mAccount);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick();
            }
        });
        // Fills the account text at once, so the row shows it on first display.
        viewActivity();
        return layout;
    }

    /**
     * Shows the account now in use again (after a switch).
     */
    public void viewActivity() {
        // The account text comes from the app's module query "query_curjydroptitle", called with
        // an empty second argument.
        if (mAccount != null) mAccount.setText(tdxAppFuncs.getInstance().QueryModuleInfo("query_curjydroptitle", ""));
    }
}
