/*
 * Relays token refreshes for a video view. doRefreshToken passes its type straight to the model.
 * The model's outcome is posted to the main looper, where a success is stored in the shared
 * VideoBean before the view is told. Nothing here schedules a refresh on its own.
 */
package com.wellebex.video.presenter;

import android.os.Handler;
import android.os.Looper;

import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.contract.PlayVideoContract;
import com.wellebex.video.model.PlayVideoModelImpl;

public class PlayVideoPresenter implements PlayVideoModelImpl.PlayVideoModelImplCallback {



    private PlayVideoContract.PlayVideoView view;
    private PlayVideoContract.PlayVideoModel model;

    /**
     * view 是否有效
     */
    private boolean viewValid=false;

    private Handler mainHandler=new Handler(Looper.getMainLooper());

    private VideoBean videoBean;

    public PlayVideoPresenter(PlayVideoContract.PlayVideoView view, VideoBean videoBean) {
        this.view = view;
        this.videoBean = videoBean;

        model = new PlayVideoModelImpl(this);
    }

    /**
     * view 创建
     */
    public void onActivityCreate(){
        viewValid=true;
    }

    /**
     * 释放资源
     */
    public void onActivityDestroy(){
        viewValid=false;
    }

    @Override
    public void onRefreshIFATokenSuccess(final String token) {
        // refresh videoBean Token
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Results that arrive before onActivityCreate or after onActivityDestroy are
                // dropped, leaving both the bean and the view untouched.
                if (!viewValid)return;
                // refresh videoBean Token
                videoBean.Authorization=token;
                // back to view
                view.tokenRefreshSuccessHandle(token);
            }
        });
    }

    @Override
    public void onRefreshIFATokenFailure() {
        // back to view
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!viewValid)return;
                view.tokenRefreshErrHandle();
            }
        });
    }

    /**
     * Can be called at any time, but a result that arrives while viewValid is false is discarded.
     */
    public void doRefreshToken(String s) {
        model.doRefreshToken(s);
    }
}
