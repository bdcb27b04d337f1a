/*
 * Shows the user's risk assessment status and keeps it in step with the trade server. On create
 * and on every resume it resets the page to the no-result state, sends trade function 20001
 * through the trade request service, and arms a 5-second timeout message on the same handler that
 * receives replies. A 20001 reply with a record fills the rating and date lines through the
 * presenter. An empty 20001 reply falls back to function 9111, which can fill only the rating. If
 * no reply cancels the timeout first, a modal dialog offers retry or exit, and the presenter
 * writes all texts and images back through the view-interface methods.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 我的适当性功能页
 */
public class PbMyEligibilityActivity extends PbBaseActivity implements PbIMyRiskTestView
{
    /**
     * Message code of the pending-timeout message; it differs from the reply code 1000, so both
     * can share one handler.
     */
    private static final int MSG_WHAT = 15000;
    /**
     * Delay in milliseconds before the timeout message fires, so each request gets 5 seconds for a
     * reply.
     */
    private static final int MSG_TIME_OUT = 5000;

    /**
     * Receives trade replies (what 1000, with functionNO and jData in the message bundle) and the
     * delayed timeout message.
     */
    private Handler mHandler = new PbHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int iRet = bundle.getInt("functionNO");
            // When preHandleMessage returns false the message is dropped before any branch runs.
            if(!preHandleMessage(msg))
            {
                return;
            }

            switch (msg.what)
            {
                case 1000:
                    if (iRet == 20001)
                    {
                        // Any 20001 reply cancels the timeout, even one whose jData is null.
                        mHandler.removeMessages(MSG_WHAT);
                        JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                        if(jData != null)
                        {
                            JSONArray dataArray = (JSONArray)jData.get("data");
                            // Only the first record of the data array is read.
                            if(dataArray != null && dataArray.size() > 0)
                            {
                                JSONObject obj = (JSONObject)dataArray.get(0);
                                if(obj != null)
                                {
                                    String pjmc = obj.getAsString("574");//评级名称 PJMC
                                    String jzrq = obj.getAsString("610");// 截至日期 JZRQ
                                    String rq = obj.getAsString("575");// 日期 RQ

                                    mPresenter.refreshWithResponse(pjmc, jzrq, rq);
                                }
                            }
                            else
                            {
                                // No record from 20001, so ask 9111 instead; that call re-arms the
                                // timeout, so the fallback is still guarded.
                                requestEligibilityResult();
                            }
                        }
                    }
                    else if(iRet == 9111)
                    {
                        mHandler.removeMessages(MSG_WHAT);
                        JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                        if(jData != null)
                        {
                            JSONArray dataArray = (JSONArray)jData.get("data");
                            if(dataArray != null && dataArray.size() > 0)
                            {
                                JSONObject obj = (JSONObject)dataArray.get(0);
                                // 9111 supplies only the rating name, so the date line keeps the
                                // empty text set before the 20001 request.
                                mPresenter.refreshWithPJMC(obj.getAsString("574"));
                            }
                            else
                            {
                                // No record from 9111 either, so the page shows the no-result
                                // state.
                                mPresenter.refreshWithResponse(null, null, null);
                            }

                        }
                    }
                    break;
                case MSG_WHAT:
                    // Reached only when no reply removed the message within MSG_TIME_OUT.
                    showTimeOutDialog();
                    break;
            }
        }
    };

    ImageView img_circle;
    TextView tv_deadline;
    TextView tv_title;
    TextView pb_tv_hint_btn_my_eligibility_test;
    TextView tv_test_result;
    Button pb_btn_btn_my_eligibility_test;
    /**
     * Created in onPreCreated and used by the click listeners, the reply handler and every
     * request.
     */
    private PbMyRiskTestPresenter mPresenter;
    /**
     * Looked up lazily from the PbModuleTrade module on the first request and reused afterwards.
     */
    private PbTradeRequestService mTradeService;

    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_activity_my_eligibility);
        // Created before any click listener is attached or any request is sent, since both go
        // through it.
        mPresenter = new PbMyRiskTestPresenter(this, this);
        findViewById(R.id.pb_ib_back_my_eligibility_test).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mPresenter != null)
                {
                    mPresenter.onBtnClick(v);
                }
            }
        });
        tv_deadline = findViewById(R.id.tv_deadline);
        tv_title = findViewById(R.id.tv_title);
        pb_tv_hint_btn_my_eligibility_test = findViewById(R.id.pb_tv_hint_btn_my_eligibility_test);
        tv_test_result = findViewById(R.id.tv_test_result);
        pb_btn_btn_my_eligibility_test = findViewById(R.id.pb_btn_btn_my_eligibility_test);
        pb_btn_btn_my_eligibility_test.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        pb_btn_btn_my_eligibility_test.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        pb_btn_btn_my_eligibility_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null){
                    mPresenter.onBtnClick(v);
                }
            }
        });
        img_circle = findViewById(R.id.img_circle);

        // mPagerId serves as both the request ID and the page ID of each trade request, and
        // mBaseHandler is pointed at the reply handler; both are inherited from the base activity.
        mPagerId = 820010;
        mBaseHandler = mHandler;

        // First query; onResume queries again each time the page returns to the foreground.
        requestEligibilityProperty();
        initViewColors();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rl_my_eligibility_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rl_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_title, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_tv_hint_btn_my_eligibility_test, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_test_result, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_deadline, "c_1_6");
    }

    private void requestEligibilityProperty() {
        // Resets the page to the no-result state first, so values from an earlier query are not
        // left on screen while the page waits.
        mPresenter.refreshWithResponse(null, null, null);

        if(mTradeService == null)
        {
            PbModuleObject object = new PbModuleObject();
            // queryModule fills object.mModuleObj, which is then cast to the trade service.
            PbKitMain.getInstance().queryModule("PbModuleTrade", 0, object);
            mTradeService = (PbTradeRequestService) object.mModuleObj;
        }
        int requestID = mPagerId;
        // Requests function 20001 for the current Cid from PbJYDataManager, with an empty
        // parameter string.
        mTradeService.WTRequest(requestID, mPagerId, PbJYDataManager.getInstance().getCurrentCid(), 20001, "");
        // Removing before re-arming keeps at most one timeout pending, so repeated requests do not
        // stack dialogs.
        mHandler.removeMessages(MSG_WHAT);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT, MSG_TIME_OUT);
    }

    /**
     * Same as requestEligibilityProperty but for function 9111 and without resetting the view; it
     * runs only after an empty 20001 reply.
     */
    private void requestEligibilityResult() {
        if(mTradeService == null)
        {
            PbModuleObject object = new PbModuleObject();
            PbKitMain.getInstance().queryModule("PbModuleTrade", 0, object);
            mTradeService = (PbTradeRequestService) object.mModuleObj;
        }
        int requestID = mPagerId;
        mTradeService.WTRequest(requestID, mPagerId, PbJYDataManager.getInstance().getCurrentCid(), 9111, "");
        mHandler.removeMessages(MSG_WHAT);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT, MSG_TIME_OUT);
    }

    /**
     * 查询超时
     * 点击重新查询或者退出按钮，执行不同操作
     */
    private void showTimeOutDialog()
    {
        // Built on the activity at the top of PbActivityStack. Back presses and outside touches
        // cannot dismiss it. Retry repeats the full 20001 query, and exit finishes this page.
        new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                .setTitle("查询超时")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("重新查询", (v) ->
                {
                    requestEligibilityProperty();
                })
                .setNegativeButton("退出", (v) ->
                {
                    finish();
                }).show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-queries each time the page resumes, for example after the user returns from the risk
        // test page that the presenter opened.
        requestEligibilityProperty();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Drops the pending timeout so that no dialog is raised while the page is not visible.
        mHandler.removeMessages(MSG_WHAT);
    }

    @Override
    public void settestDeadline(String text) {
        tv_deadline.setText(text);
    }

    @Override
    public void settestHint(String text) {
        pb_tv_hint_btn_my_eligibility_test.setText(text);
    }

    @Override
    public void setImgSrc(Drawable src) {
        // The drawable is set as the view's background, not as its image source.
        img_circle.setBackground(src);
    }

    @Override
    public void setTestResult(String text) {
        tv_test_result.setText(text);
    }

    @Override
    public void setTestBtn(String text) {
        pb_btn_btn_my_eligibility_test.setText(text);
    }
}
