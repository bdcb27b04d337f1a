/*
 * Contract for notch screen support: reporting whether an activity's screen has a notch,
 * delivering the notch rectangles through NotchSizeCallback, and letting content draw into the
 * notch area.
 */
package com.wellebex.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    interface HasNotchCallback {
        /**
         * 是否有刘海
         *
         * @param notch true：有刘海
         */
        void onResult(boolean notch);
    }

    interface NotchSizeCallback {
        /**
         * 获取刘海大小
         *
         * @param notchSizes 刘海区域列表
         */
        void onResult(List<Rect> notchSizes);
    }

    /**
     * 是否有刘海屏
     */
    boolean hasNotch(Activity activity);

    /**
     * 获取刘海尺寸
     */
    void getNotchRect(Activity activity, NotchSizeCallback callback);
    /**
     * 设置内容显示在刘海区域
     */
    void setDisplayInNotch(Activity activity);
    /**
     * Pairs the notch flag with its list of rectangles, as delivered through NotchScreenCallback.
     */
    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }
}
