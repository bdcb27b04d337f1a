/*
 * Builds and shows a themed upgrade prompt: a version label, a content text, an optional checkbox,
 * a confirm button and a cancel icon. The constructor only captures the context and the default
 * display. builder() must run next, because it inflates the layout, looks up the child views,
 * applies theme colors and creates the Dialog at 80% of the display width. The setters write into
 * those views or into the Dialog and return this for chaining. The click wrappers forward to the
 * caller's listener and then close the dialog.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.lang.ref.WeakReference;

public class PbUpgradeAlertDialog {

    private Context mContext;
    private Dialog dialog;
    private Display display;
    private View mView;
    private TextView mTvSure;
    private ImageView mIvCancel;
    private TextView mTvVersion;
    private TextView mTvContent;
    private LinearLayout mContentLayout;
    private CheckBox mCheckBox;
    /**
     * Read when the button is clicked, not when the listener is set, so changing it after
     * setPositiveButton still takes effect.
     */
    private boolean keepDialogShowAfterClick = false;
    private View mMask;
    private View mTvTitle;


    @SuppressWarnings("deprecation")
    public PbUpgradeAlertDialog(Activity context) {
        WeakReference<Context> reference = new WeakReference<Context>(context);
        // mContext ends up holding the Activity passed in, which is what lets show() check
        // isFinishing later.
        mContext = reference.get();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PbUpgradeAlertDialog builder() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.pb_upgrade_alert_dialog, null);
        initView();
        initViewColor();
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        // Width is 80% of the display width and height wraps the content; for example, a 1080 px
        // wide display gives an 864 px wide dialog.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (display.getWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(mView, params);
        return this;
    }

    private void initViewColor() {
        mCheckBox.setTextColor(PbThemeManager.getInstance().getColorById("c_9_4"));
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the top corners stay square and only the bottom corners round with a 15 px radius.
        float[] arr = {0, 0, 0, 0, 15, 15, 15, 15};
        //绘制一个圆角矩形区域
        RoundRectShape roundRectShape = new RoundRectShape(arr, null, null);
        //通过矩形区域创建shape绘制器
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        //设置绘制器的填充颜色
        Paint p_background = shapeDrawable.getPaint();
        p_background.setColor(PbThemeManager.getInstance().getColorById("c_9_1"));
        p_background.setStyle(Paint.Style.FILL);
        //通过shape绘制器设置对话框背景图片
        mContentLayout.setBackground(shapeDrawable);


        // The gradient runs from fully transparent at the top to the same c_9_1 color used for the
        // content background at the bottom, so the masked area fades into that background.
        int[] maskColor = new int[]{0, PbThemeManager.getInstance().getColorById("c_9_1")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, maskColor);
        mMask.setBackground(gd);
    }

    private void initView() {
        mTvSure = (TextView) mView.findViewById(R.id.tv_sure);
        mIvCancel = (ImageView) mView.findViewById(R.id.iv_cancel);
        mTvVersion = (TextView) mView.findViewById(R.id.tv_version);
        mTvTitle = mView.findViewById(R.id.tv_title);
        mTvContent = (TextView) mView.findViewById(R.id.tv_content);
        mCheckBox = (CheckBox) mView.findViewById(R.id.checkbox_notify);
        mContentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);
        mMask = mView.findViewById(R.id.content_bottom_mask);
    }


    public PbUpgradeAlertDialog setContent(String content) {
        // A null or empty content keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
        return this;
    }


    public PbUpgradeAlertDialog setVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            mTvVersion.setText(version);
        }

        return this;
    }

    public PbUpgradeAlertDialog keepDialogShowAfterClick(boolean keep) {
        keepDialogShowAfterClick = keep;
        return this;
    }


    /**
     * 设置按钮的内容和监听
     */
    public PbUpgradeAlertDialog setPositiveButton(String text,
                                                  final View.OnClickListener listener) {
        // Only the exact empty string gets the default label; null goes straight to setText, which
        // a TextView shows as empty.
        if ("".equals(text)) {
            mTvSure.setText("好的");
        } else {
            mTvSure.setText(text);
        }
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be non-null. The dismiss
                // runs after the listener returns.
                listener.onClick(v);
                if (!keepDialogShowAfterClick) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }


    /**
     * Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public PbUpgradeAlertDialog setCheckBoxVisibale(int visibale) {
        mCheckBox.setVisibility(visibale);
        return this;
    }

    public PbUpgradeAlertDialog setCancelVisible(int visible) {
        mIvCancel.setVisibility(visible);
        return this;
    }

    public PbUpgradeAlertDialog setCancelButton(final View.OnClickListener listener) {
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                // The cancel icon always closes the dialog, whatever keepDialogShowAfterClick
                // holds.
                dialog.dismiss();
            }
        });
        return this;
    }


    public PbUpgradeAlertDialog setCheckBox(boolean bCheck, String checkBoxText) {
        mCheckBox.setChecked(bCheck);
        if (!TextUtils.isEmpty(checkBoxText)) {
            mCheckBox.setText(checkBoxText);
        }
        return this;
    }

    public PbUpgradeAlertDialog setCheckBox(boolean bCheck, String checkBoxText, CompoundButton.OnCheckedChangeListener listener) {
        // The checked state is set before this call's listener is attached, so the caller's
        // listener is not told about this initial value.
        mCheckBox.setChecked(bCheck);
        if (!TextUtils.isEmpty(checkBoxText)) {
            mCheckBox.setText(checkBoxText);
        }
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
        return this;
    }

    /**
     * 设置物理/返回键是否可用
     */
    public PbUpgradeAlertDialog setCancelable(boolean cancel) {
        // Needs builder() to have run, since the Dialog is created there.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置点击外部是否可取消
     */
    public PbUpgradeAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);

        return this;
    }

    public boolean getCheckBoxChecked() {
        return mCheckBox.isChecked();
    }


    public void show() {
        // If the Activity is finishing, the call returns without showing anything and without any
        // error.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    public boolean isShowing() {
        // Returns false before builder() has created the dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
