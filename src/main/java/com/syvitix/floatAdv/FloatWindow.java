/*
 * Floating advertising dialog on top of BaseFloatDialog that inflates its own layout as the logo
 * view, keeps that view at full size while dragging, and passes side-view open and close events to
 * the listener given at construction. A local isShowing flag follows the lifecycle calls: show and
 * resume set it, pause, dismiss and destroy clear it, and FloatAdvUtil reads it to choose between
 * show and dismiss.
 */
package com.syvitix.floatAdv;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ControlUtil.R;

/**
 * 悬浮广告窗口
 */
public class FloatWindow extends BaseFloatDialog implements IRegWebInterface {
    private boolean isShowing;
    IOnItemClicked itemClickedListener;
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam) {
        if (TextUtils.equals(strOperType, "tdxGetThemeName")) {
        }
    }

    public FloatWindow(Context context, IOnItemClicked onItemClicked) {
        super(context);
        itemClickedListener = onItemClicked;
    }

    @Override
    protected View getLogoView(LayoutInflater inflater) {
        // Inflated without a parent, leaving attachment to the base class.
        return inflater.inflate(R.layout.float_radius_adv, null);
    }

    @Override
    protected void resetLogoViewSize(int i, View view) {
    }

    @Override
    protected void floatClickEvent() {
        super.floatClickEvent();
    }

    @Override
    protected void dragingLogoViewOffset(View view, boolean isDraging, boolean isResetLocation, float percent) {
        // Both branches reset scale to 1, so the logo never grows or shrinks whatever the drag
        // state or percent.
        if (isDraging && percent > 0) {
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    public void onExit() {

    }

    @Override
    public void leftViewOpened(View view) {
        // Opening either side view reports onExpand and closing reports onClose, each through the
        // constructor's listener.
        itemClickedListener.onExpand();
    }

    @Override
    public void rightViewOpened(View view) {
        itemClickedListener.onExpand();
    }

    @Override
    public void leftOrRightViewClosed(View view) {
        itemClickedListener.onClose();
    }

    @Override
    protected void onDestoryed() {
        // Dismisses only for an application-level dialog whose context is an Activity and that is
        // still marked showing.
        if (isApplictionDialog()) {
            Context context = getContext();
            if (context instanceof Activity) {
                if (isShowing) {
                    dismiss();
                    isShowing = false;
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // The flag is cleared before the base call, while show and resume set it only after theirs
        // returns, so a throwing base call leaves the flag false.
        isShowing = false;
        super.dismiss();
    }

    @Override
    public void show(String param) {
        super.show(param);
        isShowing = true;
    }

    @Override
    public void pause() {
        super.pause();
        isShowing = false;
    }

    @Override
    public void resume() {
        super.resume();
        isShowing = true;
    }

    @Override
    public void destroy() {
        super.destroy();
        isShowing = false;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    public interface IOnItemClicked {
        void onBackItemClick();

        void onCloseItemClick();

        void onExpand();

        void onClose();

        void onResetLogoView(int width, int height);
    }

    /**
     * Every callback is empty, so a caller can subclass this and override only the events it
     * needs.
     */
    public static class IOnItemClickedAdapter implements IOnItemClicked {
        @Override
        public void onBackItemClick() {

        }

        @Override
        public void onCloseItemClick() {

        }

        @Override
        public void onExpand() {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onResetLogoView(int width, int height) {

        }
    }
}
