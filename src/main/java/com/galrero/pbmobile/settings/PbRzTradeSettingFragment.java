/*
 * Builds a settings screen whose every control reads from and writes straight to the
 * "MySettingConfig" preferences, with no separate save step. It covers an on/off confirmation
 * flag, a default order quantity and its step, buy and sell default price modes, and a row that
 * opens PbRzPositionSettingActivity. initView inflates the layout and attaches listeners, and
 * initData then fills the widgets from saved values, so initData depends on the views that
 * initChildView assigned. Price modes are held as an index from 0 to 2 for display and stored as
 * the codes 5, 72 or 73; each save/get pair translates between the two.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;
import com.galrero.pbmobile.trade.rzrq.PbRzPositionSettingActivity;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * Acts as the listener for its own clicks and toggle changes; the RadioGroup callback is
 * implemented but empty.
 */
public class PbRzTradeSettingFragment extends PbBaseFragment implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener, PbCustomToggleButton.OnToggleChangeListener {

    /**
     * Each view shows the name of the current buy or sell price mode and, when tapped, opens the
     * mode picker for that side.
     */
    private TextView tv_my_default_order_price_set,tv_my_default_order_sell_price_set;
    /**
     * Quantity fields whose text watchers save every edit at once, so a typed value counts without
     * any confirm action.
     */
    private EditText et_defalut_order_count, et_defalut_order_count_add_num;
    private View mView;
    /**
     * Toggle that mirrors the "Is_XDCD_Set_RZ" preference; when turned off it asks for
     * confirmation before saving.
     */
    private PbCustomToggleButton tb_xdcdfs_confirm;
    //	更多 悬浮框
    private PbMoreKLinePopWindow mOrderModePop;

    /**
     * Created in initData from OrderPriceModeNames and shared by the buy and sell pickers.
     */
    private PbKLinePopWindowAdapter mPriceModePopAdapter;
    //委买 委卖价格模式，0-最新价，1-买一价，2-卖一价
    public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 0;
    public static final int ORDER_PRICE_MODE_WBJ_INDEX = 1;
    public static final int ORDER_PRICE_MODE_WSJ_INDEX = 2;

    /**
     * Indexed by the mode constants above, so this order must stay 0, 1, 2 to match them; both
     * labels and the picker rows use it.
     */
    public static String[] OrderPriceModeNames = {"最新价", "买一价", "卖一价"};

    /**
     * In-memory index for each side, loaded in initData and replaced by the picker callbacks; the
     * stored preference holds the translated code instead.
     */
    private int mCurrentOrderBuyPriceModeIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
    private int mCurrentOrderSellPriceModeIndex = ORDER_PRICE_MODE_ZXJ_INDEX;

    /**
     * In-memory copy of the confirmation flag; it defaults to true, which is also the default used
     * when the preference is absent.
     */
    private boolean mbWithConfirmFlag = true;

    /**
     * Row that opens the position setting screen when clicked.
     */
    private RelativeLayout kmView;

    @Override
    public View initView() {
        // Inflated with no parent; the fragment base class receives this root as the returned
        // view.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_trade_rz_setting_fragment, null);
        initChildView();
        initViewColors();
        return mView;
    }

    private void initChildView() {
        tb_xdcdfs_confirm = (PbCustomToggleButton) mView.findViewById(R.id.tb_xd_cd_fs_confirm_set_rz);
        tb_xdcdfs_confirm.setOnToggleChanged(this);
        et_defalut_order_count = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_set);
        et_defalut_order_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Saves the trimmed, parsed count only when it is above zero; otherwise 100 is
                // saved while the field keeps the text the user typed. For example, "300" stores
                // 300, and a result of 0 stores 100.
                int count = PbSTD.StringToInt(editable.toString().trim());
                if(count > 0){
                    saveDefaultOrderCount(count);
                }else{
                    saveDefaultOrderCount(100);
                }
            }
        });
        et_defalut_order_count_add_num = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_add_num);
        et_defalut_order_count_add_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule for the step value: a positive parse is saved as is, and anything else
                // saves 100 under the add-num key.
                int count = PbSTD.StringToInt(editable.toString().trim());
                if(count > 0){
                    saveDefaultOrderCountAddNum(count);
                }else{
                    saveDefaultOrderCountAddNum(100);
                }
            }
        });
        tv_my_default_order_price_set = (TextView) mView.findViewById(R.id.tv_my_default_order_price_set);
        tv_my_default_order_sell_price_set = (TextView) mView.findViewById(R.id.tv_my_default_order_sell_price_set);
        tv_my_default_order_price_set.setOnClickListener(this);
        tv_my_default_order_sell_price_set.setOnClickListener(this);
        // Row whose click starts PbRzPositionSettingActivity in onClick.
        kmView = (RelativeLayout) mView.findViewById(R.id.pb_rz_cc_kmkm_setting_re);
        kmView.setOnClickListener(this);
    }

    private void initViewColors() {
        // Applies theme colours looked up by palette key: divider lines share one key, row
        // backgrounds another, and labels and values each use their own text key.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_list_up, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qq_qcfg, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qq_confirm, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qq_confirm, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qq_order_num, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qq_order_num, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.et_my_defalut_order_count_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qq_order_num, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qq_order_num_add, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qq_order_num_add, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.et_my_defalut_order_count_add_num, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qq_order_num_add, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qq_order_price, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qq_order_price_sell, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qq_order_price, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qq_order_price_sell, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_my_default_order_price_set, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_my_default_order_sell_price_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qq_order_price, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qq_order_sell_price, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_rz_cc_kmkm_setting_re, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rz_cc_kmkm_setting_tv, "c_1_6");
    }

    @Override
    public void initData() {
        super.initData();

        // Loads the saved flag, defaulting to true, so a first run shows the toggle on.
        mbWithConfirmFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
        tb_xdcdfs_confirm.setChecked(mbWithConfirmFlag);
        // Setting this text fires the watcher above, which writes the loaded value back, or 100 if
        // it is not positive.
        et_defalut_order_count.setText(String.valueOf(getDefaultOrderCount()));
        // Puts the cursor at the end so that typing extends the shown number instead of inserting
        // before it.
        et_defalut_order_count.setSelection(et_defalut_order_count.getText().toString().length());
        et_defalut_order_count_add_num.setText(String.valueOf(getDefaultOrderCountAddNum()));
        et_defalut_order_count_add_num.setSelection(et_defalut_order_count_add_num.getText().toString().length());
        // The getter maps unknown stored codes to index 0, so the array lookup on the next line
        // stays within 0..2.
        mCurrentOrderBuyPriceModeIndex = getCurrentOrderPriceModeIndex();
        tv_my_default_order_price_set.setText(OrderPriceModeNames[mCurrentOrderBuyPriceModeIndex]);
        mCurrentOrderSellPriceModeIndex = getCurrentOrderSellPriceModeIndex();
        tv_my_default_order_sell_price_set.setText(OrderPriceModeNames[mCurrentOrderSellPriceModeIndex]);
        // Built here rather than in initView, so the price pickers work only after initData has
        // run.
        mPriceModePopAdapter = new PbKLinePopWindowAdapter(mActivity,
                OrderPriceModeNames);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }

    @Override
    public void onClick(View view) {
        // Ignores a null view; otherwise it dispatches on the view id to the buy picker, the sell
        // picker or the position screen.
        if (view == null)
            return;
        int viewId = view.getId();
        if (viewId == R.id.tv_my_default_order_price_set) {
            // Each side passes its own label as the anchor and its own callback, so the shared
            // adapter's choice updates only that side.
            showPriceModePopWindow(tv_my_default_order_price_set, mDefaultOrderPriceCallback);
        } else if (viewId == R.id.tv_my_default_order_sell_price_set) {
            showPriceModePopWindow(tv_my_default_order_sell_price_set, mDefaultOrderSellPriceCallback);
        }else if (viewId == R.id.pb_rz_cc_kmkm_setting_re) {
            Intent intent = new Intent(mActivity, PbRzPositionSettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs when a buy mode is picked: it updates the label, the index and the stored code
     * together. selectedItemIndex indexes OrderPriceModeNames and must be 0..2.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultOrderPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

        @Override
        public void popwindowdo(int selectedItemIndex) {
            tv_my_default_order_price_set.setText(OrderPriceModeNames[selectedItemIndex]);
            mCurrentOrderBuyPriceModeIndex = selectedItemIndex;
            saveCurrentOrderPriceMode(mCurrentOrderBuyPriceModeIndex);
        }
    };

    /**
     * Sell-side counterpart; it writes to the sell label, the sell index and the
     * "DefaultOrderMode_RZ_Sell" key.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultOrderSellPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

        @Override
        public void popwindowdo(int selectedItemIndex) {
            tv_my_default_order_sell_price_set.setText(OrderPriceModeNames[selectedItemIndex]);
            mCurrentOrderSellPriceModeIndex = selectedItemIndex;
            saveCurrentOrderSellPriceMode(mCurrentOrderSellPriceModeIndex);
        }
    };

    /**
     * Creates a new popup on every tap and replaces the previous reference; the callback given
     * decides which side is updated.
     */
    private void showPriceModePopWindow(View view, PbMoreKLinePopWindow.PopWindowCallBack callback){
        mOrderModePop = new PbMoreKLinePopWindow(mActivity, view, false);
        mOrderModePop.setContent(mPriceModePopAdapter);
        mOrderModePop.setPopWindowCallback(callback);
    }

    /**
     * Stores the default order quantity under "DefaultOrderCount_RZ"; callers already ensure the
     * value is positive.
     */
    private void saveDefaultOrderCount(int count) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
                "DefaultOrderCount_RZ", count);
    }

    /**
     * Returns 100 when nothing has been saved yet, matching the fallback the text watcher uses.
     */
    private int getDefaultOrderCount() {
        int defalutOderCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount_RZ", 100);
        return defalutOderCount;
    }

    private void saveDefaultOrderCountAddNum(int count) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
                "DefaultOrderCount_AddNum_RZ", count);
    }

    /**
     * Reads the step value, defaulting to 100 like the quantity.
     */
    private int getDefaultOrderCountAddNum() {
        int defalutOderCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount_AddNum_RZ", 100);
        return defalutOderCount;
    }

    // 价格模式索引与保存的委托价格类型对应：0-5，1-72，2-73
    private void saveCurrentOrderPriceMode(int mode) {
        // Starts at 5 so that an index outside 0..2 stores the same code as index 0. For example,
        // index 2 saves 73 under "DefaultOrderMode_RZ_Buy".
        int tradeMode = 5;
        switch (mode) {
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                tradeMode = 5;
                break;
            case ORDER_PRICE_MODE_WBJ_INDEX:
                tradeMode = 72;
                break;
            case ORDER_PRICE_MODE_WSJ_INDEX:
                tradeMode = 73;
                break;
            default:
                break;
        }
        PbPreferenceEngine.getInstance().saveInt(
                "MySettingConfig", "DefaultOrderMode_RZ_Buy", tradeMode);
    }

    private int getCurrentOrderPriceModeIndex() {
        // Reverse of the save mapping: an absent key reads 5 and gives index 0, and any unknown
        // code such as 10 also gives 0.
        int tradeMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderMode_RZ_Buy", 5);
        int modeIndex = 0;
        switch (tradeMode) {
            case 5:
                modeIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 72:
                modeIndex = ORDER_PRICE_MODE_WBJ_INDEX;
                break;
            case 73:
                modeIndex = ORDER_PRICE_MODE_WSJ_INDEX;
                break;
            default:
                break;
        }

        return modeIndex;
    }

    private void saveCurrentOrderSellPriceMode(int mode) {
        // Same index-to-code mapping as on the buy side, stored under the sell key.
        int tradeMode = 5;
        switch (mode) {
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                tradeMode = 5;
                break;
            case ORDER_PRICE_MODE_WBJ_INDEX:
                tradeMode = 72;
                break;
            case ORDER_PRICE_MODE_WSJ_INDEX:
                tradeMode = 73;
                break;
            default:
                break;
        }
        PbPreferenceEngine.getInstance().saveInt(
                "MySettingConfig", "DefaultOrderMode_RZ_Sell", tradeMode);
    }

    private int getCurrentOrderSellPriceModeIndex() {
        // Reads the sell code with default 5; 72 becomes index 1, 73 becomes index 2, and anything
        // else becomes 0.
        int tradeMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderMode_RZ_Sell", 5);
        int modeIndex = 0;
        switch (tradeMode) {
            case 5:
                modeIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 72:
                modeIndex = ORDER_PRICE_MODE_WBJ_INDEX;
                break;
            case 73:
                modeIndex = ORDER_PRICE_MODE_WSJ_INDEX;
                break;
            default:
                break;
        }

        return modeIndex;
    }

    @Override
    public void onToggle(View v, boolean on) {
        // Acts only for the confirmation toggle. Turning it on saves true and updates
        // PbLocalDataAccess at once, while turning it off is only saved after the dialog is
        // confirmed.
        if (v == null)
            return;
        int viewId = v.getId();
        if (viewId == R.id.tb_xd_cd_fs_confirm_set_rz) {
            if (on) {
                mbWithConfirmFlag = true;
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                        "Is_XDCD_Set_RZ", true);
                PbLocalDataAccess.getInstance().setQQTradeConfirm(true);
            } else {
                // The dialog cannot be dismissed by back or an outside tap, so the user must pick
                // one of its two buttons.
                PbAlertDialog mDialog = new PbAlertDialog(mActivity)
                        .builder().setTitle("警告").setMsg("关闭此功能后，下单、撤单将没有确认提示，请谨慎使用").setCancelable(false).setCanceledOnTouchOutside(false);
                mDialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this confirm path stores false in both the preference and
                        // PbLocalDataAccess.
                        mbWithConfirmFlag = false;
                        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                                "Is_XDCD_Set_RZ", false);
                        PbLocalDataAccess.getInstance().setQQTradeConfirm(false);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining turns the toggle back on; the saved flag was never changed, so
                        // it stays true.
                        tb_xdcdfs_confirm.setChecked(true);
                    }
                }).show();
            }
        }
    }

}
