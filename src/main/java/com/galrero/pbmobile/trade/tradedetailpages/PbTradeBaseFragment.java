/*
 * Base class for the trade detail pages. It builds the page's view holder, registers the page as a
 * listener on a new TradeDetailHandler, and runs background work on one worker thread. Subclasses
 * supply owner, receiver, pager id and view holder, which onCreate, initView and initData read.
 * Work goes out through post to the worker and comes back through sendMsg or runOnUiThread on
 * mBaseHandler, so a subclass that swaps mBaseHandler also redirects its results. The listener
 * callbacks here are empty defaults.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnHandlerMsgListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONObject;

public abstract class PbTradeBaseFragment<VIEWHOLDER extends BaseViewHolder> extends PbBaseFragment implements OnHandlerMsgListener {

    protected VIEWHOLDER viewHolder;
    /**
     * A single-thread executor, so posted tasks run one at a time in the order they were posted.
     * After onDestroy shuts it down, further posts are rejected with RejectedExecutionException.
     */
    protected ExecutorService workerThread = Executors.newSingleThreadExecutor();

    protected void post(Runnable runnable) {
        workerThread.execute(runnable);
    }

    /**
     * The delay is slept on the worker thread itself, so it also holds back every task posted
     * later. If the sleep is interrupted, the task still runs at once.
     */
    protected void post(Runnable runnable, long delay) {
        if (workerThread == null) {
            return;
        }
        workerThread.execute(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runnable.run();
        });
    }

    protected Future post(Callable callable) {
        return workerThread.submit(callable);
    }

    protected ExecutorService getWorkerThread() {
        return workerThread;
    }

    protected abstract int getOwner();

    protected abstract VIEWHOLDER getViewHolder();

    protected abstract int getReceiver();

    protected abstract int getPagerId();

    @Override
    public View initView() {
        viewHolder = getViewHolder();
        return viewHolder.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPagerId = getPagerId();
        // mBaseHandler starts as this page's own handler, with this page registered on it.
        // Subclasses may replace it with another handler.
        TradeDetailHandler handler = new TradeDetailHandler();
        handler.addOnMsgListeners(this);
        mBaseHandler = handler;
    }

    @Override
    public boolean onPreProcessMsg(JSONObject result, int protocolID, int errorId, int pos, int reqID,
                                   int objID, int hasMore) {
        return true;
    }

    /**
     * The message is taken from mBaseHandler, so it goes to whichever handler mBaseHandler is at
     * the time of the call. With no handler, it is dropped.
     */
    public void sendMsg(int msgId, Object obj) {
        if (mBaseHandler == null) {
            return;
        }
        Message msg = mBaseHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Runs the runnable on the thread of mBaseHandler's looper. A null handler or runnable is
     * ignored.
     */
    public void runOnUiThread(Runnable runnable) {
        if (mBaseHandler != null && runnable != null) {
            mBaseHandler.post(runnable);
        }
    }

    public void runOnUiThread(Runnable runnable, long delay) {
        if (mBaseHandler != null && runnable != null) {
            mBaseHandler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void initData() {
        mOwner = getOwner();
        mReceiver = getReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isHidden()) {
            if (mBaseHandler instanceof TradeDetailHandler) {
                ((TradeDetailHandler) mBaseHandler).removeMsgListeners(this);
            }
        } else {
            if (mBaseHandler instanceof TradeDetailHandler) {
                ((TradeDetailHandler) mBaseHandler).addOnMsgListeners(this);
            }
        }
    }

    @Override
    public void onDataPush(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {

    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {

    }

    @Override
    public void onModuleCurrentStatus(Bundle data, JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {

    }

    @Override
    public void onDataTimeOut(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {

    }

    @Override
    public void onDataAllReturn(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {

    }

    @Override
    public void onDataRepReturn(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // shutdown lets queued tasks finish. The wait is capped at 500 ms, after which
            // onDestroy returns even if a task is still running.
            workerThread.shutdown();
            workerThread.awaitTermination(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
