/*
 * Gives trade screens an activity base that connects a TradeDetailHandler to itself at creation
 * and fills the owner, receiver and pager ids from subclass hooks. It also offers helpers that run
 * work on a shared executor or send messages back to that handler. Subclasses override only the
 * empty listener callbacks they need. Background tasks can report results through
 * sendMsgToMainHandler, which queues on the same handler. On destroy, the listener registration
 * and all queued messages are dropped.
 */
package com.galrero.pbmobile.trade.personalinfo.bases;

import android.os.Bundle;
import android.os.Message;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnHandlerMsgListener;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import net.minidev.json.JSONObject;

public abstract class PbAsyncBaseActivity extends PbBaseActivity implements OnHandlerMsgListener {

    /**
     * 公共的线程池
     */
    ExecutorService workPool = PbPublicExecutorServices.getPubService();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler gets this activity as a listener before it is stored in mBaseHandler, so the
        // messages it dispatches reach the callbacks below.
        TradeDetailHandler tradeDetailHandler = new TradeDetailHandler();
        tradeDetailHandler.addOnMsgListeners(this);
        mBaseHandler = tradeDetailHandler;

        // The three id hooks are read once, right after super.onCreate, so a subclass must be able
        // to return its ids at that point.
        mOwner = getOwner();
        mReceiver = getReceiver();
        mPagerId = getPagerId();

    }

    /**
     * 获取mOwner id
     *
     * @return id
     */
    protected abstract int getOwner();

    /**
     * 获取 mReceiver id
     *
     * @return id
     */
    protected abstract int getReceiver();

    /**
     * 获取 mPagerId id
     *
     * @return id
     */
    protected abstract int getPagerId();


    @Override
    public boolean onPreProcessMsg(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {
        return true;
    }

    @Override
    public void onDataAllReturn(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public void onDataRepReturn(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public void onDataPush(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public void onDataTimeOut(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {
    }

    @Override
    public void onModuleCurrentStatus(Bundle statusData, JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }


    /**
     * 异步执行某任务
     *
     * @param runnable 任务
     */
    public void post(Runnable runnable) {
        workPool.execute(runnable);
    }

    /**
     * 延迟执行
     *
     * @param runnable    需要执行的任务
     * @param delayMillis 延迟时间
     */
    public void postDelayed(final Runnable runnable, long delayMillis) {
        // The delay is spent sleeping on a pool thread, so each pending delayed task holds a
        // worker for delayMillis. If that thread is interrupted, the stack trace is printed and
        // the task runs at once.
        workPool.execute(() -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runnable.run();
        });
    }

    /**
     * 提交任务到线程池
     *
     * @param callable 任务
     * @param <V>      任务类型
     * @return 任务执行结果
     */
    public <V> Future<V> submit(Callable<V> callable) {
        return workPool.submit(callable);
    }

    /**
     * 给主Handler发送消息
     *
     * @param  <T> 消息内容
     * @param msgType 消息类型
     * @param msgInfo 消息内容
     */
    public <T> void sendMsgToMainHandler(int msgType, T msgInfo) {
        if (mBaseHandler == null) {
            return;
        }
        // obtainMessage binds the message to mBaseHandler, so sendToTarget queues it there with
        // msgType as what and msgInfo as obj. With no handler set, e.g. before onCreate, nothing
        // is sent.
        Message msg = mBaseHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = msgInfo;
        msg.sendToTarget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBaseHandler == null) {
            return;
        }
        // Removing listeners first keeps the handler from calling back into this destroyed
        // activity. The null token then clears every pending message and callback.
        if (mBaseHandler instanceof TradeDetailHandler) {
            ((TradeDetailHandler) mBaseHandler).removeAllMsgListeners();
        }
        mBaseHandler.removeCallbacksAndMessages(null);
    }
}
