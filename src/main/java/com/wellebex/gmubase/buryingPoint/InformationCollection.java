/*
 * Process-wide tracking sink that turns page and event calls into single log lines, prefixed with
 * the user id in brackets after setUserId and without a prefix after clearUserId.
 */
package com.wellebex.gmubase.buryingPoint;

import android.app.Activity;

import com.wellebex.gmubase.utils.LogUtils;

import java.util.Map;

/** Page and event tracking; each record goes to the framework log under the tag "Collection". */
public class InformationCollection {
    private static final InformationCollection INSTANCE = new InformationCollection();
    private String userId;

    public static InformationCollection getInstance() {
        return INSTANCE;
    }

    private void log(String what) {
        LogUtils.i("Collection", (userId == null ? "" : "[" + userId + "] ") + what);
    }

    public void sendEvent(String event, Map<String, String> attributes) {
        sendEvent(event, attributes, 0);
    }

    /**
     * Attributes appear in their map text form; a duration is appended only when positive, so the
     * two-argument overload, which passes 0, never shows one.
     */
    public void sendEvent(String event, Map<String, String> attributes, long duration) {
        log("event " + event + " " + attributes + (duration > 0 ? " " + duration + "ms" : ""));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void clearUserId() {
        userId = null;
    }

    public void openPage(String pageId, Map<String, String> attributes) {
        log("open " + pageId);
    }

    public void closePage(String pageId, Map<String, String> attributes) {
        log("close " + pageId);
    }

    public void onResume(Activity activity, String pageId) {
        log("resume " + pageId);
    }

    public void onPause(Activity activity, String pageId) {
        log("pause " + pageId);
    }
}
