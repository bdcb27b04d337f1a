/*
 * Builds its own RelativeLayout in InitView, with a square back button on the left and a centred
 * title, both coloured from the top-bar colour set. The title shows the name and code passed to
 * SetCurCode, or any text passed to SetToolBarText. Both calls are ignored until InitView has run.
 * The back button only posts a message to the handler.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControl.tdxTextView;

/**
 * Top bar of the single-chart quote pages (minute chart, order book): a back button and the name
 * and code of the stock shown.
 */
public class UIPhoneHqBar extends UITopBar {
    private tdxTextView mTitle;

    public UIPhoneHqBar(Context context, Handler handler) {
        super(context, handler);
        mClassName = "com.syvitix.toolbar.UIPhoneHqBar";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Whatever mlayout held after the parent's InitView is replaced here, so only this layout
        // is shown.
        mlayout = new RelativeLayout(context);
        mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        // The back button is a square whose sides equal the app's control height.
        int h = tdxAppFuncs.getInstance().GetCtrlHeight();
        tdxImageButton back = new tdxImageButton(context);
        back.SetResName("img_back", "img_back_P");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new message carrying the same code in both what and arg1 is sent through
                // mHandler, which this method does not set, rather than through the handler passed
                // in.
                Message msg = new Message();
                msg.what = 1342177300;
                msg.arg1 = 1342177300;
                mHandler.sendMessage(msg);
            }
        });
        RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(h, h);
        lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mlayout.addView(back, lpBack);
        mTitle = new tdxTextView(context, 1);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        mlayout.addView(mTitle, lpTitle);
        SetShowView(mlayout);
        return mlayout;
    }

    @Override
    public void SetCurCode(String vCurCode, int vCurMkt, String vCurName) {
        // A null name or code becomes empty. For example, name "ABC" with a null code shows "ABC "
        // with a trailing space. The market argument is not shown.
        if (mTitle != null) mTitle.setText((vCurName == null ? "" : vCurName) + " " + (vCurCode == null ? "" : vCurCode));
    }

    @Override
    public void SetToolBarText(String vStrText) {
        if (mTitle != null) mTitle.setText(vStrText);
    }
}
