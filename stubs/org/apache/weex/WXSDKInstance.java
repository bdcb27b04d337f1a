// Stand-in for the Weex engine's page instance (the Weex engine is not served): with no script
// engine a page cannot be rendered, so every render ends in onException and there is no root
// component.
package org.apache.weex;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.component.WXComponent;

public class WXSDKInstance {
    /** Error code of a page that could not be rendered. */
    public static final String ERROR_RENDER = "wx_render_err";
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final Context mContext;
    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private IWXRenderListener mRenderListener;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /** Page layout settings; no page is laid out here. */
    public void setAutoAdjustDeviceWidth(boolean autoAdjust) {
    }

    public void setInstanceViewPortWidth(int viewPortWidth) {
    }

    public void setTrackComponent(boolean track) {
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        fail(template == null || template.isEmpty() ? "empty page: " + pageName
                : "no script engine to render " + pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        fail("no script engine to render " + url);
    }

    private void fail(String message) {
        if (!mDestroyed && mRenderListener != null) {
            mRenderListener.onException(this, ERROR_RENDER, message);
        }
    }

    /** No page was rendered, so there are no components. */
    public WXComponent getRootComponent() {
        return null;
    }

    /** Events go to the page's scripts; there are none, so the event is dropped. */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
        mRenderListener = null;
    }
}
