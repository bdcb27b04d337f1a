/*
 * Shows short, themed toast messages using one Toast and one TextView held in static fields.
 * makeText creates the singleton on its first call from the global application context. If a toast
 * was already shown, it replaces the Toast and TextView. It then sets the duration and styles the
 * text with theme colours and padding. The returned instance can override the colours before show
 * or showInCenter attaches the TextView and displays it.
 */
package com.galrero.pbmobile.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Toast吐司方法单例
 */
public class PbSingleToast {
    private static Context appContext;
    private static Toast toast;
    private static TextView textView;
    private static PbSingleToast instance;
    private static boolean isShowing;
    private static GradientDrawable background;

    public static PbSingleToast makeText(Context context, CharSequence content, int duration){
        getInstance();
        initToast(duration);
        initText(content);
        return instance;
    }

    /**
     * 获取toast单例
     */
    private static PbSingleToast getInstance() {
        if (null == instance) {
            instance = new PbSingleToast();
        }
        return instance;
    }

    /**
     * Runs only once, on the first makeText call, and fills the static fields from the context
     * held by PbGlobalData.
     */
    private PbSingleToast() {
        appContext = PbGlobalData.getInstance().getContext();
        toast = new Toast(appContext);
        textView = new TextView(appContext);
    }

    private static void initToast(int duration) {
        // After a toast has been shown, the old one is cancelled so it disappears at once. A fresh
        // Toast and TextView are then built, so the new message does not reuse the view attached
        // to the earlier toast.
        if (isShowing) {
            toast.cancel();
            isShowing = false;

            toast = new Toast(appContext);
            textView = new TextView(appContext);
        }
        toast.setDuration(duration);
    }

    private static void initText(CharSequence content) {
        textView.setText(content);
        textView.setBackground(getBackground(PbThemeManager.getInstance().getColorById("c_8_1")));
        textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
        textView.setPadding(PbViewTools.dip2px(20), PbViewTools.dip2px(10), PbViewTools.dip2px(20), PbViewTools.dip2px(10));
    }

    /**
     * A single GradientDrawable is reused and recoloured on each call, so every TextView holding
     * it shows the latest colour. The corner radius of 15 is in pixels and the stroke width is 0.
     */
    private static Drawable getBackground(int color) {
        if (background == null) {
            background = new GradientDrawable();
        }
        background.setColor(color);
        background.setCornerRadius(15);
        background.setStroke(0, color);
        return background;
    }

    /**
     * 设置Toast背景色
     * @param color 颜色值，Color.Green
     */
    public void setBackgroundColor(int color) {
        textView.setBackground(getBackground(color));
    }

    /**
     * 设置Toast字体颜色
     * @param color 颜色值，Color.Yellow
     */
    public void setTextColor(int color){
        textView.setTextColor(color);
    }

    public void show() {
        View view = toast.getView();
        // Attaches the TextView only when it is not already the toast's view, so repeated show
        // calls skip setView.
        if (view == null || view != textView)
            toast.setView(textView);
        toast.show();
        // isShowing stays true until the next makeText, which then triggers the rebuild in
        // initToast.
        isShowing = true;
    }

    public void showInCenter(){
        // The gravity stays on this Toast object until initToast replaces the toast.
        toast.setGravity(Gravity.CENTER, 0, 0);
        show();
    }
}
