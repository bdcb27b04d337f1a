package com.galrero.pbmobile.selfstock.multicolumn.widgets;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;

import net.minidev.json.JSONObject;

/**
 * Base of the multi-column pages: the page's messages arrive through its handler (pushes are
 * handed to onDataPush with the function number as page id), and theme changes to onThemeChanged.
 */
public class BaseActivity extends PbBaseActivity implements PbOnThemeChangedListener, ReferenceHandlerInterface {
    private PbThemeChangeReceiver mThemeChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPagerId = 803003;
        mBaseHandler = new ReferencePbHandler(this);
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mThemeChangeReceiver,
                new IntentFilter("com.galrero.pbmobile.action.CHANGE_THEME"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onDataPush(int moduleId, int requestNo, int functionNo, long errorCode, int reservId, JSONObject jData) {
        onDataPush(jData, moduleId, reservId, functionNo, requestNo, (int) errorCode, 1002);
    }

    /**
     * A pushed message: its data, module (localId), reserved id (errorId), function number
     * (pageId), request number, error code and message kind.
     */
    public void onDataPush(JSONObject data, int localId, int errorId, int pageId, int requestId, int errorNo, int dataType) {
    }
}
