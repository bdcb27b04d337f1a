/*
 * Lays out a page with no native title after the base setup, then binds the video frame and places
 * the web view into its container.
 */
package com.galrero.pbmobile.home;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;

/**
 * Full-screen H5 page that draws its own title bar.
 */
public class PbWebViewNoNativeTitleActivity extends PbWebViewBaseActivity {

    @Override
    public void initViewCtrl() {
        super.initViewCtrl();
        setContentView(R.layout.pb_webview_no_native_title_activity);
        mVedioView = (FrameLayout) findViewById(R.id.flayout_video);
        addPbWebView((RelativeLayout) findViewById(R.id.rlayout_webview));
    }
}
