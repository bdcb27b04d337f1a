/*
 * Base fragment for quote screens that stay subscribed while hidden. It re-registers its handler
 * with the trading data manager whenever it is resumed or shown again. On a quote reconnect it
 * clears the subclass's manager request cache, queries market status and calls
 * requestSubscribeData. Function number 17, whether in a full reply or a push, makes it reset that
 * manager's data on mBaseHandler's thread. Subclasses supply the manager, which may be null, and
 * the subscription requests.
 */
package com.galrero.pbmobile;

import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.stockdetail.data.PbSimpleHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;

/**
 * 行情时可以保活的Fragment
 */
public abstract class PbHQKeepFragment extends PbBaseThemeFragment {

    @Override
    public void onStart() {
        super.onStart();
        PbLog.d(TAG,"onStart:"+this.getClass().getName());
    }

    @Override
    public View initView() {
        // Returns null, so no view is created at this level.
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the fragment becomes visible, taking the shared handler slot back from
        // whichever screen set it last.
        if (!hidden) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PbJYDataManager.getInstance().setHandler(mBaseHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        PbLog.d(TAG,"onStop:"+this.getClass().getName());
    }
    @Override
    public void onHQConnected() {
        PbLog.d(TAG,"onHQConnected:");
        // Cached requests are cleared first, so the market status query and the re-subscription
        // are sent fresh after a reconnect.
        if (getHQDataManager() != null) {
            getHQDataManager().clearRequestCache();
        }
        //订阅相关数据
        queryMarketStatus();
        requestSubscribeData();
    }

    /**
     * 清除市场状态信息
     */
    protected void clearMarketStatus(){
        // A null manager makes this a no-op, which lets the posted runnables call it without their
        // own check.
        if (getHQDataManager() != null) {
            getHQDataManager().resetData();
        }
    }

    /**
     * 订阅相关数据
     */
    protected abstract void requestSubscribeData();

    /**
     * 获取相应的hqManager
     */
    protected abstract PbSimpleHQDataManager getHQDataManager();

    @Override
    public void onHQDataAllReturn(int errorNo, int hqCount, int moduleId, int receiverId, int reqNo, int functionNo, long reqID, int node, int reqSite, JSONObject itemValues) {
        if (getHQDataManager() != null && (mBaseHandler != null)) {
            // The manager and handler are checked before posting; the reset itself then runs later
            // on the handler's thread.
            mBaseHandler.post(() -> {

                //功能号17：清除市场状态
                if (functionNo == 17) {
                    PbLog.d(TAG,"onHQDataAllReturn. reqNO:"+reqNo+" funcNO:"+functionNo);
                    clearMarketStatus();
                }
            });
        }
    }

    @Override
    public void onHQDataPush(int errorNo, int count, int functionNo, int node, JSONObject subKeyItems) {
        // Without a handler the push is dropped, because the reset is only ever posted, never run
        // inline.
        if (mBaseHandler == null) {
            return;
        }

        //功能号17：清除市场状态
        if (functionNo == 17) {
            mBaseHandler.post(() -> {
                PbLog.d(TAG,"onHQDataPush. funcNO:"+functionNo);
                clearMarketStatus();
            });
        }
    }
}
