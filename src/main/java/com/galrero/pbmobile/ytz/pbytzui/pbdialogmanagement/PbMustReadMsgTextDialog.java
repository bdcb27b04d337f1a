/*
 * Shows a list of must-read text notifications through PbMustReadMsgTextDialogViewHolder, with one
 * button that closes the dialog and another that opens the link of the newest message. The margins
 * depend on orientation, and they set both the height cap and the width fraction. The constructor
 * passes the same margins to the holder's height measurement before sizing the window once. The
 * holder also gets this object as its callback, so it can resize the window later.
 */
package com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbMustReadMsgTextDialogViewHolder;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbMustReadMsgTextDialog implements PbMustReadMsgTextDialogViewHolder.PbOnWindowChangeCallback {
    private final Dialog dialog;
    private PbMustReadMsgTextDialogViewHolder mContentView;
    private final Display display;
    private ArrayList<PbNotificationBean> msgList;

    private final float windowWidthFactor;
    private int dialogMaxHeight;

    private Context context;

    public PbMustReadMsgTextDialog(Context context, ArrayList<PbNotificationBean> msgList) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Service.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        int marginSize = 100;
        int hMarginSize = 28;
        //横屏时上下边距取 50dp，左右边距取 100dp
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels){
            marginSize = 50;
            hMarginSize = 100;
        }

        // In landscape, a 1080 px tall display with 50 dp as 150 px gives a cap of 1080 - 300 =
        // 780 px.
        dialogMaxHeight = display.getHeight() - PbViewTools.dip2px(context, marginSize)*2;

        // In landscape, 2400 px wide with 100 dp as 300 px gives (2400 - 600) / 2400 = 0.75.
        windowWidthFactor =  (display.getWidth() - PbViewTools.dip2px(context, hMarginSize)*2)*1.0f/display.getWidth();

        this.context = context;
        this.msgList = msgList;
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        mContentView = new PbMustReadMsgTextDialogViewHolder(context, this.msgList, view -> {
            dismiss();
        }, view -> {//跳转到最后一条消息的LINK，跳转后记得要Dismiss
            // Reads the list's final entry, so msgList must hold at least one message when this
            // button is clicked.
            String url = msgList.get(msgList.size() - 1).url;
            if(url!=null&&!url.isEmpty()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            }
            dismiss();
        },this);
        dialog.setContentView(mContentView.mRootView);
        // Margins go to the holder as dp values, the same ones used for the cap and the width
        // above.
        adjustWindowHeight(mContentView.getTotalHeight(marginSize,hMarginSize));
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
