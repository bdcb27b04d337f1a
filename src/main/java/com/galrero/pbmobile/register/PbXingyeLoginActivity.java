/*
 * Web login page shown under a native title bar. Both the title back button and the hardware back
 * key go through procGoBack. That method steps back in web history unless the page URL ends with
 * "login/index". Otherwise it opens visitor login or finishes, depending on the "bHaveVistorBtn"
 * extra.
 */
package com.galrero.pbmobile.register;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.galrero.pbmobile.home.PbWebViewWithNativeTitleActivity;

public class PbXingyeLoginActivity extends PbWebViewWithNativeTitleActivity {

    private boolean mIsVisitor;

    @Override
    public void initViewCtrl(){
        Log.d("AuthorLogin", "initViewCtrl: ");
        super.initViewCtrl();
        // Assigned after super.initViewCtrl returns.
        mPagerId = 800020;
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                procGoBack();
            }
        });
        mIvClose.setVisibility(View.GONE);
        // The starting intent must carry an extras bundle; when the key is absent, visitor login
        // is assumed (true).
        mIsVisitor = getIntent().getExtras().getBoolean("bHaveVistorBtn", true);
    }

    private void procGoBack(){
        String theCurUrl = mPbWebView.getUrl();
        // History is never walked back past a page whose URL ends with "login/index".
        if (canGoBack() && !theCurUrl.endsWith("login/index")) {
            goBack();
            return;
        }
        if (mIsVisitor) {
            gotoVisitorLogin("1");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            procGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
