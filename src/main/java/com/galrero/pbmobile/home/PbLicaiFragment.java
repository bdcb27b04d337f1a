/*
 * Shows a fixed-id H5 page (906000) in a PbWebView with its header and settings icon hidden.
 * initView sets mPagerId and the base handler before looking up the views. initData builds a
 * PbEngine bound to that id, exposes it as "pbE" and loads either the URL configured for 906000 or
 * a built-in relative path, both run through the engine's parseUrl. Messages from the engine are
 * ignored.
 */
package com.galrero.pbmobile.home;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

public class PbLicaiFragment extends PbBaseWebViewFragment {

    private TextView tv_my_head_title;

    private View mView;

    @Override
    public View initView() {

        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_user_fragment, null);
        mPagerId = 906000;
        mBaseHandler =  mHandler;
        initChildView();
        return mView;
    }

    private void initChildView() {
        mPbWebView = (PbWebView) mView.findViewById(R.id.pbwv_setting);
        try {
            View headView = mView.findViewById(R.id.ind_my_fragment_head);
            // Any exception while hiding the header or the settings icon, such as a missing view,
            // is swallowed so the page still loads.
            headView.setVisibility(View.GONE);
            ImageView imgSetting = (ImageView) mView.findViewById(R.id.im_setting);
            imgSetting.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        super.initData();
        mOwner = 906000;
        mReceiver = 906000;
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView.addJsBridge(mPbEngine, "pbE");

        String url = PbGlobalData.getInstance().getUrlByPagerID(906000);
        // A null or empty configured URL falls back to the bundled info module path.
        if(!TextUtils.isEmpty(url)) {
            url = mPbEngine.parseUrl(url);
            mPbWebView.loadUrl(url);
        } else {
            String mStrUrl = "web1/modules/info/index.html";
            mStrUrl = mPbEngine.parseUrl(mStrUrl);
            mPbWebView.loadUrl(mStrUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
