/*
 * Activity that lists risk notifications from the trade module and lets the user confirm them.
 * onPreCreated resolves the trade service, sends a 20005 query and builds the views. Replies come
 * back to mHandler as what 1000, with functionNO and jData in the bundle: a 20005 reply fills the
 * list through refreshViews, and the OK button sends one 20006 confirm for each unconfirmed item.
 * Every request arms a 5-second timeout message. A matching reply removes it; otherwise a dialog
 * offers to query again or exit.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 风险确认账单
 */

public class PbEligibilityNotifyActivity extends PbBaseActivity
{

    private PbTradeRequestService mTradeService;
    /**
     * Timeout message code, kept apart from the reply code 1000.
     */
    private static final int MSG_WHAT_TIMEOUT = 1234;
    private static final int MSG_TIME_OUT = 5 * 1000;
    /**
     * Holds the last non-empty data array and stays null until one arrives; the confirm button
     * reads it.
     */
    private JSONArray mDatas;
    private ListView mLv;
    private View mBtnOk;
    private View mTvTitle;


    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bn=msg.getData();
            // A timeout message carries no data, so its bundle is empty and functionNo reads 0;
            // only the what code matters then.
            int functionNo = bn.getInt("functionNO");

            switch (msg.what) {

                case 1000:
                {
                    if(functionNo ==20005)
                    {
                        mHandler.removeMessages(MSG_WHAT_TIMEOUT);

                        // jData must hold a JSONObject whose "data" entry is a JSONArray, or these
                        // casts throw.
                        JSONObject resultObj = (JSONObject) bn.getSerializable("jData");
                        if (resultObj != null)
                        {
                            JSONArray dataJSON = (JSONArray) resultObj.get("data");



                            refreshViews(dataJSON);
                        }

                    }
                    // A confirm reply only clears the timeout; the list is not queried again.
                    if(functionNo ==20006)
                    {
                        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
                    }


                }
                break;
                case MSG_WHAT_TIMEOUT:
                {
                    showTimeOutDialog();
                }
                break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_eligibility__activity_notify);
        mPagerId = 820020;
        // Hands mHandler to the base class as mBaseHandler, with mPagerId as the page id passed in
        // every request.
        mBaseHandler = mHandler;
        if (mTradeService == null)
        {
            PbModuleObject moduleObj = new PbModuleObject();
            PbKitMain.getInstance().queryModule("PbModuleTrade", 0, moduleObj);
            mTradeService = (PbTradeRequestService) moduleObj.mModuleObj;
        }
        // The request goes out before initViews, but its reply is handled through the handler
        // queue after this method returns, when mLv and mBtnOk are already set.
        requestRiskNotification();

        initViews();
        initViewColors();
    }

    private void initViewColors() {
        mSystemBarEngine.setTransparentBarTint();
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_eligibility_notify_bg, "c_4_2");

        ((ImageView) findViewById(R.id.iv_status)).setImageDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_2_1")));
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_title, "c_1_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_tv_no_result, "c_1_6");
    }

    private void initViews()
    {
        findViewById(R.id.pb_title_back).setOnClickListener((v)->{
            finish();
        });
        mLv = (ListView) findViewById(R.id.pb_notify_lv);

        mBtnOk = findViewById(R.id.pb_notify_btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestRiskNotificationVertify();
            }
        });
    }



    public void requestRiskNotification()
    {
        String reqParams = "";
        mTradeService.WTRequest(mPagerId,mPagerId, PbJYDataManager.getInstance().getCurrentCid(), 20005, reqParams);

        // Removing before re-arming leaves at most one pending timeout.
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, MSG_TIME_OUT);
    }

    /**
     * Skips items whose field 241 is "1" and sends one 20006 request for each other item, carrying
     * fields 232, 233 and 905 plus 243 under key 90; for example, three items with one already
     * confirmed send two requests and show two toasts.
     */
    public void requestRiskNotificationVertify()
    {
        if(mDatas!=null && mDatas.size()>0)
        {
            for (int i = 0; i < mDatas.size(); i++)
            {
                JSONObject headJson = (JSONObject) mDatas.get(i);
                if(headJson!=null)
                {
                    String isVertify = headJson.getAsString("241");
                    if("1".equals(isVertify))
                    {
                        continue;
                    }

                    JSONObject params = new JSONObject();
                    String id = headJson.getAsString("232");
                    params.put("232", id);
                    String title = headJson.getAsString("233");
                    params.put("233", title);
                    String msgContent = headJson.getAsString("905");
                    params.put("905", msgContent);
                    params.put("90", headJson.getAsString("243"));
                    mTradeService.WTRequest(mPagerId,mPagerId, PbJYDataManager.getInstance().getCurrentCid(), 20006, params.toJSONString());

                    Toast.makeText(this, String.format("通知:%s 已发送确认请求",id), Toast.LENGTH_SHORT).show();
                }
            }

        }

        // One timeout covers the whole batch and is armed even when nothing was sent; the first
        // 20006 reply clears it while other confirms may still be pending.
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, MSG_TIME_OUT);
    }

    /**
     * A null or empty array shows the no-result view and hides the list and button but leaves the
     * earlier mDatas in place.
     */
    private void refreshViews(JSONArray dataJSON)
    {
        if(dataJSON!=null && dataJSON.size()>0)
        {
            mDatas = dataJSON;
            findViewById(R.id.pb_tv_no_result).setVisibility(View.GONE);
            mLv.setVisibility(View.VISIBLE);
            mBtnOk.setVisibility(View.VISIBLE);

            mLv.setAdapter(new PbEligibilityNotifyAdapter(dataJSON));

        }
        else
        {
            findViewById(R.id.pb_tv_no_result).setVisibility(View.VISIBLE);
            mLv.setVisibility(View.GONE);
            mBtnOk.setVisibility(View.GONE);
        }
    }

    private void showTimeOutDialog()
    {
        // Shown on the top activity. "重新查询" re-sends the 20005 query and re-arms the timeout, and
        // "退出" closes this activity.
        new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                .setTitle("查询超时")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("重新查询", view ->
                {
                    requestRiskNotification();
                })
                .setNegativeButton("退出", view ->
                {
                    finish();
                })
                .show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A pending timeout is dropped when the activity stops and is not re-armed when it comes
        // back.
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
    }
}
