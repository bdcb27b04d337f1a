/*
 * Builds the edit screen for a stop-loss and take-profit condition order on top of
 * PbOrderEditFragment, with PbZSZYTriggerView as the trigger area. initFragmentData gets the view
 * models and the quote manager, loads any model passed in for editing, and looks up a preset order
 * by its ID. Two toggle sections, one for stop loss and one for take profit, write into the shared
 * PbPositionStop from getPositionStop() and redraw their own editor, hint and bottom tip. At least
 * one toggle must stay on. Changes go through checkIsPreparedToSubmit, and isModelProperlySet and
 * checkModelIntegrity check the chosen strategy before submit.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.customui.PbJYDataHelper;
import com.galrero.pbmobile.stockdetail.data.PbSimpleHQDataManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbEditFragmentViewModel;
import com.galrero.pbmobile.trade.conditionalorder.model.PbOrderActivityViewModel;
import com.galrero.pbmobile.trade.conditionalorder.model.PbPriceMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.model.PbValueMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbSelectionWindow;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbZSZYTriggerView;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbPositionStop;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * The entrust price row is hidden. The position stop is the only trigger the user sets here; the
 * advanced settings and the extra ZS/ZY sections are turned off by the overrides near the end.
 */
public class PbZSZYEditFragment extends PbOrderEditFragment<PbZSZYTriggerView> {
    /**
     * Cache for the preset order found by getWTObjectIfPreset. It stays null until a lookup by the
     * preset order ID returns a record.
     */
    protected PbJYDataHelper.WTObject wtObject;

    @Override
    protected void initFragmentData() {
        // The edit view model is scoped to this fragment. The activity view model is scoped to the
        // host activity, so it is shared with the activity and gives access to getFutureOption in
        // getHYCS.
        editModel = ViewModelProviders.of(this).get(PbEditFragmentViewModel.class);
        activityModel = ViewModelProviders.of(getActivity()).get(PbOrderActivityViewModel.class);
        // Reuses a quote manager that already exists and only creates one when none has been set.
        // Either way, it is bound to mOwner and mReceiver before the contract record is attached.
        if (mDataManager == null) {
            mDataManager = new PbSimpleHQDataManager();
        }
        mDataManager.initBeforeRequest(mOwner, mReceiver);
        mDataManager.setOptionRecord(getOptionStock());

        //读取传递过来的要编辑的模型对象
        PbConditionTradeModel modelToBeEdit = null;
        // bModify becomes true whenever the argument key is present, even if the stored model
        // turns out to be null or has no id.
        if (getArguments() != null && getArguments().containsKey(PbOrderEditActivity.INTENT_KEY_MODEL_TO_BE_EDIT)) {
            modelToBeEdit = (PbConditionTradeModel) getArguments().getSerializable(PbOrderEditActivity
                    .INTENT_KEY_MODEL_TO_BE_EDIT);
            bModify = true;
        }

        //接收的外部传来的条件模型
        if (modelToBeEdit != null && !TextUtils.isEmpty(modelToBeEdit.id)) {
            getEntrustSetting().conditionModel = modelToBeEdit;
        }
        // setJyDataHelper runs first because the preset lookup that follows goes through
        // jyDataHelper. The lookup shows a toast here if the preset order cannot be found.
        setJyDataHelper();
        getWTObjectIfPreset();
    }

    @Override
    protected PbZSZYTriggerView createTriggerView() {
        return new PbZSZYTriggerView(getContext());
    }

    @Override
    protected void setTriggerView() {
        // Stop loss is wired before take profit. Each setter reads its toggle state from
        // conditionModel and draws its section immediately.
        setStopLossView();
        setTakeProfitView();
    }

    @Override
    protected void setEntrustPrice() {
        entrustView.pb_con_entrust_price.setVisibility(View.GONE);
    }

    @Override
    protected void updateHQView() {
        super.updateHQView();
    }

    @Override
    protected void setEntrustVolume() {
        super.setEntrustVolume();
    }

    @Override
    protected void setKeYongTip() {
        super.setKeYongTip();
    }
    /*****************************************************************
     *    止损止盈视图设置
     *****************************************************************/

    private void onStopLossOpen(boolean isOpen) {
        // The toggle state is written to AbsoluteStopLoss first, because showStopLossTip and the
        // validators read that flag rather than the switch. The strategy text and help icon are
        // only shown while the section is open; closing it clears the text.
        getPositionStop().AbsoluteStopLoss = isOpen;
        triggerView.showStopLossDetail(isOpen);
        triggerView.pb_con_entrust_stop_loss_strategy.setOptionVisible(isOpen);
        if (isOpen) {
            triggerView.pb_con_entrust_stop_loss_strategy.setOptionText(getEntrustSetting()
                    .getStopLossStrategyText(getPositionStop()));
            triggerView.pb_con_entrust_stop_loss_strategy.showHelp(getPositionStop().isStopLossFlow(), 202);
        } else {
            triggerView.pb_con_entrust_stop_loss_strategy.setOptionText(null);
            triggerView.pb_con_entrust_stop_loss_strategy.showHelp(false, 202);
        }
        showStopLossTip();
    }

    /**
     * 止损开启时显示底部提示，关闭时清除
     */
    protected void showStopLossTip() {
        // The bottom tip follows AbsoluteStopLoss. Passing null hides it. It is called again after
        // price edits and volume changes, because the estimated profit or loss text depends on
        // both.
        if (getPositionStop().AbsoluteStopLoss) {
            triggerView.showStopLossBottomTip(getStopLossBottomTip(getEntrustSetting().conditionModel));
        } else {
            triggerView.showStopLossBottomTip(null);
        }
    }

    /**
     * 检测止损止盈触发设置是否全部关闭
     *
     * @return 全部关闭时返回 true
     */
    private boolean isAllClosed() {
        // Reads the toggles' current state, which is already the new value when called from a
        // checked listener. Turning off the only open section therefore gives both false and
        // returns true.
        boolean isStopLossOpen = triggerView.pb_con_entrust_stop_loss_strategy.isToggleOpen();
        boolean isTakeProfitOpen = triggerView.pb_con_entrust_take_profit_strategy.isToggleOpen();
        if (!isStopLossOpen && !isTakeProfitOpen) {
            PbSingleToast.makeText(getContext(), "至少保留一个条件!", Toast.LENGTH_LONG).showInCenter();
            return true;
        }
        return false;
    }

    private void setStopLossView() {
        //止损止盈至少保留一个开启，否则恢复开关状态
        triggerView.pb_con_entrust_stop_loss_strategy.setCheckedListener(isCheck -> {
            if (isAllClosed()) {
                triggerView.pb_con_entrust_stop_loss_strategy.setCheck(true);
                return;
            }
            onStopLossOpen(isCheck);
            checkIsPreparedToSubmit();
        });
        // The initial toggle state comes from conditionModel.isAbsoluteStopLoss(). onStopLossOpen
        // is then called directly so the detail rows match the switch even before any user action.
        boolean isAbsoluteStopLoss = getEntrustSetting().conditionModel.isAbsoluteStopLoss();
        triggerView.pb_con_entrust_stop_loss_strategy.setCheck(isAbsoluteStopLoss);
        onStopLossOpen(isAbsoluteStopLoss);

        triggerView.pb_con_entrust_stop_loss_strategy.setOptionClickListener((view -> showStopLossStrategy()));
        triggerView.pb_con_stop_loss_price_editor.setText(getEntrustSetting().getStopLossPriceText(getPositionStop
                ()));
        triggerView.pb_con_stop_loss_price_hint.setText(getEntrustSetting().getStopLossCheckPriceHintFromStrategy
                (getPositionStop()));
        // Each edit parses the text with PbSTD.StringToValue and stores it through
        // setStopLossPrice, which picks the field by strategy. Then the tip and the submit state
        // are refreshed.
        setStopLossPriceEditorTouchListener(triggerView.pb_con_stop_loss_price_editor, (s) -> {
            setStopLossPrice(PbSTD.StringToValue(s));
            showStopLossTip();
            checkIsPreparedToSubmit();
        });
        triggerView.pb_con_stop_loss_price_type.setText(getPositionStop().getStopLossPriceTypeShowName());
        triggerView.pb_con_stop_loss_price_type.setOnClickListener((view -> {
            // The chosen menu item is cast to PbPriceMenuItem. Its priceType is stored with
            // setStopLossPriceTypeWithOffset, and the label is then re-read from the model rather
            // than taken from the menu.
            showStopLossOrderPriceTypeWindow(menuItem -> {
                String priceType = ((PbPriceMenuItem) menuItem).priceType;
                getPositionStop().setStopLossPriceTypeWithOffset(priceType);
                triggerView.pb_con_stop_loss_price_type.setText(getPositionStop().getStopLossPriceTypeShowName());
            });
        }));
    }

    @Override
    protected boolean isModelProperlySet(boolean showAlert) {
        boolean setProperly = true;
        // The &= chain runs both checks even when the base check already failed, so alerts from
        // both are collected before showUserAlert runs. Example: base true and position stop false
        // gives false.
        setProperly &= super.isModelProperlySet(showAlert);
        setProperly &= isPositionStopProperlySet();
        showUserAlert(showAlert);
        return setProperly;
    }

    @Override
    protected boolean isPositionStopProperlySet() {
        // Only open sections are checked. For stop loss, strategy 1 needs a nonzero StopLossPrice,
        // and strategies 0 and 2 need a nonzero StopLossSpread. Any other strategy value passes.
        if (getPositionStop().AbsoluteStopLoss) {
            if (getPositionStop().stopLossPriceStrategy == 1) {
                if (getPositionStop().StopLossPrice == 0f) {
                    addUserAlert("请输入止损价格!", true);
                    return false;
                }
            } else if (getPositionStop().stopLossPriceStrategy == 2
                        || getPositionStop().stopLossPriceStrategy == 0) {
                if (getPositionStop().StopLossSpread == 0f) {
                    addUserAlert("请输入止损价差!", true);
                    return false;
                }
            }
        }

        // For take profit, only strategy 1 is checked here, for a nonzero StopProfitPrice. A
        // take-profit spread of zero is not rejected by this method.
        if (getPositionStop().AbsoluteStopProfit) {
            if (getPositionStop().takeProfitPriceStrategy == 1) {
                if (getPositionStop().StopProfitPrice == 0f) {
                    addUserAlert("请输入止盈价格!", true);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected boolean checkModelIntegrity() {
        // This is the submit-time check, which shows a dialog instead of queuing an alert. Unlike
        // isPositionStopProperlySet, every stop-loss strategy other than 1 is checked for a
        // nonzero StopLossSpread. The base class check only runs after these pass.
        if (getPositionStop().AbsoluteStopLoss) {
            if (getPositionStop().stopLossPriceStrategy == 1) {
                if (getPositionStop().StopLossPrice == 0f) {
                    showSimpleAlertDialog("请输入止损监控价");
                    return false;
                }
            } else {
                if (getPositionStop().StopLossSpread == 0f) {
                    showSimpleAlertDialog("请输入价差");
                    return false;
                }
            }
        }

        if (getPositionStop().AbsoluteStopProfit && getPositionStop().takeProfitPriceStrategy == 1) {
            if (getPositionStop().StopProfitPrice == 0f) {
                showSimpleAlertDialog("请输入止盈监控价");
                return false;
            }
        }
        return super.checkModelIntegrity();

    }

    private void setStopLossPrice(float price) {
        // The typed value means different things per strategy. Under 1 it is the stop price; under
        // 0 it is a spread.
        if (getPositionStop().stopLossPriceStrategy == 1) {
            getPositionStop().StopLossPrice = price;
        } else if (getPositionStop().stopLossPriceStrategy == 0) {
            getPositionStop().StopLossSpread = price;
        } else if (getPositionStop().stopLossPriceStrategy == 2) {
            getPositionStop().FlowPrice = getOptionMinPriceStep();
            getPositionStop().StopLossSpread = price;
            getPositionStop().FlowInitPrice = getBaseFlowPrice();
            getPositionStop().StopLossPrice = PbConditionOrderUtils.getStopLossPrice(getEntrustSetting()
                    .conditionModel.isBuy(), getPositionStop().FlowInitPrice, getPositionStop().StopLossSpread);
        }
    }

    private void setTakeProfitPrice(float price) {
        // Take profit has only two strategies. 1 stores an absolute price and 0 stores a spread;
        // any other value drops the input.
        if (getPositionStop().takeProfitPriceStrategy == 1) {
            getPositionStop().StopProfitPrice = price;
        } else if (getPositionStop().takeProfitPriceStrategy == 0) {
            getPositionStop().StopProfitSpread = price;
        }
    }

    protected float getBaseFlowPrice() {
        // Uses the latest quote price. When that is 0 it falls back to the price read from field
        // 164 of the same contract record.
        float heyue_price = getNewHQPrice(getOptionStock());
        if (heyue_price == 0) {
            // 无最新价时取字段 164 的价格
            heyue_price = PbViewTools.getPriceByFieldNo(164, getOptionStock());
        }
        return heyue_price;
    }

    @Override
    public void onEntrustVolumeChanged(int entrustNum) {
        // After the base class handles the new volume, both bottom tips are rebuilt, because the
        // estimated profit or loss text includes conditionModel.volume.
        super.onEntrustVolumeChanged(entrustNum);
        showStopLossTip();
        showTakeProfitTip();
    }

    /**
     * 是否预设单
     */
    protected boolean isPreset() {
        return getEntrustSetting().conditionModel.isYSD();
    }

    private void onTakeProfitOpen(boolean isOpen) {
        // This mirrors onStopLossOpen. The AbsoluteStopProfit flag is set before the tip is
        // redrawn, because showTakeProfitTip reads it.
        getPositionStop().AbsoluteStopProfit = isOpen;
        triggerView.pb_con_entrust_take_profit_strategy.setOptionVisible(isOpen);
        triggerView.showTakeProfitDetail(isOpen);
        if (isOpen) {
            String takeProfitStrategyText = getEntrustSetting().getTakeProfitStrategyText(getPositionStop());
            triggerView.pb_con_entrust_take_profit_strategy.setOptionText(takeProfitStrategyText);
        } else {
            triggerView.pb_con_entrust_take_profit_strategy.setOptionText(null);
        }
        showTakeProfitTip();
    }

    protected void showTakeProfitTip() {
        if (getPositionStop().AbsoluteStopProfit) {
            triggerView.showTakeProfitBottomTip(getTakeProfitBottomTip(getEntrustSetting().conditionModel));
        } else {
            triggerView.showTakeProfitBottomTip(null);
        }
    }

    private void setTakeProfitView() {
        // Uses the same at-least-one-open guard as the stop-loss toggle. A blocked close forces
        // this toggle back on.
        triggerView.pb_con_entrust_take_profit_strategy.setCheckedListener(isCheck -> {
            if (isAllClosed()) {
                triggerView.pb_con_entrust_take_profit_strategy.setCheck(true);
                return;
            }
            onTakeProfitOpen(isCheck);
            checkIsPreparedToSubmit();
        });
        // The initial state comes from conditionModel.isAbsoluteStopProfit(), and the section is
        // drawn to match before any listeners fire.
        boolean isAbsoluteStopProfit = getEntrustSetting().conditionModel.isAbsoluteStopProfit();
        triggerView.pb_con_entrust_take_profit_strategy.setCheck(isAbsoluteStopProfit);
        onTakeProfitOpen(isAbsoluteStopProfit);

        triggerView.pb_con_entrust_take_profit_strategy.setOptionClickListener((view -> showTakeProfitStrategy()));
        triggerView.pb_con_take_profit_price_editor.setText(getEntrustSetting().getTakeProfitPriceText
                (getPositionStop()));
        triggerView.pb_con_take_profit_price_hint.setText(getEntrustSetting()
                .getTakeProfitCheckPriceHintFromStrategy(getPositionStop()));
        setTakeProfitPriceEditorTouchListener(triggerView.pb_con_take_profit_price_editor, (s) -> {
            setTakeProfitPrice(PbSTD.StringToValue(s));
            showTakeProfitTip();
            checkIsPreparedToSubmit();
        });
        triggerView.pb_con_take_profit_price_type.setText(getPositionStop().getStopProfitPriceTypeShowName());
        triggerView.pb_con_take_profit_price_type.setOnClickListener((view -> {
            // Stores the selected PbPriceMenuItem price type with its offset and refreshes the
            // label from the model.
            showTakeProfitPriceTypeWindow(menuItem -> {
                String priceType = ((PbPriceMenuItem) menuItem).priceType;
                getPositionStop().setStopProfitPriceTypeWithOffset(priceType);
                triggerView.pb_con_take_profit_price_type.setText(getPositionStop().getStopProfitPriceTypeShowName());
            });
        }));
    }

    protected void showStopLossStrategy() {
        showStopLossStrategyWindow(menuItem -> {
            // Nothing is reset when the same strategy is picked again. A new value is stored, and
            // initStopLossStrategy then re-initialises the position stop for that strategy. After
            // that, the strategy text, help icon, editor text, hint and bottom tip are all redrawn
            // from the model. checkIsPreparedToSubmit runs in both cases.
            if (getPositionStop().stopLossPriceStrategy != ((PbValueMenuItem) menuItem).value) {
                getPositionStop().stopLossPriceStrategy = ((PbValueMenuItem) menuItem).value;
                getPositionStop().initStopLossStrategy(getPositionStop().stopLossPriceStrategy);
                triggerView.pb_con_entrust_stop_loss_strategy.setOptionText(getEntrustSetting()
                        .getStopLossStrategyText(getPositionStop()));
                triggerView.pb_con_entrust_stop_loss_strategy.showHelp(getPositionStop().isStopLossFlow(), 202);
                triggerView.pb_con_stop_loss_price_editor.setText(getEntrustSetting().getStopLossPriceText
                        (getPositionStop()));
                triggerView.pb_con_stop_loss_price_hint.setText(getEntrustSetting()
                        .getStopLossCheckPriceHintFromStrategy(getPositionStop()));
                triggerView.showStopLossBottomTip(getStopLossBottomTip(getEntrustSetting().conditionModel));
            }
            checkIsPreparedToSubmit();
        });
    }

    protected int getHYCS() {
        // MSSL from the shared future option is used when it is positive. Otherwise the value is
        // looked up through jyDataHelper by the model's exchange and contract codes. Example: MSSL
        // 10 returns 10; MSSL 0 falls back to the lookup.
        PbFutureOption future = activityModel.getFutureOption();
        if (future != null && future.getMSSL() > 0) {
            return future.getMSSL();
        }
        String exchangeCode = getEntrustSetting().conditionModel.exchangeCode;
        String contractCode = getEntrustSetting().conditionModel.contractCode;
        return jyDataHelper.getHYCS(exchangeCode, contractCode);
    }

    protected PbJYDataHelper.WTObject getWTObjectIfPreset(boolean boolNeedTip) {
        // The lookup only runs while the cache is empty and the preset order ID is non-empty. A
        // failed lookup leaves the cache null, so later calls try again, and with boolNeedTip they
        // show the toast again.
        if (wtObject == null) {
            if (!TextUtils.isEmpty(getWTBH())) {
                wtObject = jyDataHelper.getWTPriceByWTNum(getWTBH());
                if (wtObject == null && boolNeedTip) {
                    //未找到预设单给出提示
                    PbSingleToast.makeText(getContext(), getPresetNotFoundText(), Toast.LENGTH_LONG).showInCenter();
                }
            }
        }
        return wtObject;
    }

    protected PbJYDataHelper.WTObject getWTObjectIfPreset() {
        // Convenience overload that always asks for the not-found toast.
        return getWTObjectIfPreset(true);
    }

    private String getPresetNotFoundText() {
        return "未找到预设单委托!";
    }

    private String getWTBH() {
        return getEntrustSetting().conditionModel.getPresetOrderID();
    }

    /**
     * 根据止损策略生成底部提示
     *
     * @param conditionModel 条件单模型
     * @return 提示文案
     */
    public CharSequence getStopLossBottomTip(PbConditionTradeModel conditionModel) {
        // Returns an empty string when positionStop is null, when the strategy is not 0, 1 or 2,
        // or when strategy 1 has no reference price.
        PbPositionStop positionStop = conditionModel.positionStop;
        if (positionStop != null) {
            // Strategy 1 estimates the result of triggering at StopLossPrice against
            // getOptionAverageString. The calculation uses direction, volume and getHYCS. The set
            // price is the float turned into text, such as "3500.0".
            if (positionStop.stopLossPriceStrategy == 1) {
                String lastPrice = getOptionAverageString();
                String setPrice = String.valueOf(positionStop.StopLossPrice);
                if (!TextUtils.isEmpty(lastPrice)) {
                    //自动计算提示文案
                    return PbConditionOrderUtils.getYKPriceTip("预计", setPrice, lastPrice, conditionModel.isBuy(),
                            conditionModel.volume, getHYCS());
                }
            } else if (positionStop.stopLossPriceStrategy == 0) {
                return PbConditionOrderUtils.getZSBasePriceTip(conditionModel.presetBasePriceType);
            } else if (positionStop.stopLossPriceStrategy == 2) {
                // For the trailing strategy, the wording depends on islongPosition(). A long
                // position is described with a drawdown spread and a short one with a rebound
                // spread.
                if (conditionModel.islongPosition()) {
                    return "设置最大回撤价差，持仓浮盈回落到达设置的价差自动触发";
                }
                return "设置最大反弹价差，持仓浮盈回落到达设置的价差自动触发";
            }
        }
        return "";
    }

    protected CharSequence getTakeProfitBottomTip(PbConditionTradeModel modelToBeEdit) {
        PbPositionStop positionStop = modelToBeEdit.positionStop;
        if (positionStop != null) {
            // Strategy 1 builds the same estimate from StopProfitPrice. Strategy 0 returns fixed
            // text, and any other case returns an empty string.
            if (positionStop.takeProfitPriceStrategy == 1) {
                String lastPrice = getOptionAverageString();
                String setPrice = String.valueOf(positionStop.StopProfitPrice);
                if (!TextUtils.isEmpty(lastPrice)) {
                    //自动计算提示文案
                    return PbConditionOrderUtils.getYKPriceTip("预计", setPrice, lastPrice, modelToBeEdit.isBuy(),
                            modelToBeEdit.volume, getHYCS());
                }
            } else if (positionStop.takeProfitPriceStrategy == 0) {
                return "设置止盈价差，以开仓均价为基准计算止盈监控价";
            }
        }
        return "";
    }

    @Override
    protected String getOptionAverageString() {
        String priceStr = super.getOptionAverageString();
        // Non-preset models keep the base class's average price string. For a preset model, the
        // cached preset order's wtPrice replaces it when nonzero; otherwise the base value is
        // kept.
        if (!getEntrustSetting().conditionModel.isYSD()) {
            return priceStr;
        }
        PbJYDataHelper.WTObject wtObject = getWTObjectIfPreset();
        if (wtObject != null && wtObject.wtPrice != 0) {
            priceStr = String.valueOf(wtObject.wtPrice);
        }
        return priceStr;
    }

    protected void showTakeProfitStrategy() {
        showTakeProfitStrategyWindow(menuItem -> {
            // Same flow as showStopLossStrategy. A changed value is stored and passed to
            // initStopProfitStrategy, then the editor, strategy text, hint and bottom tip are
            // redrawn. The submit state is rechecked even when the value is unchanged.
            if (getPositionStop().takeProfitPriceStrategy != ((PbValueMenuItem) menuItem).value) {
                getPositionStop().takeProfitPriceStrategy = ((PbValueMenuItem) menuItem).value;
                getPositionStop().initStopProfitStrategy(((PbValueMenuItem) menuItem).value);
                triggerView.pb_con_take_profit_price_editor.setText(getEntrustSetting().getTakeProfitPriceText
                        (getPositionStop()));
                triggerView.pb_con_entrust_take_profit_strategy.setOptionText(getEntrustSetting()
                        .getTakeProfitStrategyText(getPositionStop()));
                triggerView.pb_con_take_profit_price_hint.setText(getEntrustSetting()
                        .getTakeProfitCheckPriceHintFromStrategy(getPositionStop()));
                triggerView.showTakeProfitBottomTip(getTakeProfitBottomTip(getEntrustSetting().conditionModel));
            }
            checkIsPreparedToSubmit();
        });
    }

    @Override
    protected String getConditionSetting() {
        // The instruction text comes from PbConHelpManager. When it returns nothing, a fixed
        // six-line notice is used instead.
        String conditionSetting = PbConHelpManager.getInstance().getStopProfitSettingIns();
        if (TextUtils.isEmpty(conditionSetting)) {
            return "1.云条件单不保证成交，且实际成交价与触发价存在点差\n" +
                    "2.云条件单在云端故障时存在失效风险，请仔细阅读风险揭示\n" +
                    "3.关闭软件，云条件单仍然有效\n" +
                    "4.云条件单会自动确认交易结算单\n" +
                    "5.修改交易密码后必须重新登录一次，否则云条件单无法触发\n" +
                    "6.云条件单停止状态下，修改确认后需重新启动";
        }
        return conditionSetting;
    }

    @Override
    protected boolean isShowAdvSetting() {
        // The next three overrides all return false. That turns off the base class's advanced
        // settings and its hasAdditionZS and hasAdditionZY sections for this screen.
        return false;
    }

    @Override
    protected boolean hasAdditionZS() {
        return false;
    }

    @Override
    protected boolean hasAdditionZY() {
        return false;
    }

    protected void showStopLossStrategyWindow(PbSelectionWindow.MenuClickListener listener) {
        if (getPositionStop() != null) {
            // The current strategy value is passed as the selected entry. When there is no
            // position stop, no window is opened.
            int selectedValue = getPositionStop().stopLossPriceStrategy;
            windowManager.showSelectionWindow("", PbConditionOrderUtils.getStopLossPriceMenus(), selectedValue,
                    listener);
        }
    }

    protected void showTakeProfitStrategyWindow(PbSelectionWindow.MenuClickListener listener) {
        if (getPositionStop() != null) {
            // Same as the stop-loss window, but for takeProfitPriceStrategy and the take-profit
            // menu.
            int selectedValue = getPositionStop().takeProfitPriceStrategy;
            windowManager.showSelectionWindow("", PbConditionOrderUtils.getStopProfitPriceMenus(), selectedValue,
                    listener);
        }
    }

    protected void showPresetStopLossStrategyWindow(PbSelectionWindow.MenuClickListener listener) {
        if (getPositionStop() != null) {
            // Preset variant, which uses the preset stop-loss menu list with the same selection
            // and listener handling.
            int selectedValue = getPositionStop().stopLossPriceStrategy;
            windowManager.showSelectionWindow("", PbConditionOrderUtils.getPresetStopLossPriceMenus(), selectedValue,
                    listener);
        }
    }

    protected void showPresetTakeProfitStrategyWindow(PbSelectionWindow.MenuClickListener listener) {
        if (getPositionStop() != null) {
            // Preset variant for take profit, which uses the preset take-profit menu list.
            int selectedValue = getPositionStop().takeProfitPriceStrategy;
            windowManager.showSelectionWindow("", PbConditionOrderUtils.getPresetStopProfitPriceMenus(), selectedValue,
                    listener);
        }
    }
}
