/*
 * Shows a binding-progress screen that closes itself whenever it is launched or relaunched with
 * the boolean extra "dismissProgress" set to true. While the screen is in the foreground, it
 * registers its page id as the top page with PbUIManager and gives its handler to that page's UI
 * listener. It takes the handler back on pause, so messages reach preHandleMessage only while the
 * screen is resumed.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbCloudBindProgressActivity extends PbBaseActivity {

    protected int mPagerId;
    protected Handler mBaseHandler = null;
    private PbUIListener mUIListener;

    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a data bundle are dropped here and never reach preHandleMessage.
            if (msg.getData() == null) {
                return;
            }
            preHandleMessage(msg);
        }
    };


    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // When the extra is true, the activity finishes before any layout, page id or handler is
        // set up.
        boolean dismissBindingProgressJustNow = getIntent().getBooleanExtra("dismissProgress", false);
        if (dismissBindingProgressJustNow) {
            // 直接关闭
            finish();
            return;
        }
        setContentView(R.layout.pb_cloud_trade_binding_progress);
        mPagerId = 802341;
        // onResume registers mBaseHandler, so it has to be assigned here, before the first resume.
        mBaseHandler = mHandler;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is registered as top first, and only then is its listener looked up; a null
        // listener just skips handler registration.
        PbUIManager.getInstance().registerTop(mPagerId);
        mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
        if (null != mUIListener) {
            mUIListener.regHandler(mBaseHandler);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is looked up again rather than reusing the cached field, and it is skipped
        // when null.
        mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
        if (null != mUIListener) {
            mUIListener.unRegHandler();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first launch intent, and the new
        // "dismissProgress" value would be missed.
        setIntent(intent);
        boolean dismissBindingProgressJustNow = getIntent().getBooleanExtra("dismissProgress", false);
        if (dismissBindingProgressJustNow) {
            // 直接关闭
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
