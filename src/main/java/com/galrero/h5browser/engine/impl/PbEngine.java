/*
 * Builds a fixed set of six modules, each holding a reference back to this engine, and exposes
 * them to a PbWebView as JavaScript interfaces and to native code through typed getters. The
 * modules read the engine's shared state: mHandler, mOwner and mReceiver for messaging, and the
 * current URL, which they pass with their module enum to PbConfManager to decide permission.
 * Permission checks use whatever URL is stored at that moment, so callers should set it through
 * setCurrentUrl or parseUrl before page scripts call in. A lazily created shared instance exists
 * alongside the public constructor, which builds separate engines.
 */
package com.galrero.h5browser.engine.impl;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.h5browser.engine.interfaces.hq.HQInterface;
import com.galrero.h5browser.engine.interfaces.sys.SYSInterface;
import com.galrero.h5browser.engine.interfaces.ws.WSInterface;
import com.galrero.h5browser.engine.interfaces.wt.WTInterface;
import com.galrero.h5browser.engine.interfaces.ytz.YTZInterface;
import com.galrero.h5browser.engine.interfaces.zx.ZXInterface;
import com.galrero.h5browser.view.PbWebView;

public class PbEngine {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * engine.
     */
    private static volatile PbEngine instance;

    /**
     * Field initializers run before either constructor body, so all six modules already exist when
     * initBaseModules copies them into mModules.
     */
    private final PbHQImpl HQModule = new PbHQImpl(this);
    private final PbSYSImpl SYSModule = new PbSYSImpl(this);
    private final PbWSImpl WSModule = new PbWSImpl(this);
    private final PbWTImpl WTModule = new PbWTImpl(this);
    private final PbZXImpl ZXModule = new PbZXImpl(this);
    private final PbYTZImpl YTZModule = new PbYTZImpl(this);

    /**
     * These names are paired with mModules by index, so both arrays must keep the same order and
     * length; "pbEMSG" exposes the YTZ module, the same one MSG() returns.
     */
    private final String[] jsHookName = new String[]{
            "pbEHQ", "pbESYS", "pbEWS",
            "pbEWT", "pbEZX", "pbEMSG"
    };

    private PbBaseModule[] mModules;

    public Handler mHandler; //用于sendmessage
    public int mReceiver; //接受方类型
    public int mOwner; //自己的类型
    private String currentUrl; //当前url
    public Activity activity;

    public boolean mbPagerShow = true;

    /**
     * The shared instance starts with a null handler, and with owner and receiver at 0, until
     * setHandler and setOwnerAndReceiver are called.
     */
    private PbEngine(){
        initBaseModules();
    }

    public PbEngine(int owner, int receiver, Handler handler, Activity activity){
        this.mHandler = handler;
        this.activity = activity;
        setOwnerAndReceiver(owner, receiver);
        initBaseModules();
    }

    private void initBaseModules(){
        mModules = new PbBaseModule[]{
                HQModule, SYSModule, WSModule,
                WTModule, ZXModule, YTZModule};
    }

    /**
     * 获取实例，并初始化所有模块
     *
     * @return 实例
     */
    public static PbEngine getInstance() {
        if (instance == null) {
            synchronized (PbEngine.class) {
                if (instance == null) {
                    instance = new PbEngine();
                }
            }
        }
        return instance;
    }

    public void injectJsInterface(PbWebView webview) {
        if (webview == null) {
            return;
        }
        for (int i = 0; i < jsHookName.length; i++) {
            String key = jsHookName[i];
            PbBaseModule value = mModules[i];
            webview.addJavascriptInterface(value, key);
        }
    }

    public void setHandler(Handler handler) {
        // A null handler is ignored, so the previous handler stays in place.
        if(handler == null) return;
        this.mHandler = handler;
    }

    /**
     * 设置当前url
     *
     * @param currentUrl 当前url
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * 设置是否显示
     *
     * @param show true/false
     */
    public void setPagerShow(boolean show) {
        // The flag is stored on the HQ module, not on this engine's mbPagerShow field.
        HQModule.mbPagerShow = show;
    }

    public HQInterface HQ() {
        return HQModule;
    }

    public SYSInterface SYS() {
        return SYSModule;
    }

    public WSInterface WS() {
        return WSModule;
    }

    public WTInterface WT() {
        return WTModule;
    }

    public ZXInterface ZX() {
        return ZXModule;
    }

    public YTZInterface MSG() {
        return YTZModule;
    }


    /**
     * 记录当前url，并交由配置管理处理
     *
     * @param url 原始url
     * @return 处理后的url
     */
    public String parseUrl(String url) {
        // The raw url, not the converted one, is kept as the current url that permission checks
        // use.
        currentUrl = url;
        return PbConfManager.getInstance().getValidUrl(url);
    }

    /**
     * 获取url
     *
     * @return 当前url，为空时返回""
     */
    public String getCurrentUrl() {
        // Null becomes "", so modules never pass null to the permission query.
        return TextUtils.isEmpty(currentUrl) ? "" : currentUrl;
    }

    public void setOwnerAndReceiver(int owner, int receiver) {
        this.mOwner = owner;
        this.mReceiver = receiver;
    }
}
