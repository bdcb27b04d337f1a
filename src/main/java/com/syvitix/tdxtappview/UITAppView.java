/*
 * Minimal tab-app view. InitView shows an empty RelativeLayout, getTapInfo answers GetLoadUrl with
 * an empty string and gives null for other keys, and the load callbacks do nothing.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.tdxtappmodule.TdxTAppInfo;

public class UITAppView extends UIViewBase implements ITLittleAppInterface {

    public UITAppView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler mHandler, Context context) {
        super.InitView(mHandler, context);
        SetShowView(mLayout);

        return mLayout;
    }

    private String mTAppName = "";

    /**
     * Field initializers run after super(context) returns, so this layout uses mContext as the
     * base constructor left it.
     */
    private RelativeLayout mLayout = new RelativeLayout(mContext);

    @Override
    public void onLoadErr(int errCode, String errMsg) {
    }

    @Override
    public <T> T getTapInfo(String key, Object value) {

        if(TextUtils.equals(key, "GetLoadUrl")){
            return (T)"";
        }

        return null;
    }

    private void createTAppView(TdxTAppInfo tdxTAppInfo) {

        mLayout.removeAllViews();
    }
    @Override
    public void onReady(String elements) {


    }
}
