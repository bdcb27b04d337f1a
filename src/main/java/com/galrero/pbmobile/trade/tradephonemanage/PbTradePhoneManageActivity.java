/*
 * Activity that hosts phone-number management in one FrameLayout. switchView swaps that frame
 * between the main page and the modify/log-off page and sets the matching title. On creation it
 * builds the views, queries the trade-speed module, loads that module's server configuration, and
 * sets the current node. Request results reach this class through ReferencePbHandler as a
 * ReferenceHandlerInterface, and successful full returns are forwarded to the modify page. The
 * back key returns from the modify page to the main page and otherwise finishes.
 */
package com.galrero.pbmobile.trade.tradephonemanage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbTradePhoneManageActivity extends PbBaseActivity implements ReferenceHandlerInterface {

    /**
     * These are the values accepted by switchView; the main page wrapper passes them as raw 0, 1
     * and 3.
     */
    public static final int VIEW_TYPE_LOGOFF = 0;
    public static final int VIEW_TYPE_MODIFY = 1;
    public static final int VIEW_TYPE_MAIN = 2;
    public static final int VIEW_TYPE_FINISH = 3;

    private FrameLayout mFrame;
    /**
     * 标题
     */
    private TextView mTv_title;
    /**
     * 主页视图
     */
    private PbTradePhoneMainWrapper mMainWrapper;
    /**
     * 修改界面
     */
    private PbTradePhoneModifyWrapper mModifyWrapper;
    /**
     * 交易测速模块对象
     */
    private PbModuleObject mTradeSpeed;
    /**
     * Chooses which TSP_SetCurrentNode overload initSMSVerify calls.
     */
    private boolean mbSelectServByAcc;
    private JSONObject mLoginConfigJsonObject;

    private String mTradeSpeedJsonData;

    private String MLOGINTYPE = "6";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_phone_manage_activity);
        mBaseHandler = new ReferencePbHandler(this);
        mPagerId = 805023;

        // initViews already shows the main page. The module query must come before the two init
        // calls that follow, because both cast mTradeSpeed.mModuleObj.
        initViews();
        mTradeSpeed = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTradeSpeed", 0, mTradeSpeed);
        initAndroidCommCfg();
        initTradeSpeedConfigData();
        initSMSVerify();
    }

    private void initAndroidCommCfg() {
        mbSelectServByAcc = PbTradeConfigJson.getInstance().needSelectServByAcc();
    }

    private void initSMSVerify() {
        if (mbSelectServByAcc) {
            ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_SetCurrentNode(MLOGINTYPE, 1, true);
        } else {
            ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_SetCurrentNode(MLOGINTYPE, 1);
        }
    }

    /**
     * 选择服务器功能需要的数据
     */
    private void initTradeSpeedConfigData() {
        // Two-pass read. The first call uses 1024 bytes, and any positive result is taken as a
        // length for a second buffer of result+1 bytes. A first result of 3000, for example, leads
        // to a 3001-byte buffer.
        int len = 1024;
        byte[] out = new byte[len];
        int result = ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_GetServerFromFile(len, out);
        if (result > 0) {
            len = result + 1;
            out = new byte[len];
            result = ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_GetServerFromFile(len, out);
        }

        // Only -1 and -3 stop here. Zero or other negative results continue and parse whatever the
        // buffer holds.
        if (result == -1) {
            PbLog.e("PbTradeLoginFragment", "tradespeed file error!");
            return;
        } else if (result == -3) {
            PbLog.e("PbTradeLoginFragment", "tradespeed file parse error!");
            return;
        }

        if (0 == out.length)
            return;

        // Trailing zero bytes are trimmed by scanning back to the last non-zero byte. A 1024-byte
        // buffer holding 200 bytes of text gives realSize 200, and an all-zero buffer gives 0,
        // which is reported as empty just below.
        int realSize = 0;
        for (int i = out.length - 1; i >= 0; i--) {
            if (out[i] != 0) {
                realSize = i + 1;
                break;
            }
        }

        mTradeSpeedJsonData = new String(out, 0, realSize);

        if (mTradeSpeedJsonData.isEmpty()) {
            PbLog.e("PbTradeLoginFragment", "tradespeed test error!");
            return;
        }

        // A null parse result only produces a toast, leaving mLoginConfigJsonObject null.
        mLoginConfigJsonObject = (JSONObject) JSONValue.parse(mTradeSpeedJsonData);
        if (mLoginConfigJsonObject == null)
            Toast.makeText(this, "配置文件有误", Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        findViewById(R.id.public_head).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));
        findViewById(R.id.pb_option_combine_activity_back).setOnClickListener(v -> onBackKeyPressed());
        mTv_title = (TextView) findViewById(R.id.pb_option_combine_activity_title);
        mTv_title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
        mFrame = (FrameLayout) findViewById(R.id.pb_frame_phone_manage);
        // mFrame must be assigned before this call, since switchView returns early while the frame
        // is null.
        switchView(VIEW_TYPE_MAIN);
    }

    /**
     * Wrappers are created lazily and reused. One modify wrapper serves both log-off (STEP_2) and
     * modify (STEP_0). Its page type is set after its view is added to the frame. Unknown types
     * are ignored.
     */
    public void switchView(int viewType) {
        if (mFrame == null) return;
        if (viewType == VIEW_TYPE_LOGOFF) {
            if (mModifyWrapper == null) {
                mModifyWrapper = new PbTradePhoneModifyWrapper();
            }
            mTv_title.setText("注销交易关联手机号");
            mFrame.removeAllViews();
            mFrame.addView(mModifyWrapper.getView());
            mModifyWrapper.setViewType(PbTradePhoneModifyWrapper.PAGE_TYPE.STEP_2);
        } else if (viewType == VIEW_TYPE_MODIFY) {
            if (mModifyWrapper == null) {
                mModifyWrapper = new PbTradePhoneModifyWrapper();
            }
            mTv_title.setText("修改交易关联手机号");
            mFrame.removeAllViews();
            mFrame.addView(mModifyWrapper.getView());
            mModifyWrapper.setViewType(PbTradePhoneModifyWrapper.PAGE_TYPE.STEP_0);
        } else if (viewType == VIEW_TYPE_MAIN) {
            if (mMainWrapper == null) {
                mMainWrapper = new PbTradePhoneMainWrapper();
            }
            mTv_title.setText("修改注销交易关联手机号");
            mFrame.removeAllViews();
            mFrame.addView(mMainWrapper.getView());
            // This refresh also covers the first inflation, which does not run updateView itself.
            mMainWrapper.updateView();
        } else if (viewType == VIEW_TYPE_FINISH) {
            finish();
        }
    }

    @Override
    public void onOtherMessage(int what, Bundle b) {

    }

    /**
     * A negative errorId shows a dialog with the text under key "2". Otherwise the result goes to
     * the modify wrapper, but only if that wrapper has been created.
     */
    @Override
    public void onDataAllReturn(int requestNo, int moduleId, int reservId, long errorId, int errorCode, JSONObject jsonObj) {
        if (errorId < 0) {
            PbOptionCombinedStrategyUtils.showErrorDialog(jsonObj.getAsString("2"));
        } else {
            if (mModifyWrapper != null) {
                mModifyWrapper.onDataAllReturn(requestNo, moduleId, reservId, errorId, errorCode, jsonObj);
            }
        }
    }

    @Override
    public void onDataCurStatus(int requestNo, int moduleId, int reservId, long errorId, int errorCode, JSONObject jsonObj) {

    }

    @Override
    public void onDataPush(int requestNo, int moduleId, int reservId, long errorId, int errorCode, JSONObject jsonObj) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, because onBackKeyPressed returns true on every
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackKeyPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean onBackKeyPressed() {
        // With no modify wrapper ever created, back simply finishes the activity.
        if (mModifyWrapper == null) {
            finish();
            return true;
        } else {
            if (mFrame.getChildCount() > 0) {
                // The child is compared by identity with the cached modify view. When they match,
                // the wrapper is told it is hidden before the main page returns; any other child
                // finishes the activity.
                if (mFrame.getChildAt(0) == mModifyWrapper.getView()) {
                    mModifyWrapper.onViewHidden();
                    switchView(VIEW_TYPE_MAIN);
                    return true;
                } else {
                    finish();
                }
                return true;
            }
        }
        return true;
    }
}
