/*
 * Shows a non-cancelable dialog listing must-read notifications through
 * PbMustReadMsgDialogViewHolder and sizes its window from the content height. The constructor
 * fixes the width fraction and height cap from the default display. It gives the view holder a
 * close listener and this object as its window-change callback, then sizes the window once from
 * the holder's total height.
 */
package com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbMustReadMsgDialogViewHolder;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbMustReadMsgDialog implements PbMustReadMsgDialogViewHolder.PbOnWindowChangeCallback{
    private final Dialog dialog;
    private PbMustReadMsgDialogViewHolder mContentView;
    private final Display display;
    private ArrayList<PbNotificationBean> msgList;

    private final float windowWidthFactor;
    private int dialogMaxHeight ;

    private Context context;

    public PbMustReadMsgDialog(Context context, ArrayList<PbNotificationBean> msgList) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Service.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Height cap leaves 100 dp above and below: on a 2400 px display where 100 dp is 300 px,
        // the cap is 2400 - 600 = 1800 px.
        dialogMaxHeight = display.getHeight() - PbViewTools.dip2px(context,100)*2;
        // Width fraction keeps 28 dp on each side: 1080 px wide with 28 dp as 84 px gives (1080 -
        // 168) / 1080 ≈ 0.844.
        windowWidthFactor =  (display.getWidth() - PbViewTools.dip2px(context,28)*2)*1.0f/display.getWidth();
        this.context = context;
        this.msgList = msgList;
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        mContentView = new PbMustReadMsgDialogViewHolder(context, this.msgList, view -> {
            dismiss();
        },this);
        dialog.setContentView(mContentView.mRootView);
        adjustWindowHeight(mContentView.getTotalHeight());
    }

    @Override
    public void adjustWindowHeight(int height){
        float windowHeightFactor;

        int contentMaxHeight = dialogMaxHeight;
        if (height > contentMaxHeight) {
            windowHeightFactor = contentMaxHeight*1.0f/display.getHeight();
        } else if (height <= 0) {
            windowHeightFactor = contentMaxHeight*1.0f/display.getHeight();
        } else {
            windowHeightFactor = height*1.0f/display.getHeight();
        }
        PbActivityUtils.setupWindowSize(context, dialog.getWindow(), windowWidthFactor, windowHeightFactor);
    }

    public void show() {
        dialog.show();
    }
    
    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
