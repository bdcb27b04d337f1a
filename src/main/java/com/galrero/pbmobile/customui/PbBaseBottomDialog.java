/*
 * Provides a bottom-anchored Dialog that hosts a subclass's content view in a frame fixed at 80%
 * of the screen height. Above the frame sits a close view that dismisses the dialog. Subclasses
 * supply getContentView(), which this class calls from its own constructor. show() compares the
 * current theme id with the one seen at the last show. When they differ it calls onThemeChanged()
 * and recolors the close view.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 底部弹窗Dialog
 */
public abstract class PbBaseBottomDialog extends Dialog implements PbOnThemeChangedListener {

    /**
     * Called from the superclass constructor, before the subclass's own field initializers have
     * run, so it cannot rely on subclass fields set in those initializers.
     */
    protected abstract View getContentView();
    private View mCloseImg;
    /**
     * Theme id recorded at the previous show(); null until the first show.
     */
    private String mLastTheme;

    public PbBaseBottomDialog(Context context) {
        this(context, R.style.ActionSheetDialogStyle);
    }

    public PbBaseBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The root layout holds the FrameLayout that receives the subclass content.
        LinearLayout mRootView = getInflatedView(context, R.layout.pb_base_pankou_dialog);
        FrameLayout mContentLayout = (FrameLayout) mRootView.findViewById(R.id.pb_base_pankou_dialog);
        mContentLayout.addView(getContentView());
        setContentView(mRootView);
        LinearLayout.LayoutParams rootViewParams = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        // The frame gets a fixed height whatever the content size, for example 1600 px on a
        // 2000-pixel-high screen.
        rootViewParams.height = (int) (PbViewTools.getScreenSize(context).heightPixels * 0.8);
        rootViewParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mContentLayout.setLayoutParams(rootViewParams);
        // The window spans the full width, and its height wraps the root, whose height is set
        // mainly by the fixed frame.
        setDialogWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mCloseImg = (View) mRootView.findViewById(R.id.pb_base_kankou_dialog_close);
        mCloseImg.setBackgroundColor(getColor("c_4_3"));
        mCloseImg.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * 引用布局
     *
     * @param context 依赖的上下文
     * @param layout  布局Id
     * @param <T>     View的子类
     */
    public <T extends View> T getInflatedView(Context context, int layout) {
        // The cast is unchecked, so asking for the wrong T fails with ClassCastException where the
        // result is used.
        return (T) View.inflate(context, layout, null);
    }

    /**
     * 设置Dialog绑定的Window
     *
     * @param width  window宽度
     * @param height window高度
     */
    public void setDialogWindowSize(int width, int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = height;
        params.width = width;
        getWindow().setAttributes(params);
    }

    public int getColor(String colorId) {
        return PbThemeManager.getInstance().getColorById(colorId);
    }

    @Override
    public void show() {
        super.show();
        // The first show only records the theme. On later shows after a theme switch,
        // onThemeChanged() runs and the close view is recolored. The state-list drawable then
        // replaces the plain color set just before it.
        if(mLastTheme == null) {
            mLastTheme = PbThemeManager.getInstance().getCurrentThemeId();
        }else if (mLastTheme != null && !PbThemeManager.getInstance().getCurrentThemeId().equals(mLastTheme)) {
            mLastTheme = PbThemeManager.getInstance().getCurrentThemeId();
            onThemeChanged();
            mCloseImg.setBackgroundColor(getColor("c_4_3"));
            mCloseImg.setBackground(PbThemeManager.getInstance().createStateListDrawable(getColor("c_4_2"), getColor("c_4_8")));
        }
    }
}
