package com.galrero.uimanager.uicontroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrero.pbkit.dataloop.PbUICallbackInterface;
import com.galrero.pbkit.module.PbModuleController;

import net.minidev.json.JSONObject;

import java.util.HashMap;

/**
 * Pages and data: each page id has a PbUIListener (whose handler gets the page's data messages)
 * and the activity class that shows it. The modules' data commands queue here and the loop
 * threads dispatch them; messages that name a receiving page go to its handler, the others to
 * the page on top, and to the default listener when no page takes them.
 */
public class PbUIManager implements PbUICallbackInterface {
    private static PbUIManager instance;

    private final HashMap<Integer, PbUIListener> listeners = new HashMap<>();
    private final HashMap<Integer, Class<?>> pages = new HashMap<>();
    private final PbUIListener defaultListener = new PbUIListener();
    private PbUIListener startUpListener;
    private volatile int topPageId;

    private final PbDataLoopQueue queueA = new PbDataLoopQueue();
    private final PbDataLoopQueue queueB = new PbDataLoopQueue();
    private final PbDataLoopQueue queueC = new PbDataLoopQueue();
    private PbDataLoopThread loopThread;
    private Handler uiHandler;

    public static synchronized PbUIManager getInstance() {
        if (instance == null) {
            instance = new PbUIManager();
        }
        return instance;
    }

    /** Starts the loop threads and takes the modules' data. */
    public synchronized void startLoop() {
        startUILoop();
        PbModuleController.getInstance().registerDataCallBack(this);
    }

    /** Starts the loop threads only (browser mode, where no module runs). */
    public synchronized void startUILoop() {
        if (loopThread != null && loopThread.running) return;
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    deliver(msg);
                }
            };
        }
        loopThread = new PbDataLoopThread(queueA, queueB, queueC, uiHandler);
        loopThread.start();
    }

    public synchronized void stopLoop() {
        if (loopThread != null) {
            loopThread.stop();
        }
    }

    @Override
    public void onDataCommand(PbDataCommand command) {
        switch (command.mCommandType) {
            case PbDataCommand.COMMAND_DATA_PUSH:
                queueB.putCommand(command);
                break;
            case PbDataCommand.COMMAND_DATA_TIME_OUT:
            case PbDataCommand.COMMAND_STATUS_CHANGE:
                queueC.putCommand(command);
                break;
            default:
                queueA.putCommand(command);
        }
    }

    /** Reports a module's state as if the module had sent it. */
    public void notifyModulCurStatus(int moduleId, int reservId, int status, int size, JSONObject jData) {
        PbDataCommand command = new PbDataCommand(PbDataCommand.COMMAND_STATUS_CHANGE);
        command.mModuleID = moduleId;
        command.mReservid = reservId;
        command.mStatus = status;
        command.mJsonDataSize = size;
        command.mJsonData = jData;
        onDataCommand(command);
    }

    void deliver(Message msg) {
        Bundle data = msg.getData();
        Handler target = null;
        if (data != null && data.containsKey("recver")) {
            target = handlerOf(data.getInt("recver"));
        }
        if (target == null) {
            target = handlerOf(topPageId);
        }
        if (target == null) {
            target = defaultListener.getHandler();
        }
        if (target != null) {
            Message copy = Message.obtain(target, msg.what);
            copy.setData(data);
            target.sendMessage(copy);
        }
        // While the startup runs, its controller sees the data beside the page that shows.
        PbUIListener startUp = startUpListener;
        Handler startUpHandler = startUp == null ? null : startUp.getHandler();
        if (startUpHandler != null && startUpHandler != target) {
            Message copy = Message.obtain(startUpHandler, msg.what);
            copy.setData(data);
            startUpHandler.sendMessage(copy);
        }
    }

    private Handler handlerOf(int pageId) {
        PbUIListener l;
        synchronized (listeners) {
            l = listeners.get(pageId);
        }
        return l == null ? null : l.getHandler();
    }

    public void regUIListener(int pageId, Class<?> pageClass, PbUIListener listener) {
        synchronized (listeners) {
            listeners.put(pageId, listener);
            if (pageClass != null) pages.put(pageId, pageClass);
        }
    }

    public PbUIListener getUIListener(int pageId) {
        synchronized (listeners) {
            return listeners.get(pageId);
        }
    }

    public PbUIListener getDefaultListner() {
        return defaultListener;
    }

    public synchronized PbUIListener getStartUpListner() {
        if (startUpListener == null) {
            startUpListener = new PbUIListener();
        }
        return startUpListener;
    }

    public synchronized void removeStartUpListner() {
        startUpListener = null;
    }

    public void registerTop(int pageId) {
        topPageId = pageId;
    }

    public int getTopPageId() {
        return topPageId;
    }

    /** Opens the page desActivityKey from the source activity, finishing the source when asked. */
    public void execUICommand(PbUICommand command) {
        Activity src = command.getSrcActivity();
        Class<?> cls;
        synchronized (listeners) {
            cls = pages.get(command.getDesActivityKey());
        }
        if (src == null || cls == null) return;
        Intent intent = command.getIntent() != null ? command.getIntent() : new Intent();
        intent.setClass(src, cls);
        src.startActivity(intent);
        if (command.mIsNeedFinishSrcActivity) {
            src.finish();
        }
    }
}
