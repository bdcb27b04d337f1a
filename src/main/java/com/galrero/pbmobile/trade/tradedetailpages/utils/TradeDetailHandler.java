/*
 * Receives Android messages that carry request results and relays them to an ordered list of
 * registered listeners. handleMessage first runs preHandleMessage. It then unpacks the request
 * fields and the "jData" JSON from the message Bundle. For module 90002 it drops results whose
 * reservId differs from the current cid. Every listener can veto dispatch through onPreProcessMsg;
 * otherwise msg.what selects the one callback each listener receives. Listeners run in list order,
 * which is insertion order unless a listener was inserted at an index.
 */
package com.galrero.pbmobile.trade.tradedetailpages.utils;

import android.os.Bundle;
import android.os.Message;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnHandlerMsgListener;
import com.galrero.uimanager.data.PbJYDataManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minidev.json.JSONObject;

public class TradeDetailHandler extends PbHandler {
    /**
     * A copy-on-write list lets a callback add or remove listeners while handleMessage iterates,
     * because each loop walks a snapshot. Null entries are tolerated and skipped at dispatch.
     */
    private final List<OnHandlerMsgListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * <pre>
     * Title:  addOnMsgListeners
     * Description:  添加监听接口实现对象，使用者注意重复add（内部不做去重处理）
     * </pre>
     */
    public void addOnMsgListeners(OnHandlerMsgListener... listeners) {
        // Null or empty varargs are ignored. Duplicates are appended again, so the same listener
        // would then be called twice per message.
        if (PbTradeDetailUtils.isListEmpty(listeners)) return;
        Collections.addAll(this.listeners, listeners);
    }

    /**
     * Membership is decided by the list's equals-based contains.
     */
    public boolean contains(OnHandlerMsgListener listener) {
        return listeners.contains(listener);
    }

    /**
     * <pre>
     * Title:  addOnMsgListeners
     * Description:  添加监听接口实现对象–指定位置插入， 使用者注意重复
     * </pre>
     *
     * @param l     监听接口实现对象
     * @param index 当前对象在集合中要处在的位置，注意order中从小到大执行
     */
    public void addOnMsgListeners(OnHandlerMsgListener l, int index) {
        // When the list is empty the index is ignored and the listener simply becomes the only
        // element.
        if (PbTradeDetailUtils.isListEmpty(listeners)) {
            listeners.add(l);
            return;
        }

        // The index is clamped into range. With 3 listeners, index 7 appends at position 3 and
        // index -2 inserts at position 0.
        if (index < 0) {
            listeners.add(0, l);
        } else if (index > listeners.size() - 1) {
            listeners.add(l);
        } else {
            listeners.add(index, l);
        }
    }

    /**
     * <pre>
     * Title:  removeMsgListeners
     * Description:  移除指定位置对象
     * </pre>
     *
     * @param index 需要移除的对象位置，对象按插入顺序在list中排序（索引从0开始），小于0移除第一个，超出size-1移除最后一个。
     */
    public void removeMsgListeners(int index) {
        if (PbTradeDetailUtils.isListEmpty(listeners)) {
            return;
        }

        // Out-of-range indexes are clamped as well. With 3 listeners, index 5 removes the element
        // at position 2 and index -1 removes position 0.
        if (index > listeners.size() - 1) {
            listeners.remove(listeners.size() - 1);
        } else if (index < 0) {
            listeners.remove(0);
        } else {
            listeners.remove(index);
        }
    }

    /**
     * <pre>
     * Title:  removeMsgListeners
     * Description:  移除数据监听接口实现对象
     * </pre>
     */
    public void removeMsgListeners(OnHandlerMsgListener... listeners) {
        if (PbTradeDetailUtils.isListEmpty(listeners))
            return;

        // List.remove drops only the first equal element, so a listener added twice stays
        // registered once.
        for (OnHandlerMsgListener listener : listeners) {
            this.listeners.remove(listener);
        }
    }


    /**
     * <pre>
     * Title:  removeAllMsgListeners
     * Description:  清空所有数据监听接口实现对象
     * </pre>
     */
    public void removeAllMsgListeners() {
        if (PbTradeDetailUtils.isListEmpty(listeners)) return;
        listeners.clear();
    }

    /**
     * <pre>
     * Title:  handleMessage
     * Description:   接收消息并分发给各监听对象
     * </pre>
     */
    @Override
    public void handleMessage(Message msg) {
        int msgId = msg.what;

        Bundle bundle = msg.getData();
        if (bundle == null) return;

        // 消息预处理
        if (!preHandleMessage(msg)) {
            return;
        }

        // Bundle.getInt yields 0 for a missing key, so absent fields reach listeners as 0.
        int nRequestNO = bundle.getInt("requestNO");
        int nModuleID = bundle.getInt("moduleId");
        int nReservID = bundle.getInt("reservId");
        int nFuncNO = bundle.getInt("functionNO");
        int nSize = bundle.getInt("size");
        // jData may be null when the key is absent; listeners receive it as is.
        JSONObject jData = (JSONObject) bundle.getSerializable("jData");

        // With no jData the error id stays "0". Otherwise the string under key "1" is converted by
        // PbSTD.StringToInt.
        String errorID = "0";
        if (jData != null) {
            errorID = jData.getAsString("1");
        }
        int nErrorID = PbSTD.StringToInt(errorID);

        // Only module 90002 is filtered: a reply tagged with another account's reservId is dropped
        // when it does not match the current cid.
        if (nModuleID == 90002) {
            int nCID = PbJYDataManager.getInstance().getCurrentCid();
            // 处理业务数据时对于多账号切换时旧账号数据需要过滤掉
            if (nReservID != nCID) {
                return;
            }
        }

        // The first listener returning false ends handling entirely. Later listeners skip
        // pre-processing and no listener gets the main callback, although earlier listeners have
        // already pre-processed.
        for (OnHandlerMsgListener listener : listeners) {
            if (listener == null) continue;
            if (!listener.onPreProcessMsg(jData, nModuleID, nReservID, nFuncNO, nSize, nRequestNO, nErrorID)) {
                return;
            }
        }


        // msg.what picks exactly one callback per message. Case 1004 also passes the raw Bundle,
        // and unknown ids pass the whole Message through onOtherMsgReceived.
        switch (msgId) {
            case 1000:
                for (OnHandlerMsgListener listener : listeners) {
                    if (listener == null) continue;
                    listener.onDataAllReturn(jData, nModuleID, nReservID, nFuncNO, nSize, nRequestNO, nErrorID);
                }
                break;
            case 1001:
                for (OnHandlerMsgListener listener : listeners) {
                    if (listener == null) continue;
                    listener.onDataRepReturn(jData, nModuleID, nReservID, nFuncNO, nSize, nRequestNO, nErrorID);
                }
                break;
            case 1002:
                for (OnHandlerMsgListener listener : listeners) {
                    if (listener == null) continue;
                    listener.onDataPush(jData, nModuleID, nReservID, nFuncNO, nSize, nRequestNO, nErrorID);
                }
                break;
            case 1003:
                for (OnHandlerMsgListener listener : listeners) {
                    if (listener == null) continue;
                    listener.onDataTimeOut(jData, nModuleID, nReservID, nFuncNO, nSize, nRequestNO, nErrorID);
                }
                break;
            case 1004:
                for (OnHandlerMsgListener listener : listeners) {
                    if (listener == null) continue;
                    listener.onModuleCurrentStatus(bundle, jData, nModuleID, nReservID, nFuncNO, nSize, nRequestNO, nErrorID);
                }
                break;
            default:
                for (OnHandlerMsgListener listener : listeners) {
                    if (listener == null) continue;
                    listener.onOtherMsgReceived(msg, jData, nModuleID, nReservID, nFuncNO, nSize, nRequestNO, nErrorID);
                }
                break;
        }
    }
}
