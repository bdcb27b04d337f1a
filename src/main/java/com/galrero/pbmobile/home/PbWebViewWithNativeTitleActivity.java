/*
 * Loads a layout with a native title bar and binds its views into fields of the base activity,
 * then puts the web view into its container. It wires the back and close taps and colors the bar
 * and the title from the theme. Back steps through web history and closes the page only when no
 * history is left.
 */
package com.galrero.pbmobile.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * H5 page under a native title bar (back, close, title), e.g. agreements and the privacy
 * statement (with its confirm bar when opened as page 805021).
 */
public class PbWebViewWithNativeTitleActivity extends PbWebViewBaseActivity {

    @Override
    public void initViewCtrl() {
        super.initViewCtrl();
        // The layout must be set before the lookups below, or they would find none of these views.
        setContentView(R.layout.pb_webview_with_native_title_activity);
        mInd_qa_sys_title = findViewById(R.id.ind_webview_title);
        mIvBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        mIvClose = (ImageView) findViewById(R.id.img_public_head_left_close);
        mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTvBackToHome = (TextView) findViewById(R.id.tv_public_head_right_home);
        btn_jyjsd = (Button) findViewById(R.id.btn_jyjsd);
        ll_confirmPrivacy_bar = (PbRelativeLayout) findViewById(R.id.ll_confirmPrivacy_bar);
        refuse_tv = (PbRoundTextView) findViewById(R.id.refuse_tv);
        line_view = (PbThemeView) findViewById(R.id.line_view);
        mVedioView = (FrameLayout) findViewById(R.id.flayout_video);
        addPbWebView((RelativeLayout) findViewById(R.id.rlayout_webview));

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the web view has a previous page, back returns to it; on the first page it
                // finishes the activity, like close.
                if (canGoBack()) {
                    goBack();
                } else {
                    finish();
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Colors are looked up by theme key once during setup, so the bar takes the theme that is
        // active when the page opens.
        mInd_qa_sys_title.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));
        mTvTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
    }
}
