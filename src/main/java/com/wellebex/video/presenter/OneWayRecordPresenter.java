/*
 * Keeps the Authorization field of a shared VideoBean refreshed while a view is live, and tells
 * the view only when a refresh fails. onCreate sends the first request through the model. Each
 * success stores the token and restarts a main-looper job that polls every 3 seconds until more
 * than 5 minutes have passed since the last request. onDestroy clears viewValid, which turns every
 * later posted step into a no-op and stops the cycle.
 */
package com.wellebex.video.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.contract.OneWayRecordContract;
import com.wellebex.video.model.OneWayRecordModelImpl;

public class OneWayRecordPresenter implements OneWayRecordModelImpl.OneWayRecordModelImplCallback {

    private OneWayRecordContract.OneWayRecordView view;
    private OneWayRecordContract.OneWayRecordModel model;

    private Context mContext;


    /**
     * view 是否有效
     */
    private boolean viewValid=false;

    /**
     * Posting here means the bean, the view and the job are touched on the main thread, whatever
     * thread the model calls back on.
     */
    private Handler mainHandler=new Handler(Looper.getMainLooper());

    private VideoBean videoBean;

    /**
     * 记录上一轮刷新的时间
     */
    private long preRefreshTokenTime;

    private String refreshType;

    public OneWayRecordPresenter(OneWayRecordContract.OneWayRecordView view, VideoBean videoBean,Context context) {
        this.view = view;
        this.videoBean = videoBean;
        this.mContext=context;

        model = new OneWayRecordModelImpl(this);
    }

    /**
     * view 创建，开始刷新token
     */
    public void onCreate(){
        viewValid=true;
        String packageName= mContext.getPackageName();

        // Refresh starts only for a non-null bean, a package other than the one named, and a URL
        // of "/onboarding" (type "0") or "/trading" (type "1"); any other case leaves refreshType
        // null and no job runs.
        if (videoBean!=null && !"com.wellebex.obm.android".equals(packageName) && !TextUtils.isEmpty(videoBean.vcom_sdk_param_type_httpurl)){
            if ("/onboarding".equals(videoBean.vcom_sdk_param_type_httpurl)){

                refreshType="0";

                // 每5分钟更新一次job
                preRefreshTokenTime=System.currentTimeMillis();
                model.doRefreshToken("0");
            }else if ("/trading".equals(videoBean.vcom_sdk_param_type_httpurl)){

                refreshType="1";

                // 每5分钟更新一次job
                preRefreshTokenTime=System.currentTimeMillis();
                model.doRefreshToken("1");
            }
        }

    }

    /**
     * 释放资源
     */
    public void onDestroy(){
        viewValid=false;

    }

    /**
     * task success; refresh videoBean Token; back to job
     */
    @Override
    public void onRefreshIFATokenSuccess(final String token) {
        // refresh videoBean Token
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // After onDestroy the token is dropped and the job is not reposted, so the cycle
                // ends.
                if (!viewValid)return;

                videoBean.Authorization=token;

                // back to job
                mainHandler.postDelayed(refreshTokenRunnable,3000L);
            }
        });
    }

    /**
     * token错误处理
     */
    @Override
    public void onRefreshIFATokenFailure() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!viewValid)return;
                // Failure does not repost the job, so no further refresh runs after it.
                view.tokenRefreshErrHandle();
            }
        });
    }
    /**
     * 刷新token job
     */
    private Runnable refreshTokenRunnable = new Runnable() {
        @Override
        public void run() {

            if (!viewValid)return;

            long currentTime=System.currentTimeMillis();

            // Time counts from when the last request was sent. For example, with a success at
            // t=1000 ms, polls run at 4000, 7000 ms and so on, and the first one past 300000 ms,
            // at 301000, sends the next request; the job is reposted only after that request
            // succeeds.
            if (currentTime-preRefreshTokenTime > 1000*60*5){
                preRefreshTokenTime=currentTime;
                model.doRefreshToken(refreshType);
            }else {
                mainHandler.postDelayed(this,3000L);
            }
        }
    };
}
