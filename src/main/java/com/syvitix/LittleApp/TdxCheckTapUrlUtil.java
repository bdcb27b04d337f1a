/*
 * Starts loading a mini app from a URL through a proxy registered in TdxTAppUtil and passes the
 * outcome on to the caller's listener. A wrapper listener serves as the proxy's key. On ready or
 * on error it forwards the call, clears the proxy's invalid flag and schedules the proxy's
 * removal.
 */
package com.syvitix.LittleApp;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;

public class TdxCheckTapUrlUtil {
    private ITLittleAppInterface mLittleAppIn = null;
    private ITLittleAppInterface mRecLittleAppIn;

    /**
     * Same as the full overload, with empty update and exclude arguments.
     */
    public int getTapUrl(String url, ITLittleAppInterface listener) {
        return getTapUrl(url, "", "", listener);
    }


    public int getTapUrl(String url, String immediatelyUpdate, String exclude, ITLittleAppInterface listener) {
        // Returns -1 without registering anything when the URL is empty or no listener is given.
        if ((TextUtils.isEmpty(url)) || (listener == null)) {
            return -1;
        }
        // Both wrapper callbacks read this field, so after a second call on the same instance, the
        // first load's callbacks reach the newer listener.
        this.mRecLittleAppIn = listener;
        this.mLittleAppIn = new ITLittleAppInterface() {
            public void onReady(String info) {
                final ITLittleAppInterface proxyKey = this;
                TdxCheckTapUrlUtil.this.mRecLittleAppIn.onReady(info);
                TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(proxyKey);
                if (tAppProxy != null) {
                    tAppProxy.setInvalidFlag(false);
                }
                // The removal is posted to the app handler, so the proxy is dropped after this
                // callback returns and not during it.
                tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                    public void run() {
                        TdxTAppUtil.getInstance().removeTAppProxy(proxyKey);
                    }
                });
            }

            public void onLoadErr(int errCode, String errMsg) {
                final ITLittleAppInterface proxyKey = this;
                TdxCheckTapUrlUtil.this.mRecLittleAppIn.onLoadErr(errCode, errMsg);
                TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(proxyKey);
                if (tAppProxy != null) {
                    tAppProxy.setInvalidFlag(false);
                }
                tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                    public void run() {
                        TdxTAppUtil.getInstance().removeTAppProxy(proxyKey);
                    }
                });
            }

            public <T> T getTapInfo(String key, Object param) {
                return null;
            }
        };
        TdxTAppUtil.getInstance().addTAppProxy(this.mLittleAppIn, null);
        int result = TdxTAppUtil.getInstance().getTAppProxy(this.mLittleAppIn).loadTApp(url, "", immediatelyUpdate, exclude);
        // A result of zero or below means the load did not start. The proxy is removed, and the
        // caller gets onLoadErr with that result as its code, as well as the return value.
        if (result <= 0) {
            TdxTAppUtil.getInstance().removeTAppProxy(this.mLittleAppIn);
            this.mRecLittleAppIn.onLoadErr(result, "加载URL错误");
        }
        return result;
    }
}
