/*
 * Hosts two pages in one frame, switched by a radio group. The PbHBSBViewWrapper page is shown
 * first with a reset button, and the PbHBWTViewWrapper entrust list comes second. Trade replies
 * arrive in onDataAllReturn and are routed by request ID: 6126 sets the first page's maximum
 * quantity, 6123 fills the list, 6124 confirms a cancel, and 6122 reports a new order and then
 * resyncs. Trade pushes schedule a refresh of the first page, and quote pushes are posted to the
 * handler to update its list. mViewIndex records the visible page and gates this work.
 */
package com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOptionHBXQActivity extends PbBaseActivity implements ReferenceHandlerInterface,
        RadioGroup.OnCheckedChangeListener, PbAutoRefreshHqWithNetworkInter, PbHQListener {

    private FrameLayout mFrame;
    private RadioGroup mRadioGroup;

    /**
     * The value is -1 before any page is shown, 0 for the first page and 1 for the entrust list.
     */
    private int mViewIndex = -1;
    private PbHBSBViewWrapper mPbHBSBView;
    private PbHBWTViewWrapper mPbHBWTView;

    private View mResetBtn;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_hbxq_activity);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.pb_option_combine_activity_back).setOnClickListener(v -> finish());
        mResetBtn = findViewById(R.id.pb_option_combine_activity_reset);
        TextView mResetTV = (TextView) findViewById(R.id.pb_option_combine_activity_reset_tv);
        mResetTV.setTextColor(PbThemeManager.getInstance().getColorById("c_1_11"));
        mResetBtn.setOnClickListener(v -> {
            if (mPbHBSBView != null) mPbHBSBView.resetSelectedView();
        });

        TextView title = (TextView) findViewById(R.id.pb_option_combine_activity_title);
        title.setText("合并行权");
        title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_qq_trend_kline);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));

        mFrame = (FrameLayout) findViewById(R.id.pb_hbxq_frame);

        // The handler is created before any page is built, because both wrappers receive it in
        // getView.
        mBaseHandler = new ReferencePbHandler(this);

        mPagerId = 802214;
        mReceiver = 802214;
        mOwner = 802214;

        // On the first pass this is null. The guard keeps an existing instance if one is already
        // there.
        if (mPbHBSBView == null) {
            mViewIndex = 0;
            mPbHBSBView = new PbHBSBViewWrapper();
        }
        mResetBtn.setVisibility(View.VISIBLE);
        mFrame.addView(mPbHBSBView.getView(this, (PbHandler) mBaseHandler));
        setColorWithTheme();
    }

    private void setColorWithTheme() {
        findViewById(R.id.public_head).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PbHQController.getInstance().addHQListener(this);
        // On resume, only the visible page is refreshed: the first page resyncs trade data, and
        // the list page re-queries its orders.
        if (mViewIndex == 0) {
            PbJYDataManager.getInstance().wtSynFlash();
        } else if (mViewIndex == 1) {
            if (mPbHBWTView != null) mPbHBWTView.requestWt();
        }
    }

    @Override
    public void onDataAllReturn(int j, int dataType, int requestID, long wParam, int lParam, JSONObject response) {
        if (requestID == 6126) {
            // A negative wParam marks a failed request, and field "2" of the reply carries the
            // text shown in the dialog. Every branch below follows this pattern.
            if (wParam < 0) {
                String strError = response.getAsString("2");
                showErrorDialog(strError);
            } else {
                if (mPbHBSBView != null) {
                    JSONArray array = (JSONArray) response.get("data");
                    // A missing or empty data array sets the maximum to 0, and the first row's
                    // "262" field is used otherwise.
                    if (array != null && array.size() > 0) {
                        JSONObject mRaw = (JSONObject) array.get(0);
                        String keCangNum = mRaw.getAsString("262");
                        int num = PbSTD.StringToInt(keCangNum);
                        mPbHBSBView.setMaxNum(num);
                    } else {
                        mPbHBSBView.setMaxNum(0);
                    }
                }
            }
        } else if (requestID == 6123) {
            //查询委托
            if (wParam < 0) {
                String strError = response.getAsString("2");
                showErrorDialog(strError);
            } else {
                if (mPbHBWTView != null) {
                    JSONArray array = (JSONArray) response.get("data");
                    // Rows are sorted before they reach the list. A reply without data is ignored,
                    // so the previous rows stay.
                    if (array != null) {
                        PbTradeData.sortByTime(array);
                        mPbHBWTView.refreshListWithData(array);
                    }
                }
            }
        } else if (requestID == 6124) {
            //合并行权撤单
            if (wParam < 0) {
                String strError = response.getAsString("2");
                showErrorDialog(strError);
            } else {
                Toast.makeText(this, "撤销请求已发送成功", Toast.LENGTH_SHORT).show();
            }
        } else if (requestID == 6122) {
            if (wParam < 0) {
                String strError = response.getAsString("2");
                showErrorDialog(strError);
            } else {
                Toast.makeText(this, getMsg(response), Toast.LENGTH_SHORT).show();
                // This one-shot Timer cancels itself on its first run, and the resync runs on the
                // timer's thread one second after the toast.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        PbJYDataManager.getInstance().wtSynFlash();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Example: data [{"65":"123"}] gives "委托编号:123". An empty "65" gives "委托成功". So does a missing
     * or empty data array, because the cast or get(0) throws and is caught.
     */
    public String getMsg(JSONObject mRaw) {
        String msg;
        String wtbh;
        try {
            JSONArray array = (JSONArray) mRaw.get("data");
            wtbh = ((JSONObject) array.get(0)).getAsString("65");
            if (TextUtils.isEmpty(wtbh)) {
                msg = "委托成功";
            } else {
                msg = "委托编号:" + wtbh;
            }
        } catch (Exception e) {
            msg = "委托成功";
        }
        return msg;
    }


    public void showErrorDialog(String strError) {
        // The dialog is attached to the top activity in the stack, which need not be this one.
        PbActivityStack stack = PbActivityStack.getInstance();
        Activity activity = stack.currentActivity();
        new PbAlertDialog(activity).builder()
                .setMsg(strError)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", v -> {
                }).show();
    }

    /**
     * After one second on the top page's handler, this feeds five made-up rows through
     * onDataAllReturn as a successful 6123 reply.
     */
    private void debugME() {
        int topID = PbUIManager.getInstance().getTopPageId();
        PbUIManager.getInstance().getUIListener(topID).getHandler().postDelayed(() -> {
            JSONObject mRaw = new JSONObject();
            JSONArray array = new JSONArray();
            debugMETimes(array);
            mRaw.put("data", array);
            onDataAllReturn(0, 1111, 6123, 1, 1, mRaw);
        }, 1000);
    }

    private void debugMETimes(JSONArray array) {
        for (int i = 0; i < 5; i++) {
            JSONObject object = new JSONObject();
            object.put("54", "SHQQ-A");
            object.put("786", "44444");
            object.put("791", "合约名称1");
            object.put("787", "55555");
            object.put("792", "合约名称2");
            // Each row gets its own "156" value and its own "159" time of the form i:11:11.
            object.put("156", i);
            object.put("157", "wtName");
            object.put("130", "11");
            object.put("113", "121");
            object.put("160", "19990909");
            object.put("159", i + ":11:11");
            object.put("52", "111145");
            object.put("161", "44567");
            array.add(object);
        }
    }

    @Override
    public void onDataPush(int dataType, int j1, int requestID, long j2, int j3, JSONObject response) {
        // Field "223" must equal 5 for this push to count, and only while the first page is
        // visible.
        if (dataType == 90002 && requestID == 56004
                && mViewIndex == 0 && mPbHBSBView != null) {
            String s = response.getAsString("223");
            int i = PbSTD.StringToInt(s);
            if (i == 5) {
                // Both push kinds hand the same refresh task to PbFrequencyControlUtils. That task
                // reloads the first page's list and renews its quote push request.
                PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(
                        new PbFrequencyControlUtils.MyTask(20, () -> {
                            mPbHBSBView.updateXQCCList(true, null);
                            mPbHBSBView.requestHQPushData();
                        }, 400));
            }
        } else if (dataType == 90002 && requestID == 6016
                && mPbHBSBView != null) {
            PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(
                    new PbFrequencyControlUtils.MyTask(20, () -> {
                        mPbHBSBView.updateXQCCList(true, null);
                        mPbHBSBView.requestHQPushData();
                    }, 400));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pb_rb_hbsb) {
            if (mPbHBSBView == null) {
                mPbHBSBView = new PbHBSBViewWrapper();
            }
            // The frame is cleared and a view from getView is added on each switch. For the
            // entrust list this means a new adapter, so the list stays empty until the 6123 reply
            // arrives.
            mFrame.removeAllViews();
            mViewIndex = 0;
            mResetBtn.setVisibility(View.VISIBLE);
            mFrame.addView(mPbHBSBView.getView(this, (PbHandler) mBaseHandler));
            check();
        } else if (checkedId == R.id.pb_rb_sbwt) {
            if (mPbHBWTView == null) {
                mPbHBWTView = new PbHBWTViewWrapper();
            }
            mFrame.removeAllViews();
            mViewIndex = 1;
            // The reset button is hidden here because it acts only on the first page.
            mResetBtn.setVisibility(View.GONE);
            mFrame.addView(mPbHBWTView.getView(this, mBaseHandler));
            mPbHBWTView.requestWt();
        }
    }

    /**
     * One second after switching, this resyncs trade data, but only if the first page is still
     * shown by then.
     */
    private void check() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (mViewIndex == 0) {
                    PbJYDataManager.getInstance().wtSynFlash();
                }
            }
        }, 1000);
    }

    @Override
    public void requestHqPush() {
        // Only the first page takes part in quote pushes.
        if (mPbHBSBView != null) {
            mPbHBSBView.requestHQPushData();
        }
    }

    @Override
    public void onHQDataPush(int dataType, int resCount, int requestID, int isPartOK, JSONObject response) {

    }

    @Override
    public void onHQDataAllReturn(int dataType, int resCount, int requestID, int isPartOK, int isResend, int pos, long errorNo, int errorSub, int errorMsg, JSONObject response) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> arrayList, int i) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> arrayList, int i) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> arrayList, int i) {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> arrayList, int i) {

    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfoList, int sequenceNum, int marketId, int packageType, JSONObject quotation) {
        // A null code list is dropped. Otherwise the update is posted through mBaseHandler rather
        // than touching the view on the thread that delivered the push.
        if (codeInfoList == null) return;
        if (mBaseHandler != null) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPbHBSBView != null) {
                        mPbHBSBView.updateXQCCList(false, codeInfoList);
                    }
                }
            });
        }
    }

    @Override
    public void onOtherMessage(int iMsgType, Bundle bundle) {

    }

    @Override
    public void onDataCurStatus(int i, int i1, int i2, long l, int i3, JSONObject jsonObject) {

    }
}
