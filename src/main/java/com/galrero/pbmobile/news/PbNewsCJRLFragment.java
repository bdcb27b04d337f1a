/*
 * Shows the financial calendar page in a web view. initView inflates the shared web-view layout
 * and sets page id 904001. initData then loads either the url given through setJumpUrl or a fixed
 * default calendar address.
 */
package com.galrero.pbmobile.news;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;

/**
 * @class PbNewsCJRLFragment
 * @brief 财经日历
 */
public class PbNewsCJRLFragment extends PbBaseWebViewFragment {

    private View cjrlView;

    private String mJumpUrl;

    @Override
    public void handleMessage(Message msg) {

        int reservId = msg.what;
        switch (reservId) {
            default:
                break;
        }
    }

    @Override
    public View initView() {
        cjrlView = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) cjrlView.findViewById(R.id.pbwv);
        mPagerId = 904001;
        return cjrlView;
    }

    @Override
    public void initData() {

        // A missing or empty url, or an exception thrown while loading the given one, falls back
        // to the default calendar page.
        if (mJumpUrl == null || mJumpUrl.isEmpty()) {
            mPbWebView.loadUrl("https://news.example/Data/CAIJING/FinancialCalendarNosge.html");
        } else {
            try {
                mPbWebView.loadUrl(mJumpUrl);
            } catch (Exception e) {
                mPbWebView.loadUrl("https://news.example/Data/CAIJING/FinancialCalendarNosge.html");
            }
        }

    }

    /**
     * Takes effect only if called before initData loads the page.
     */
    public void setJumpUrl(String url) {
        mJumpUrl = url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Children are removed before destroy so the web view's resources are released when the
        // fragment ends.
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }
}
