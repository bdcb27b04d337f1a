/*
 * Awards points through a third-party SDK proxy when the user adds a watchlist item or stays on a
 * quote page. The singleton fetches the proxy only when a score app id is configured; otherwise
 * needCall makes each award method return at once. startSeeingHqForScore arms a one-shot
 * ten-second Timer that awards the browsing points, and stopSeeingHqForScore cancels it, so
 * leaving before ten seconds have passed earns nothing.
 */
package com.galrero.pbmobile.utils;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.thirdsdkinterface.PbYuncaifuManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 云财富积分工具类
 */
public class PbYuncaifuScoreUtils {
    private static final String TAG = "PbYuncaifu";

    private static PbYuncaifuScoreUtils sScoreManager = null;
    /**
     * Static, but set in the constructor; it stays null when no app id is configured.
     */
    private static PbYuncaifuManagerInterface sProxyInstance = null;
    private long mRequestTime;
    private long mStartTime;
    private long mStopTime;
    private Timer mTimer;

    private boolean needCall = false;

    public static PbYuncaifuScoreUtils getInstance() {
        if (null == sScoreManager) {
            sScoreManager = new PbYuncaifuScoreUtils();
        }
        return sScoreManager;
    }

    private PbYuncaifuScoreUtils() {
        String scoreAppId = PbGlobalData.getInstance().getScoreStoreAppId();
        if (!TextUtils.isEmpty(scoreAppId)) {
            sProxyInstance = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbYuncaifuManagerInterface.class);
            needCall = true;
        }
    }

    /**
     * 添加自选品种增加积分
     */
    public void addScoreByAddingSelf() {
        if (!needCall) {
            return;
        }
        if (null != sProxyInstance) {
            sProxyInstance.addScore("ADDACUSTOMVARIETY", "添加自选品种");
        }

    }

    /**
     * 进入行情页 定时增加积分
     */
    public void startSeeingHqForScore() {
        if (!needCall) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        PbLog.d(TAG,"startSeeingHqForScore:mStartTime= " + mStartTime);
        // Cancelling the previous timer means that a repeated start restarts the ten-second wait
        // instead of stacking two awards.
        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mRequestTime = System.currentTimeMillis();
                // The interval is only logged; the award does not depend on it.
                long mRequestInterval = (mRequestTime - mStartTime) / 1000;
                PbLog.d(TAG,"startSeeingHqForScore:mRequestInterval= " + mRequestInterval );
                addScoreBySeeingHq();
                // 清除时间
                mStartTime = 0;
                mStopTime = 0;
                mRequestTime = 0;
            }
        },  10 * 1000);  // 十秒后执行一次

    }

    /**
     * 浏览行情页增加积分
     */
    private void addScoreBySeeingHq() {
        if (null != sProxyInstance) {
            sProxyInstance.addScore("EXPLOREPOPULARVARIETIES", "浏览热门品种");
        }
    }

    /**
     * 停止加积分计时器
     */
    public void stopSeeingHqForScore() {
        // Runs even when needCall is false. With mStartTime at 0, the logged interval counts from
        // the epoch.
        mStopTime = System.currentTimeMillis();
        long mLifeCycleInterval = (mStopTime - mStartTime) / 1000;
        PbLog.d(TAG,"stopSeeingHqForScore:mLifeCycleInterval= " + mLifeCycleInterval);
        mStartTime = 0;
        mStopTime = 0;
        mRequestTime = 0;
        if (null != mTimer) {
            mTimer.cancel();
            // A cancelled Timer cannot schedule again, so clearing the field lets the next start
            // skip cancel and build a new Timer.
            mTimer = null;
        }
    }
}
