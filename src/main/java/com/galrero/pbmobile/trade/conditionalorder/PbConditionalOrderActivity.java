/*
 * Hosts the conditional-order screen, which switches one frame between a creation page
 * (CREATE_VIEW) and an order-list page (LIST_VIEW). Static starters put the market, code,
 * direction, page type and list tab indexes into the launching intent. initData reads these, plus
 * any serialized future option, into a PbOrderActivityViewModel scoped to this activity, which
 * gotoEditActivity later reads. The tab bar, horizontal flings and new intents each change
 * mCurrentPageID and then call loadFragment. Each fragment is built once and reused on later
 * switches.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.PbOptionChangeGestureListener;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbOrderActivityViewModel;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConTabNavigation;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbFutureOption;

public class PbConditionalOrderActivity extends PbBaseActivity {
    private static final String TAG = "PbConditionalOrderActiv";
    /**
     * Time of the last page switch or edit launch, in milliseconds; it starts at 0, so the first
     * isActive check passes.
     */
    private long timeStamp;
    public static final int CREATE_VIEW=0;
    public static final int LIST_VIEW=1;
    private FragmentActivity mActivity;
    /**
     * Index of the shown page, 0 for creation and 1 for list; loadFragment does nothing for any
     * other value.
     */
    private int mCurrentPageID=0;
    private PbConTabNavigation mConNavigation;
    /**
     * Tab indexes for the list page; each initData call rebuilds this, and the list fragment
     * receives it as its arguments.
     */
    private Bundle mListfragmentArg;

    private PbMyOrdersFragment pbMyOrdersFragment;
    private PbOrderCreationFragment pbOrderCreationFragment;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView looks up the navigation bar, and initData must
        // run before initView so the bar starts on the page id taken from the intent.
        setContentView(R.layout.pb_con_order_entry_activity);
        mActivity = this;
        initData();
        initView();
        loadFragment();
        setFlingListener();
    }

    /**
     * Turns horizontal flings into page switches: a right fling moves from the list to the
     * creation page and a left fling moves from creation to the list, each recording the time and
     * animating the newly shown fragment's view; a fling toward the page already shown changes
     * nothing.
     */
    public void setFlingListener() {
        PbOptionChangeGestureListener pbOptionChangeGestureListener = new PbOptionChangeGestureListener();
        pbOptionChangeGestureListener.setHorizontalChangeListener(
                new PbOptionChangeGestureListener.HorizontalChange()
                {
                    @Override
                    public boolean enableChange()
                    {
                        return true;
                    }
                    @Override
                    public Rect[] getDisableChangeRect()
                    {
                        return null;
                    }
                    @Override
                    public void onRight()
                    {
                        PbLog.d("PbGesture", " fragment fling onRight ");
                        // The analytics click is reported for every right fling, including ones
                        // where no switch happens.
                        PbBaiduMonitor.onButtonClick(PbConditionalOrderActivity.this, R.string.statis_id_switch_condition, R.string.statis_label_switch_condition,"我的条件单");

                        if (mCurrentFragment instanceof  PbMyOrdersFragment){
                            switchToCreationFragment();
                            setTimeStamp();
                            if (pbOrderCreationFragment != null) {
                                PbViewAnimal.startSwitchAnimal(pbOrderCreationFragment.mView, PbConditionalOrderActivity.this, 3);
                            }
                        }

                    }
                    @Override
                    public void onLeft()
                    {
                        PbLog.d("PbGesture", " fragment fling onLeft ");
                        PbBaiduMonitor.onButtonClick(PbConditionalOrderActivity.this, R.string.statis_id_switch_condition, R.string.statis_label_switch_condition,"新建条件单");

                        if (mCurrentFragment instanceof  PbOrderCreationFragment){
                            switchToListFragment();
                            setTimeStamp();
                            if (pbMyOrdersFragment != null) {
                                PbViewAnimal.startSwitchAnimal(pbMyOrdersFragment.mView, PbConditionalOrderActivity.this, 4);
                            }
                        }

                    }
                });
        mGestureDetector = new GestureDetector(this,pbOptionChangeGestureListener);
        // dispatchTouchEvent forwards every event here, so the detector sees touches before any
        // child view handles them.
        touchListener = event -> mGestureDetector.onTouchEvent(event);
    }
    private void setTimeStamp(){
        timeStamp = System.currentTimeMillis();
    }
    /**
     * True only when more than 300 ms have passed since setTimeStamp; e.g. a stamp at 1000 and a
     * call at 1250 gives 250 and returns false, while a call at 1301 returns true.
     */
    private boolean isActive(){
        if (System.currentTimeMillis() - timeStamp > 300){
            return true;
        }
        return false;
    }
    protected GestureDetector mGestureDetector;

    public interface MyOnTouchListener{
        public boolean onTouch(MotionEvent ev);
    }
    MyOnTouchListener touchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Check for swiping
        if (touchListener != null) {
            // The detector runs inside the log call, and its result is only logged; the event
            // always goes on to super, so swipes never block normal touch handling.
            PbLog.d("PbGesture", " touched: "+ touchListener.onTouch(ev));
        }
        return super.dispatchTouchEvent( ev );
    }

    /**
     * Opens the creation page (page type 0) for the given market and code; the direction is added
     * only when non-empty, and initData treats the string "0" as long.
     */
    public static void startConditionFragment(Context context,int marketID, String code, String buyOrSale)
    {
        Intent intent = new Intent(context, PbConditionalOrderActivity.class);

        intent.putExtra("hq_market", marketID);
        intent.putExtra("hq_code", code);
        if (!TextUtils.isEmpty(buyOrSale)) {
            intent.putExtra("trade_direction", buyOrSale);
        }
        intent.putExtra("pagetype", 0);
        context.startActivity(intent);
    }

    public static void startMyConditionFragment(Context context) {
        startMyConditionFragment(context, null);
    }

    /**
     * Opens the list page with no stock or tab extras.
     */
    public static void startMyConditionFragment(Context context , String code) {
        Intent intent = new Intent(context, PbConditionalOrderActivity.class);
        intent.putExtra("pagetype", 1);
        context.startActivity(intent);

    }
    /**
     * Opens the list page with first tab index 0 and second tab index 2; both reach the list
     * fragment through mListfragmentArg.
     */
    public static void startMyConditionFragmentZSZY(Context context) {
        Intent intent = new Intent(context, PbConditionalOrderActivity.class);
        intent.putExtra("pagetype", LIST_VIEW);
        intent.putExtra("list_first_tab_index", 0);
        intent.putExtra("list_second_tab_index", 2);
        context.startActivity(intent);

    }

    PbOrderActivityViewModel activityViewModel;
    private void initData()
    {
        // ViewModelProviders returns the same ViewModel for this activity on each call, so
        // rerunning initData from onNewIntent updates the existing model rather than creating a
        // new one.
        activityViewModel = ViewModelProviders.of(this).get(PbOrderActivityViewModel.class);
        Intent intent = getIntent();
        if (intent != null)
        {
            String optionstock = intent.getStringExtra("hq_code");
            if (!TextUtils.isEmpty(optionstock))
            {
                int marketID = intent.getIntExtra("hq_market", 0);
                int groupflag = intent.getIntExtra("groupflag", 0);
                // The stock is set first because the direction branch below needs it to look up
                // the merged position.
                activityViewModel.setOptionStock(marketID, optionstock);
            }

            if (intent.hasExtra("trade_direction"))
            {
                String string = intent.getStringExtra("trade_direction");
                if (!TextUtils.isEmpty(string) && activityViewModel.getOptionStock()!=null)
                {
                    // Only the string "0" counts as long; any other non-empty value gives short.
                    boolean isLong = string.equals(String.valueOf('0'));
                    PbFutureOption option = PbTradeUtils.getMergedFutureOptionOfStock(activityViewModel.getOptionStock().getCodeInfo(), isLong);
                    if (option == null)
                    {
                        PbSingleToast.makeText(this, "不能获取当前条件单持仓!", Toast.LENGTH_LONG).showInCenter();
                    }

                    // The option is stored even when null, after the toast, which clears any
                    // earlier option.
                    activityViewModel.setFutureOption(option);
                }
            }

            // A serialized future option overrides the stock and option set above; if no stock
            // record can be derived from it, both are cleared so that no stale value remains.
            if (intent.hasExtra("future_option_data"))
            {
                PbFutureOption futureOption = (PbFutureOption) intent.getSerializableExtra("future_option_data");
                activityViewModel.setFutureOption(futureOption);
                PbStockRecord stockRecord = PbTradeUtils.getStockFromFutureOption(futureOption);

                if (stockRecord != null)
                {
                    activityViewModel.setOptionStock(stockRecord);
                }
                else
                {
                    PbSingleToast.makeText(this, "不能获取合约行情，请重新选择！", Toast.LENGTH_LONG).showInCenter();
                    activityViewModel.setOptionStock(null);
                    activityViewModel.setFutureOption(null);
                }
            }
            if(intent.hasExtra("pagetype")){
                // Without a pagetype extra, mCurrentPageID keeps its previous value, which is 0 on
                // first creation.
                mCurrentPageID=intent.getIntExtra("pagetype", getDefaultPageView());
            }
            mListfragmentArg = new Bundle();
            if(intent.hasExtra("list_first_tab_index")){
                mListfragmentArg.putInt("list_first_tab_index", intent.getIntExtra("list_first_tab_index", 0));
            }
            if(intent.hasExtra("list_second_tab_index")){
                mListfragmentArg.putInt("list_second_tab_index", intent.getIntExtra("list_second_tab_index", 0));
            }

        }
    }


    private void initView() {
        mConNavigation=(PbConTabNavigation) findViewById(R.id.pb_con_navigation);
        mConNavigation.setPageId(mCurrentPageID);
        // Tab taps set the page id and reload without calling setPageId, unlike
        // switchToCreationFragment and switchToListFragment.
        mConNavigation.setEventCallBack(new PbConTabNavigation.OnEventCallBack() {
            @Override
            public void onBackClick() {
                finish();
            }
            @Override
            public void onTabLayoutClick(int pageId) {
                Log.d(TAG, "onTabLayoutClick: pageId"+"="+pageId);
                mCurrentPageID=pageId;
                loadFragment();
            }
        });


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without pagetype are ignored. Page type 1 only switches to the list and keeps
        // the old intent and view-model data; any other value replaces the intent, rereads it
        // through initData, and reloads the page it names.
        if (intent.hasExtra("pagetype")){
            int  pageId =intent.getIntExtra("pagetype", getDefaultPageView());
            if (pageId==1){
                switchToListFragment();
            }else{
                setIntent(intent);
                initData();
                mConNavigation.setPageId(mCurrentPageID);
                loadFragment();
            }
        }
    }

    /**
     * Creates each fragment lazily once and then reuses it, handing turnToFragment the currently
     * shown fragment to replace; only the list fragment receives arguments.
     */
    private void loadFragment() {
        switch (mCurrentPageID) {
            case CREATE_VIEW: {
                //新建条件单
                if (pbOrderCreationFragment == null) {
                    pbOrderCreationFragment = new PbOrderCreationFragment();
                }
                turnToFragment(mCurrentFragment, pbOrderCreationFragment, R.id.framelayout, null);
                break;
            }

            case LIST_VIEW: {
                if (pbMyOrdersFragment == null) {
                    pbMyOrdersFragment = new PbMyOrdersFragment();
                }
                turnToFragment(mCurrentFragment, pbMyOrdersFragment, R.id.framelayout, mListfragmentArg);
                break;
            }
        }
    }

    // 根据trigger type打开对应的条件单编辑页面
    protected void gotoEditActivity(int type) {
        // Ignores calls within 300 ms of the last switch or launch, then restarts that window, so
        // a burst of taps starts only one editor. It passes the future option when one is set,
        // otherwise the stock's market and contract IDs, so one of the two must be present.
        if(!isActive()){
            return;
        }
        setTimeStamp();
        if (activityViewModel.getFutureOption()!=null)
            PbOrderEditActivity.startConditionNewActivity(this, activityViewModel.getFutureOption(), type);
        else{
            PbOrderEditActivity.startConditionNewActivity(this, activityViewModel.getOptionStock().MarketID, activityViewModel.getOptionStock().ContractID, null, type);
        }
    }
    public void switchToCreationFragment() {
        // The tab bar is updated before loading; the fling handlers depend on this because they
        // change pages without a tab tap.
        mCurrentPageID=PbConditionalOrderActivity.CREATE_VIEW;
        mConNavigation.setPageId(mCurrentPageID);
        loadFragment();
    }
    public void switchToListFragment() {
        mCurrentPageID=PbConditionalOrderActivity.LIST_VIEW;
        mConNavigation.setPageId(mCurrentPageID);
        loadFragment();
    }
    private int getDefaultPageView() {
        return CREATE_VIEW;
    }


}
