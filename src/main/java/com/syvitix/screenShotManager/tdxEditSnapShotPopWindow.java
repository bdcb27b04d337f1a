/*
 * Shows the image decoded from the saved path in a full-screen, semi-transparent dark popup, with
 * two buttons below it. One button sends the file to another app through a chooser and then closes
 * the popup; the other only closes it. showView builds a new popup on each call and keeps it in
 * mPopupWindow, which is the popup dismiss closes. For sharing, the path becomes a content URI
 * from the FileProvider whose authority is the package name plus ".fileProvider", and the
 * receiving app is given read permission on it.
 */
package com.syvitix.screenShotManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows a saved screenshot over the page, to share it (as an image to another app) or close it.
 */
public class tdxEditSnapShotPopWindow {
    private final Context mContext;
    private final String mPicPath;
    private PopupWindow mPopupWindow;

    public tdxEditSnapShotPopWindow(Context context, String picPath) {
        mContext = context;
        mPicPath = picPath;
    }

    /** Shows the screenshot at the centre of the window of anchor (or of the activity). */
    public void showView(View anchor, boolean bFocusable) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC000000);
        ImageView image = new ImageView(mContext);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(mPicPath));
        // Height 0 with weight 1 lets the image take all the height the button row leaves free;
        // setAdjustViewBounds keeps its aspect ratio.
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.addView(button("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        // The popup fills its parent window, and bFocusable is passed as its focusable flag.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, bFocusable);
        View parent = anchor;
        // With no anchor, the activity's decor view is used; if there is neither, the popup is
        // built but not shown, and dismiss then does nothing.
        if (parent == null && mContext instanceof android.app.Activity) {
            parent = ((android.app.Activity) mContext).getWindow().getDecorView();
        }
        if (parent != null) {
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF3366CC);
        button.setOnClickListener(listener);
        return button;
    }

    private void share() {
        try {
            // getUriForFile throws when the file lies outside the provider's configured paths; the
            // catch below then only logs, so no chooser opens, but the popup still closes.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", new File(mPicPath));
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(Intent.createChooser(intent, "分享截图"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Does nothing before showView has run or once the popup is already closed, so repeated
        // calls have no effect.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
