/*
 * Shows a short, centered message box that closes itself after a delay, built on a themed Dialog.
 * A caller constructs it, calls builder() to inflate the layout and create the Dialog, then chains
 * the setters and calls show(). The setters and show() use views and the Dialog created in
 * builder(), so builder() must run first. setMsg() resizes the background so the message fits
 * within 30% to 80% of the display width. The static autoDismiss() runs the whole chain and posts
 * a dismiss on the caller's Handler after 1.5 or 2.5 seconds.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 可以自动消失的Dialog替代Toast
 */
public class PbAutoDismissDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    /**
     * Read from the default display once in the constructor; builder() and measureTextWidth() use
     * it to position the window and bound its width.
     */
    private Display display;
    /**
     * Created lazily in measureTextWidth() and reused for every later measurement.
     */
    public Paint mPaint;

    public PbAutoDismissDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout, finds the views, hides title and message, applies theme colors, then
     * creates the Dialog and positions its window. It returns this so the setters can be chained.
     */
    public PbAutoDismissDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pb_autodismiss_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        //默认dialog没有标题没有内容
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Title and message start hidden, so a dialog given only setMsg() shows no empty title
        // row.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        // initViewColors() needs the three views found above, so it must come after findViewById
        // and before any use of the colors.
        initViewColors();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.PbAutoDismissDialog);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        // With CENTER gravity this shifts the window away from the center by a tenth of the
        // display height, for example 192 pixels on a 1920-pixel display.
        lp.y = display.getHeight() / 10; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.5), LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Reads three theme colors from PbThemeManager; calling it before builder() would hit null
     * views.
     */
    public void initViewColors() {
        lLayout_bg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_1"));
        txt_title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_msg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

    }

    /**
     * The width is the message's measured width at the message view's text size, plus the prefix
     * from dip2px(30), clamped to 30%..80% of the display width. Example on a 1080-pixel display:
     * 200 px of text plus a 90 px prefix gives 290, which is raised to 324; 900 px of text gives
     * 990, which is capped at 864.
     */
    private void measureTextWidth(String str) {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        // A null message keeps the width set in builder(); the paint is still created.
        if (str == null) {
            return;
        }
        mPaint.setTextSize(txt_msg.getTextSize());
        int prefixWidth = PbViewTools.dip2px(context, 30);
        // 粗略左右留白
        int width = prefixWidth + (int) (mPaint.measureText(str));
        if (width < display.getWidth() * 0.3) {
            width = (int) (display.getWidth() * 0.3);
        }
        if (width > display.getWidth() * 0.8) {
            width = (int) (display.getWidth() * 0.8);
        }
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(width,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * An empty title becomes the placeholder "标题" instead of an empty visible row.
     */
    public PbAutoDismissDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * An empty message still goes through measureTextWidth(), whose clamp keeps the box at least
     * 30% of the display width.
     */
    public PbAutoDismissDialog setMsg(String msg) {
        txt_msg.setVisibility(View.VISIBLE);
        if ("".equals(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        measureTextWidth(msg);
        return this;
    }

    public PbAutoDismissDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbAutoDismissDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The dialog is not shown when the context is an Activity that is finishing; any other context
     * shows it directly.
     */
    public void show() {
        if (context instanceof Activity) {
            if (!((Activity)context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }
    /**
     * Returns false before builder() has created the Dialog.
     */
    public boolean isShowing() {
        return dialog == null ? false:dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * A null handler returns before anything is built or shown. Otherwise the dialog is shown at
     * once and a dismiss is posted on handler: 1500 ms when showShortly is true, 2500 ms
     * otherwise.
     */
    public static void autoDismiss(Context context, String msg, android.os.Handler handler, boolean showShortly) {
        if(null == handler) {
            return;
        }

        PbAutoDismissDialog dialog = new PbAutoDismissDialog(context)
                .builder()
                .setMsg(msg)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);

        dialog.show();

        int delayMillis = showShortly ? 1500 : 2500;
        handler.postDelayed(() -> {
            // This check runs when the delay expires, so an Activity destroyed during the wait
            // skips the dismiss.
            if(context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                dialog.dismiss();
            }
        },delayMillis
        );
    }
    /**
     * Uses the short 1500 ms delay.
     */
    public static void autoDismiss(Context context, String msg, android.os.Handler handler) {
        autoDismiss(context, msg, handler, true);
    }

    /**
     * Shows a PbAlertDialog titled "提示" with one "确认" button whose handler does nothing; back
     * press and outside touches cannot cancel it.
     */
    protected void autoDialog(Context context, String msg){
        new PbAlertDialog(context)
                .builder()
                .setTitle("提示")
                .setMsg(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", view -> {

                })
                .show();
    }
    /**
     * 自定义显示toast
     */
    protected void autoToast(Context context, String msg){
        // Shows a short toast offset 200 px up from the bottom edge.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        //距离底部高度
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        toast.show();
    }
}
