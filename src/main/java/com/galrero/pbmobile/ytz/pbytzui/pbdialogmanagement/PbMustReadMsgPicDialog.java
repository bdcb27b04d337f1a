/*
 * Shows a single picture as a must-read notice through PbMustReadMsgPicDialogViewHolder. One
 * button only closes the dialog, while the other opens the given url in a viewing activity and
 * then closes it. Width and height limits come from the default display, with smaller top and
 * bottom margins in landscape. The constructor sizes the window from the holder's measured height
 * and then asks the holder to lay out again. The view holder also receives this object as its
 * window-change callback.
 */
package com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbMustReadMsgPicDialogViewHolder;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbMustReadMsgPicDialog implements PbMustReadMsgPicDialogViewHolder.PbOnWindowChangeCallback {
    private final Dialog dialog;
    private PbMustReadMsgPicDialogViewHolder mContentView;
    private final Display display;

    private final float windowWidthFactor;
    private int dialogMaxHeight;

    private Context context;
    private ArrayList<PbNotificationBean> msgList;

    public PbMustReadMsgPicDialog(Context context, Bitmap msgPic, String url) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Service.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        //横屏时上下边距取 50dp，竖屏取 100dp
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels){
            dialogMaxHeight = display.getHeight() - PbViewTools.dip2px(context, 50)*2;
        } else {
            dialogMaxHeight = display.getHeight() - PbViewTools.dip2px(context, 100)*2;
        }

        // Keeps 28 dp on each side whatever the orientation: 1080 px with 28 dp as 84 px gives
        // about 0.844.
        windowWidthFactor =  (display.getWidth() - PbViewTools.dip2px(context,28)*2)*1.0f/display.getWidth();

        this.context = context;
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The back key can close this dialog, unlike the list dialog, but a touch outside it
        // cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        mContentView = new PbMustReadMsgPicDialogViewHolder(context, msgPic, view -> dismiss(),
                view -> {
                    // A null or empty url skips the launch, and the dialog still closes below.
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
        int marginSize;
        // Repeats the orientation test above so the holder measures with the same 50 or 100 dp
        // margin as the cap, plus the fixed 28 dp side margin.
        if (dm.widthPixels > dm.heightPixels){
            marginSize = 50;
        } else {
            marginSize = 100;
        }
        adjustWindowHeight(mContentView.getTotalHeight(marginSize, 28 ));
        // Runs only after the window has been sized, so the holder lays out again against the
        // final window using its leftMargin.
        mContentView.reLayout(mContentView.leftMargin);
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
