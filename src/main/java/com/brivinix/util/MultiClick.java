/*
 * Turns a view into a hidden multi-tap trigger: a callback runs when the view is tapped a set
 * number of times within one second. The Activity and text overloads resolve the content view's
 * first child and use a callback that copies the given text to the clipboard. The tap history
 * lives in an array captured by the listener, one per registration.
 */
package com.brivinix.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

public class MultiClick {

    public static void add5Click(Activity activity,String text){
        addClick(5, activity,text);
    }
    public static void addClick(int clickCount,Activity activity,String text){
        // Casts the first child of the content frame to ViewGroup and registers the listener on
        // it.
        View rootView = ((ViewGroup) (((ViewGroup) activity
                .findViewById(android.R.id.content)).getChildAt(0)));

        addClick(clickCount,rootView,text);

    }

    public static void addClick(int clickCount,View rootView,String text){

        addClick(clickCount,rootView, new Callback() {
            @Override
            public void onInvoke(Object obj) {
                ClipboardManager clipboard = (ClipboardManager) rootView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", text);
                clipboard.setPrimaryClip(clip);
            }
        });

    }

    public static void addClick(int clickCount,View rootView,Callback callback){
        // Holds the last clickCount tap times, oldest first; it starts as zeros, so the first
        // clickCount-1 taps cannot fire.
        final long[] mHits = new long[clickCount];
        // Replaces any click listener the view already had.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 *因为每一次回调，都要移动数组  将1-n位置的元素依次移动到 0~n-1
                 */
                //每次点击后将第一个元素废弃，其余元素往前移动，末尾留给最新一次点击
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //记录下最后一次的时间
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();

                //在1秒内连续点击达到指定次数时触发回调
                if (mHits[mHits.length - 1] - mHits[0] <= 1000) {
                    if(callback!=null){
                        callback.onInvoke("");
                    }
                }
            }
        });
    }

}
