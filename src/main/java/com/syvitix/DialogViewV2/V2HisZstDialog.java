/*
 * Shows a full-width popup under an anchor view whose content is a vertical layout holding one
 * mobileFst control, rebuilt on every show. ShowPopView creates and sizes the popup once, then on
 * each call rebuilds the content through InitView and calls tdxActivity. Dismissing the popup,
 * whether by an outside touch or by CloseDialog, runs ExitView.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFst;

public class V2HisZstDialog extends UIViewBase {

    public V2HisZstDialog(Context context) {
        super(context);
        // The handler and context kept here are the ones ShowPopView later passes to InitView.
        mHandler = tdxAppFuncs.getInstance().GetHandler();
        mContext = context;
        mPhoneTobBarTxt = "#!!";
        mLayout = new LinearLayout(context);
        mBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");
    }

    @Override
    public View InitView(Handler Myhandler, Context Mycontext) {
        super.InitView(Myhandler, Mycontext);
        SetShowView(mLayout);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // mLayout is created once in the constructor, so it is cleared first; otherwise a repeated
        // ShowPopView would stack a second mobileFst under the previous one.
        mLayout.removeAllViews();
        mobileFst fst = new mobileFst(Mycontext);
        fst.InitControl(1, nNativeViewPtr, Myhandler, Mycontext, this);
        fst.OnCtrlNotify(3, null);
        mLayout.addView(fst, layout);
        return mLayout;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    private LinearLayout mLayout;

    private int mBackColor;
    private PopupWindow mPopupWindow;


    public void ShowPopView(View anchorView, int topOffset, int yOffset) {
        if (anchorView == null) {
            return;
        }
        // The height fills the screen below the top bar and the caller's offset, plus the
        // GetValueByVRate(0) term. For example, a height of 1920 with a top bar of 100 and a
        // topOffset of 200 gives 1620 before that term is added.
        int iHeight = tdxAppFuncs.getInstance().GetHeight()-(tdxAppFuncs.getInstance().GetTopBarHeight()+topOffset)
                +tdxAppFuncs.getInstance().GetValueByVRate(0);
        // The popup is created only on the first show and reused afterwards; its dismiss listener
        // ties the popup's lifetime to ExitView.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(tdxAppFuncs.getInstance().GetWidth(),iHeight);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {//消失时关闭view
                    ExitView();
                }
            });
        }
        ColorDrawable bgColor = new ColorDrawable(mBackColor);
        mPopupWindow.setBackgroundDrawable(bgColor);

        // The height is set again on every show because topOffset can differ from the one used
        // when the popup was first created.
        mPopupWindow.setHeight(iHeight);

        mPopupWindow.setContentView(InitView(mHandler, mContext));
        mPopupWindow.showAsDropDown(anchorView, 0, yOffset);
        tdxActivity();
    }




    /**
     * 关闭弹出框
     */
    public void CloseDialog() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public int onNotify(int nID, tdxParam Param, long Data) {
        return 0;
    }
}
