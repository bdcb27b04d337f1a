/*
 * Extends the player view with a live mode that keeps its change views hidden. It also adds
 * full-screen handling that switches to landscape and moves the player into the activity's decor
 * view. Full screen is entered only from mode 100, and isFullScreen reports true for mode 101.
 */
package com.wellebex.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellebex.video.videoplayer.DemoQSVideoView;
import com.wellebex.video.videoplayer.Util;

import java.util.HashMap;

public class VideoView extends DemoQSVideoView {


    public boolean liveMode = false;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context) {
        super(context);
    }

    @Override
    public void showChangeViews(View... views) {

        // In live mode every view in changeViews is hidden, and the views passed in are ignored.
        if (liveMode) {
            for (View view : changeViews) {
                if (view != null) {
                    view.setVisibility(INVISIBLE);
                }
            }
        } else {
            super.showChangeViews(views);
        }


    }

    @Override
    public void enterWindowFullscreen() {

        // Does nothing unless the player is in mode 100.
        if (currentMode != 100)
            return;
        super.enterWindowFullscreen();


        Util.SET_LANDSCAPE(getContext());

        // videoView is detached from its current parent first, because a view that still has a
        // parent cannot be added to the decor view.
        ViewGroup vp = (ViewGroup) videoView.getParent();
        if (vp != null) {
            //把videoView从当前父容器移除
            vp.removeView(videoView);
        }
        ViewGroup decor = (ViewGroup) Util.scanForActivity(getContext()).getWindow().getDecorView();
        //把videoView添加到activity的DecorView中
        decor.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));




        HashMap<String,Object> map=new HashMap<String, Object>();
        map.put("isFull",isFullScreen());



    }
    /**
     * True only when currentMode is 101.
     */
    public boolean isFullScreen(){
        return currentMode == 101;
    }



    @Override
    public void quitWindowFullscreen() {


    	super.quitWindowFullscreen();

    }


}
