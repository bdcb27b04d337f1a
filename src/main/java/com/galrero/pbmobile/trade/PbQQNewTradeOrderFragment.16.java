package com.galrero.pbmobile.trade;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbMyOverScrollFrame;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeDataStusBar;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeViewPager;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollViewHelper;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeBaseFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import net.minidev.json.JSONObject;

public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener,
        ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter,
        PbOnThemeChangedListener, ReferenceHandlerInterface,
        PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {
    /**
     * True selects the position-based labels in get3PingBackgroundSelector. cancelListState sets
     * it back to true.
     */
    private boolean is3PingFromSelect = true;
    private char m3KeyPingLB;//3键平仓方向,0=买平仓，1=卖平仓
    private View mScrollSwitchView;
    private View mConditionAlertClose; private TextView mConditionAlertText; private View mConditionAlertViewPar;

    private PbOptionTradeDataStusBar mResultStatusView; //一些操作状态,例如请求中,无数据

    private  boolean mIsFromHQDetail; //是否从行情详情页进入

    //价格小键盘
    private PbQQCodePriceKeyBoard mPriceKeyboad;

    private TextView tv3Ping;
    private View mBtn3Ping;

    private View mMoneyView;
    private PbMyOverScrollFrame mMoveWithListView;
    private View mBottomBelowView;

    private PbOverScrollViewHelper mPbOverScrollViewHelper;
    private PbOptionTradeViewPager mViewPager;

    private PbCodeInfo mCurrentCodeinfo = null;  //期权结构码表
    private PbStockRecord mCurrentRecord = null; //当前期权的数据
    private PbStockRecord mCurrentBiaodiRecord = null; //标的的数据
    private PbStockRecord mPreOptionData = null; //前一个期权
    private PbStockRecord mNextOptionData = null; //后一个期权

    /**
     * onWudangPriceChosed resets this to -1 and passes it to setChaoYiBtn.
     */
    private int mSellWTPriceMode = -1;


    private StateListDrawable getOpenBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1","c_6_1");
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9","c_1_9");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private StateListDrawable get3KeyOpenBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2","c_6_2");
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9","c_1_9");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private StateListDrawable getBuyPingBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_5","c_29_5");
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_18","c_4_18");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private StateListDrawable getSellPingBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_4","c_29_4");
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_18","c_4_18");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    /**
     * This writes to tv3Ping as well as building the drawable, so tv3Ping must already be bound
     * before it is called.
     */
    private StateListDrawable get3PingBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape;
        // When the 3-key button came from a held-position selection and getBuyOrSellPingNumber()
        // is at least 2, that number sets the look. 2 shows "双向可平" and 3 shows "平仓". A larger
        // value gets the c_29_7 shape but keeps whatever label tv3Ping already has. The number is
        // read up to three times, so it should not change during one call.
        if (is3PingFromSelect && 2 <= getBuyOrSellPingNumber()){ //3键是从持仓选中的，且可平标识不小于2
            if (getBuyOrSellPingNumber() == 2){
                tv3Ping.setText("双向可平");
            } else if (getBuyOrSellPingNumber() == 3){
                tv3Ping.setText("平仓");
            }
            firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_7", "c_29_7");
        } else {
            if (m3KeyPingLB == '1'){
                firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_4","c_29_4");
                tv3Ping.setText("卖平");
            } else if (m3KeyPingLB == '0'){
                firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_5","c_29_5");
                tv3Ping.setText("买平");
            } else {
                firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_7","c_29_7");
                tv3Ping.setText("平仓");
            }
        }
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_18","c_4_18");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private void update3PingState(){
        // Both views are checked because get3PingBackgroundSelector writes to tv3Ping.
        if (tv3Ping != null && mBtn3Ping != null){
            mBtn3Ping.setBackground(get3PingBackgroundSelector());
        }
    }


    /**********************************************************************************************
     **********************************************************************************************
     **********************************************************************************************
     ***************************        PbViewPager Callback Start ******************************/
    @Override public boolean getIsFromHQDetail() {
        return mIsFromHQDetail;
    }

    /*****************         PbViewPager Callback End          *********************************
     **********************************************************************************************
     **********************************************************************************************
     **********************************************************************************************/

    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;
        public TradeTextWatcher(EditText editText, TextView textView) {
            mEditText = editText;
            mTextView = textView;
        }
        @Override

        public void afterTextChanged(Editable s) {
            // This checks mEditText rather than s. It only clears the paired text view when the
            // box becomes empty; other edits leave it untouched.
            if(mEditText.getText().length() == 0){
                if(mTextView != null){
                    mTextView.setText("");
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * This starts at 0 and is set to 'V' by cancelListState.
     */
    private char clickContracType = 0;

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public void cancelListState(){
        // This resets the 3-key source to "from selection" and marks clickContracType as 'V', even
        // when there is no view pager.
        is3PingFromSelect = true; clickContracType = 'V';
        if (mViewPager != null) {
            Fragment cFragment = mViewPager.getCurrentHandler();
            if (cFragment instanceof PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) {
                ((PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) cFragment).cancelListState();
                // The form type is recorded only when the current page accepted the cancel.
                PbGlobalData.getInstance().setSelectRecordFormType(111);
            }
        }
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbStockRecord getCurrentOptiondata() {
        return mCurrentRecord;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbCodeInfo getCurrentOptionCodeInfo() {
        return mCurrentCodeinfo;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbStockRecord getCurrentStockdata() {
        return mCurrentBiaodiRecord;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbStockRecord getPreOptionData() {
        return mPreOptionData;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbStockRecord getNextOptionData() {
        return mNextOptionData;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public void onCurrentOptionChanged() {
        if (mViewPager != null) {
            // mCurrentCodeinfo is refreshed only while the view pager exists. The keyboard below
            // still receives mCurrentRecord, which this method does not update.
            mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentOption();
            Fragment cFragment = mViewPager.getCurrentHandler();
            if (cFragment instanceof PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) {
                ((PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) cFragment).onCurrentOptionChanged();
            }
        }
        if (mPriceKeyboad != null) {
            mPriceKeyboad.refreshSJType(mCurrentRecord);

        }
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public void setNoResultHintView(int visibility, PbQQTradeBaseFragment forForm) { //显示只对当前页面生效，隐藏对所有页面生效
        if (mResultStatusView != null) {
            if (visibility == View.VISIBLE)
            {
                // Only the page currently shown may make the hint appear, so a background page
                // finishing its load cannot cover the visible one.
                if (forForm == mViewPager.getCurrentHandler()) {
                    mResultStatusView.setVisibility(visibility);
                    mResultStatusView.setNoResultHintView(visibility);
                }
            }
            else
            {
                mResultStatusView.setVisibility(visibility);
                mResultStatusView.setNoResultHintView(visibility);
            }
        }
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public void setProgressBar(int visibility) {
        // This changes only the status bar's visibility and leaves its no-result hint state as it
        // is.
        if (mResultStatusView != null) mResultStatusView.setVisibility(visibility);
    }

    @Override
    public boolean isExpanded() {  //根据mScrollSwitchView的tag判断
        if (mScrollSwitchView != null) {
            // The tag "321" on mScrollSwitchView marks the expanded state. A missing view counts
            // as collapsed.
            if (mScrollSwitchView.getTag() == "321") {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
            return false;
    }

    @Override
    public void onRefreshBtnClicked() {
        if (mViewPager != null) {
            Fragment cFragment = mViewPager.getCurrentHandler();
            if (cFragment instanceof PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) {
                ((PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) cFragment).onRefreshBtnClicked();
            }
        }   
    }

    //OverScrollViewHelper
    public View[] getOverScrollListViewAssociateViews() {
        // Any of these views may still be null if they were never bound.
        View[] arrays = { mMoneyView, mMoveWithListView, mScrollSwitchView, mBottomBelowView};
        return arrays;
    }

    //OverScrollViewHelper
    public PbOverScrollViewHelper getOverScrollHelper() {
        // The helper is created lazily on first use and then reused, so every caller shares one
        // instance.
        if (mPbOverScrollViewHelper == null) {
            mPbOverScrollViewHelper = new PbOverScrollViewHelper();
        }
        return  mPbOverScrollViewHelper;
    }

    @Override
    public Handler getBaseHandler() { return mBaseHandler;}

    @Override
    public void onDataCurStatus(int statusCode, int isLogin, int reason, long errNo, int detailID, JSONObject data) {
    }

    @Override
    public void onOtherMessage(int msgID, Bundle parameters) {
    }


    //选中五档价格后填入委托价格
    public void onWudangPriceChosed(String price){
        // A null or empty price is ignored, leaving the price mode and the edit box unchanged.
        if(TextUtils.isEmpty(price)){
            return;
        }
        // The price mode is reset to -1 and the button updated before the price is written, so the
        // typed price is not overridden by the earlier mode.
        mSellWTPriceMode=-1;
        setChaoYiBtn(mSellWTPriceMode);
        setPriceEditContent(price);
        updateOrderPriceBtn();
        // Available quantities are re-requested with 100L so they match the new price.
        requestKMMSL(100L);
    }

    private void initDrawTrendAndDayLine() {
    }

    ////云交易相关接口
    /**
     * 查询云条件2:止损止盈
     */
    private void requestZSZY(){
        PbYunJYManager.getInstance(((PbHandler) mBaseHandler)).queryYunConditions(2);
    }

    /**
     * 查询云条件1:条件单
     */
    private void requestTJD(){
        PbYunJYManager.getInstance(((PbHandler) mBaseHandler)).queryYunConditions(1);
    }

    /**
     * 条件单、止损止盈完成后的提示
     */
    private void setConditionAlert(){
        PbTradeData tData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tData != null && !tData.hasShownConditionAlarm)
        {
            // new Handler() binds to the looper of the calling thread, so this method must run on
            // a thread that has one. After 500 ms the runnable reads the stop-loss/take-profit and
            // conditional-order counts from PbYunJYManager at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the activity or the alert view is gone, it returns before
                    // hasShownConditionAlarm is set. The alert can then still show on a later
                    // call.
                    if (getActivity() == null || mConditionAlertViewPar == null){
                        return;
                    }
                    int zszyCount = PbYunJYManager.getInstance(((PbHandler) mBaseHandler)).mYunTradeZSZYJArray.size();
                    int tjdCount = PbYunJYManager.getInstance(((PbHandler) mBaseHandler)).mYunTradeTJDArray.size();
                    if ( 0 < zszyCount + tjdCount) {
                        mConditionAlertViewPar.setVisibility(View.VISIBLE);
                        mConditionAlertViewPar.setOnClickListener(view -> mConditionAlertViewPar.setVisibility(View.GONE));
                        mConditionAlertClose.setOnClickListener(view -> mConditionAlertViewPar.setVisibility(View.GONE));
                        String  conditionAlertText = "";
                        // The outer check guarantees a sum above zero, so exactly one branch
                        // matches and the text is never left empty. For example, tjdCount 2 and
                        // zszyCount 1 gives "有2个条件单、1个止损止盈正在进行中".
                        if (0 < tjdCount && 0 < zszyCount){
                            conditionAlertText = String.format("有%d个条件单、%d个止损止盈正在进行中", tjdCount,zszyCount);
                        } else if (0 < tjdCount && 0 == zszyCount){
                            conditionAlertText = String.format("有%d个条件单正在进行中", tjdCount);
                        } else if (0 < zszyCount && 0 == tjdCount) {
                            conditionAlertText = String.format("有%d个止损止盈正在进行中", zszyCount);
                        }
                        mConditionAlertText.setText(conditionAlertText);
                    } else {
                        mConditionAlertViewPar.setVisibility(View.GONE);
                    }
                    // The flag is set whether or not the alert was shown, so each PbTradeData gets
                    // at most one alert.
                    tData.hasShownConditionAlarm = true;
                }
            }, 500L);
            // This runs on mBaseHandler rather than the handler above. It hides the alert 4000 ms
            // after the call, whether or not the user has closed it.
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || mConditionAlertViewPar == null){
                        return;
                    }
                    mConditionAlertViewPar.setVisibility(View.GONE);
                }
            }, 4000L);
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the view's own handling still runs.
     */
    @Override public boolean onTouch(View v, MotionEvent event) { return false;}

}
