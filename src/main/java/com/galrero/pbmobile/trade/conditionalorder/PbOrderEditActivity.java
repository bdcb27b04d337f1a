/*
 * Hosts the screen that creates a new conditional order or edits an existing one. The static
 * starters pack intent extras, and onPreCreated reads them in initData into an activity-scoped
 * PbOrderActivityViewModel, wires the navigation bar, then loads the edit fragment. The fragment
 * is picked in createFragment from the view model's condition type and is reloaded whenever the
 * bar's switch is tapped, which is allowed only for new orders. When the confirm screen returns
 * RESULT_OK for SUBMIT_REQ_CODE, it opens the my-conditions page and finishes.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConEntryEntity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConTypeManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbOrderActivityViewModel;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConSwitchNavigation;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;

public class PbOrderEditActivity extends PbBaseActivity {
    private static final String TAG = "PbConditionalOrderActiv";

    //视图类型
    public final static int EDIT_VIEW = 2;
    //代表从外部传过来的修改单的
    public static String INTENT_KEY_MODEL_TO_BE_EDIT = "model_to_be_edit";
    private PbConSwitchNavigation mConNavigation;

    /**
     * Holds the stock, future option and entry entity taken from the intent; the navigation bar is
     * given this object and createFragment reads its condition type.
     */
    PbOrderActivityViewModel activityViewModel;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // initData must run first: initView checks mEditTradeModel to enable the switch, and
        // loadFragment reads the condition type that initData stored.
        setContentView(R.layout.pb_con_order_edit_activity);
        initData();

        initView();

        loadFragment();

    }

    /**
     * 开始新建条件单页面
     *
     * @param context 上下文
     * @param marketId 市场ID
     * @param stockCode 股票代码
     */
    public static void startConditionNewActivity(Activity context, int marketId, String stockCode) {
        // Passes a null direction and type 0, so neither trade_direction nor conditiontype is
        // added to the intent.
        startConditionNewActivity(context, marketId, stockCode, null, 0);
    }

    /**
     * 开始新建条件单页面
     *
     * @param context 上下文
     * @param marketId 市场ID
     * @param stockCode 股票代码
     * @param direction 交易方向
     * @param conditionType 条件单类型
     */
    public static void startConditionNewActivity(Activity context, int marketId, String stockCode, String direction, int conditionType) {
        Intent intent = new Intent(context, PbOrderEditActivity.class);
        intent.putExtra("hq_market", marketId);
        intent.putExtra("hq_code", stockCode);
        // Optional extras are only put when meaningful; initData tests hasExtra, so an empty
        // direction skips the position lookup and type 0 leaves the view model's entity untouched.
        if (!TextUtils.isEmpty(direction)) {
            intent.putExtra("trade_direction", direction);
        }
        if (conditionType > 0) {
            intent.putExtra("conditiontype", conditionType);
        }
        context.startActivity(intent);
    }

    /**
     * 开始新建条件单页面
     *
     * @param context 上下文
     * @param option UI行情期权数据
     * @param conditionType 条件单类型
     */
    public static void startConditionNewActivity(Activity context, PbFutureOption option, int conditionType) {
        // No hq_code is sent here; initData derives the stock from the option instead.
        Intent intent = new Intent(context, PbOrderEditActivity.class);
        intent.putExtra("future_option_data", option);
        if (conditionType > 0) {
            intent.putExtra("conditiontype", conditionType);
        }
        context.startActivity(intent);
    }

    /**
     * 开始修改条件单页面
     *
     * @param context 上下文
     * @param tradeModel 条件单数据
     */
    public static void startConditionEditActivity(Context context, PbConditionTradeModel tradeModel) {
        // Only the model is sent; stock, position and entity are all rebuilt from it in initData.
        Intent intent = new Intent(context, PbOrderEditActivity.class);
        intent.putExtra(INTENT_KEY_MODEL_TO_BE_EDIT, tradeModel);
        context.startActivity(intent);
    }


    /**
     * Non-null only when editing an existing order; it disables the switch and is passed as the
     * fragment's arguments.
     */
    private PbConditionTradeModel mEditTradeModel;

    /**
     * Extras are read in a fixed order and later blocks overwrite earlier ones: for example, a
     * stock set from hq_code is replaced by the one derived from future_option_data, and an edit
     * model replaces stock, option and entity again.
     */
    private void initData() {
        activityViewModel = ViewModelProviders.of(this).get(PbOrderActivityViewModel.class);

        Intent intent = getIntent();
        String code;
        int market;
        int groupflag;
        if (intent != null) {

            if (intent.hasExtra("hq_code")) {
                code = intent.getStringExtra("hq_code");
                if (!TextUtils.isEmpty(code)) {
                    market = intent.getIntExtra("hq_market", 0);
                    groupflag = intent.getIntExtra("groupflag", 0);
                    activityViewModel.setOptionStock(market, code);
                }
            }

            if (intent.hasExtra("conditiontype")) {
                // The type code is converted to its entry entity through PbConTypeManager and
                // stored on the view model.
                int conditionType = intent.getIntExtra("conditiontype", activityViewModel.getDefaultConditionType());
                PbConEntryEntity entity = PbConTypeManager.getInstance().getPbConEntryEntityByType(conditionType);
                activityViewModel.setConEntryEntity(entity);
            }

            if (intent.hasExtra("trade_direction")) {
                String tradeDirection = intent.getStringExtra("trade_direction");
                if (!TextUtils.isEmpty(tradeDirection)) {
                    // The direction is only used when an hq_code stock was set above; with no
                    // stock the extra is ignored.
                    if (activityViewModel.getOptionStock() != null) {
                        // The string "0" selects the buy side, so "0" gives buy = true and any
                        // other non-empty value gives buy = false.
                        boolean buy = tradeDirection.equals(String.valueOf('0'));
                        PbFutureOption pbFutureOption = PbTradeUtils.getMergedFutureOptionOfStock(activityViewModel.getOptionStock().getCodeInfo(), buy);
                        if (pbFutureOption == null) {
                            PbSingleToast.makeText(PbOrderEditActivity.this, "不能获取当前条件单持仓!", Toast.LENGTH_LONG).showInCenter();
                        }
                        // Stored even when null, which clears any option set earlier.
                        activityViewModel.setFutureOption(pbFutureOption);
                    }
                }
            }

            if (intent.hasExtra("future_option_data")) {
                PbFutureOption option = (PbFutureOption) intent.getSerializableExtra("future_option_data");
                activityViewModel.setFutureOption(option);
                PbStockRecord optionStock = PbTradeUtils.getStockFromFutureOption(option);
                // If no stock can be derived, both stock and option are cleared so the view model
                // is not left holding an option without its stock.
                if (optionStock != null) {
                    activityViewModel.setOptionStock(optionStock);
                } else {
                    PbSingleToast.makeText(this, "不能获取合约行情，请重新选择！", Toast.LENGTH_LONG).showInCenter();
                    activityViewModel.setOptionStock(null);
                    activityViewModel.setFutureOption(null);
                }
            }

            if (intent.hasExtra(INTENT_KEY_MODEL_TO_BE_EDIT)) {
                PbConditionTradeModel tradeModel = (PbConditionTradeModel) intent.getSerializableExtra(INTENT_KEY_MODEL_TO_BE_EDIT);
                mEditTradeModel = tradeModel;
                if (mEditTradeModel != null) {
                    final PbStockRecord stockFromConditionModel = PbTradeUtils.getStockFromConditionModel(tradeModel);
                    if (stockFromConditionModel != null) {
                        activityViewModel.setOptionStock(stockFromConditionModel);
                        // 盈损止盈单/平仓类型单的option
                        if (mEditTradeModel.isZSZY() || PbConditionOrderUtils.isPingCang(mEditTradeModel.CustomFlag)) {
                            // Example: an order with isBuy() true looks up the position with buy =
                            // false.
                            boolean buy = !tradeModel.isBuy();//买平为选空方向持仓
                            PbFutureOption pbFutureOption = PbTradeUtils.getMergedFutureOptionOfStock(stockFromConditionModel.getCodeInfo(), buy);
                            if (pbFutureOption == null) {
                                // Orders where isZSKC() is true skip the warning toast but still
                                // store a null option.
                                if (!tradeModel.isZSKC()) {
                                    PbSingleToast.makeText(PbOrderEditActivity.this, "不能获取当前条件单持仓!", Toast.LENGTH_LONG).showInCenter();
                                }
                            }
                            activityViewModel.setFutureOption(pbFutureOption);
                        }

                        // The entity follows the saved order's CustomFlag, which fixes the
                        // fragment createFragment will choose.
                        int currentCType = tradeModel.CustomFlag;
                        PbConEntryEntity entity = PbConTypeManager.getInstance().getPbConEntryEntityByType(currentCType);
                        activityViewModel.setConEntryEntity(entity);

                    } else {
                        // In this branch the entity is not set, so the view model keeps whatever
                        // entity it already had.
                        PbSingleToast.makeText(PbOrderEditActivity.this, "不能获取当前条件单行情!", Toast.LENGTH_LONG).showInCenter();
                        activityViewModel.setOptionStock(null);
                        activityViewModel.setFutureOption(null);
                    }

                }
            }
        }
    }

    private void initView() {
        mConNavigation = findViewById(R.id.pb_con_navigation);
        // Switch reloads the fragment for the view model's current type; help opens the page for
        // the current entity's id.
        mConNavigation.setEventCallBack(new PbConSwitchNavigation.OnEventCallBack() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSwitchClick() {
                loadFragment();
            }

            @Override
            public void onHelpClick() {
                PbConEntryEntity curEntity = activityViewModel.getConEntryEntity();
                gotoHelpPage(curEntity.id);
            }
        });
        // Switching condition type is only allowed for new orders; an order being edited keeps its
        // saved type.
        if (mEditTradeModel == null) {
            mConNavigation.setSwitchEnable(true);
        } else {
            mConNavigation.setSwitchEnable(false);
        }
        mConNavigation.setViewModel(activityViewModel);
    }

    public void updateConNavigation(boolean visible) {
        mConNavigation.setShowContract(visible);
    }

    protected void gotoHelpPage(int conType) {
        PbConditionHelpPageActivity.startActivity(this, conType);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * When createFragment returns null for an unknown type, its toast is the only effect and the
     * current fragment stays.
     */
    protected void loadFragment() {
        PbOrderEditFragment fragment = createFragment();
        if (fragment != null) {
            Bundle data = new Bundle();
            // Arguments carry the edit model only when editing; for a new order the fragment gets
            // no arguments, though the empty bundle is still passed to turnToFragment.
            if (mEditTradeModel != null) {
                data.putSerializable(INTENT_KEY_MODEL_TO_BE_EDIT, mEditTradeModel);
                fragment.setArguments(data);
            }
            turnToFragment(mCurrentFragment, fragment, R.id.framelayout, data, true);
            // The contract section of the navigation bar is hidden after each fragment load.
            updateConNavigation(false);
        }
    }


    private int getCurrConditionType() {
        return activityViewModel.getConditionType();
    }

    /**
     * Maps the view model's condition type to a fragment class: the pairs 100/200, 101/201,
     * 102/202 and 103/203 each share one class, while 204, 903 and 904 have their own; any other
     * value shows a toast and returns null.
     */
    private PbOrderEditFragment createFragment() {

        if (getCurrConditionType() == 100) {
            return new PbPriceFixFragment(); // 定价条件单
        } else if (getCurrConditionType() == 200) {
            return new PbPriceFixFragment();// 定价条件单
        } else if (getCurrConditionType() == 101) {
            return new PbTimeFixFragment();// 定时条件单
        } else if (getCurrConditionType() == 201) {
            return new PbTimeFixFragment();// 定时条件单
        } else if (getCurrConditionType() == 102) {

            return new PbFallBackFragment();// 回落条件单
        } else if (getCurrConditionType() == 202) {

            return new PbFallBackFragment();// 回落条件单
        } else if (getCurrConditionType() == 204) {
            return new PbSpreadFixFragment(); // 点差条件单
        } else if (getCurrConditionType() == 103) {

            return new PbZDFFragment(); // 涨跌幅条件单
        } else if (getCurrConditionType() == 203) {

            return new PbZDFFragment();// 涨跌幅条件单
        } else if (getCurrConditionType() == 903) {
            return new PbZSZYEditFragment(); //盈损止盈类型单
        } else if (getCurrConditionType() == 904) {
            return new PbYSZSZYFragment(); //隐式盈损止盈类型单
        } else {
            PbToastUtils.showToast("未知类型:" + getCurrConditionType());
        }
        return null;
    }

    //刷新合约数据
    public void updateConNavigationData() {
        mConNavigation.updateData();
    }

    /**
     * Only RESULT_OK for the confirm screen's SUBMIT_REQ_CODE leaves this screen; other results
     * keep the user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //设置完成，代表成功，则返回条件单首页界面
        if (requestCode == PbOrderConfirmActivity.SUBMIT_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                PbConditionalOrderActivity.startMyConditionFragment(this);
                finish();
            }
        }
    }
}
