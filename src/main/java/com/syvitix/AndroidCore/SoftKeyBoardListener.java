/*
 * Reports soft keyboard show and hide events for one Activity by watching its window's visible
 * frame. The global layout listener is added from a Runnable posted to the decor view, so
 * registration waits for the first layout. Each layout pass compares the bottom of the visible
 * frame with a stored baseline. When the difference exceeds 200 pixels, it calls the listener with
 * the size of the change.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    /**
     * Zero means no baseline yet; the first layout pass that gets past the main-activity check
     * stores it without firing a callback.
     */
    int rootViewVisibleHeight;//纪录根视图的显示高度
    private View rootView;//activity的根视图

    public SoftKeyBoardListener(final Activity temp) {

        rootView = temp.getWindow().getDecorView();
        //通过post在视图布局完成后再注册监听
        //当设备屏幕处于横屏或竖屏或软键盘状态变化时，会回调此方法
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Layout passes are ignored unless the activity given at construction is
                        // the one tdxAppFuncs reports as the main activity, so the baseline only
                        // moves for that activity.
                        if (temp !=tdxAppFuncs.getInstance().getMainActivity()){
                            return;
                        }
                        //获取当前根视图在屏幕上显示的大小
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        // The bottom edge of the visible frame stands in for the height; it
                        // shrinks when the keyboard covers the lower part of the window.
                        int visibleHeight = r.bottom;
                        //当布局第一次可见时，初始化rootViewVisibleHeight
                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }

                        //若屏幕高度没有任何变化，说明软键盘没有弹出或者隐藏，直接返回
                        if (rootViewVisibleHeight == visibleHeight) {
                            return;
                        }

                        //可见高度减少超过200，视为软键盘弹起
                        if (rootViewVisibleHeight - visibleHeight > 200) {
                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                            }
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }
                        //可见高度增加超过200，视为软键盘收起
                        if ((visibleHeight - rootViewVisibleHeight) > 200) {
                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                            }
                            rootViewVisibleHeight = visibleHeight;
                        }
                    }
                });
            }
        });
    }

    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    /**
     * Every call builds a new instance, and so adds another layout listener to the activity's
     * decor view.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
