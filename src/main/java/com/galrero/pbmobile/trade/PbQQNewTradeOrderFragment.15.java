package com.galrero.pbmobile.trade;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeDataStusBar;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeViewPager;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener
        , ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener,
        ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {
    //**导航
    public View mView;//父页面对象
    private TabLayout mTabLayout;//导航栏

    private TextView qctView;//期初持
    private PbOptionTradeViewPager mViewPager;//viewpager

    private PbOptionTradeDataStusBar mResultStatusView ;//请求消息StatusBar

    //**行情数据
    private PbStockRecord mCurrentRecord = null;//行情数据对象


    private Dialog mProgress;
    private int mDrwtRequestCode;
    private int mOwner, mReceiver;

    // 保存 批量撤单 的RequestCode, 方便回调时判断 是否成功响应
    ArrayList<Integer> mBatchCDRequestCode = new ArrayList<>();

    // 下单等待返回
    private Timer mWTtimer = null;

    // 防止 等待返回消失提示后,又有数据返回时的情况
    private boolean mIsWTBack = true;

    /**
     * Returns true only when a holding matches the current contract and market and its flag "125"
     * starts with '1'. A null current record returns false. An empty or missing "data" array also
     * returns false.
     */
    private boolean isOptionHaveBDInHold() {
        if (mCurrentRecord == null) {
            return false;
        }
        boolean isOptionBD = false;
        JSONObject cc = getCCData();
        // Each element of "data" is one holding row. Rows are read by field key: "63" is taken as
        // the contract ID and "54" as the trade-side market.
        JSONArray ccRecords = (JSONArray) cc.get("data");
        if (ccRecords != null && ccRecords.size() >= 1)
        {
            for (int iccrecord = 0; iccrecord < ccRecords.size(); iccrecord++) {
                JSONObject ccrecord = (JSONObject) ccRecords.get(iccrecord);
                String contractID = ccrecord.getAsString("63");
                String marketNo = ccrecord.getAsString("54");
                // The trade market code is mapped to the quote-side market so that it can be
                // compared with HQRecord.MarketID. The contract ID is compared case-insensitively.
                int nMarket = PbTradeData.GetHQMarketFromTradeMarket(marketNo, contractID);

                if(mCurrentRecord.ContractID.equalsIgnoreCase(contractID) && mCurrentRecord.HQRecord.MarketID == nMarket)
                {
                    String coveredFlag = ccrecord.getAsString("125");
                    // An empty or missing flag is treated as '0', so such a row never counts as
                    // covered.
                    char ch = TextUtils.isEmpty(coveredFlag) ? '0' : coveredFlag.charAt(0);
                    isOptionBD = ch == '1';
                    if (isOptionBD)//1备兑，0保证金。
                    {
                        // The first covered match wins. Later rows for the same contract are not
                        // checked.
                        return true;
                    }
                }
            }
        }

        return isOptionBD;
    }



    /**
     * Shows the batch-cancel wait dialog and arms a timeout. The timeout reports a timeout only if
     * some batch request codes are still unanswered when it fires.
     */
    protected void showBatchCDProgress() {

        // This cancels any running timer first. A dialog that is showing is closed and dropped, so
        // a fresh one is built below.
        dissmissProgress();

        // A dialog that exists but is not showing is reused with the layout it was first built
        // with. The layout set here applies only to a new dialog.
        if (mProgress == null) {



            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);

            // The dialog cannot be cancelled by the user, so only a response or the timeout closes
            // it.
            mProgress.setCancelable(false);
        }

        mProgress.show();

        // Only one timer is kept. The old one is cancelled so a stale timeout cannot close the new
        // dialog.
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;

        mWTtimer = new Timer();
        // The TimerTask runs on the Timer's own background thread. Dialog work is therefore posted
        // through mBaseHandler, 500 ms after the timeout. With a 10 s timeout, the dialog closes
        // about 10.5 s after it appears.
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mBaseHandler != null) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached by then. Touching the dialog of a
                            // finished or destroyed activity is skipped.
                            if (getActivity() == null || getActivity().isFinishing() ||
                                    getActivity().isDestroyed()){
                                return;
                            }
                            dissmissProgress();

                            // An empty list means every batch response has arrived and nothing is
                            // reported. Otherwise the pending codes are cleared, so late responses
                            // no longer match, and the timeout message is sent twice.
                            if (mBatchCDRequestCode.size() > 0) {
                                mBatchCDRequestCode.clear();
                                PbOptionTradeUtils.sendWTTimeoutMsg();
                                PbOptionTradeUtils.sendWTTimeoutMsg();
                            }
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * Same flow as showBatchCDProgress but with the cost-check layout. Here the timeout message is
     * always sent when the timer fires, with no pending-request check.
     */
    protected void showProfitCheckProgress() {

        dissmissProgress();

        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_cost_loading);

            mProgress.setCancelable(false);
        }

        mProgress.show();

        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;

        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 延时发送 委托返回超时消息
                if (mBaseHandler != null) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing() ||
                                    getActivity().isDestroyed()){
                                return;
                            }
                            dissmissProgress();
                            PbOptionTradeUtils.sendWTTimeoutMsg();
                        }
                    }, 500);

                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * Shows the order wait dialog. Each stock in nStocks adds 200 ms to the timeout. For example,
     * a 10 s timeout with 5 stocks fires at 10000 + 1000 = 11000 ms, then 500 ms more on the
     * handler.
     */
    protected void showProgress(int nStocks, boolean isDialog) {
        dissmissProgress();

        // This is cleared before arming the timer. A response must set it back to true to stop the
        // timeout message; the dialog is still closed either way.
        mIsWTBack = false;

        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            // isDialog picks the layout only when a new dialog is created. A reused dialog keeps
            // its earlier layout.
            if (isDialog) {
                mProgress.setContentView(R.layout.pb_sending_request);
            } else {
                mProgress.setContentView(R.layout.pb_send_loading);
            }

            mProgress.setCancelable(false);
        }

        mProgress.show();

        if (mWTtimer != null)
            mWTtimer.cancel();
        mWTtimer = null;

        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 延时发送 委托返回超时消息
                if (mBaseHandler != null) {
                    mBaseHandler.postDelayed(()->{
                        if (getActivity() == null || getActivity().isFinishing() ||
                                getActivity().isDestroyed()){
                            return;
                        }
                        dissmissProgress();
                        if (!mIsWTBack) {
                            PbOptionTradeUtils.sendWTTimeoutMsg();
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000 + nStocks * 200);
    }

    /**
     * The timer is cancelled even when no dialog is showing. mWTtimer is not nulled here. A second
     * cancel on the same Timer has no effect.
     */
    protected void dissmissProgress() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        // mProgress is cleared only if it was showing. A hidden dialog is kept for reuse by the
        // show methods.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /** 如果进度框显示则在消失时弹出Toast提示 */
    protected void dissmissProgressIfShowingHint()
    {
        if (mWTtimer != null)
        {
            mWTtimer.cancel();
        }
        if (mProgress!=null && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;

            ToastUtils.showToast("委托响应超时，请稍后查看委托");
        }
    }





    /**
     * The returned request code is kept so the matching response can be recognised. mOwner and
     * mReceiver must be set before this call.
     */
    public void requestDRWT() {
        mDrwtRequestCode = PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
        PbLog.d("CDLOG"," request drwt");
    }

    /**
     * Applies theme colours to every view in mView. Call it again after a theme change. mView and
     * qctView must already be set, since they are used without null checks.
     */
    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,
                R.id.qq_jy_frame,
                "c_6_4");
        mView.findViewById(R.id.qq_jy_option_choose).
                setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_6_3", 6));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_option_choose,
                "c_1_15");
        mView.findViewById(R.id.left_back_relativelayout).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_7"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.front_option_name,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.front_option_price,
                "c_1_7");
        mView.findViewById(R.id.right_next_relativelayout).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_7"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.behind_option_name,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.behind_option_price,
                "c_1_7");
        // These two colours are overwritten later in this method. qq_jy_tv_sellpricetext and
        // qq_jy_tv_sellprice end up as c_1_6, because the last call for a view wins.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellpricetext,
                "c_1_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice,
                "c_1_3");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.front_option_name,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.front_option_price,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.behind_option_name,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.behind_option_price,
                "c_1_7");
        // Also overwritten below. Both buy-price views end up as c_1_6.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buypricetext,
                "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice,
                "c_1_2");

        mView.findViewById(R.id.pb_jy_qq_price_type).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_30_1", "c_30_1"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_price_type,
                "c_1_5");
        // qctView is coloured directly rather than by resource ID, so it must be bound before this
        // runs.
        qctView.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_30_2", "c_30_2"));
        qctView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        mView.findViewById(R.id.ll_qq_price_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
        mView.findViewById(R.id.ll_qq_amount_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
        mView.findViewById(R.id.qq_reduceprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.qq_addprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.qq_reduceamount).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.qq_addamount).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.zqdownmin,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.zqupmin,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.zqupmin2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.zqdownmin2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_qq_price,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_qq_amount,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_buy,
                "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_buy_amount,
                "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_buyping,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_buyping_amount,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_sell,
                "c_1_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_sell_amount,
                "c_1_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_sellping,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_sellping_amount,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_bd_check,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_1,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_tx_1,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_2,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_tx_2,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_3,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_tx_3,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_4,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_tx_4,
                "c_1_5");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_buy_2open,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_buy_2open,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_sell_2ping,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_sell_2ping,
                "c_1_5");

        mView.findViewById(R.id.rl_qq_beidui_border).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_4_13"));


        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,
                R.id.ll_qq_money,
                "c_25_31");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_kyzj,
                "c_21_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_kyzj_amount,
                "c_21_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_fxd,
                "c_21_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_fxd_amount,
                "c_21_7");

        // Calls from here on win over earlier ones for the same view IDs.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_last_new_price_text,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellpricetext,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buypricetext,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellpricetext2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buypricetext2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_last_price,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_last_price_df,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice2_am,
                "c_21_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice_am,
                "c_21_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice_am,
                "c_21_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice2_am,
                "c_21_1");

        // The tab bar, status bar and pager may not exist yet, so each is themed only when
        // present.
        if(mTabLayout != null) {
            mTabLayout.setSelectedTabIndicatorColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            mTabLayout.setTabTextColors(PbThemeManager.getInstance().getColorById("c_1_6"), PbThemeManager.getInstance().getColorById("c_1_1"));
            mTabLayout.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
        }

        if(mResultStatusView != null) {
            mResultStatusView.resetTextColor();
        }

        if(mViewPager != null) {
            mViewPager.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        }

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_qq_trade_status,
                "c_1_19");
        // 条件相关
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,
                R.id.pb_iv_rl_condition_attention_par,
                "c_8_16");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_tv_qh_condition_attention_msg,
                "c_1_28");
    }
}
