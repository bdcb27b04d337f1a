/*
 * Abstract base for the child fragments of the option order page. Each instance fixes its owner id
 * from the top UI page when it is constructed. In initView it gets the parent
 * PbQQNewTradeOrderFragment, a request helper and the shared over-scroll helper, then asks the
 * subclass for a view holder. Most bridge methods pass through to the parent and return empty
 * PbStockRecord or PbCodeInfo objects instead of null. showProgress and dissmissProgress share
 * mIsWTBack, mWTtimer and mProgress to run a blocking dialog that posts a -2000 net message if no
 * reply clears it in time. getBaseHandler, and so initData and both runOnUiThread overloads, need
 * mParentFragment, which initView sets.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.PbQQNewTradeOrderFragment;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollViewHelper;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionDataManager;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOnOverScrollStateChangedListener;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 期权交易页面碎片基类，用于管理fragment的生命周期以及分发handler消息(如果有的话)
 */
public abstract class PbQQTradeBaseFragment<T extends BaseViewHolder> extends PbBaseFragment implements ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge, PbOnOverScrollStateChangedListener {
    //the handler way owner,for PbHandler.dispatchMsg
    public int mOwner;
    /**
     * Normally the parent's helper. setOverScrollMode fetches it again and creates a new one only
     * when the parent returns null.
     */
    public PbOverScrollViewHelper mPbOverScrollViewHelper;
    /**
     * Each instance gets its own single-thread executor, so tasks submitted to it run one at a
     * time in submission order.
     */
    protected ExecutorService workerThread;

    public PbQQTradeBaseFragment() {
        // Taken once at construction from whichever page is on top at that moment. It is later
        // used as owner, and also as receiver in initData, for quote subscriptions and for the
        // timeout dispatch.
        mOwner = PbUIManager.getInstance().getTopPageId();
        this.workerThread = Executors.newSingleThreadExecutor();
    }
    public PbQQNewTradeOrderFragment mParentFragment;
    public T mViewHolder;
    public PbOptionRequestUtils mRequestUtils;
    @Override
    public View initView() {
        // Stores the theme at view creation so checkThemeChanged on resume can tell when it
        // changed.
        mInitialThemeId = PbThemeManager.getInstance().getCurrentThemeId();
        mRequestUtils = PbOptionRequestUtils.createWith(getActivity());
        // The parent must be a PbQQNewTradeOrderFragment or the cast throws. A null parent fails
        // on the next line instead.
        mParentFragment = ((PbQQNewTradeOrderFragment) getParentFragment());
        mPbOverScrollViewHelper = mParentFragment.getOverScrollHelper();
        // getViewHolder is called twice. If a subclass builds a new holder on each call, the
        // second one is kept and its rootView is returned.
        if (getViewHolder()!=null){
            mViewHolder = getViewHolder();
            return mViewHolder.rootView;
        }else {
            // Fallback is a plain TextView placeholder when the subclass supplies no holder.
            return getLayoutView();
        }
    }

    public View getLayoutView(){
        TextView textView = new TextView(getActivity());
        textView.setText("view holder not fount");
        return textView;
    }


    abstract public T getViewHolder();

    @Override
    public void initData() {
        super.initData();
        // Points the shared OptionDataManager at the parent's handler, with this fragment's owner
        // used as both owner and receiver.
        OptionDataManager.getInstance().setHandler(getBaseHandler()).setOwnerAndReceiver(mOwner,mOwner);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkThemeChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        PbLog.d("期权下单页面切换", this.getClass().getName()+"..."+hidden);
        // The hint is hidden on every hide or show. On show the shared over-scroll helper is
        // re-attached to this fragment's list, so the visible child takes it back from whichever
        // sibling used it last.
        setNoResultHintView(View.GONE);
        if (!hidden){
            setOverScrollMode(this,getOverScrollListView());
        }
    }

    abstract public PbOverScrollListView getOverScrollListView();

    private String mInitialThemeId;
    abstract protected void onThemeChanged();
    public void runOnUiThread(Runnable runnable) {
        // A null runnable is ignored. getBaseHandler never returns null, so the handler half of
        // the check never fails here.
        if (getBaseHandler() != null && runnable != null) {
            getBaseHandler().post(runnable);
        }
    }
    public void runOnUiThread(Runnable runnable, long delay) {
        if (getBaseHandler() != null && runnable != null) {
            getBaseHandler().postDelayed(runnable,delay);
        }
    }

    /**
     * 根据交易服务器返回的委托表和行情判断可撤数据获取对应的行情
     */
    public void requestHqWithCDList(){
        // Collects each distinct quote market/code pair from the array returned by GetDRWT_CD.
        ArrayList<PbCodeInfo> codeInfos = new ArrayList<>();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        JSONArray dataArray = tradeData.GetDRWT_CD();
        if (dataArray != null && dataArray.size() > 0)
        {
            PbLog.d("根据行情判断可能成交==>委托页/成交页订阅"+dataArray.size()+"条可撤委托的合约的行情..");

            for (int i=0;i<dataArray.size();i++){
                JSONObject obj = (JSONObject) dataArray.get(i);
                String marketId = obj.getAsString("54");
                String contractId = obj.getAsString("63");

                StringBuffer code = new StringBuffer();
                // Fills the code buffer with the converted contract code and returns the market
                // type that goes with it.
                int marketType = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketId, contractId, code, null);
                boolean isAppenedCodeInfo=false;
                // Linear duplicate scan on market plus case-insensitive code. For example, two
                // orders whose codes convert to "abc" and "ABC" in the same market give one entry.
                for (int k=0;k<codeInfos.size();k++){
                    if (marketType == codeInfos.get(k).MarketID &&
                            code.toString().equalsIgnoreCase(codeInfos.get(k).ContractID)){
                        isAppenedCodeInfo=true;
                        break;
                    }
                }
                if (!isAppenedCodeInfo){
                    // The market type is narrowed to short to fit PbCodeInfo.
                    codeInfos.add(new PbCodeInfo((short) marketType, code.toString()));
                }
            }
        }
        // Each pair becomes an object with "2" as the market number in string form and "3" as the
        // code. It is added to the array as its serialized string, and the outer object stores the
        // array string under "1".
        PbJSONArray jsonArray = new PbJSONArray();
        for (int j=0;j<codeInfos.size();j++){
            PbCodeInfo codeInfo = codeInfos.get(j);
            PbJSONObject jsonObject = new PbJSONObject();
            jsonObject.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
            jsonObject.put("3", codeInfo.ContractID, false);
            jsonArray.add(jsonObject.getString());
        }
        PbJSONObject jsonObjectRequest = new PbJSONObject();
        jsonObjectRequest.put("1",jsonArray.getString(),true);
        String requestStr = jsonObjectRequest.toJSONString();
        // Subscribes even when no orders were found, sending an empty array.
        PbHQController.getInstance().HQSubscribe(mOwner,mReceiver, 0, requestStr);
    }

    /**
     * True while no commission request is waiting for a reply. showProgress clears it and
     * dissmissProgress sets it.
     */
    private boolean mIsWTBack = true;

    private Timer mWTtimer=null;
    public int wtSynFlash()
    {
        PbLog.d("CDLOG"," request drwt");
        return PbJYDataManager.getInstance().wtSynFlash();
    }

    public boolean isSupportScroll = false;
    /**
     * Wires the helper only when the parent provides at least four associated views. Indices 0 to
     * 3 become the top-below, scroll, switch and bottom-below views. The passed list view gets the
     * helper, but the helper itself is given getOverScrollListView().
     */
    public void setOverScrollMode(PbOnOverScrollStateChangedListener listener, PbOverScrollListView pbOverScrolView) {
        if (mParentFragment!=null){
            View [] views = mParentFragment.getOverScrollListViewAssociateViews();
            mPbOverScrollViewHelper = mParentFragment.getOverScrollHelper();
            if (views !=null && views.length>3){
                if (mPbOverScrollViewHelper == null) {
                    mPbOverScrollViewHelper = new PbOverScrollViewHelper();
                }
                if (pbOverScrolView != null) {
                    pbOverScrolView.setPbOverScrollViewHelper(mPbOverScrollViewHelper);
                }
                mPbOverScrollViewHelper.setOnOverScrollStateChangedListener(listener);
                mPbOverScrollViewHelper.setOverScrollListView(getOverScrollListView());
                mPbOverScrollViewHelper.setTopBelowView(views[0]);
                mPbOverScrollViewHelper.setScrollView(views[1]);
                mPbOverScrollViewHelper.setSwitchView(views[2]);
                mPbOverScrollViewHelper.setBottomBelowView(views[3]);
                // Applies isSupportScroll only at wiring time. A later setSupportScroll has no
                // effect until setOverScrollMode runs again.
                mPbOverScrollViewHelper.setSupportScroll(isSupportScroll);
            }
        }
    }

    public void setSupportScroll(boolean support){
        isSupportScroll = support;
    }

    private void checkThemeChanged() {
        String currentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
        // A null current theme id would throw here. Before initView has run, mInitialThemeId is
        // null, so any theme counts as changed.
        if (!currentThemeId.equals(mInitialThemeId)) {
            mInitialThemeId = currentThemeId;
            onThemeChanged();
        }
    }

    private Dialog mProgress;
    protected void showProgress() {
        // Called first to cancel any earlier timer and dialog. That call sets mIsWTBack to true,
        // so it is cleared only afterwards.
        dissmissProgress();
        mIsWTBack = false;
        if (mProgress == null)
        {
            // Built lazily on the current activity and made non-cancelable, so the back key cannot
            // close it.
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_sending_request);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        if(mWTtimer!=null) {
            mWTtimer.cancel();
        }
        mWTtimer=null;
        // A cancelled Timer cannot schedule again, so each show needs a new one.
        mWTtimer = new Timer();
        // on timeout, close the progress dialog and report a timeout message
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Runnable timeoutRun = () -> {
                    if (getActivity()!=null&&!getActivity().isFinishing()&&!getActivity().isDestroyed()) {
                        // Read before dissmissProgress, because that call sets mIsWTBack to true.
                        // If a reply already dismissed the dialog, no timeout message is sent.
                        boolean timedOut = !mIsWTBack;
                        dissmissProgress();
                        if (timedOut) {
                            ((PbHandler)getBaseHandler()).dispatchNetMsg(-2000, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                        }
                    }
                };
                // The TimerTask runs on the timer's thread, so the UI work is posted to the
                // handler with an extra 500 ms. For example, a 10 s timeout acts at about 10.5 s.
                runOnUiThread(timeoutRun,500);
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    protected void dissmissProgress() {
        if(null != mWTtimer){
            mWTtimer.cancel();
        }
        // Marks the reply as arrived, so a timeout task that is already queued sends no message.
        mIsWTBack = true;
        if(mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            // Dropped after dismissal so the next showProgress builds a dialog on the activity
            // current at that time.
            mProgress = null;
        }
    }
    public void startWTProgressCircle(){
        FragmentActivity activity = getActivity();
        // Has an effect only when the host activity is a PbTradeDetailActivity.
        if(null != activity && (activity instanceof PbTradeDetailActivity)){
            ((PbTradeDetailActivity) activity).startUpdateAnimation(-1);
        }
    }
    public void stopWTProgressCircle(){
        FragmentActivity activity = getActivity();
        if(null != activity && (activity instanceof PbTradeDetailActivity)){
            ((PbTradeDetailActivity) activity).stopUpdateAnimation();
        }
    }
    @Override
    public boolean getIsFromHQDetail() {
        return mParentFragment!=null?mParentFragment.getIsFromHQDetail():false;
    }

    @Override
    public PbStockRecord getCurrentOptiondata() {
        if (mParentFragment!=null){
            PbStockRecord stockRecord = mParentFragment.getCurrentOptiondata();
            // Never returns null. A missing parent or missing parent record gives an empty record.
            return stockRecord!=null?stockRecord:new PbStockRecord();
        }else {
            return new PbStockRecord();
        }
    }

    @Override
    public PbStockRecord getCurrentStockdata() {
        if (mParentFragment!=null){
            PbStockRecord stockRecord = mParentFragment.getCurrentStockdata();
            // A parent stock record counts only if MarketID > 0. Otherwise the underlying is
            // looked up from the option's StockMarket and StockCode. An empty record is returned
            // when the option has no market or no OptionRecord, or when the lookup fails.
            if (stockRecord !=null && stockRecord.MarketID>0){
                return stockRecord;
            }else {
                PbStockRecord optionRecord = getCurrentOptiondata();
                if (optionRecord.MarketID>0 && optionRecord.OptionRecord!=null){
                    PbStockRecord record = new PbStockRecord();
                    boolean flag  = PbHQDataManager.getInstance().getHQData(record, optionRecord.OptionRecord.StockMarket, optionRecord.OptionRecord.StockCode, 0);
                    return flag?record:new PbStockRecord();
                }else {
                    return new PbStockRecord();
                }
            }
        }else {
            return new PbStockRecord();
        }

    }

    @Override
    public PbCodeInfo getCurrentOptionCodeInfo() {
        if (mParentFragment!=null){
            PbCodeInfo codeInfo = mParentFragment.getCurrentOptionCodeInfo();
            return codeInfo!=null?codeInfo:new PbCodeInfo();
        }else {
            return new PbCodeInfo();
        }
    }

    @Override
    public PbStockRecord getPreOptionData() {
        if (mParentFragment!=null){
            PbStockRecord stockRecord = mParentFragment.getPreOptionData();
            if (stockRecord !=null){
                return stockRecord;
            }
        }
        return new PbStockRecord();
    }

    @Override
    public PbStockRecord getNextOptionData() {
        if (mParentFragment!=null){
            PbStockRecord stockRecord = mParentFragment.getNextOptionData();
            if (stockRecord !=null){
                return stockRecord;
            }
        }
        return new PbStockRecord();
    }

    @Override
    public boolean isExpanded() {
        return mParentFragment!=null?mParentFragment.isExpanded():false;
    }


    @Override
    public void setProgressBar(int visibility) {
        if (mParentFragment!=null){
            mParentFragment.setProgressBar(visibility);
        }
    }

    public void setNoResultHintView(int visibility) {
        setNoResultHintView(visibility,this);
    }
    @Override
    public void setNoResultHintView(int visibility, PbQQTradeBaseFragment frag) {
        if (mParentFragment!=null){
            // VISIBLE is always reported with this fragment and frag is ignored. Other
            // visibilities pass frag on.
            if (visibility == View.VISIBLE){
                mParentFragment.setNoResultHintView(View.VISIBLE,this);
            }else {
                mParentFragment.setNoResultHintView(visibility,frag);
            }
        }
    }

    @Override
    public Handler getBaseHandler() {
        // Assumes mParentFragment is set. When the parent has no handler, a new PbDefaultUIHandler
        // is created on every call.
        Handler baseHandler = mParentFragment.getBaseHandler();
        return baseHandler!=null?baseHandler:new PbDefaultUIHandler();
    }


    public boolean checkCurrentOptionChaneged(String etfcode) {
        // True only when etfcode is non-null and differs from the global current option's
        // ContractID. For example, "510050" against a current ContractID of "510300" gives true,
        // while null gives false.
        boolean hasEtfChanged = false;
        if(null != etfcode && !etfcode.equals(PbGlobalData.getInstance().getCurrentOption().ContractID)) {
            hasEtfChanged = true;
        }
        return hasEtfChanged;
    }

    /**
     * These over-scroll and bridge callbacks do nothing here. Subclasses override the ones they
     * need.
     */
    @Override
    public void onCollapsed() {

    }

    @Override
    public void onExpanded() {

    }

    @Override
    public void onCollapsing() {

    }

    @Override
    public void onExpanding() {

    }

    @Override
    public void cancelListState() {

    }

    @Override
    public void onRefreshBtnClicked() {

    }

    @Override
    public void onCurrentOptionChanged() {

    }
}
