package com.syvitix.tdxZdyFrameTool;

import com.syvitix.AndroidCore.tdxBreedLabelUtil;

import java.util.HashMap;

/**
 * Links the minute-chart tool button with the chart of one stock (by its name): the menu config
 * of the stock's breed, and the events sent to it. sendForwardEvent registers the receiver of a
 * stock's menu choices (EVENT_MENU); getCallBackEvent returns it, or one that does nothing when
 * none is registered.
 */
public class FenShiEventManager {
    public static final int EVENT_MENU = 1;
    private static FenShiEventManager sInstance;
    private final HashMap<String, CallBackEvent> mEvents = new HashMap<>();
    private static final CallBackEvent NO_EVENT = new CallBackEvent() {
        @Override
        public void onEvent(String msg) {
        }
    };

    public static FenShiEventManager getInstance() {
        if (sInstance == null) sInstance = new FenShiEventManager();
        return sInstance;
    }

    /**
     * The menu config of the breed named zqName, or null when there is none.
     */
    public tdxBreedLabelUtil.tdxBreedLabelCfg getBreedCfg(String zqName) {
        if (zqName == null || zqName.isEmpty()) return null;
        tdxBreedLabelUtil.tdxBreedLabelCfg cfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg(zqName);
        return cfg == null || cfg.mListNode.isEmpty() ? null : cfg;
    }

    public void sendForwardEvent(String zqName, CallBackEvent event) {
        mEvents.put(EVENT_MENU + "_" + zqName, event);
    }

    public CallBackEvent getCallBackEvent(int type, String zqName) {
        CallBackEvent event = mEvents.get(type + "_" + zqName);
        return event == null ? NO_EVENT : event;
    }
}
