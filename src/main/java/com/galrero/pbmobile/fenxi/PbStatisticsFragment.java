/*
 * Shows option statistics in a web view: initView loads the URL from the common config, and
 * onResume reloads the page. When the configured URL is empty, nothing is loaded or reloaded.
 */
package com.galrero.pbmobile.fenxi;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;

/**
 * 期权统计
 */
public class PbStatisticsFragment extends PbBaseFragment {
    private ViewGroup mRootView;
    private PbWebView mWebview;
    private String url;

    @Override
    public View initView() {
        mRootView = (ViewGroup) View.inflate(getContext(), R.layout.pb_fenxi_statistics_fragment, null);


        mWebview = mRootView.findViewById(R.id.pb_fenxi_statistics_fragment_web);

        // The URL is read once, when the view is created. A later config change takes effect only
        // after the view is rebuilt.
        url = PbCommonConfigJson.getInstance().getStatisticsUrl();
        if (!TextUtils.isEmpty(url)){
            mWebview.loadUrl(url);
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(url) && mWebview != null){
            mWebview.reload();
        }
    }
}
