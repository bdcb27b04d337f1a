/*
 * Builds the edit form for a conditional order: a quote header, a trigger panel supplied by
 * subclasses through T, an entrust section and an advanced-settings section. Every control writes
 * into the PbConditionTradeModel held by the fragment view model's entrust setting. The chosen
 * contract and position live in the activity-scoped view model, so the host activity sees the same
 * selection. After each edit, checkIsPreparedToSubmit re-runs isModelProperlySet to restyle the
 * commit button; a tap runs that check again, then checkModelIntegrity fills in derived fields
 * before the confirm activity starts. Picking a new contract, position or tracking target rebuilds
 * the model and re-runs initFragmentView.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbHQKeepFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbJYDataHelper;
import com.galrero.pbmobile.customui.PbScrollView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.settings.PbPresetZSZYSettingActivity;
import com.galrero.pbmobile.stockdetail.data.PbSimpleHQDataManager;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.stockdetail.util.PbZJUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConEntryEntity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConTypeManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbEditFragmentViewModel;
import com.galrero.pbmobile.trade.conditionalorder.model.PbEntrustSetting;
import com.galrero.pbmobile.trade.conditionalorder.model.PbOrderActivityViewModel;
import com.galrero.pbmobile.trade.conditionalorder.model.PbPriceMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.model.PbTriggerSetting;
import com.galrero.pbmobile.trade.conditionalorder.model.PbValueMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.IPStepMove;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbAdvSettingView;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionCountKeyBoard;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionOptionText;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionPriceKeyBoard;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionToggle;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbEntrustView;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbHQSimpleView;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbPriceSelector;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbSelectionWindow;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbTriggerView;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.model.PbCancelOrder;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbOffsetFlagType;
import com.galrero.uimanager.data.cloudtrade.model.PbPositionStop;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONObject;

/**
 * T is the trigger panel type. createTriggerView builds it and setTriggerView fills it, so a
 * subclass overrides both for its own condition type. The fragment passes itself to
 * ReferencePbHandler in initPageID and receives quote and trade callbacks through the
 * PbHQKeepFragment overrides at the end of the class.
 */
public class PbOrderEditFragment<T extends PbTriggerView> extends PbHQKeepFragment implements ReferenceHandlerInterface {
    protected static final String TAG = PbOrderEditFragment.class.getSimpleName();
    /**
     * Fragment-scoped view model holding the trigger and entrust settings. Its entrust setting's
     * conditionModel is the object that every form control writes into and that is handed to the
     * confirm activity.
     */
    PbEditFragmentViewModel editModel;
    /**
     * Activity-scoped view model shared with the host activity. It holds the selected contract
     * record, the chosen position (a PbFutureOption), the condition type and the entry entity. Its
     * option-stock LiveData drives updateHQView and the margin request in registerObservers.
     */
    PbOrderActivityViewModel activityModel;
    /**
     * Created in initPageID and also stored in mBaseHandler. Quote callbacks post their work to
     * it, so it must exist before any subscription is made.
     */
    protected ReferencePbHandler mHandler;

    /**
     * Created in initFragmentData only if still null. It tracks the current contract record,
     * performs quote subscriptions and is what getHQDataManager returns to the base fragment.
     */
    protected PbSimpleHQDataManager mDataManager;
    protected View mView; //主View
    /**
     * True only when the arguments carried a model under INTENT_KEY_MODEL_TO_BE_EDIT. It stops
     * checkModelIntegrity from overwriting presetBasePriceType and is forwarded to the confirm
     * activity and to the header view.
     */
    protected boolean bModify;//是否修改状态
    /**
     * Built by setJyDataHelper inside initFragmentData. initView calls requestBZJ on it right
     * after, so it must be created first; its callbacks refresh the fund tip and the
     * available-quantity hints.
     */
    protected PbJYDataHelper jyDataHelper;
    /**
     * Given to each input watcher for its delayed checks. onDestroyView removes all of its pending
     * callbacks, so no check runs against a view that is gone.
     */
    private Handler inputCheckHandler;
    /**
     * Filled by isModelProperlySet during one validation pass and cleared at the start of the
     * next. showUserAlert shows only its first entry.
     */
    ArrayList<String> commitAlerts = new ArrayList<>();
    /**
     * Keyed by EditText. Each time setAdvView runs again (initFragmentView is repeated after every
     * contract change), replaceInputWatcher swaps out the previous watcher instead of stacking a
     * second one.
     */
    private final HashMap<EditText, TextWatcher> inputWatchers = new HashMap<>();

    // 页面view
    protected PbHQSimpleView mHqSimpleView;

    /**
     * Container for triggerView. initTriggerView empties it before adding, so rebuilding the form
     * never leaves two trigger panels.
     */
    FrameLayout pb_con_trigger_frame;
    T triggerView;

    PbEntrustView entrustView;

    PbAdvSettingView advSettingView;
    PbTextView setting_commit_tv;
    PbTextView important_notice;
    /**
     * Owns the popup menus and the custom keyboards. It is recreated at the end of every
     * initFragmentView, and onPause hides whichever window is showing.
     */
    PbOrderEditPopWindowManager windowManager;

    // 用户获取HQ简单view的高度
    private int mSimpleHqViewHeight;
    /**
     * These two flags record whether the scroll offset has passed the quote header. The activity's
     * navigation is told only when the value flips, not on every scroll event.
     */
    private boolean lastShowFlag = false;
    private boolean thisShowFlag = false;

    @Override
    public View initView() {
        // The steps run in a fixed order. Page ids and handlers come first, so callbacks have a
        // target. Data follows, which sets up the view models, the condition model and
        // jyDataHelper. Views are bound next, then observers, and the margin request goes last
        // because it needs jyDataHelper.
        mView = View.inflate(mActivity, R.layout.pb_con_order_setting_fragment, null);
        initPageID();
        initFragmentData();
        initFragmentView();
        registerObservers();
        jyDataHelper.requestBZJ();
        return mView;
    }

    /**
     * One page id serves as both owner and receiver, so quote and trade replies for this page are
     * addressed back to it. The same step creates mHandler and the input-check handler.
     */
    private void initPageID() {
        mPagerId = 802316;
        mOwner = mPagerId;
        mReceiver = mPagerId;
        PbLog.d(TAG, "pageId:" + mPagerId);
        mHandler = new ReferencePbHandler(this);
        mBaseHandler = mHandler;
        inputCheckHandler = new Handler();
    }

    protected void initFragmentData() {
        // activityModel must be assigned before isPingchang runs on the next line, because that
        // check reads the entry entity from it.
        editModel = ViewModelProviders.of(this).get(PbEditFragmentViewModel.class);
        activityModel = ViewModelProviders.of(getActivity()).get(PbOrderActivityViewModel.class);
        // For a closing order, a position is chosen from the current contract if none is set yet.
        // Any other order clears a position left in the shared model.
        if (isPingchang()) {
            getOptionFromStock();
        } else {
            activityModel.setFutureOption(null);
        }

        if (mDataManager == null) {
            mDataManager = new PbSimpleHQDataManager();
        }

        // initBeforeRequest registers the page ids before the contract record is handed over with
        // setOptionRecord.
        mDataManager.initBeforeRequest(mOwner, mReceiver);
        mDataManager.setOptionRecord(getOptionStock());
        PbConditionTradeModel conditionModel = null;

        if (this.getArguments() != null && this.getArguments().containsKey(PbOrderEditActivity.INTENT_KEY_MODEL_TO_BE_EDIT)) {
            conditionModel = (PbConditionTradeModel) this.getArguments().getSerializable(PbOrderEditActivity.INTENT_KEY_MODEL_TO_BE_EDIT);
            bModify = true;
        }

        // A model with an empty id counts as new. A fresh model is then built from the shared
        // position and condition type, replacing whatever the arguments held.
        if (conditionModel != null && !TextUtils.isEmpty(conditionModel.id)) {
            getEntrustSetting().conditionModel = conditionModel;
        } else {
            createNewConditionModel(activityModel.getFutureOption(), activityModel.getConditionType());
        }

        // Restores the tracking trigger from the model's targets. This has to run after the model
        // is in place.
        getTrackingTarget();
        setJyDataHelper();
    }

    @Override
    public void onPause() {
        // Hiding the current popup keeps a keyboard or menu from staying attached while the page
        // is not in front.
        super.onPause();
        if (windowManager != null) {
            windowManager.hideCurrentWindow();
        }
    }


    @Override
    protected PbSimpleHQDataManager getHQDataManager() {

        return mDataManager;
    }


    @Override
    protected void clearMarketStatus() {
        // The header is redrawn after the base class clears market status, so it shows the cleared
        // state.
        super.clearMarketStatus();
        updateHQView();
    }

    @Override
    protected void requestSubscribeData() {
        // Only the trigger's target stock is subscribed, and only when it has a ContractID.
        // Otherwise an empty list is passed to hqListSubscribe.
        if (mDataManager != null) {
            ArrayList<PbCodeInfo> codeInfos = new ArrayList<>();
            if (getTargetStock() != null && !TextUtils.isEmpty(getTargetStock().ContractID)) {
                codeInfos.add(getTargetStock().getCodeInfo());
            }
            mDataManager.hqListSubscribe(codeInfos);
        }
    }

    /**
     * Only the first entry of the model's targets is used to rebuild the trigger setting. An empty
     * or null list leaves the trigger as it is.
     */
    private void getTrackingTarget() {
        if (getEntrustSetting().conditionModel.targets != null
                && getEntrustSetting().conditionModel.targets.size() > 0) {
            PbCodeInfo codeInfo = getEntrustSetting().conditionModel.targets.get(0);

            PbTriggerSetting triggerSetting = new PbTriggerSetting(codeInfo);
            setNewTriggers(triggerSetting);
        }
    }

    /**
     * The update callbacks map margin and fund changes to setEntrustTip and position changes to
     * updatePosition; the KMSL callback goes to an empty method. The input side reads
     * getOptionStock on each call, so the helper always sees the contract currently held in
     * activityModel.
     */
    protected void setJyDataHelper() {
        jyDataHelper = new PbJYDataHelper(new PbJYDataHelper.JYInfoUpdate() {
            @Override
            public void onBZJUpdate() {
                setEntrustTip();
            }

            @Override
            public void onPositionUpdate() {
                updatePosition();
            }

            @Override
            public void onZJUpdate() {
                updateZJ();
            }

            @Override
            public void onKMSLUpdate() {
                updateKMSL();
            }
        }, new PbJYDataHelper.JYInput() {
            @Override
            public PbStockRecord getStock() {
                return getOptionStock();
            }

            @Override
            public int getOwner() {
                return mOwner;
            }

            @Override
            public int getReceiver() {
                return mReceiver;
            }
        });
    }

    /**
     * Closing versus opening is decided by the entry entity's id in activityModel, not by the
     * condition model.
     */
    protected boolean isPingchang() {
        return PbConditionOrderUtils.isPingCang(activityModel.getConEntryEntity().getId());
    }

    protected boolean isKaicang() {
        return PbConditionOrderUtils.isKaiCang(activityModel.getConEntryEntity().getId());
    }

    /**
     * This runs only when no position is set. Example: with holdings on both sides, the long and
     * short merges are both non-null, so position and contract are cleared and the user must
     * choose. With one side held, that merged position is used. With none, both are cleared as
     * well.
     */
    protected void getOptionFromStock() {
        if (activityModel.getFutureOption() == null) {
            PbCodeInfo codeInfo = getOptionStock().getCodeInfo();
            ArrayList<PbFutureOption> chiCangs = PbTradeUtils.getChiCangOfStock(codeInfo);
            PbFutureOption longOption = PbTradeUtils.getMergedFutureOptionOfStock(codeInfo, chiCangs, true);
            PbFutureOption shortOption = PbTradeUtils.getMergedFutureOptionOfStock(codeInfo, chiCangs, false);
            if (longOption != null && shortOption != null) {
                activityModel.setFutureOption(null);
                activityModel.setOptionStock(null);
            } else if (longOption != null) {
                activityModel.setFutureOption(longOption);
            } else if (shortOption != null) {
                activityModel.setFutureOption(shortOption);
            } else {
                PbLog.d(TAG, "请选择持仓合约!");
                activityModel.setFutureOption(null);
                activityModel.setOptionStock(null);
            }
        }
    }

    /**
     * Replaces the entrust setting's model with a new one built from the current contract,
     * position and type. Any edits made so far are discarded.
     */
    protected void createNewConditionModel(PbFutureOption futureOption, int conditionType) {
        getEntrustSetting().initNewConditionSetting(getOptionStock(), futureOption, conditionType);
    }

    /**
     * Also called from resetTargetSetting, so every init method here must be able to rebind views
     * that were bound before. windowManager is created last, after the views it positions against
     * exist.
     */
    protected void initFragmentView() {
        initHqSimpleView();
        initTriggerView();
        initEntrustView();
        initAdvSettingView();
        initNotice();
        initReadyButton();
        updateHQView();
        windowManager = new PbOrderEditPopWindowManager(getContext(), mView);
    }

    @Override
    public void onResume() {
        // The subscription is renewed on each resume, because the target may have changed while
        // the page was away.
        super.onResume();
        requestSubscribeData();
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed input checks, forgets the per-field watchers and detaches the
        // LiveData observers tied to this fragment.
        super.onDestroyView();
        if (inputCheckHandler != null) {
            inputCheckHandler.removeCallbacksAndMessages(null);
        }
        inputWatchers.clear();
        removeObservers();
    }

    /**
     * Text from PbConHelpManager wins when it is non-empty. The built-in notice is used only when
     * that text is empty or null.
     */
    protected String getConditionSetting() {
        String conditionSettingIns = PbConHelpManager.getInstance().getConditionSettingIns();
        return TextUtils.isEmpty(conditionSettingIns) ? "1.云条件单不保证成交，且实际成交价与触发价存在点差\n" +
                "2.云条件单在云端故障时存在失效风险，请仔细阅读《风险揭示》\n" +
                "3.关闭软件，云条件单仍然有效\n" +
                "4.云条件单会自动确认账单\n" +
                "5.修改交易密码后必须重新登录一次，否则云条件单无法触发\n" +
                "6.云条件单停止状态下，修改确认后需重新启动" : conditionSettingIns;
    }

    /**
     * The risk-disclosure phrase is colored and made clickable inside the notice, and a tap on it
     * opens goToRiskPage. LinkMovementMethod is needed for the click span to receive taps at all.
     */
    protected void initNotice() {
        important_notice = mView.findViewById(R.id.pb_con_important_notice_tv2);
        SpannableString sp1 = new SpannableString(getConditionSetting());
        PbViewTools.addColorSpan(sp1, "《风险揭示》", "c_21_6");
        PbViewTools.addClickSpan(sp1, "《风险揭示》", (View view) -> goToRiskPage());
        important_notice.setMovementMethod(LinkMovementMethod.getInstance());
        important_notice.setText(sp1);
    }

    /**
     * A tap validates with isModelProperlySet and then checkModelIntegrity. Only when both pass
     * does the confirm activity start, with SUBMIT_REQ_CODE. The call below gives the button its
     * starting colors.
     */
    protected void initReadyButton() {
        setting_commit_tv = mView.findViewById(R.id.pb_con_setting_commit_tv);
        setting_commit_tv.setOnClickListener(v -> {
            if (!isModelProperlySet(true)) {
                return;
            }
            if (checkModelIntegrity()) {
                PbOrderConfirmActivity.startActivityForResult(getActivity(), getEntrustSetting().conditionModel, bModify, PbOrderConfirmActivity.SUBMIT_REQ_CODE);
            }
        });
        checkIsPreparedToSubmit();
    }

    /**
     * When auto-cancel is off this always passes. When it is on, a cancelOrder must exist and
     * report itself set.
     */
    private boolean isCancelOrderProperSet() {
        if (getEntrustSetting().conditionModel.cancelOrderEnable) {
            return getEntrustSetting().conditionModel.cancelOrder != null && getEntrustSetting().conditionModel.cancelOrder.isCancelOrderSet();
        }
        return true;
    }

    /**
     * Same rule as auto-cancel: it passes when re-order is off, and otherwise needs a reorder
     * object that reports itself set.
     */
    private boolean isReOrderProperSet() {
        if (getEntrustSetting().conditionModel.reorderEnable) {
            return getEntrustSetting().conditionModel.reorder != null && getEntrustSetting().conditionModel.reorder.isReOrderSet();
        }
        return true;
    }

    private boolean isCustomPriceProperSet() {
        return !TextUtils.isEmpty(getEntrustSetting().conditionModel.limitPrice);
    }

    /**
     * Every rule is combined with &=, so every failing rule still adds its alert. Example: a
     * custom price with no value and volume 0 returns false with two alerts, and the price alert
     * comes first. The position-stop check adds its own alert and stops at its first failure.
     * needHint is not read here.
     */
    protected boolean isModelProperlySet(boolean needHint) {
        commitAlerts.clear();
        boolean isProperlySet = true;
        if (getEntrustSetting().conditionModel.isCustomPrice()) {
            boolean propercustomPrice = isCustomPriceProperSet();
            isProperlySet &= propercustomPrice;
            addUserAlert("请输入自定义价格!", !propercustomPrice);
        }
        boolean properedVol = getEntrustSetting().conditionModel.volume > 0;
        isProperlySet &= properedVol;
        addUserAlert("请输入委托数量!", !properedVol);
        if (hasAdditionZS() || hasAdditionZY()) {
            boolean properedPositionStop = isPositionStopProperlySet();
            isProperlySet &= properedPositionStop;
        }
        boolean reserveSet = isCancelOrderProperSet();
        // The alert is added only when isCancelOrderProperSet fails, which can happen only while
        // auto-cancel is enabled.
        addUserAlert("请输入自动撤单时间!", !reserveSet);
        isProperlySet &= reserveSet;

        if (getEntrustSetting().conditionModel.reorderEnable) {
            boolean reorderSet = isReOrderProperSet();
            isProperlySet &= reorderSet;
            addUserAlert("自动追单时间设置错误!", !reorderSet);
        }


        return isProperlySet;
    }

    /**
     * Only failures are recorded. The list is recreated if it was set to null, so callers never
     * need to check it.
     */
    protected void addUserAlert(String hint, boolean isErr) {
        if (isErr) {
            if (commitAlerts == null) {
                commitAlerts = new ArrayList<>();
            }
            commitAlerts.add(hint);
        }
    }

    /**
     * Shows only the first collected alert, and only if asked to, then clears the list whether or
     * not it was shown.
     */
    protected void showUserAlert(boolean isNeedHint) {
        if (commitAlerts != null && commitAlerts.size() > 0) {
            if (isNeedHint) {
                String hint = commitAlerts.get(0);
                PbSingleToast.makeText(getActivity(), hint, Toast.LENGTH_LONG).showInCenter();
            }
            commitAlerts.clear();
        }
    }

    /**
     * A value of 0 counts as not entered. Stop-loss strategy 1 needs a price, while strategies 0
     * and 2 need a spread. Take-profit checks only strategies 1 and 0, so any other take-profit
     * strategy passes. The first missing value adds one alert and returns false.
     */
    protected boolean isPositionStopProperlySet() {

        if (getPositionStop().AbsoluteStopLoss) {
            // 1: 止损价格, 0: 止损价差, 2: 跟踪止损(按价差)
            if (getPositionStop().stopLossPriceStrategy == 1) {
                if(getPositionStop().StopLossPrice == 0){
                    addUserAlert("请输入止损价格!", true);
                    return false;
                }
            } else if (getPositionStop().stopLossPriceStrategy == 2
                    || getPositionStop().stopLossPriceStrategy == 0) {
                if(getPositionStop().StopLossSpread == 0){
                    addUserAlert("请输入止损价差!", true);
                    return false;
                }
            }
        }

        if (getPositionStop().AbsoluteStopProfit) {
            //止盈-----------------------------
            if (getPositionStop().takeProfitPriceStrategy == 1) {
                if(getPositionStop().StopProfitPrice == 0){
                    addUserAlert("请输入止盈价格!", true);
                    return false;
                }
            } else if (getPositionStop().takeProfitPriceStrategy == 0) {
                if(getPositionStop().StopProfitSpread == 0){
                    addUserAlert("请输入止盈价差!", true);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Despite its name, this method mutates the model to prepare it for submission. It returns
     * false only for a missing custom price, zero volume or no tradable contract code; each of
     * these shows a dialog.
     */
    protected boolean checkModelIntegrity() {
        PbConditionTradeModel model = getEntrustSetting().conditionModel;

        // A model that is not tracking drops its targets, so an earlier target is not submitted
        // with it.
        if (!getTriggerSetting().isTracking) {
            if (model.targets != null && model.targets.size() > 0) {
                model.targets.clear();
            }
        }

        // Position-stop fields are normalised before submission. presetBasePriceType is read from
        // preferences only for a new order, so an edited order keeps the value it already had.
        if (getPositionStop() != null) {
            getPositionStop().resetIfNotOpen();
            model.presetStopPosition = model.isFJYS();
            if(!bModify){
                model.presetBasePriceType = PbPresetZSZYSettingActivity.getBasePriceTypeFormPref();
            }
            getPositionStop().checkOrderPriceType();
        }

        // These two checks repeat rules from isModelProperlySet, but here the user sees a modal
        // dialog instead of a toast.
        if (model.isCustomPrice() && TextUtils.isEmpty(getEntrustSetting().conditionModel.limitPrice)) {
            String msg = "请输入自定义委托价格";
            showSimpleAlertDialog(msg);
            return false;
        }

        if (getEntrustSetting().conditionModel.volume <= 0) {
            String msg = "请输入委托数量";
            showSimpleAlertDialog(msg);
            return false;
        }
        // Exchange and contract codes are filled from the current contract only when missing. If
        // there is still no contract code, the order is rejected as not tradable.
        if (TextUtils.isEmpty(model.contractCode)) {
            if (getOptionStock() != null) {
                model.exchangeCode = PbTradeUtils.getTradeMarketCode(getOptionStock());
                model.contractCode = PbTradeUtils.getTradeStockCode(getOptionStock());
            }

            if (TextUtils.isEmpty(model.contractCode)) {
                String msg = "该合约不可交易";
                showSimpleAlertDialog(msg);
                return false;
            }
        }

        // Runs after the codes are settled, because the contracts are built from the model.
        PbConditionOrderUtils.createContracts(model);

        // The current bind id is copied only into a model that has none, so an edited order keeps
        // its original binding.
        String bindId = PbBindAccountManager.getInstance().getCurrentBindId();
        if (!TextUtils.isEmpty(bindId) && TextUtils.isEmpty(model.bindId)) {
            model.bindId = bindId;
        }

        model.version = PbConditionOrderUtils.getDefaultVersion();

        // Trade-date, tick and expiry values overwrite the model only when present. An empty date,
        // a zero step or an empty step value leaves the stored field unchanged.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData != null) {
            if (!TextUtils.isEmpty(pbTradeData.trade_date)) {
                model.tradeDate = pbTradeData.trade_date;
            }

            if (getOptionMinPriceStep() != 0) {
                model.miniPriceTick = getOptionMinPriceStep();
            }

            String expiredate = pbTradeData.getTradeSTEPValue("754",
                    model.exchangeCode
                    , model.contractCode);
            if (!TextUtils.isEmpty(expiredate)) {
                model.expireDate = expiredate;
            }
        }

        // Price-type conditions with no trigger type get getDefaultTriggerType, which a subclass
        // can override.
        if (model.isPriceConditionType()) {
            if (TextUtils.isEmpty(model.triggerType)) {
                model.triggerType = getDefaultTriggerType();
            }
        }

        // An unnamed order is named by joining the contract name with the condition type's name,
        // with no separator.
        if (TextUtils.isEmpty(model.name)) {
            model.name = model.contractName + PbConTypeManager.getInstance().getPbConTypeNameByTypeId(activityModel.getConditionType());
        }

        return true;
    }

    protected String getDefaultTriggerType() {
        return "最新价";
    }

    /**
     * A modal dialog that cannot be cancelled or dismissed by an outside touch. Its positive
     * button's listener has an empty body.
     */
    protected void showSimpleAlertDialog(String message) {
        PbAlertDialog pbAlertDialog = new PbAlertDialog(getActivity());
        pbAlertDialog.builder().setTitle("提示").setMsg(message).setCancelable(false).
                setCanceledOnTouchOutside(false).setPositiveButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }


    /**
     * The header routes taps by context. With no contract chosen, a closing order opens the
     * position picker and an opening order opens contract search; once a contract is set, the tap
     * opens the quote detail page. onLayout records the header height that the scroll listener
     * compares against.
     */
    protected void initHqSimpleView() {
        mHqSimpleView = (PbHQSimpleView) mView.findViewById(R.id.pb_hq_simple_view);
        mHqSimpleView.setOnEventCallBack(new PbHQSimpleView.OnEventCallBack() {
            @Override
            public void goToHQDetailCallBack() {
                if (getOptionStock() == null || TextUtils.isEmpty(getOptionStock().ContractID)) {
                    if (isPingchang()) {
                        gotoChooseChicangPage();
                    } else if (isKaicang()) {
                        gotoSearchContractPageForSimpleHqView();
                    }
                } else {
                    goToHQDetailPage();
                }
            }

            @Override
            public void goToSelectContractCallBack() {
                if (isPingchang()) {
                    gotoChooseChicangPage();
                } else if (isKaicang()) {
                    gotoSearchContractPageForSimpleHqView();
                }
            }

            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                // 获取简单HQview的高度
                mSimpleHqViewHeight = b - t;
            }

            @Override
            public boolean isModify() {
                return bModify;
            }
        });

        final PbScrollView scrollView = (PbScrollView) mView.findViewById(R.id.pb_contract_scroll_view);
        // Example: header height 300 and scroll y 350 set thisShowFlag to true, and the activity
        // is told once. Scrolling back to y 200 flips it to false and tells it again. Nothing
        // happens before the header has been laid out, while the height is 0.
        scrollView.setOnScrollchangedListener((x, y, oldX, oldY) -> {
            if (mActivity instanceof PbOrderEditActivity) {
                PbOrderEditActivity activity = (PbOrderEditActivity) mActivity;
                if (mSimpleHqViewHeight > 0) {
                    if (y > mSimpleHqViewHeight) {
                        thisShowFlag = true;
                    } else {
                        thisShowFlag = false;
                    }
                    if (lastShowFlag != thisShowFlag) {
                        activity.updateConNavigation(thisShowFlag);
                        lastShowFlag = thisShowFlag;
                    }
                }
            }
        });
    }

    /**
     * Passes market, code and group flag of the current contract through PbUIManager with a page
     * command. It assumes getOptionStock is non-null, which the header callback checks first.
     */
    private void goToHQDetailPage() {
        Intent intent = new Intent();
        intent.putExtra("market", getOptionStock().MarketID);
        intent.putExtra("code", getOptionStock().ContractID);
        intent.putExtra("groupflag", getOptionStock().GroupFlag);
        PbUICommand command = new PbUICommand(801001,
                getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    /**
     * The frame is emptied before the new panel is added, then setTriggerView fills the panel in.
     */
    protected void initTriggerView() {
        pb_con_trigger_frame = mView.findViewById(R.id.pb_con_trigger_frame);
        pb_con_trigger_frame.removeAllViews();
        triggerView = createTriggerView();
        pb_con_trigger_frame.addView(triggerView);
        setTriggerView();
    }

    /**
     * The base panel is cast to T without a check. A subclass whose T is narrower than
     * PbTriggerView must override this method.
     */
    protected T createTriggerView() {
        PbTriggerView t = new PbTriggerView(getContext());
        return (T) t;
    }

    /**
     * Hook for subclasses. It runs after the panel is created and again whenever the trigger
     * LiveData changes.
     */
    protected void setTriggerView() {

    }

    /**
     * Hides the system keyboard only when the input manager reports it active.
     */
    public void hideSoftInputMethod(EditText ed) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
        }
    }

    /**
     * The direction selector appears only for opening orders: index 0 is buy and index 1 is sell.
     * After a change, the price label and any visible stop-loss or take-profit hints are rebuilt,
     * because they depend on direction. A tap is ignored until a contract is selected.
     */
    protected void initEntrustView() {
        entrustView = mView.findViewById(R.id.pb_con_setting_entrust_view);

        if (getEntrustSetting().isKaiCang()) {
            entrustView.pb_con_entrust_direction.setVisibility(View.VISIBLE);
            entrustView.pb_con_entrust_direction.setSelection(getEntrustSetting().conditionModel.isBuy() ? 0 : 1);
            entrustView.pb_con_entrust_direction.setButtonText(getString(R.string.IDS_con_entrust_direction_buy_open),
                    getString(R.string.IDS_con_entrust_direction_sell_open));
            entrustView.pb_con_entrust_direction.setOnRadioButtonCheckedListener(index -> {
                if (!isContractSelected()) {
                    return;
                }

                getEntrustSetting().conditionModel.setBuy(index == 0);

                entrustView.pb_con_entrust_price.setOption(getEntrustSetting().getPriceShowName(),
                        getEntrustSetting().getPriceHint());

                if(entrustView.pb_con_stop_loss_price_hint.getVisibility() == View.VISIBLE){
                    entrustView.pb_con_stop_loss_price_hint.setText(getEntrustSetting().getStopLossCheckPriceHintFromStrategy(getPositionStop()));
                }
                if (entrustView.isStopLossSettingOpen()) {
                    entrustView.showStopLossBottomTip(getEntrustSetting().getStopLossBottomTip(getPositionStop()));
                }
                if (entrustView.isTakeProfitSettingOpen()) {
                    entrustView.showTakeProfitBottomTip(getEntrustSetting().getTakeProfitBottomTip(getPositionStop()));
                }
                onEntrustDirectionChanged(index == 0);
            });
        } else {
            entrustView.pb_con_entrust_direction.setVisibility(View.GONE);
        }

        setEntrustView();
    }

    /**
     * Hook for subclasses to react to a buy or sell change. It runs after the base class has
     * updated the model and hints.
     */
    protected void onEntrustDirectionChanged(boolean isBuyDirection) {

    }

    /**
     * Returns null when volume is 0 or less. Example: getBZJ 1200 and volume 3 give the
     * available-funds text followed by an estimated margin of 3600. If getBZJ is 0, only the
     * available-funds part appears.
     */
    protected CharSequence getOpenEntrustTip() {
        StringBuilder sb = new StringBuilder();

        int bzj = jyDataHelper.getBZJ();
        int vol = getEntrustSetting().conditionModel.volume;
        if (vol > 0) {
            String kys = PbZJUtils.getKYString();
            if (!TextUtils.isEmpty(kys)) {
                sb.append(String.format("可用资金 %s", kys));
            }
            if (bzj > 0) {
                sb.append(" ");
                sb.append(String.format("约占用保证金 %d 元", bzj * vol));
            }
            return sb.toString();
        }

        return null;
    }

    /**
     * Opening orders show the margin tip. A closing order that is tracking shows no tip; otherwise
     * it shows getPingEntrustTip, which is null in this class.
     */
    protected void setEntrustTip() {
        if (entrustView != null) {
            if (getEntrustSetting().isKaiCang()) {
                entrustView.showFundTip(getOpenEntrustTip());
            } else if (getEntrustSetting().isPingCang()) {
                if (getTriggerSetting().isTracking) {
                    entrustView.showFundTip(null);
                } else {
                    entrustView.showFundTip(getPingEntrustTip());
                }
            }
        }
    }

    protected void resetEntrustTip() {
        entrustView.showFundTip(null);
    }

    /**
     * The trigger value is stored as a string. The bias tip and the custom-price initializer later
     * parse it, so subclasses should set it through this method so the button state refreshes.
     */
    protected void setMonitorValue(String monitorValue) {
        getEntrustSetting().conditionModel.value = monitorValue;
        checkIsPreparedToSubmit();
    }

    /**
     * The label and hint come from the entrust setting. A tap is ignored until a contract is
     * selected; then the price-type menu opens. showCustomEntrustPrice switches the field between
     * selector and label mode.
     */
    protected void setEntrustPrice() {
        entrustView.pb_con_entrust_price.setOption(getEntrustSetting().getPriceShowName(),
                getEntrustSetting().getPriceHint());
        entrustView.pb_con_entrust_price.setOptionClickListener(v -> {
            if (!isContractSelected()) {
                return;
            }

            showPriceSelectionWindow();
        });
        showCustomEntrustPrice();
    }

    /**
     * Shows the stored validity option and opens the validity menu on tap, once a contract is
     * selected.
     */
    protected void setTimeCondition() {
        entrustView.pb_con_entrust_valid_time.setOptionText(getEntrustSetting().conditionModel.getValidTimeShowStr());
        entrustView.pb_con_entrust_valid_time.setOptionClickListener(v -> {
            if (!isContractSelected()) {
                return;
            }

            showTimeConditionSelectionWindow();
        });
    }

    /**
     * The attached stop-loss and take-profit views are bound only when the matching hooks return
     * true. showPinJinFirst then decides which of them stay visible for this order kind.
     */
    protected void setEntrustView() {
        setEntrustPrice();
        setEntrustVolume();
        setTimeCondition();

        if (hasAdditionZS()) {
            setAdditionStopLossView();
        }

        if (hasAdditionZY()) {
            setAdditionTakeProfitView();
        }
        showPinJinFirst();
        setKeYongTip();
    }

    /**
     * The volume selector works in whole lots: 0 decimals, step 1, a minimum of 0 and
     * Integer.MAX_VALUE as the maximum. The stepper and the count keyboard both end in
     * onEntrustVolumeChanged, so both keep the model and tips in step.
     */
    protected void setEntrustVolume() {
        boolean hasEntrust = getEntrustSetting().conditionModel.volume > 0;
        IPStepMove stepMove = new IPStepMove() {

            @Override
            public void onValueChanged(String s) {
                int volume = PbSTD.StringToInt(s);
                onEntrustVolumeChanged(volume);
            }

            @Override
            public int getDotLen() {
                return 0;
            }

            @Override
            public float getMoveStep() {
                return 1;
            }

            @Override
            public float getMax() {
                return Integer.MAX_VALUE;
            }

            @Override
            public float getMin() {
                return 0;
            }
        };

        entrustView.pb_con_entrust_count.setSelector(hasEntrust,
                new PbPriceSelector.IPSelector() {
                    @Override
                    public boolean isEnable() {
                        return isContractSelected();
                    }

                    @Override
                    public float getInitValue() {
                        PbConditionTradeModel model = getEntrustSetting().conditionModel;
                        return model.volume;
                    }

                    @Override
                    public String formatter(float value) {
                        return (int) value + "";
                    }

                    @Override
                    public void onSelectorTouched(View v, MotionEvent event) {
                        showCountKeyboard((EditText) v, true, new PbConditionCountKeyBoard.IPCountKeyData() {
                            @Override
                            public TextView getCountEdit() {
                                return entrustView.pb_con_entrust_count.getSelectorView();
                            }

                            @Override
                            public void onCountUpdated(int count) {
                                onEntrustVolumeChanged(count);
                            }

                            @Override
                            public String getKeYongStr() {
                                return PbOrderEditFragment.this.getKeYongNum();
                            }
                        });
                    }

                },
                stepMove
        );
    }

    /**
     * A change of volume affects three things: the margin estimate, the available-quantity hint
     * and the submit-button state. All three are refreshed here.
     */
    public void onEntrustVolumeChanged(int volume) {
        getEntrustSetting().conditionModel.volume = volume;
        setEntrustTip();
        setKeYongTip();
        checkIsPreparedToSubmit();
    }

    /**
     * initPresetPositionStopIfNull must run before getPositionStop is used, because the position
     * stop may not exist until the first toggle. Closing the toggle clears the bottom tip but
     * keeps the entered values.
     */
    private void onStopLossOpen(boolean isOpen) {
        entrustView.showStopLossDetail(isOpen);
        getEntrustSetting().initPresetPositionStopIfNull(bModify);
        getPositionStop().AbsoluteStopLoss = isOpen;
        if (isOpen) {
            entrustView.showStopLossBottomTip(getEntrustSetting().getStopLossBottomTip(getPositionStop()));
        } else {
            entrustView.showStopLossBottomTip(null);
        }
    }

    protected void setAdditionStopLossView() {
        entrustView.pc_con_addition_stop_loss.setCheckedListener(new PbConditionToggle.ToggleCheckedListener() {
            @Override
            public void onCheck(boolean isOpen) {
                onStopLossOpen(isOpen);
                checkIsPreparedToSubmit();
            }

            @Override
            public boolean isEnable() {
                return isContractSelected();
            }
        });

        if (getPositionStop() != null) {
            // The initial toggle state comes from the model, and onStopLossOpen is called directly
            // so the detail area matches it.
            boolean isStopLossOpen = getEntrustSetting().conditionModel.isAbsoluteStopLoss();
            entrustView.pc_con_addition_stop_loss.setCheck(isStopLossOpen);
            onStopLossOpen(isStopLossOpen);
        }

        entrustView.pb_con_entrust_stop_loss_strategy.setOptionText(
                getEntrustSetting().getStopLossStrategyText(getPositionStop()));
        entrustView.pb_con_entrust_stop_loss_strategy.setOptionClickListener(
                v -> showAdditionStopLossStrategyWindow(value -> {
                    // Choosing the same strategy again changes nothing. A new strategy
                    // re-initialises its values and refreshes the label, price text, hint and tip.
                    if (getPositionStop().stopLossPriceStrategy != ((PbValueMenuItem) value).value) {
                        getPositionStop().stopLossPriceStrategy = ((PbValueMenuItem) value).value;
                        getPositionStop().initStopLossStrategy(getPositionStop().stopLossPriceStrategy);

                        entrustView.pb_con_entrust_stop_loss_strategy.setOptionText(
                                getEntrustSetting().getStopLossStrategyText(getPositionStop()));
                        entrustView.pb_con_stop_loss_price_editor.setText(getEntrustSetting().getStopLossPriceText(getPositionStop()));
                        entrustView.pb_con_stop_loss_price_hint.setText(getEntrustSetting().getStopLossCheckPriceHintFromStrategy(getPositionStop()));
                        entrustView.showStopLossBottomTip(getEntrustSetting().getStopLossBottomTip(getPositionStop()));
                    }
                    checkIsPreparedToSubmit();
                }));
        entrustView.pb_con_stop_loss_price_editor.setText(getEntrustSetting().getStopLossPriceText(getPositionStop()));
        entrustView.pb_con_stop_loss_price_hint.setText(getEntrustSetting().getStopLossCheckPriceHintFromStrategy(getPositionStop()));
        // Typed values are parsed and routed by strategy in setStopLossPrice before the button
        // state refreshes.
        setStopLossPriceEditorTouchListener(entrustView.pb_con_stop_loss_price_editor,
                new PriceChangeListener() {
                    @Override
                    public void onValueChanged(String value) {
                        float priceValue = PbSTD.StringToValue(value);
                        setStopLossPrice(priceValue);
                        checkIsPreparedToSubmit();
                    }
                });
        entrustView.pb_con_stop_loss_price_type.setText(getPositionStop().getStopLossPriceTypeShowName());
        // The price-type menu stores the choice together with its offset, and the button then
        // shows the resulting name.
        entrustView.pb_con_stop_loss_price_type.setOnClickListener((value ->
                showStopLossOrderPriceTypeWindow(presetPriceType -> {
                    String priceType = ((PbPriceMenuItem) presetPriceType).priceType;
                    getPositionStop().setStopLossPriceTypeWithOffset(priceType);
                    entrustView.pb_con_stop_loss_price_type.setText(getPositionStop().getStopLossPriceTypeShowName());
                })));
    }

    /**
     * Strategy 1 stores an absolute price and 0 stores a spread. Strategy 2 stores a spread and
     * also sets FlowPrice to the contract's minimum price step. Any other strategy ignores the
     * value.
     */
    private void setStopLossPrice(float price) {
        if (getPositionStop().stopLossPriceStrategy == 1) {
            getPositionStop().StopLossPrice = price;
        } else if (getPositionStop().stopLossPriceStrategy == 0) {
            getPositionStop().StopLossSpread = price;
        } else if (getPositionStop().stopLossPriceStrategy == 2) {
            getPositionStop().FlowPrice = getOptionMinPriceStep();
            getPositionStop().StopLossSpread = price;
        }
    }

    /**
     * As with stop-loss, the position stop is created first so the assignment below cannot hit a
     * null object.
     */
    private void onTakeProfitOpen(boolean isOpen) {
        getEntrustSetting().initPresetPositionStopIfNull(bModify);
        entrustView.showTakeProfitDetail(isOpen);
        getPositionStop().AbsoluteStopProfit = isOpen;
        if (isOpen) {
            entrustView.showTakeProfitBottomTip(getEntrustSetting().getTakeProfitBottomTip(getPositionStop()));
        } else {
            entrustView.showTakeProfitBottomTip(null);
        }
    }

    /**
     * Mirrors setAdditionStopLossView for take-profit, using the take-profit strategy, price
     * editor, hint and price type.
     */
    protected void setAdditionTakeProfitView() {
        entrustView.pc_con_addition_take_profit.setCheckedListener(new PbConditionToggle.ToggleCheckedListener() {
            @Override
            public void onCheck(boolean isOpen) {
                onTakeProfitOpen(isOpen);
                checkIsPreparedToSubmit();
            }

            @Override
            public boolean isEnable() {
                return isContractSelected();
            }
        });
        if (getPositionStop() != null) {
            boolean isOpen = getEntrustSetting().conditionModel.isAbsoluteStopProfit();
            entrustView.pc_con_addition_take_profit.setCheck(isOpen);
            onTakeProfitOpen(isOpen);
        }

        entrustView.pb_con_entrust_take_profit_strategy.setOptionText(
                getEntrustSetting().getTakeProfitStrategyText(getPositionStop()));
        entrustView.pb_con_entrust_take_profit_strategy.setOptionClickListener(
                v -> showAdditionTakeProfitStrategyWindow(value -> {
                    if (getPositionStop().takeProfitPriceStrategy != ((PbValueMenuItem) value).value) {
                        getPositionStop().takeProfitPriceStrategy = ((PbValueMenuItem) value).value;
                        getPositionStop().initStopProfitStrategy(getPositionStop().takeProfitPriceStrategy);

                        entrustView.pb_con_take_profit_price_editor.setText(getEntrustSetting().getTakeProfitPriceText(getPositionStop()));
                        entrustView.pb_con_entrust_take_profit_strategy.setOptionText(getEntrustSetting().getTakeProfitStrategyText(getPositionStop()));
                        entrustView.pb_con_take_profit_price_hint.setText(getEntrustSetting().getTakeProfitCheckPriceHintFromStrategy(getPositionStop()));
                        entrustView.showTakeProfitBottomTip(getEntrustSetting().getTakeProfitBottomTip(getPositionStop()));
                    }
                    checkIsPreparedToSubmit();
                }));

        entrustView.pb_con_take_profit_price_editor.setText(getEntrustSetting().getTakeProfitPriceText(getPositionStop()));
        entrustView.pb_con_take_profit_price_hint.setText(getEntrustSetting().getTakeProfitCheckPriceHintFromStrategy(getPositionStop()));
        setTakeProfitPriceEditorTouchListener(entrustView.pb_con_take_profit_price_editor,
                new PriceChangeListener() {
                    @Override
                    public void onValueChanged(String value) {
                        float priceValue = PbSTD.StringToValue(value);
                        setTakeProfitPrice(priceValue);
                        checkIsPreparedToSubmit();
                    }
                });

        entrustView.pb_con_take_profit_price_type.setText(getPositionStop().getStopProfitPriceTypeShowName());
        entrustView.pb_con_take_profit_price_type.setOnClickListener((v) -> showTakeProfitPriceTypeWindow(presetPriceType -> {
            String priceType = ((PbPriceMenuItem) presetPriceType).priceType;
            getPositionStop().setStopProfitPriceTypeWithOffset(priceType);
            entrustView.pb_con_take_profit_price_type.setText(getPositionStop().getStopProfitPriceTypeShowName());
        }));
    }

    /**
     * Only strategy 1, which stores a price, and strategy 0, which stores a spread, take the
     * value. Other strategies leave the model unchanged.
     */
    private void setTakeProfitPrice(float price) {
        if (getPositionStop().takeProfitPriceStrategy == 1) {
            getPositionStop().StopProfitPrice = price;
        } else if (getPositionStop().takeProfitPriceStrategy == 0) {
            getPositionStop().StopProfitSpread = price;
        }
    }

    /**
     * May return null until initPresetPositionStopIfNull has run, which is why the menu helpers
     * below check it.
     */
    protected PbPositionStop getPositionStop() {
        return getEntrustSetting().conditionModel.positionStop;
    }

    /**
     * Returns an empty string for anything but a closing order, or when there is no position or
     * its getKyNum is null.
     */
    protected String getKeYongNum() {
        String kyNum = "";

        if (!isPingchang()) {
            return kyNum;
        }

        PbFutureOption option = activityModel.getFutureOption();
        if (option != null && option.getKyNum() != null) {
            kyNum = option.getKyNum().toString();
        }

        return kyNum;
    }

    /**
     * Opening orders hide the close-today-first option and show the attached stop-loss and
     * take-profit. Closing orders hide both attachments and show the option only when the market
     * supports it. Checked maps to CLOSE_PRIOR_TODAY and unchecked to CLOSE_AUTO, and the stored
     * flag sets the initial state.
     */
    protected void showPinJinFirst() {
        if (getEntrustSetting().isKaiCang()) {
            entrustView.showPinJin(false);
            entrustView.pc_con_entrust_pinjin_first.setCheck(false);

            entrustView.showAdditionTakeProfit(true);
            entrustView.showAdditionStopLoss(true);

        } else if (getEntrustSetting().isPingCang()) {
            if (!isMarketSupportPinJin()) {
                entrustView.showPinJin(false);
            } else {
                entrustView.showPinJin(true);
                //设置默认选择项
                entrustView.pc_con_entrust_pinjin_first.setCheckedListener((isChecked) -> {
                    if (isChecked) {
                        getEntrustSetting().conditionModel.OffsetFlag = PbOffsetFlagType.CLOSE_PRIOR_TODAY;
                    } else {
                        getEntrustSetting().conditionModel.OffsetFlag = PbOffsetFlagType.CLOSE_AUTO;
                    }
                });
                boolean checked = getEntrustSetting().conditionModel.OffsetFlag.equals(PbOffsetFlagType.CLOSE_PRIOR_TODAY);
                entrustView.pc_con_entrust_pinjin_first.setCheck(checked);
            }

            entrustView.showAdditionTakeProfit(false);
            entrustView.showAdditionStopLoss(false);

        }
    }

    /**
     * As a side effect, this fills the model's exchange and contract codes from the current
     * contract when the exchange code is empty.
     */
    private boolean isMarketSupportPinJin() {
        PbConditionTradeModel model = getEntrustSetting().conditionModel;
        if (TextUtils.isEmpty(model.exchangeCode)) {
            if (getOptionStock() != null) {
                model.exchangeCode = PbTradeUtils.getTradeMarketCode(getOptionStock());
                model.contractCode = PbTradeUtils.getTradeStockCode(getOptionStock());
            }
        }

        return PbTradeData.IsTradeMarketSupportPingJin(model.exchangeCode);
    }

    /**
     * The whole advanced section is hidden when isShowAdvSetting returns false.
     */
    protected void initAdvSettingView() {
        advSettingView = mView.findViewById(R.id.pb_con_setting_adv_view);

        if (isShowAdvSetting()) {
            setAdvView();
        } else {
            advSettingView.setVisibility(View.GONE);
        }
    }

    /**
     * With no ContractID, touches are consumed and the field does nothing. On ACTION_UP, input
     * type TYPE_NULL keeps the system keyboard away and the custom count keyboard opens. Returning
     * false lets the EditText still take focus and move its cursor. Values reach the model through
     * the watcher, not through onCountUpdated.
     */
    private void setCounterInput(EditText editText, TextWatcher textWatcher) {
        replaceInputWatcher(editText, textWatcher);
        editText.setOnTouchListener((view, event) -> {
            if (TextUtils.isEmpty(getOptionStock().ContractID)) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.setInputType(InputType.TYPE_NULL);
                editText.setHorizontallyScrolling(false);
                editText.setMaxLines(1);
                PbTradeDetailUtils.hideSoftInputMethod(editText, (Activity) PbOrderEditFragment.this.getContext());
                showCountKeyboard(editText, false, new PbConditionCountKeyBoard.IPCountKeyData() {
                    @Override
                    public TextView getCountEdit() {
                        return editText;
                    }

                    @Override
                    public void onCountUpdated(int count) {

                    }
                });
            }
            return false;
        });
    }

    /**
     * put returns the watcher that was already mapped to this field, if any. That old watcher is
     * removed before the new one is added, so each field keeps exactly one watcher.
     */
    private void replaceInputWatcher(EditText editText, TextWatcher textWatcher) {
        TextWatcher old = inputWatchers.put(editText, textWatcher);
        if (old != null) {
            editText.removeTextChangedListener(old);
        }
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Same touch handling as setCounterInput, but it opens the price keyboard with two decimals,
     * step 1, and no sign or price-step buttons. The watcher applies the value.
     */
    private void setBiasInput(EditText editText, TextWatcher textWatcher) {
        replaceInputWatcher(editText, textWatcher);
        editText.setOnTouchListener((view, event) -> {
            if (TextUtils.isEmpty(getOptionStock().ContractID)) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.setInputType(InputType.TYPE_NULL);
                editText.setHorizontallyScrolling(false);
                editText.setMaxLines(1);
                PbTradeDetailUtils.hideSoftInputMethod(editText, (Activity) PbOrderEditFragment.this.getContext());
                showPriceKeyBoard(editText, new PbConditionPriceKeyBoard.IPViewControl() {
                    @Override
                    public boolean showSign() {
                        return false;
                    }

                    @Override
                    public boolean showPriceStep() {
                        return false;
                    }

                    @Override
                    public TextView getPriceEdit() {
                        return editText;
                    }
                }, new IPStepMove() {
                    @Override
                    public int getDotLen() {
                        return 2;
                    }

                    @Override
                    public float getMoveStep() {
                        return 1;
                    }

                    @Override
                    public void onValueChanged(String s) {

                    }
                });
            }
            return false;
        });
    }

    /**
     * Example: screen height 2000, field top 1500 and field height 100 give a margin of 400. A
     * 600-pixel keyboard therefore scrolls the form up by 200. A margin equal to or above the
     * keyboard height needs no scroll.
     */
    private void scrollViewAboveKeyBoard(View view, int keyBoardHeight) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        System.out.println("getLocationInWindow:" + location[0] + "," + location[1]);

        DisplayMetrics metrix = PbViewTools.getScreenSize(getContext());
        int screenHeight = metrix.heightPixels;

        int margin = screenHeight - location[1] - view.getMeasuredHeight();

        //当输入框到键盘的距离小于键盘的高度时
        if (margin < keyBoardHeight) {
            PbScrollView scrollView = mView.findViewById(R.id.pb_contract_scroll_view);
            scrollView.smoothScrollBy(0, keyBoardHeight - margin);
        }
    }

    /**
     * A new bias updates the stored limit range and the tip that shows the resulting trigger-price
     * band.
     */
    private void onBiasChanged(float bias) {
        setLimitRange(bias);
        setBiasSettingTip(bias);
    }

    /**
     * Delegates to PbViewTools with two decimals. A true result makes the bias watcher show its
     * two-decimals toast.
     */
    private boolean reserveTwoDots(Editable editable) {
        return PbViewTools.reserveDots(editable, 2);
    }

    private boolean isOutOfRange(float min, float max, Editable editable) {
        return PbViewTools.isOutOfRange(min, max, editable);
    }

    /**
     * The int overload serves the counter and timeout fields; the float overload above serves
     * bias.
     */
    private boolean isOutOfRange(int min, int max, Editable editable) {
        return PbViewTools.isOutOfRange(min, max, editable);
    }

    private void onCounterChanged(int counter) {
        setDelayCounter(counter);
    }

    /**
     * Negative values are stored as 0, and 0 is also what setAdvView reads as bias off.
     */
    protected void setLimitRange(float rangeNum) {
        if (rangeNum < 0) {
            rangeNum = 0;
        }
        getEntrustSetting().conditionModel.limitRange = rangeNum;
        PbLog.d(TAG, " setLimitRange:" + rangeNum);
    }

    /**
     * The section has four parts, each with a toggle and an editor: bias (only when
     * allowBiasSetting is true), delay count, auto-cancel, and re-order with its price type. Each
     * toggle is ignored until a contract is selected, and initial states are read back from the
     * model.
     */
    private void setAdvView() {

        if (allowBiasSetting()) {
            // The bias toggle stores 0 when closed. When opened, it stores whatever the editor
            // holds.
            setBiasInput(advSettingView.pb_con_bias_setting_editor, new BiasTextWatcher(inputCheckHandler, advSettingView.pb_con_bias_setting_editor));
            advSettingView.showBiasView(true);

            advSettingView.pc_con_entrust_bias_setting.setCheckedListener(new PbConditionToggle.ToggleCheckedListener() {
                @Override
                public void onCheck(boolean isOpen) {
                    advSettingView.pb_adv_bias_setting_inner_ll.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                    float biasValue = 0;
                    if (isOpen) {
                        String bias = advSettingView.pb_con_bias_setting_editor.getText().toString();
                        biasValue = PbSTD.StringToValue(bias);
                    }
                    setLimitRange(biasValue);
                    setBiasSettingTip(biasValue);
                }

                @Override
                public boolean isEnable() {
                    return isContractSelected();
                }
            });
            // A stored limit range above 0 reopens the toggle and puts the value back in the
            // editor.
            float limitRange = getEntrustSetting().conditionModel.limitRange;
            if (limitRange > 0) {
                advSettingView.pc_con_entrust_bias_setting.setCheck(true);
                advSettingView.pb_con_bias_setting_editor.setText(limitRange + "");
            } else {
                advSettingView.pc_con_entrust_bias_setting.setCheck(false);
            }
        } else {
            advSettingView.pc_con_entrust_bias_setting.setCheck(false);
            advSettingView.showBiasView(false);
        }

        // Expanding the section hides bias again when it is not allowed.
        advSettingView.setExpandListener(isExpand -> {
            if (!allowBiasSetting()) {
                advSettingView.pc_con_entrust_bias_setting.setCheck(false);
                advSettingView.showBiasView(false);
            }
        });

        //延时
        setCounterInput(advSettingView.pb_con_delay_setting_editor, new counterTextWatcher(inputCheckHandler, advSettingView.pb_con_delay_setting_editor));
        // Closing the delay toggle resets the count to the default instead of keeping the typed
        // value.
        advSettingView.pc_con_entrust_delay_setting.setCheckedListener(new PbConditionToggle.ToggleCheckedListener() {
            @Override
            public void onCheck(boolean isOpen) {
                advSettingView.pb_adv_delay_setting_inner_ll.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                if (isOpen) {
                    String counter = advSettingView.pb_con_delay_setting_editor.getText().toString();
                    int counterValue = PbSTD.StringToInt(counter);
                    setDelayCounter(counterValue);
                } else {
                    setDelayCounter(PbConditionOrderUtils.getDefaultCounter());
                }
            }

            @Override
            public boolean isEnable() {
                return isContractSelected();
            }
        });

        // The toggle starts on only when the stored count is above the default.
        int checkCounter = getDelayCounter();
        if (checkCounter > PbConditionOrderUtils.getDefaultCounter()) {
            advSettingView.pc_con_entrust_delay_setting.setCheck(true);
            advSettingView.pb_con_delay_setting_editor.setText(checkCounter + "");
        } else {
            advSettingView.pc_con_entrust_delay_setting.setCheck(false);
        }

        //撤单
        setCounterInput(advSettingView.pb_con_cancel_timeout_editor, new CancelTimeoutTextWatcher(inputCheckHandler, advSettingView.pb_con_cancel_timeout_editor));
        // Turning auto-cancel off also turns re-order off, since re-order uses the cancel timeout.
        advSettingView.pc_con_entrust_auto_cancel.setCheckedListener(new PbConditionToggle.ToggleCheckedListener() {
            @Override
            public void onCheck(boolean isOpen) {
                advSettingView.pb_adv_auto_cancel_inner_ll.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                getEntrustSetting().conditionModel.cancelOrderEnable = isOpen;
                if (isOpen) {
                    String reserve = advSettingView.pb_con_cancel_timeout_editor.getText().toString();
                    int timeout = PbSTD.StringToInt(reserve);
                    setCancelTimeOut(timeout);
                }
                if (!isOpen) {
                    advSettingView.pc_con_entrust_reorder.setCheck(false);
                }
            }

            @Override
            public boolean isEnable() {
                return isContractSelected();
            }
        });

        // With a stored timeout, the toggle follows cancelOrderEnable and the editor shows the
        // seconds. getCancelTimeout creates cancelOrder if it is missing, so the reads that follow
        // never meet null.
        int timeOut = getCancelTimeout();
        if (timeOut > 0) {
            advSettingView.pc_con_entrust_auto_cancel.setCheck(getEntrustSetting().conditionModel.cancelOrderEnable);
            advSettingView.pb_con_cancel_timeout_editor.setText(timeOut + "");
        } else {
            advSettingView.pc_con_entrust_auto_cancel.setCheck(false);
        }

        // Turning re-order on forces auto-cancel on and copies the cancel timeout into the
        // re-order setting.
        advSettingView.pc_con_entrust_reorder.setCheckedListener((isOpen) -> {
            advSettingView.pb_adv_reorder_inner_ll.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            getEntrustSetting().conditionModel.reorderEnable = isOpen;
            if (isOpen) {
                advSettingView.pc_con_entrust_auto_cancel.setCheck(isOpen);
                getEntrustSetting().conditionModel.reorder.setTimeOut(getEntrustSetting().conditionModel.cancelOrder.getSecond());
            }
        });
        advSettingView.pb_con_entrust_reorder_price.setOptionClickListener(new PbConditionOptionText.OptionClickListener() {
            @Override
            public void onClick(View view) {
                if (!isContractSelected()) {
                    return;
                }

                showReorderPriceTypeWindow();
            }
        });

        // Re-order state and price type are shown from the model. The price option uses a third
        // argument of false.
        advSettingView.pc_con_entrust_reorder.setCheck(getEntrustSetting().conditionModel.reorderEnable);
        advSettingView.pb_con_entrust_reorder_price.setOption(
                getEntrustSetting().conditionModel.getReorderPriceTypeShowName(),
                getEntrustSetting().conditionModel.getReorderPriceHint(),
                false
        );
        // The section starts collapsed when every toggle is off.
        if (advSettingView.isAllClose()) {
            advSettingView.setExpand(false);
        }
    }

    /**
     * Example: bias 5 with trigger value 100 gives a band of 95 to 105. The band is formatted with
     * the target stock's decimals when tracking, otherwise with the contract's. A bias of 0, or a
     * trigger value that parses to 0, hides the tip.
     */
    protected void setBiasSettingTip(float bias) {
        if (advSettingView.pb_con_bias_tip == null) {
            return;
        }
        if (bias != 0) {
            float triggerPrice = PbSTD.StringToValue(getEntrustSetting().conditionModel.value);
            if (triggerPrice != 0) {
                float minInput = (100 - bias) * triggerPrice / 100;
                float maxInput = (100 + bias) * triggerPrice / 100;
                String minInputStr;
                String maxInputStr;
                if (getTriggerSetting().isTracking) {
                    minInputStr = priceFormatter(minInput, getTargetStock());
                    maxInputStr = priceFormatter(maxInput, getTargetStock());
                } else {
                    minInputStr = priceFormatter(minInput, getOptionStock());
                    maxInputStr = priceFormatter(maxInput, getOptionStock());
                }
                String showText = String.format("按当前监控价计算，触发价区间控制在 %s - %s",
                        minInputStr,
                        maxInputStr);
                advSettingView.pb_con_bias_tip.setText(showText);
                advSettingView.pb_con_bias_tip.setVisibility(View.VISIBLE);
            } else {
                advSettingView.pb_con_bias_tip.setText("");
                advSettingView.pb_con_bias_tip.setVisibility(View.GONE);
            }
        } else {
            advSettingView.pb_con_bias_tip.setText("");
            advSettingView.pb_con_bias_tip.setVisibility(View.GONE);

        }
    }

    /**
     * Negative timeouts are stored as 0. cancelOrder is created if missing, and an enabled
     * re-order receives the same timeout.
     */
    protected void setCancelTimeOut(int timeOut) {
        PbLog.d(TAG, " set time out:" + timeOut);
        if (timeOut < 0) {
            timeOut = 0;
        }
        if (getEntrustSetting().conditionModel.cancelOrder == null) {
            getEntrustSetting().conditionModel.cancelOrder = new PbCancelOrder();
        }

        getEntrustSetting().conditionModel.cancelOrder.setTimeOut(timeOut);
        if (getEntrustSetting().conditionModel.reorderEnable) {
            getEntrustSetting().conditionModel.reorder.setTimeOut(timeOut);
        }
    }

    /**
     * Values below the default counter are raised to it. For example, 0 from an empty editor
     * becomes the default. createRetraceIfEmpty makes sure retrace exists before it is written.
     */
    protected void setDelayCounter(int checkCounter) {
        if (checkCounter < PbConditionOrderUtils.getDefaultCounter()) {
            checkCounter = PbConditionOrderUtils.getDefaultCounter();
        }
        PbLog.d(TAG, " set counter:" + checkCounter);
        // 条件类型 6 的计数保存在 retrace 中
        if (getEntrustSetting().conditionModel.conditionChoiced == 6) {
            createRetraceIfEmpty();
            getEntrustSetting().conditionModel.retrace.checkCounter = checkCounter;
        } else {
            getEntrustSetting().conditionModel.counter = checkCounter;
        }
    }

    /**
     * Reads from the same place setDelayCounter writes to, creating retrace first if needed.
     */
    protected int getDelayCounter() {
        if (getEntrustSetting().conditionModel.conditionChoiced == 6) {
            createRetraceIfEmpty();
            return getEntrustSetting().conditionModel.retrace.checkCounter;
        } else {
            return getEntrustSetting().conditionModel.counter;
        }
    }

    /**
     * Creates an empty PbCancelOrder when none exists, so callers always get a number.
     */
    protected int getCancelTimeout() {
        if (getEntrustSetting().conditionModel.cancelOrder == null) {
            getEntrustSetting().conditionModel.cancelOrder = new PbCancelOrder();
        }
        return getEntrustSetting().conditionModel.cancelOrder.getSecond();
    }

    /**
     * In custom-price mode, the selector writes a price formatted to the contract's decimals, or
     * an empty string when cleared. If no price is stored and the live price is non-zero, that
     * live price is stored as the starting value. Other modes turn the selector off.
     */
    protected void showCustomEntrustPrice() {
        if (getEntrustSetting().conditionModel.isCustomPrice()) {
            entrustView.pb_con_entrust_price.setSelectorMode(true);
            monitorPriceChange(getOptionStock(), entrustView.pb_con_entrust_price,
                    getEntrustPriceInitializer(),
                    new PriceChangeListener() {
                        @Override
                        public void onValueChanged(String value) {
                            if (!TextUtils.isEmpty(value)) {
                                float price = PbSTD.StringToValue(value);
                                getEntrustSetting().conditionModel.limitPrice = priceFormatter(price, getOptionStock());
                            } else {
                                getEntrustSetting().conditionModel.limitPrice = "";
                            }

                            checkIsPreparedToSubmit();
                        }
                    });
            float init = getInitCustomPrice();
            if (TextUtils.isEmpty(getEntrustSetting().conditionModel.limitPrice) && init != 0) {
                getEntrustSetting().conditionModel.limitPrice = priceFormatter(init, getOptionStock());
            }

        } else {
            entrustView.pb_con_entrust_price.setSelectorMode(false);
            entrustView.pb_con_entrust_price.setSelector(null, null);
        }

    }

    /**
     * Picking a price type clears limitPrice, so a custom price typed earlier is not carried over.
     * The label is then refreshed and custom mode re-evaluated.
     */
    protected void showPriceSelectionWindow() {
        windowManager.showPriceTypeSelectionWindow(PbConditionOrderUtils.getEntrustPriceMenuItems(),
                getEntrustSetting().conditionModel.getLimitPriceTypeWithOffset(), menu -> {
                    getEntrustSetting().conditionModel.setLimitPriceTypeWithOffset(((PbPriceMenuItem) menu).priceType);
                    getEntrustSetting().conditionModel.limitPrice = "";
                    entrustView.pb_con_entrust_price.setOption(getEntrustSetting().getPriceShowName(), getEntrustSetting().getPriceHint());
                    showCustomEntrustPrice();
                    checkIsPreparedToSubmit();
                });
    }

    /**
     * Stores the re-order price type with its offset and refreshes the option label. It does not
     * change the submit-button state.
     */
    protected void showReorderPriceTypeWindow() {
        windowManager.showPriceTypeSelectionWindow(PbConditionOrderUtils.getReorderPriceMenuItems(),
                getEntrustSetting().conditionModel.getReorderLimitPriceTypeWithOffset(), menu -> {
                    getEntrustSetting().conditionModel.setReorderLimitTypeWithOffset(((PbPriceMenuItem) menu).priceType);
                    advSettingView.pb_con_entrust_reorder_price.setOption(getEntrustSetting().conditionModel.getReorderPriceTypeShowName(),
                            getEntrustSetting().conditionModel.getReorderPriceHint(), false);

                });
    }


    /**
     * The selector starts with a value when a limit price is stored. It starts empty while
     * tracking, and otherwise only when the trigger value parses to non-zero. The initial value
     * prefers the stored price over the live price, and the minimum comes from
     * PbConditionOrderUtils.
     */
    private PriceInitializer getEntrustPriceInitializer() {
        return new PriceInitializer() {
            @Override
            public boolean initSetting() {
                if (!TextUtils.isEmpty(getEntrustSetting().conditionModel.limitPrice)) {
                    return true;
                }

                if (getTriggerSetting().isTracking) {
                    return false;
                }

                return PbSTD.StringToValue(getEntrustSetting().conditionModel.value) != 0;
            }

            @Override
            public float getInit() {
                String initStr = getEntrustSetting().conditionModel.limitPrice;
                if (!TextUtils.isEmpty(initStr)) {
                    return PbSTD.StringToValue(initStr);
                }

                return getInitCustomPrice();
            }

            @Override
            public float getMin() {
                return PbConditionOrderUtils.getMinInputValue();
            }
        };
    }

    /**
     * The live price of the current contract, read by getNewHQPrice. It is 0 when there is no
     * contract.
     */
    protected float getInitCustomPrice() {
        return getNewHQPrice(getOptionStock());
    }

    /**
     * Shows the validity menu with the stored timeCondition selected and writes the chosen value
     * back.
     */
    protected void showTimeConditionSelectionWindow() {
        windowManager.showSelectionWindow("", PbConditionOrderUtils.getValidTimeMenuItems(),
                getEntrustSetting().conditionModel.timeCondition, presetitem -> {
                    getEntrustSetting().conditionModel.timeCondition = ((PbValueMenuItem) presetitem).value;
                    entrustView.pb_con_entrust_valid_time.setOptionText(getEntrustSetting().conditionModel.getValidTimeShowStr());
                });

    }

    /**
     * Each of these four menu helpers shows nothing while there is no position stop.
     */
    protected void showAdditionStopLossStrategyWindow(PbSelectionWindow.MenuClickListener listener) {
        if(getPositionStop() != null){
            windowManager.showSelectionWindow("", PbConditionOrderUtils.getAdditionStopLossPriceMenus(),
                    getPositionStop().stopLossPriceStrategy,
                    listener);
        }
    }

    protected void showAdditionTakeProfitStrategyWindow(PbSelectionWindow.MenuClickListener listener) {
        if(getPositionStop() != null) {
            windowManager.showSelectionWindow("", PbConditionOrderUtils.getAdditionTakeProfitMenus(),
                    getPositionStop().takeProfitPriceStrategy,
                    listener);
        }
    }

    protected void showStopLossOrderPriceTypeWindow(PbSelectionWindow.MenuClickListener listener) {
        if(getPositionStop() != null) {
            windowManager.showPriceTypeSelectionWindow(PbConditionOrderUtils.getStopLossPriceTypeMenuItems(),
                    getPositionStop().getStopLossPriceTypeWithOffset(),
                    listener);
        }
    }

    protected void showTakeProfitPriceTypeWindow(PbSelectionWindow.MenuClickListener listener) {
        if(getPositionStop() != null) {
            windowManager.showPriceTypeSelectionWindow(PbConditionOrderUtils.getTakeProfitPriceTypeMenuItems(),
                    getPositionStop().getStopProfitPriceTypeWithOffset(),
                    listener);
        }
    }

    /**
     * TYPE_NULL keeps the system keyboard from opening over the custom one. The field is scrolled
     * clear after the keyboard is shown, using that keyboard's height.
     */
    protected void showPriceKeyBoard(EditText editText, PbConditionPriceKeyBoard.IPViewControl viewControl,
                                     IPStepMove stepMove) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(2);
        windowManager.hideSoftInputMethod(editText, getActivity());
        windowManager.showPriceKeyboard(viewControl, stepMove);

        scrollViewAboveKeyBoard(editText, windowManager.getPriceKeyBoardHeight());
    }

    /**
     * Same steps as showPriceKeyBoard, for the count keyboard. showKeyongStock decides whether the
     * available quantity is shown on it.
     */
    protected void showCountKeyboard(EditText editText, boolean showKeyongStock,
                                     PbConditionCountKeyBoard.IPCountKeyData countKeyData) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(2);
        windowManager.hideSoftInputMethod(editText, getActivity());
        windowManager.showCountKeyboard(countKeyData, showKeyongStock);

        scrollViewAboveKeyBoard(editText, windowManager.getCountKeyBoardHeight());
    }

    /**
     * Request code 1340 returns a tracking target, handled by processSearchTargetResult. It
     * differs from the header search only in the is_search_form_trade flag.
     */
    protected void gotoSearchContractPageForTriggerView() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PbStockSearchActivity.class);
        intent.putExtra("is_search_form_trade", false);
        intent.putExtra("is_search_form_yun_trade", true);
        intent.putExtra("IS_SEARCH_FOR_RETURN", true);
        startActivityForResult(intent, 1340);
    }

    /**
     * Request code 1341 returns a new main contract for the header, handled by
     * processSearchResultForHqSimpleView.
     */
    protected void gotoSearchContractPageForSimpleHqView() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PbStockSearchActivity.class);
        intent.putExtra("is_search_form_trade", true);
        intent.putExtra("is_search_form_yun_trade", true);
        intent.putExtra("IS_SEARCH_FOR_RETURN", true);
        startActivityForResult(intent, 1341);
    }

    /**
     * Request code 1522 returns the chosen position under RETURN_CHOOSEN.
     */
    protected void gotoChooseChicangPage() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PbConditionchicangActivity.class);
        startActivityForResult(intent, 1522);
    }

    /**
     * Opens the risk URL from PbGlobalData through a page command.
     */
    private void goToRiskPage() {
        Intent intent = new Intent();
        intent.putExtra("url", PbGlobalData.getInstance().getRiskUrl());
        PbUICommand command = new PbUICommand(900004,
                getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    protected PbStockRecord getOptionStock() {
        return activityModel.getOptionStock();
    }

    protected PbTriggerSetting getTriggerSetting() {
        return editModel.getTriggerSetting();
    }

    protected PbEntrustSetting getEntrustSetting() {
        return editModel.getEntrustSetting();
    }

    private void setNewTriggers(PbTriggerSetting newSetting) {
        editModel.setNewTriggers(newSetting);
    }

    /**
     * Posts the same settings object again so observers, such as the one calling setTriggerView,
     * run without a new object being built.
     */
    protected void updateTriggers() {
        editModel.setNewTriggers(editModel.getTriggerSetting());
    }

    protected void updateEntrust() {
        editModel.setNewEntrust(editModel.getEntrustSetting());
    }

    /**
     * Trigger changes redraw the trigger panel, and entrust changes are only logged. Contract
     * changes refresh the header, request margin again and update the activity's navigation.
     */
    protected void registerObservers() {
        editModel.getTriggersLive().observe(this, new Observer<PbTriggerSetting>() {
            @Override
            public void onChanged(@Nullable PbTriggerSetting triggerSetting) {
                PbLog.d(TAG, "on new trigger:" + triggerSetting.toString());
                setTriggerView();
            }
        });

        editModel.getEntrustLive().observe(this, new Observer<PbEntrustSetting>() {
            @Override
            public void onChanged(@Nullable PbEntrustSetting entrustSetting) {
                PbLog.d(TAG, "on new entrust:" + entrustSetting.toString());
            }
        });

        activityModel.getOptionStockLive().observe(this, new Observer<PbStockRecord>() {
            @Override
            public void onChanged(@Nullable PbStockRecord pbStockRecord) {
                updateHQView();
                if (jyDataHelper != null) {
                    jyDataHelper.requestBZJ();
                }
                updateNavigation();
            }
        });
    }

    /**
     * The activity's navigation data is refreshed only while the header is scrolled out of view.
     */
    private void updateNavigation(){
        if (mActivity instanceof PbOrderEditActivity) {
            if(thisShowFlag){
                ((PbOrderEditActivity)mActivity).updateConNavigationData();
            }
        }
    }

    public void removeObservers() {
        editModel.getTriggersLive().removeObservers(this);
        editModel.getEntrustLive().removeObservers(this);
        activityModel.getOptionStockLive().removeObservers(this);
    }

    /**
     * Validates without a hint so the button can be restyled after every edit. The alerts
     * collected here are left for the next pass to clear.
     */
    protected void checkIsPreparedToSubmit() {
        if (setting_commit_tv != null) {
            boolean interactive = isModelProperlySet(false);
            if (interactive) {
                setting_commit_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
                setting_commit_tv.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_22_21", "c_22_3"));
            } else {
                setting_commit_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_11"));
                setting_commit_tv.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_22_18", "c_22_3"));
            }
        }
    }

    /**
     * When PbDataTools.isStockQH is true, the exchange contract id is appended in parentheses to
     * the name. getTargetStock must not be null.
     */
    protected String getTargetShowName() {
        PbStockRecord stock = getTargetStock();
        if (PbDataTools.isStockQH(stock.MarketID, stock.GroupFlag)) {
            return stock.ContractName + "(" + stock.ExchContractID + ")";
        } else {
            return stock.ContractName;
        }
    }

    protected void createRetraceIfEmpty() {
        getEntrustSetting().initRetraceIfNull();
    }

    /**
     * Formats with the stock's PriceDecimal. The int overload below takes the decimal count
     * directly.
     */
    protected String priceFormatter(float price, PbStockRecord stock) {
        return PbViewTools.getStringByFloatPrice(price, stock.PriceDecimal);
    }

    protected String priceFormatter(float price, int dotNum) {
        return PbViewTools.getStringByFloatPrice(price, dotNum);
    }

    /**
     * Loads quote data into the record first, then reads field number 5 from it. A null stock
     * gives 0.
     */
    protected float getNewHQPrice(PbStockRecord stock) {
        float price = 0;
        if (stock != null) {
            PbHQDataManager.getInstance().getHQData(stock, stock.MarketID, stock.ContractID, stock.GroupFlag);
            price = PbViewTools.getPriceByFieldNo(5, stock);
        }
        return price;
    }

    /**
     * Prefers the original average price and uses the other average only when the original parses
     * to 0. The result is 0 without a position.
     */
    protected double getOptionAveragePrice() {
        PbFutureOption optionStock = activityModel.getFutureOption();
        double average = 0;
        if (optionStock != null) {
            double cic = PbSTD.StringToDouble(optionStock.getOriginalAveragePrice().toString());
            double outside = PbSTD.StringToDouble(optionStock.getAveragePrice().toString());
            if (cic != 0) {
                average = cic;
            } else {
                average = outside;
            }
        }

        return average;
    }

    /**
     * Same choice as getOptionAveragePrice, but returns the chosen value's own text. It is empty
     * without a position.
     */
    protected String getOptionAverageString() {
        PbFutureOption optionStock = activityModel.getFutureOption();
        String average = "";
        if (optionStock != null) {
            double cic = PbSTD.StringToDouble(optionStock.getOriginalAveragePrice().toString());
            double outside = PbSTD.StringToDouble(optionStock.getAveragePrice().toString());
            if (cic != 0) {
                average = optionStock.getOriginalAveragePrice().toString();
            } else {
                average = optionStock.getAveragePrice().toString();
            }
        }

        return average;
    }

    protected float getOptionAverageValue() {
        return PbSTD.StringToValue(getOptionAverageString());
    }

    /**
     * Returns 0 when no position is selected.
     */
    protected int getMSSL() {
        PbFutureOption optionStock = activityModel.getFutureOption();
        if (optionStock != null) {
            return optionStock.getMSSL();
        } else {
            return 0;
        }
    }

    /**
     * Quote data is loaded only for a non-null stock before field 5 is read as text.
     */
    protected String getNewHQPriceString(PbStockRecord stock) {
        String newprice = "";
        if (stock != null) {
            PbHQDataManager.getInstance().getHQData(stock, stock.MarketID, stock.ContractID, stock.GroupFlag);
        }
        newprice = PbViewTools.getStringByFieldID(stock, 5);
        return newprice;
    }

    protected PbStockRecord getTargetStock() {
        return getTriggerSetting().targetStock;
    }

    /**
     * Results are handled only for RESULT_OK and the three request codes used above; any other
     * code goes to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1340) {
            if (resultCode == Activity.RESULT_OK) {
                PbStockSearchDataItem searchItem = (PbStockSearchDataItem) data.getSerializableExtra("search_result_item");
                processSearchTargetResult(searchItem);
            }
        } else if (requestCode == 1341) {
            if (resultCode == Activity.RESULT_OK) {
                PbStockSearchDataItem searchItem = (PbStockSearchDataItem) data.getSerializableExtra("search_result_item");
                processSearchResultForHqSimpleView(searchItem);
            }
        } else if (requestCode == 1522) {
            if (resultCode == Activity.RESULT_OK) {
                PbFutureOption stock = (PbFutureOption) data.getSerializableExtra("RETURN_CHOOSEN");
                processChicangSelection(stock);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The position is turned into a contract record and merged again, by code and direction, with
     * holdings on the same side. If no record can be built, the contract and position are cleared.
     * Either way the form is rebuilt with no tracking target. A null option is ignored.
     */
    private void processChicangSelection(PbFutureOption option) {
        if (option != null) {
            activityModel = ViewModelProviders.of(getActivity()).get(PbOrderActivityViewModel.class);
            PbStockRecord stockRecord = PbTradeUtils.getStockFromFutureOption(option);
            if (stockRecord != null) {
                activityModel.setOptionStock(stockRecord);
                mDataManager.setOptionRecord(stockRecord);
                PbFutureOption mergedOption = PbTradeUtils.getMergedFutureOptionOfStock(stockRecord.getCodeInfo(), option.getMMBZ());
                activityModel.setFutureOption(mergedOption);

                resetTargetSetting(null);

            } else {
                activityModel.setOptionStock(null);
                mDataManager.setOptionRecord(null);
                activityModel.setFutureOption(null);
                resetTargetSetting(null);
            }
        }

    }


    /**
     * A target equal to the main contract is rejected with a toast. A target equal to the current
     * first target is ignored. Anything else rebuilds the form with the new target as the only
     * entry.
     */
    protected void processSearchTargetResult(PbStockSearchDataItem targetStock) {
        if (mDataManager.isCurrentContract(targetStock.market, targetStock.code)) {
            String hint = "跟踪目标不能与主标的重复!";
            PbSingleToast.makeText(getContext(), hint, Toast.LENGTH_LONG).showInCenter();
            return;
        }

        if (getEntrustSetting().conditionModel.targets != null &&
                getEntrustSetting().conditionModel.targets.size() > 0) {
            PbCodeInfo codeInfo = getEntrustSetting().conditionModel.targets.get(0);
            if (codeInfo.MarketID == targetStock.market
                    && codeInfo.ContractID.equals(targetStock.code)) {
                return;
            }
        }

        PbCodeInfo newCodeInfo = null;
        if (targetStock != null) {
            newCodeInfo = new PbCodeInfo();
            newCodeInfo.ContractID = targetStock.code;
            newCodeInfo.MarketID = targetStock.market;
            newCodeInfo.GroupOffset = targetStock.groupOffset;
            newCodeInfo.ContractName = targetStock.name;
        }

        resetTargetSetting(newCodeInfo);
    }

    /**
     * Rebuilds everything: a new condition model, a trigger setting (tracking when a code is
     * given, otherwise default), a full initFragmentView, a new subscription and a new margin
     * request. Edits made so far are discarded.
     */
    private void resetTargetSetting(PbCodeInfo codeInfo) {
        createNewConditionModel(activityModel.getFutureOption(), activityModel.getConditionType());

        PbTriggerSetting triggerSetting;
        if (codeInfo != null) {
            triggerSetting = new PbTriggerSetting(codeInfo);
            if (getEntrustSetting().conditionModel.targets == null) {
                getEntrustSetting().conditionModel.targets = new ArrayList<>();
            }
            getEntrustSetting().conditionModel.targets.clear();
            getEntrustSetting().conditionModel.targets.add(codeInfo);
        } else {
            triggerSetting = new PbTriggerSetting();
        }

        setNewTriggers(triggerSetting);

        initFragmentView();
        requestSubscribeData();
        jyDataHelper.requestBZJ();
    }


    /**
     * Sets the new main contract in both the shared model and the data manager before rebuilding.
     */
    private void processSearchResultForHqSimpleView(PbStockSearchDataItem targetStock) {
        activityModel.setOptionStock(targetStock.market, targetStock.code);
        mDataManager.setOptionRecord(getOptionStock());
        resetTargetSetting(null);
    }

    /**
     * Only when the data manager reports a changed record is the shared contract replaced and
     * onHQUpdated called.
     */
    private void updateStockWhenHQPush() {
        if (mDataManager.updateStockWhenPush()) {
            activityModel.setOptionStock(mDataManager.getPbOptionRecord());
            onHQUpdated();
        }
    }

    private void updateTargetStockWhenHQPush() {
        getTriggerSetting().updateTargetStock();
        onTargetHQUpdate();
    }

    /**
     * Hooks for subclasses to redraw after a quote update of the main contract or of the target.
     */
    protected void onHQUpdated() {
        // 通知更新View
    }

    protected void onTargetHQUpdate() {
        // 通知更新View
    }

    /**
     * The header shows the contract, the position and the entry entity together.
     */
    protected void updateHQView() {
        mHqSimpleView.updateData(getOptionStock(), activityModel.getFutureOption(), getEntryEntity());
    }

    private PbConEntryEntity getEntryEntity() {
        return activityModel.getConEntryEntity();
    }

    /**
     * Work is posted to mHandler instead of running on the callback's thread. One push can update
     * both the main contract and the tracking target.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfos, int packetSerial, int errID, int datatype, JSONObject json) {
        if (mDataManager == null || mHandler == null) {
            return;
        }

        if (codeInfos != null) {
            PbLog.d(PbSimpleHQDataManager.class.getSimpleName(),
                    "onHQQuotationPushResult. codeInfos:" + codeInfos.toString());
        }

        mHandler.post(() -> {
            if (mDataManager.isCurrentContract(codeInfos)) {
                updateStockWhenHQPush();
            }

            if (PbSimpleHQDataManager.isCurrentContract(getTargetStock(), codeInfos)) {
                updateTargetStockWhenHQPush();
            }
        });
    }

    /**
     * Only replies with funcNo 103 refresh the main contract. The base class handles the reply
     * first.
     */
    @Override
    public void onHQDataAllReturn(int msgId, int owner, int receiver, int packetSerial, int reqNo, int funcNo,
                                  long rows, int datatype, int errID, JSONObject json) {
        super.onHQDataAllReturn(msgId, owner, receiver, packetSerial, reqNo, funcNo, rows, datatype, errID, json);
        mHandler.post(() -> {
            if (funcNo == 103) {
                PbLog.d(TAG, "onHQDataAllReturn. reqNO:" + reqNo + " funcNO:" + funcNo);
                updateStockWhenHQPush();
            }
        });
    }

    protected float getStockMinPriceStep(PbStockRecord stock) {
        return jyDataHelper.getMinPriceStep(stock);
    }

    protected float getOptionMinPriceStep() {
        return getStockMinPriceStep(getOptionStock());
    }

    /**
     * A price type with a sign is shown unless take-profit is a spread. Spreads have a minimum of
     * 0; prices use the shared minimum input value. Step and decimals follow the current contract.
     * Returning false keeps normal touch handling.
     */
    protected void setTakeProfitPriceEditorTouchListener(PbEditText editText,
                                                         PriceChangeListener listener) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showPriceKeyBoard(editText, new PbConditionPriceKeyBoard.IPViewControl() {
                        @Override
                        public boolean showSign() {
                            return !getPositionStop().isTakeProfitSpread();
                        }

                        @Override
                        public TextView getPriceEdit() {
                            return editText;
                        }
                    }, new IPStepMove() {
                        @Override
                        public int getDotLen() {
                            return getOptionStock() != null ? getOptionStock().PriceDecimal : 0;
                        }

                        @Override
                        public float getMoveStep() {
                            return getStockMinPriceStep(getOptionStock());
                        }

                        @Override
                        public float getMin() {
                            if (getPositionStop().isTakeProfitSpread()) {
                                return 0;
                            }

                            return PbConditionOrderUtils.getMinInputValue();
                        }

                        @Override
                        public void onValueChanged(String s) {
                            if (listener != null)
                                listener.onValueChanged(s);
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Same as the take-profit editor, but both the spread and the trailing (flow) stop-loss
     * strategies use a minimum of 0 and no sign.
     */
    protected void setStopLossPriceEditorTouchListener(PbEditText editText,
                                                       PriceChangeListener listener) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showPriceKeyBoard(editText, new PbConditionPriceKeyBoard.IPViewControl() {
                        @Override
                        public boolean showSign() {
                            return !getPositionStop().isStopLossSpread() &&
                                    !getPositionStop().isStopLossFlow();
                        }

                        @Override
                        public TextView getPriceEdit() {
                            return editText;
                        }
                    }, new IPStepMove() {
                        @Override
                        public int getDotLen() {
                            return getOptionStock() != null ? getOptionStock().PriceDecimal : 0;
                        }

                        @Override
                        public float getMoveStep() {
                            return getStockMinPriceStep(getOptionStock());
                        }

                        @Override
                        public float getMin() {
                            if (getPositionStop().isStopLossSpread() ||
                                    getPositionStop().isStopLossFlow()) {
                                return 0;
                            }
                            return PbConditionOrderUtils.getMinInputValue();
                        }

                        @Override
                        public void onValueChanged(String s) {
                            if (listener != null)
                                listener.onValueChanged(s);
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Closing orders need a chosen position; other orders need a ContractID on the contract
     * record. When the check fails, a toast is shown and false returned, so callers just return.
     */
    protected boolean isContractSelected() {
        if (isPingchang()) {
            if (activityModel.getFutureOption() == null) {
                PbSingleToast.makeText(getContext(), "请选择一个持仓!", Toast.LENGTH_LONG).showInCenter();
                return false;
            }
        } else {
            if (TextUtils.isEmpty(activityModel.getOptionStock().ContractID)) {
                PbSingleToast.makeText(getContext(), "请选择一个合约!", Toast.LENGTH_LONG).showInCenter();
                return false;
            }
        }

        return true;
    }


    /**
     * One step-move object serves both the inline stepper and the price keyboard, so both use the
     * same step, decimals, minimum and change listener. The sign key appears only when the minimum
     * is negative.
     */
    protected void monitorPriceChange(PbStockRecord stock, PbPriceSelector priceSelector,
                                      PriceInitializer initializer,
                                      PriceChangeListener listener) {
        IPStepMove stepMove = new IPStepMove() {

            @Override
            public float getMoveStep() {
                return getStockMinPriceStep(stock);
            }

            @Override
            public int getDotLen() {
                return stock != null ? stock.PriceDecimal : 0;
            }

            @Override
            public float getMin() {
                return initializer.getMin();
            }

            @Override
            public void onValueChanged(String s) {
                listener.onValueChanged(s);
            }
        };

        priceSelector.setSelector(initializer.initSetting(),
                new PbPriceSelector.IPSelector() {

                    @Override
                    public boolean isEnable() {
                        return isContractSelected();
                    }

                    @Override
                    public float getInitValue() {
                        return initializer.getInit();
                    }

                    @Override
                    public String formatter(float value) {
                        return priceFormatter(value, stock);
                    }

                    @Override
                    public void onSelectorTouched(View v, MotionEvent event) {
                        showPriceKeyBoard(priceSelector.getSelectorView(), new PbConditionPriceKeyBoard.IPViewControl() {
                            @Override
                            public boolean showSign() {
                                return stepMove.getMin() < 0;
                            }

                            @Override
                            public TextView getPriceEdit() {
                                return priceSelector.getSelectorView();
                            }
                        }, stepMove);
                    }
                },
                stepMove
        );
    }

    /**
     * Hooks that subclasses override to drop attached stop-loss, take-profit or the advanced
     * section. The base class returns true for all three.
     */
    protected boolean hasAdditionZS() {
        return true;
    }

    protected boolean hasAdditionZY() {
        return true;
    }

    protected boolean isShowAdvSetting() {
        return true;
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onOtherMessage(int requestID, Bundle params) {
    }

    /**
     * Only messages with msgId 90002 are passed to jyDataHelper, as replies here and as pushes
     * below.
     */
    @Override
    public void onDataAllReturn(int msgId, int requestID, int errID, long rows, int datatype, JSONObject json) {
        if (msgId == 90002) {
            jyDataHelper.onJYDataReturn(requestID, errID, json);
        }
    }

    @Override
    public void onDataPush(int msgId, int requestID, int errID, long rows, int datatype, JSONObject json) {
        if (msgId == 90002) {
            jyDataHelper.onJYDataPush(requestID, errID, json);
        }
    }

    /**
     * A fund update only needs the fund tip redrawn.
     */
    private void updateZJ() {
        setEntrustTip();
    }

    /**
     * The position is merged again with the same direction flag, so quantities follow trade
     * pushes. The available-quantity hints are then refreshed.
     */
    private void updatePosition() {
        if (getOptionStock() != null) {
            PbCodeInfo codeInfo = getOptionStock().getCodeInfo();
            PbFutureOption old = activityModel.getFutureOption();

            if (old != null) {
                PbFutureOption merged = PbTradeUtils.getMergedFutureOptionOfStock(codeInfo, old.getMMBZ());
                activityModel.setFutureOption(merged);
            }
        }

        setKeYongTip();
    }

    private void updateKMSL() {
    }

    /**
     * Updates the count keyboard only while it is showing.
     */
    private void showKeYongInCountKeyBoard() {
        if (windowManager != null && windowManager.countKeyBoardWindow != null &&
                windowManager.countKeyBoardWindow.isShowing()) {
            windowManager.countKeyBoardWindow.showKeYongNum(getKeYongNum());
        }
    }

    protected void setKeYongTip() {
        showKeYongBubble();
        showKeYongInCountKeyBoard();
    }

    /**
     * Example: 5 lots available and volume 5 or more shows the limit of 5 lots. Volume 3 hides the
     * hint. Opening orders, or having no position, always hide it.
     */
    private void showKeYongBubble() {
        if (getEntrustSetting().isPingCang() && activityModel.getFutureOption() != null) {
            String kemai = getKeYongNum();
            int keyongNum = PbSTD.StringToInt(kemai);
            if (getEntrustSetting().conditionModel.volume >= keyongNum) {
                entrustView.setKeYongText(String.format("可平%d手", keyongNum));
                return;
            }
        }

        entrustView.setKeYongText(null);
    }

    /**
     * Bias is off in this class; subclasses that support it return true.
     */
    protected boolean allowBiasSetting() {
        return false;
    }

    /**
     * Subclasses supply the closing-order tip. null hides it.
     */
    protected CharSequence getPingEntrustTip() {
        return null;
    }

    /**
     * Supplies a price selector's starting state: whether it begins with a value, what that value
     * is, and the lowest value allowed.
     */
    public interface PriceInitializer {
        boolean initSetting();

        float getInit();

        float getMin();
    }

    /**
     * Receives the raw text typed into a price field. Each caller parses and stores it itself.
     */
    interface PriceChangeListener {
        void onValueChanged(String value);
    }

    /**
     * Accepts 1 to 1200 seconds. Out-of-range text triggers a toast and is cleared, and the
     * remaining text is always applied through setCancelTimeOut. The cursor is first moved to the
     * end.
     */
    public class CancelTimeoutTextWatcher extends InputCheckTextWatch {
        int min = 1;
        int max = 1200;

        public CancelTimeoutTextWatcher(Handler handler, EditText editText) {
            super(handler, editText);
        }

        @Override
        protected void checkInput(Editable editable) {
            int length = mEditText.getText().length();
            mEditText.setSelection(length);

            if (PbOrderEditFragment.this.isOutOfRange(min, max, editable)) {
                String alert = "超出填写范围(" + min + "~" + max + ")，请重新输入!";
                PbSingleToast.makeText(PbOrderEditFragment.this.getContext(), alert, Toast.LENGTH_LONG).showInCenter();
                mEditText.setText("");
            }
            String timeOut = mEditText.getText().toString();
            int time = PbSTD.StringToInt(timeOut);
            setCancelTimeOut(time);
        }
    }

    /**
     * Accepts delay counts from 2 to 20. Out-of-range text is cleared after a toast, and the rest
     * goes through onCounterChanged, which raises low values to the default.
     */
    public class counterTextWatcher extends InputCheckTextWatch {
        int min = 2;
        int max = 20;

        public counterTextWatcher(Handler handler, EditText editText) {
            super(handler, editText);
        }

        @Override
        protected void checkInput(Editable editable) {
            int length = mEditText.getText().length();
            mEditText.setSelection(length);

            if (PbOrderEditFragment.this.isOutOfRange(min, max, editable)) {
                String alert = "超出填写范围(" + min + "~" + max + ")，请重新输入!";
                PbSingleToast.makeText(PbOrderEditFragment.this.getContext(), alert, Toast.LENGTH_LONG).showInCenter();
                mEditText.setText("");
            }
            String counters = mEditText.getText().toString();
            int counter = PbSTD.StringToInt(counters);
            onCounterChanged(counter);
        }
    }


    /**
     * Warns about more than two decimals without clearing the text. Values outside 0.01 to 99.99
     * are cleared after a toast, and the result becomes the limit range and the tip.
     */
    public class BiasTextWatcher extends InputCheckTextWatch {
        public BiasTextWatcher(Handler handler, EditText editText) {
            super(handler, editText);
        }

        @Override
        protected void checkInput(Editable editable) {
            int length = mEditText.getText().length();
            mEditText.setSelection(length);

            if (reserveTwoDots(editable)) {
                PbSingleToast.makeText(PbOrderEditFragment.this.getContext(), "保留两位小数!", Toast.LENGTH_LONG).showInCenter();
            }

            if (PbOrderEditFragment.this.isOutOfRange(0.01f, 99.99f, editable)) {
                String alert = "超出填写范围(0.01~99.99)，请重新输入!";
                PbSingleToast.makeText(PbOrderEditFragment.this.getContext(), alert, Toast.LENGTH_LONG).showInCenter();
                mEditText.setText("");
            }
            String bias = mEditText.getText().toString();
            float biasValue = PbSTD.StringToValue(bias);
            onBiasChanged(biasValue);
        }
    }


}
