/*
 * Base for tasks that do their work in doRun and then report one Message to a TradeDetailHandler,
 * with the message's what and obj coming from overridable hooks. run always calls doRun before
 * sendMsg, and it ignores the int that doRun returns.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager.runnables;

import android.os.Message;

import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;

public abstract class BaseRunnable<T> implements Runnable {
    private final TradeDetailHandler handler;
    T data;
    public BaseRunnable(TradeDetailHandler handler, T data){
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        this.doRun(data);
        sendMsg();
    }

    protected abstract int doRun(T data);

    protected void sendMsg(){
        // With no handler the work in doRun still happens, but nothing is reported.
        if(null == handler){
            return;
        }
        // The message is obtained from the handler, so sendToTarget queues it for that same
        // handler.
        Message msg = handler.obtainMessage();
        msg.what = setMsgWhat();
        msg.obj = setMsgObj();
        msg.sendToTarget();
    }
    public Object setMsgObj() {return null;}

    public int setMsgWhat() { return -555;}
}
