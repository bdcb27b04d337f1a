/*
 * Builds a trade settings screen in which each control starts from a value stored in the
 * "MySettingConfig" group of PbPreferenceEngine and writes any change straight back, with no
 * separate save step. initView inflates the layout, binds the widgets and attaches listeners
 * through initChildView, then applies theme colours through initViewColors. initData uses those
 * bound widgets, so it has to run afterwards; it loads the remaining stored values and builds the
 * popup adapters that the click handlers hand to the popups. User input reaches storage by three
 * paths: TextWatchers on the number fields, onToggle for the switches, and popup callbacks for the
 * price modes and countdown times. Price modes are held as list positions in fields, and paired
 * save and get methods convert them to and from the stored codes 0 to 2.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbQuickTradeDialog;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Acts as its own listener for the order-style radio group, for plain clicks and for the custom
 * toggle switches, so onCheckedChanged, onClick and onToggle each branch on the view id of
 * whichever widget fired.
 */
public class PbQQTradeSettingFragment extends PbBaseFragment implements RadioGroup.OnCheckedChangeListener,  View.OnClickListener, PbCustomToggleButton.OnToggleChangeListener{

    /**
     * Root view inflated in initView. Every findViewById and theme call below searches inside it,
     * so it must be assigned before initChildView or initViewColors runs.
     */
    private View mView;
    /**
     * Order-style selector. onCheckedChanged maps each radio id to a stored style code (normal 2,
     * three-key 1, advanced 3), and showQQOrderStyle maps the code back to a button.
     */
    private RadioGroup rg_qq_order_ui_style;
    private RadioButton rb_order_style_normal;
    private RadioButton rb_order_style_advanced;
    private RadioButton rb_order_style_three_key;

    /**
     * Most recent price-mode popup. showPriceModePopWindow creates a new one on every click and
     * overwrites this field, so it refers only to the latest popup.
     */
    private PbMoreKLinePopWindow mOrderModePop;
    /**
     * A single adapter over OrderPriceModeNames shared by all five price-mode popups. It is built
     * in initData and must exist before any price popup is opened.
     */
    private PbKLinePopWindowAdapter mPriceModePopAdapter;

    /**
     * Parallel arrays: the popup position picks a label from the names array and the saved seconds
     * from the times array at the same index, so both must keep the same length and order. For
     * example, position 1 shows the second label and saves 5.
     */
    public static String[] CDTimeNamesKJFS = {"3秒","5秒","10秒","15秒"};
    public static int[] CDTimesKJFS = {3,5,10,15};
    /**
     * Same pairing for the second countdown, with one extra entry. Position 4 saves 0, which
     * setKmkmText shows as its no-time label with the seconds suffix hidden.
     */
    public static String[] CDTimeNamesKMKM = {"3秒","5秒","10秒","15秒","无"};
    public static int[] CDTimesKMKM = {3,5,10,15,0};
    /**
     * Adapters over the two countdown label arrays. They are built once in initData and reused
     * each time a countdown popup opens.
     */
    private PbKLinePopWindowAdapter mKJFSCDTimePopAdapter;
    private PbKLinePopWindowAdapter mKMKMCDTimePopAdapter;
    /**
     * Latest countdown popups. Each click on a countdown value creates and shows a fresh popup and
     * stores it here.
     */
    private PbCDTimePopWindow mKJFSCDTimePop;
    private PbCDTimePopWindow mKMKMCDTimePop;
    /**
     * Display labels indexed by the ORDER_PRICE_MODE_*_INDEX constants 0 to 2. There is no label
     * at index 3 (ORDER_PRICE_MODE_DSJCY_INDEX), but the get methods below only return 0, 1 or 2,
     * so the lookups in initData stay in range.
     */
    public static String[] OrderPriceModeNames = {"对手价", "最新价", "挂单价"};
    /**
     * Countdown seconds used when nothing has been stored yet. It equals the third entry of both
     * countdown value arrays.
     */
    public final static int DEFAULT_AUTO_CD_TIME =10;
    public final static int ORDER_PRICE_MODE_DSJ_INDEX = 0;
    public final static int ORDER_PRICE_MODE_ZXJ_INDEX = 1;
    public final static int ORDER_PRICE_MODE_GDJ_INDEX = 2;
    public final static int ORDER_PRICE_MODE_DSJCY_INDEX = 3;

    /**
     * List position currently chosen for each price setting. initData loads it from storage, and
     * the matching popup callback updates it just before saving.
     */
    private int mCurrentOrderPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    private int mCurrentQuanPingPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    private int mCurrentKJFSPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    private int mCurrentKMKMPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    /**
     * Each matching save method resets its flag to false whenever the index it receives is 0, 1 or
     * 2.
     */
    private boolean mbIsCurrentOrderPriceChaoYi = false;
    private boolean mbIsCurrentQuanPingPriceChaoYi = false;
    private boolean mbIsCurrentKJFSPriceChaoYi = false;
    private boolean mbIsCurrentKMKMPriceChaoYi = false;
    /**
     * Number inputs. Each has a TextWatcher that saves on every edit, so the setText calls in
     * initData also write the loaded value back to storage.
     */
    private EditText et_defalut_order_count;
    private EditText et_defalut_order_count_add_num;
    private EditText et_defalut_order_single_top_num;
    private EditText et_my_defalut_kmkm_count;
    private EditText et_my_defalut_xj_chaidan_num;
    private EditText et_my_defalut_sj_chaidan_num;

    private TextView tv_my_default_order_price_set;
    private TextView tv_my_default_quanping_price;
    private TextView tv_my_default_kjfs_price;
    private TextView tv_my_default_kmkm_price;
    private TextView tv_my_default_qingcang_price;
    private TextView tv_my_kjfs_zdcd_time;
    private TextView tv_my_kmkm_zdcd_time;
    private TextView text_second_kjfs;
    private TextView text_second_kmkm;

    /**
     * Confirmation switches. They can be turned off only through a warning dialog, whose cancel
     * button switches them back on.
     */
    private PbCustomToggleButton tb_xdcdfs_confirm;
    private PbCustomToggleButton tb_jyhbfdts_set;
    private PbCustomToggleButton tb_qc_confirm;
    /**
     * Request and result codes for the advanced-button screen. onActivityResult acts only when
     * both of them match.
     */
    public final static int REQUEST_ADVANCED_SETTING = 0;
    public final static int RESULT_ADVANCED_SETTING = 1;

    /**
     * Layout rows whose visibility initChildView sets, either unconditionally or from
     * PbTradeConfigJson flags.
     */
    private RelativeLayout rl_qq_kmkm_cd_time;
    private RelativeLayout rl_fanshou_cd_time;
    private RelativeLayout rl_quanping_price;
    private RelativeLayout rl_quick_fanshou_price;
    private RelativeLayout rl_qingcang_price;
    private RelativeLayout rlayout_advanced_mode;
    private RelativeLayout rlayout_out_of_notice;
    private RelativeLayout rlayout_price_exceeds_notice;

    /**
     * Near-deadline day count. Its watcher saves every edit with no range check.
     */
    private EditText mEt_deadline;
    private PbCustomToggleButton tb_sell_cost_notice;
    private PbCustomToggleButton tb_qq_contract_filter;

    private PbCustomToggleButton tb_qq_tradet_number;

    private RelativeLayout rrlayout_cost_check;

    /**
     * The two labels for the advanced button layout. getAdvancedButtonUiModeStr maps mode 0 or 1
     * to them and maps any other value to the first label.
     */
    public static String[] AdvancedButtonUiModeStrs = {"买开，卖平，卖开，买平","买开，卖开，卖平，买平"};
    private TextView tv_advanced_btn_ui_mode;

    /**
     * Mirror the three confirmation switches. A flag becomes true at once when its switch is
     * turned on, but becomes false only after the user confirms the warning dialog.
     */
    private boolean mbWithConfirmFlag = true;
    private boolean mbWithJYHBCK = true;
    private boolean qcConfirmFlag = true;

    /**
     * Request code passed when opening the out-of-price notice screen.
     */
    public final static int REQUEST_OUT_OF_NOTICE = 3;
    public final static int RESULT_OUT_OF_NOTICE = 4;
    /**
     * Current advanced button layout code. getAdvancedButtonUiModeStr reads this field rather than
     * storage, so the field must be assigned before that call.
     */
    private int mAdvancedButtonUiMode = 0;
    /**
     * Position and flag for the clear-all price setting. They follow the same pattern as the four
     * price settings above.
     */
    private int mCurrentQingCangPriceModeIndex= ORDER_PRICE_MODE_DSJ_INDEX;
    private boolean mbIsCurrentQingCangPriceChaoYi = false;

    /**
     * Inflates with a null parent, so the layout root is not attached here and its own layout
     * attributes are not resolved against a parent. Binding and colouring happen before the root
     * is handed back to the base class.
     */
    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_trade_qq_setting_fragment, null);
        initChildView();
        initViewColors();
        return mView;
    }

    /**
     * Binds every widget and attaches its listener. The three plain switches, the near-deadline
     * field and the adjust-price value are restored here, and everything else is restored in
     * initData.
     */
    private void initChildView() {
        rg_qq_order_ui_style = (RadioGroup) mView.findViewById(R.id.rgroup_my_trade_qq_order_ui_style);
        rg_qq_order_ui_style.setOnCheckedChangeListener(this);
        rb_order_style_normal = (RadioButton) mView.findViewById(R.id.rb_order_style_normal);
        rb_order_style_advanced = (RadioButton) mView.findViewById(R.id.rb_order_style_advanced);
        rb_order_style_three_key = (RadioButton) mView.findViewById(R.id.rb_order_style_three_key);

        tb_xdcdfs_confirm = (PbCustomToggleButton) mView.findViewById(R.id.tb_xd_cd_fs_confirm_set_qq);
        tb_jyhbfdts_set = (PbCustomToggleButton) mView.findViewById(R.id.tb_jyhbfdts_set_qq);
        tb_xdcdfs_confirm.setOnToggleChanged(this);
        tb_jyhbfdts_set.setOnToggleChanged(this);

        tb_qc_confirm = (PbCustomToggleButton) mView.findViewById(R.id.tb_qc_confirm_set_qq);
        tb_qc_confirm.setOnToggleChanged(this);

        tb_sell_cost_notice = (PbCustomToggleButton) mView.findViewById(R.id.tb_sell_cost_notice);
        tb_sell_cost_notice.setOnToggleChanged(this);
        // The switch state is read with a default of true, so a preference that was never written
        // shows the switch on.
        boolean sellCoverCost = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "SellCoverCost", true);
        tb_sell_cost_notice.setChecked(sellCoverCost);

        tb_qq_contract_filter = (PbCustomToggleButton) mView.findViewById(R.id.tb__contract_filter);
        tb_qq_contract_filter.setOnToggleChanged(this);
        boolean qq_contract_filter = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "QQ_Contract_Filter", true);
        tb_qq_contract_filter.setChecked(qq_contract_filter);

        tb_qq_tradet_number = (PbCustomToggleButton) mView.findViewById(R.id.pb_trade_position_number_tb);
        tb_qq_tradet_number.setOnToggleChanged(this);
        boolean qq_trade_number = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "QQ_Contract_Trade_Number", true);
        tb_qq_tradet_number.setChecked(qq_trade_number);

        rrlayout_cost_check = (RelativeLayout) mView.findViewById(R.id.rrlayout_cost_check);
        rl_qq_kmkm_cd_time = (RelativeLayout) mView.findViewById(R.id.rl_qq_kmkm_cd_time);
        // The two countdown rows and the quick-sell price row are hidden unconditionally here,
        // whatever the stored values are.
        rl_qq_kmkm_cd_time.setVisibility(View.GONE);
        rl_fanshou_cd_time = (RelativeLayout) mView.findViewById(R.id.rl_fanshou_cd_time);
        rl_fanshou_cd_time.setVisibility(View.GONE);
        rl_quanping_price = (RelativeLayout) mView.findViewById(R.id.rl_qq_quanping);
        rl_quick_fanshou_price = (RelativeLayout) mView.findViewById(R.id.rl_qq_fanshou);
        rl_quick_fanshou_price.setVisibility(View.GONE);
        rl_qingcang_price = (RelativeLayout) mView.findViewById(R.id.rl_qq_qingcang);
        et_defalut_order_count = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_set);
        // Saves positive counts as typed and turns 0 into 1, so any count this watcher saves is at
        // least 1. For example, typing 0 saves 1 while the field still shows 0. A negative result
        // saves nothing and leaves the previous value stored.
        et_defalut_order_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int orderCount = PbSTD.StringToInt(s.toString().trim());
                if (orderCount > 0) {
                    saveDefaultOrderCount(orderCount);
                }else if (orderCount == 0) {
                    saveDefaultOrderCount(1);
                }
            }
        });
        et_defalut_order_count_add_num = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_add_num);
        // Same rule for the add step: positive values are saved as typed, 0 is saved as 1, and
        // negative values are ignored.
        et_defalut_order_count_add_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int addNum = PbSTD.StringToInt(s.toString().trim());
                if (addNum > 0) {
                    saveDefaultOrderCountAddNum(addNum);
                }else if (addNum == 0) {
                    saveDefaultOrderCountAddNum(1);
                }
            }
        });
        et_defalut_order_single_top_num = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_single_num);
        // Unlike the watchers above, any value below 1, including 0, saves 500, the same default
        // that getDefaultOrderSingleTopNum returns. For example, typing 0 saves 500 and typing 20
        // saves 20.
        et_defalut_order_single_top_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int addNum = PbSTD.StringToInt(s.toString().trim());
                if (addNum < 1) {
                    saveDefaultOrderSingleTopNum(500);
                }else {
                    saveDefaultOrderSingleTopNum(addNum);
                }
            }
        });

        tv_my_default_order_price_set = (TextView) mView.findViewById(R.id.tv_my_default_order_price_set);
        tv_my_default_quanping_price = (TextView) mView.findViewById(R.id.tv_my_default_quanping_price);
        tv_my_default_kjfs_price = (TextView) mView.findViewById(R.id.tv_my_default_kjfs_price);
        tv_my_default_kmkm_price = (TextView) mView.findViewById(R.id.tv_my_default_kmkm_price);
        tv_my_default_order_price_set.setOnClickListener(this);
        tv_my_default_quanping_price.setOnClickListener(this);
        tv_my_default_kjfs_price.setOnClickListener(this);
        tv_my_default_kmkm_price.setOnClickListener(this);
        tv_my_default_qingcang_price = (TextView) mView.findViewById(R.id.tv_my_default_qingcang_price);
        tv_my_default_qingcang_price.setOnClickListener(this);

        et_my_defalut_kmkm_count = (EditText) mView.findViewById(R.id.et_my_defalut_kmkm_count);
        // Same rule as the order count: positive values are saved, 0 is stored as 1, and negative
        // values are ignored.
        et_my_defalut_kmkm_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int kmkmNum = PbSTD.StringToInt(s.toString().trim());
                if (kmkmNum > 0) {
                    saveKMKMNum(kmkmNum);
                }else if (kmkmNum ==0) {
                    saveKMKMNum(1);
                }
            }
        });
        tv_my_kjfs_zdcd_time = (TextView) mView.findViewById(R.id.tv_my_kjfs_zdcd_time);
        tv_my_kjfs_zdcd_time.setOnClickListener(this);
        tv_my_kmkm_zdcd_time = (TextView) mView.findViewById(R.id.tv_my_kmkm_zdcd_time);
        tv_my_kmkm_zdcd_time.setOnClickListener(this);
        text_second_kjfs = (TextView) mView.findViewById(R.id.text_second_kjfs);
        text_second_kmkm = (TextView) mView.findViewById(R.id.text_second_kmkm);

        et_my_defalut_xj_chaidan_num = (EditText) mView.findViewById(R.id.et_my_defalut_xj_chaidan_num);
        // Split counts allow 0. Zero and above are saved as typed, negatives are saved as 0, and
        // the true argument selects the XJ key in saveDefaultChaiDanNum.
        et_my_defalut_xj_chaidan_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int chaidanNum = PbSTD.StringToInt(s.toString().trim());
                if (chaidanNum >=0) {
                    saveDefaultChaiDanNum(chaidanNum, true);
                }else {
                    saveDefaultChaiDanNum(0, true);
                }
            }
        });
        et_my_defalut_sj_chaidan_num = (EditText) mView.findViewById(R.id.et_my_defalut_sj_chaidan_num);
        // Same rule as the XJ field, but false selects the SJ key, so the two split counts are
        // stored separately.
        et_my_defalut_sj_chaidan_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int chaidanNum = PbSTD.StringToInt(s.toString().trim());
                if (chaidanNum >=0) {
                    saveDefaultChaiDanNum(chaidanNum,false);
                }else {
                    saveDefaultChaiDanNum(0,false);
                }
            }
        });

        // Opens the advanced-button screen from onClick. The tv_gaoji_index label is refreshed
        // from the result in onActivityResult.
        rlayout_advanced_mode = (RelativeLayout) mView.findViewById(R.id.rlayout_advanced_mode);
        rlayout_advanced_mode.setOnClickListener(this);
        tv_advanced_btn_ui_mode = (TextView) mView.findViewById(R.id.tv_gaoji_index);

        rlayout_out_of_notice = (RelativeLayout) mView.findViewById(R.id.rlayout_out_of_notice);
        rlayout_out_of_notice.setOnClickListener(this);
        rlayout_price_exceeds_notice = (RelativeLayout) mView.findViewById(R.id.rlayout_price_exceeds_notice);
        rlayout_price_exceeds_notice.setOnClickListener(this);

        mEt_deadline = (EditText) mView.findViewById(R.id.pb_et_nearly_deadline);
        mEt_deadline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Unlike the other watchers, the text is not trimmed and the parsed number is saved
            // without any range check.
            @Override
            public void afterTextChanged(Editable s) {
                int deadline = PbSTD.StringToInt(s.toString());
                PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "pref_key_qq_near_deadline", deadline);
            }
        });
        // Defaults to 7 days. The watcher is attached just above, so this setText fires it and the
        // value is saved back to storage straight away.
        String deadline = String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "pref_key_qq_near_deadline", 7));
        mEt_deadline.setText(deadline);

        // Each configuration flag hides a row together with its divider, so that no stray divider
        // line is left behind when the row is gone.
        if(!PbTradeConfigJson.getInstance().getWTPriceOutCheck()) {
            rlayout_out_of_notice.setVisibility(View.GONE);
            mView.findViewById(R.id.out_of_price_divider).setVisibility(View.GONE);
        }
        if(!PbTradeConfigJson.getInstance().showQQTradeFuse()){
            rlayout_price_exceeds_notice.setVisibility(View.GONE);
            mView.findViewById(R.id.line_trade_price_exceeds_notice).setVisibility(View.GONE);
        }
        if(!PbTradeConfigJson.getInstance().getWTTransactionFeeCheck()) {
            rrlayout_cost_check.setVisibility(View.GONE);
            mView.findViewById(R.id.cost_check_divider).setVisibility(View.GONE);
        }

        // Each button receives its own selector object, because getBackgroundSelector builds a new
        // one on every call.
        rb_order_style_normal.setBackground(getBackgroundSelector());
        rb_order_style_advanced.setBackground(getBackgroundSelector());
        rb_order_style_three_key.setBackground(getBackgroundSelector());

        // The adjust-price buttons are kept as fields, and onClick matches them by their ids.
        mReducePrice = mView.findViewById(R.id.pb_qq_reduceprice);
        mReducePrice.setOnClickListener(this);

        mAddPrice = mView.findViewById(R.id.pb_qq_addprice);
        mAddPrice.setOnClickListener(this);

        adjustPriceView = (TextView) mView.findViewById(R.id.pb_qq_price_tv);
        // The adjustment is stored as text with a default of "0". It is shown as stored and later
        // passed back to getPriceByStep as text.
        String priceText = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
        adjustPriceView.setText(priceText);
    }

    /**
     * Only the checked state is given a shape, so an unchecked radio button matches no state in
     * this list and draws no background from it.
     */
    private StateListDrawable getBackgroundSelector() {
        StateListDrawable colorStateList = new StateListDrawable();
        ShapeDrawable sShapeD = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_6", "c_29_6");
        PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_15", "c_29_6");

        colorStateList.addState(new int[]{android.R.attr.state_checked}, sShapeD);

        return colorStateList;
    }

    /**
     * Applies theme colour ids by view id. The pattern throughout is "c_4_15" for row backgrounds,
     * "c_4_14" for divider lines, "c_1_6" for row labels and "c_1_7" for editable or chosen
     * values.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_list_up, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_xdfg, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_xdfg, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_xdfg, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_qcfg, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_confirm, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_confirm, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_confirm, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_qc_confirm, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_qc_confirm, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_jyhb, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_jyhb, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_jyhb, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rrlayout_cost_check, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_cost_check, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.cost_check_divider, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,   R.id.rl_qq_contract_filter, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq__contract_filter, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_pb_trade_position_number_rl, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.pb_trade_position_number_rl, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,  R.id.pb_trade_position_number_tv, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_order, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_order_num, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_sj_chaidan, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_xj_chaidan, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,   R.id.line_qq_contract_filter, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_order_single, "c_4_14");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_order_num, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.et_my_defalut_order_count_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_order_num, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_order_num_add, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_order_num_add, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.et_my_defalut_order_count_add_num, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_order_num_add, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_order_single_num, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_order_single_num, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_order_price, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_order_price, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_my_default_order_price_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_order_price, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_sj_cd_num, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_price, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_quanping, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_quanping, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.pb_tv_notice, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_my_default_quanping_price, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_quanping, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_qingcang, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_qingcang, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_my_default_qingcang_price, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_fanshou, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_fanshou, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_my_default_kjfs_price, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_fanshou, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_qingcang, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_kmkm, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_kmkm, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_my_default_kmkm_price, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_kmkm, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_kmkm_num, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_kmkm_num, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.et_my_defalut_kmkm_count, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_kmkm_num, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_time, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_fanshou_cd_time, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_fanshou_cd_time, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_my_kjfs_zdcd_time, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.text_second_kjfs, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_fanshou_cd_time, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rl_qq_kmkm_cd_time, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_kmkm_cd_time, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_my_kmkm_zdcd_time, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.text_second_kmkm, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qq_kmkm_cd_time, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_deadline_notice, "c_4_14");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_xj_chaidan, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.tv_qq_sj_chaidan, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.et_my_defalut_xj_chaidan_num, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,    R.id.et_my_defalut_sj_chaidan_num, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,   R.id.pb_et_nearly_deadline, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_chaidan, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_qq_out_price, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rlayout_out_of_notice, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.pb_rl_setting_notice, "c_4_15");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,  R.id.tv_out_of_notice, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.out_of_price_divider, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.line_trade_price_exceeds_notice, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.rlayout_price_exceeds_notice, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,  R.id.tv_trade_price_exceeds_notice, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qq_advanced_trade, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_advanced_mode, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_advanced_mode, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_gaoji_index, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_advanced_mode, "c_4_14");

        // Both adjust-price buttons get a rectangle background built from identical arguments, so
        // they look the same.
        mView.findViewById(R.id.pb_qq_reduceprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.f, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.pb_qq_addprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.f, "c_4_13", "c_4_13"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,  R.id.pb_qq_trde_setting_adjust_price_tv, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,  R.id.pb_qq_trde_setting_adjust_price_rl, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,  R.id.pb_tv_minus, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,  R.id.pb_tv_add, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,  R.id.pb_qq_price, "c_1_7");
    }

    @Override
    public void initData() {
        super.initData();

        // setChecked inside showQQOrderStyle fires onCheckedChanged, because that listener was
        // attached in initChildView. The same style code is therefore saved back.
        showQQOrderStyle();

        // Each confirmation flag defaults to true, so a fresh install starts with all three
        // confirmations on.
        mbWithConfirmFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true);
        tb_xdcdfs_confirm.setChecked(mbWithConfirmFlag);

        qcConfirmFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_QQ_TRADE_QC_Set_QQ",true);
        tb_qc_confirm.setChecked(qcConfirmFlag);

        mbWithJYHBCK = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QQ", true);
        tb_jyhbfdts_set.setChecked(mbWithJYHBCK);

        // setText fires the field's watcher, which re-saves the value. setSelection then moves the
        // cursor to the end of the text; for example, a stored 15 puts the cursor after the "5".
        et_defalut_order_count.setText(String.valueOf(getDefaultOrderCount()));
        et_defalut_order_count.setSelection(et_defalut_order_count.getText().toString().length());
        et_defalut_order_count_add_num.setText(String.valueOf(getDefaultOrderCountAddNum()));
        et_defalut_order_count_add_num.setSelection(et_defalut_order_count_add_num.getText().toString().length());
        et_defalut_order_single_top_num.setText(String.valueOf(getDefaultOrderSingleTopNum()));
        et_defalut_order_single_top_num.setSelection(et_defalut_order_single_top_num.getText().toString().length());

       // Each getter maps unknown stored codes to index 0, so indexing OrderPriceModeNames with
       // the result cannot go out of range.
       mCurrentOrderPriceModeIndex = getCurrentOrderPriceModeIndex();
        tv_my_default_order_price_set.setText(OrderPriceModeNames[mCurrentOrderPriceModeIndex]);
        mCurrentQuanPingPriceModeIndex = getCurrentQuanPingPriceModeIndex();
        tv_my_default_quanping_price.setText(OrderPriceModeNames[mCurrentQuanPingPriceModeIndex]);
        mCurrentQingCangPriceModeIndex = getCurrentQingCangPriceModeIndex();
        tv_my_default_qingcang_price.setText(OrderPriceModeNames[mCurrentQingCangPriceModeIndex]);
        mCurrentKJFSPriceModeIndex = getCurrentKJFSPriceModeIndex();
        tv_my_default_kjfs_price.setText(OrderPriceModeNames[mCurrentKJFSPriceModeIndex]);
        mCurrentKMKMPriceModeIndex = getCurrentKMKMPriceModeIndex();
        tv_my_default_kmkm_price.setText(OrderPriceModeNames[mCurrentKMKMPriceModeIndex]);
        et_my_defalut_kmkm_count.setText(String.valueOf(getKMKMNum()));
        et_my_defalut_kmkm_count.setSelection(et_my_defalut_kmkm_count.getText().toString().length());

        et_my_defalut_xj_chaidan_num.setText(String.valueOf(getDefaultChaiDanNum(true)));
        et_my_defalut_xj_chaidan_num.setSelection(et_my_defalut_xj_chaidan_num.getText().toString().length());
        et_my_defalut_sj_chaidan_num.setText(String.valueOf(getDefaultChaiDanNum(false)));
        et_my_defalut_sj_chaidan_num.setSelection(et_my_defalut_sj_chaidan_num.getText().toString().length());

        // The field is assigned first because getAdvancedButtonUiModeStr reads it.
        mAdvancedButtonUiMode = getAdvancedButtonUiMode();
        tv_advanced_btn_ui_mode.setText(getAdvancedButtonUiModeStr());

        // The adapters are created last. The popup methods in onClick need them, so price and
        // countdown popups work only after initData has run.
        mPriceModePopAdapter = new PbKLinePopWindowAdapter(mActivity, OrderPriceModeNames);
        mKJFSCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity, CDTimeNamesKJFS);
        mKMKMCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity, CDTimeNamesKMKM);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_order_style_normal) {
            rb_order_style_normal.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_style_advanced.setTextColor(getResources().getColor(R.color.pb_color17));
            rb_order_style_three_key.setTextColor(getResources().getColor(R.color.pb_color17));
            saveQQOrderStyle(2);
        } else if (checkedId == R.id.rb_order_style_three_key) {
            rb_order_style_three_key.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_style_normal.setTextColor(getResources().getColor(R.color.pb_color17));
            rb_order_style_advanced.setTextColor(getResources().getColor(R.color.pb_color17));
            saveQQOrderStyle(1);
        } else if (checkedId == R.id.rb_order_style_advanced) {
            rb_order_style_advanced.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_style_normal.setTextColor(getResources().getColor(R.color.pb_color17));
            rb_order_style_three_key.setTextColor(getResources().getColor(R.color.pb_color17));
            saveQQOrderStyle(3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADVANCED_SETTING && resultCode == RESULT_ADVANCED_SETTING) {
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;

            // The mode defaults to 0 when the extra is missing. It is saved and the label is
            // refreshed; for example, a returned 1 shows the second entry of
            // AdvancedButtonUiModeStrs.
            mAdvancedButtonUiMode = bundle.getInt("GaoJiButtonUiMode", 0);
            saveAdvancedButtonUiMode(mAdvancedButtonUiMode);
            tv_advanced_btn_ui_mode.setText(getAdvancedButtonUiModeStr());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;

        int id = v.getId();
        if (id == R.id.tv_my_default_order_price_set) {
            showPriceModePopWindow(tv_my_default_order_price_set, mDefaultOrderPriceCallback);
        } else if (id == R.id.tv_my_default_quanping_price) {
            showPriceModePopWindow(tv_my_default_quanping_price, mDefaultQuanPingPriceCallback);
        } else if (id == R.id.tv_my_default_qingcang_price) {
            showPriceModePopWindow(tv_my_default_qingcang_price, mDefaultQingCangPriceCallback);
        } else if (id == R.id.tv_my_default_kjfs_price) {
            showPriceModePopWindow(tv_my_default_kjfs_price, mDefaultKJFSPriceCallback);
        } else if (id == R.id.tv_my_default_kmkm_price) {
            showPriceModePopWindow(tv_my_default_kmkm_price, mDefaultKMKMPriceCallback);
        } else if (id == R.id.rlayout_advanced_mode) {
            // Started for a result, so the layout chosen on that screen comes back through
            // onActivityResult.
            Intent intent = new Intent(mActivity, PbQQAdvancedButtonSettingActivity.class);
            startActivityForResult(intent,REQUEST_ADVANCED_SETTING);
        } else if (id == R.id.tv_my_kjfs_zdcd_time) {
            showKJFSCDTimePopWindow(tv_my_kjfs_zdcd_time, mKJFSAutoCDTimeCallback);
        } else if (id == R.id.tv_my_kmkm_zdcd_time) {
            showKMKMCDTimePopWindow(tv_my_kmkm_zdcd_time, mKMKMAutoCDTimeCallback);
        } else if (id == R.id.rlayout_out_of_notice) {
            Intent oontIntent = new Intent(mActivity, PbQQSettingOutOfPriceNoticeActivity.class);
            startActivityForResult(oontIntent, REQUEST_OUT_OF_NOTICE);
        } else if (id == R.id.rlayout_price_exceeds_notice) {
            // Started without a result, so nothing on this screen changes when the user returns.
            startActivity(new Intent(mActivity, PbQQSettingPriceExceedsNoticeActivity.class));
        } else if (id == mReducePrice.getId()) {
            // Passes the current text through getPriceByStep and shows the result. The add branch
            // differs only in the third argument, and both branches save what the view then
            // displays.
            String priceText1 = adjustPriceView.getText().toString();
            String resultPrice = PbViewTools.getPriceByStep(priceText1, 1, false, 0, true);
            adjustPriceView.setText(resultPrice);
            PbPreferenceEngine.getInstance().saveString("MySettingConfig", "QQ_ADJUST_PRICE", adjustPriceView.getText().toString());
        } else if (id == mAddPrice.getId()) {
            String priceText2 = adjustPriceView.getText().toString();
            String resultPrice2 = PbViewTools.getPriceByStep(priceText2, 1, true, 0, true);
            adjustPriceView.setText(resultPrice2);
            PbPreferenceEngine.getInstance().saveString("MySettingConfig", "QQ_ADJUST_PRICE",adjustPriceView.getText().toString());
        }
    }

    /**
     * Creates a new popup on each call, anchored to the tapped text view, and wires in the
     * callback that receives the chosen position. The shared adapter means every price popup lists
     * the same three modes.
     */
    private void showPriceModePopWindow(View parent, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mOrderModePop = new PbMoreKLinePopWindow(mActivity, parent, false);
        mOrderModePop.setContent(mPriceModePopAdapter);
        mOrderModePop.setPopWindowCallback(callback);
    }

    /**
     * Same construction as the price popup, but with the KJFS countdown adapter, and the popup is
     * shown right away with showPop(true).
     */
    private void showKJFSCDTimePopWindow(View parent, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mKJFSCDTimePop = new PbCDTimePopWindow(mActivity, parent, false);
        mKJFSCDTimePop.setContent(mKJFSCDTimePopAdapter);
        mKJFSCDTimePop.setPopWindowCallback(callback);
        mKJFSCDTimePop.showPop(true);
    }

    /**
     * Same as the KJFS popup, but with the five-entry KMKM adapter.
     */
    private void showKMKMCDTimePopWindow(View parent, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mKMKMCDTimePop = new PbCDTimePopWindow(mActivity, parent, false);
        mKMKMCDTimePop.setContent(mKMKMCDTimePopAdapter);
        mKMKMCDTimePop.setPopWindowCallback(callback);
        mKMKMCDTimePop.showPop(true);
    }

    /**
     * Turns the chosen position into the shown label, the current field and the stored code. For
     * example, position 1 shows the second label and saves code 1.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultOrderPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_order_price_set.setText(OrderPriceModeNames[position]);
            mCurrentOrderPriceModeIndex = position;
            saveCurrentOrderPriceMode(mCurrentOrderPriceModeIndex);
        }
    };

    /**
     * Same flow for the close-all price setting, stored under "DefaultQuanPingMode_QQ".
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultQuanPingPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_quanping_price.setText(OrderPriceModeNames[position]);
            mCurrentQuanPingPriceModeIndex = position;
            saveCurrentQuanPingPriceMode(mCurrentQuanPingPriceModeIndex);
        }
    };

    /**
     * Same flow for the clear-all price setting, stored under "DefaultQingCangMode_QQ".
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultQingCangPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_qingcang_price.setText(OrderPriceModeNames[position]);
            mCurrentQingCangPriceModeIndex = position;
            saveCurrentQingCangPriceMode(mCurrentQingCangPriceModeIndex);
        }
    };

    /**
     * Same flow for the KJFS price setting, stored under "DefaultKJFSMode_QQ".
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultKJFSPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_kjfs_price.setText(OrderPriceModeNames[position]);
            mCurrentKJFSPriceModeIndex = position;
            saveCurrentKJFSPriceMode(mCurrentKJFSPriceModeIndex);
        }
    };

    /**
     * Same flow for the KMKM price setting, stored under "DefaultKMKMMode_QQ".
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultKMKMPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_kmkm_price.setText(OrderPriceModeNames[position]);
            mCurrentKMKMPriceModeIndex = position;
            saveCurrentKMKMPriceMode(mCurrentKMKMPriceModeIndex);
        }
    };

    /**
     * Converts the position to seconds through CDTimesKJFS, so position 3 saves 15. The label is
     * then redrawn from storage rather than from the position.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mKJFSAutoCDTimeCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            saveKJFSZDCDTime(CDTimesKJFS[position]);
            setKjfsText();
        }
    };

    /**
     * Converts through CDTimesKMKM, so position 4 saves 0 and setKmkmText then shows the no-time
     * label.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mKMKMAutoCDTimeCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            saveKMKMZDCDTime(CDTimesKMKM[position]);
            setKmkmText();
        }
    };

    /**
     * Reads the stored seconds back. A value of 0 or less shows the no-time label and hides the
     * seconds suffix with INVISIBLE, which keeps its space so the row does not shift; a positive
     * value such as 10 shows "10" with the suffix.
     */
    private void setKjfsText() {
        int cdTime = getKJFSZDCDTime();
        if (cdTime <= 0) {
            tv_my_kjfs_zdcd_time.setText("无");
            text_second_kjfs.setVisibility(View.INVISIBLE);
        } else {
            tv_my_kjfs_zdcd_time.setText(String.valueOf(cdTime));
            text_second_kjfs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same display rule as setKjfsText, applied to the KMKM countdown views.
     */
    private void setKmkmText() {
        int cdTime = getKMKMZDCDTime();
        if (cdTime <= 0) {
            tv_my_kmkm_zdcd_time.setText("无");
            text_second_kmkm.setVisibility(View.INVISIBLE);
        } else {
            tv_my_kmkm_zdcd_time.setText(String.valueOf(cdTime));
            text_second_kmkm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the style code written by onCheckedChanged: 1 for three-key, 2 for normal, 3 for
     * advanced.
     */
    private void saveQQOrderStyle(int iStyle) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "QQOrderUiStyle",iStyle);
    }

    private int getQQOrderStyle() {
        // Defaults to 1, so an unset preference selects the three-key button.
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "QQOrderUiStyle", 1);
    }

    /**
     * Checks the button for the stored code and colours all three. A code outside 1 to 3 leaves
     * the group unchecked and the colours untouched.
     */
    private void showQQOrderStyle() {
        int style = getQQOrderStyle();
        switch (style) {
            case 1:
                rb_order_style_three_key.setChecked(true);
                rb_order_style_three_key.setTextColor(getResources().getColor(R.color.pb_color15));
                rb_order_style_normal.setTextColor(getResources().getColor(R.color.pb_color17));
                rb_order_style_advanced.setTextColor(getResources().getColor(R.color.pb_color17));
                break;
            case 2:
                rb_order_style_normal.setChecked(true);
                rb_order_style_normal.setTextColor(getResources().getColor(R.color.pb_color15));
                rb_order_style_advanced.setTextColor(getResources().getColor(R.color.pb_color17));
                rb_order_style_three_key.setTextColor(getResources().getColor(R.color.pb_color17));
                break;
            case 3:
                rb_order_style_advanced.setChecked(true);
                rb_order_style_advanced.setTextColor(getResources().getColor(R.color.pb_color15));
                rb_order_style_normal.setTextColor(getResources().getColor(R.color.pb_color17));
                rb_order_style_three_key.setTextColor(getResources().getColor(R.color.pb_color17));
                break;
        }
    }

    /**
     * Saves the value the order-count watcher has already clamped to at least 1.
     */
    private void saveDefaultOrderCount(int iOrderCount) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_QQ",iOrderCount);
    }

    /**
     * Defaults to 1, the same value the watcher substitutes when 0 is entered.
     */
    private int getDefaultOrderCount() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_QQ",1);
    }

    private void saveDefaultOrderCountAddNum(int iOrderCount) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_AddNum_QQ", iOrderCount);
    }

    /**
     * Writes under the key "DefaultOrderCount_Singel_Top_QQ", which getDefaultOrderSingleTopNum
     * reads with the same spelling.
     */
    private void saveDefaultOrderSingleTopNum(int iOrderCount) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_Singel_Top_QQ", iOrderCount);
    }

    private int getDefaultOrderSingleTopNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_Singel_Top_QQ", 500);
    }

    /**
     * Defaults to 1, matching the add-step watcher's replacement for 0.
     */
    private int getDefaultOrderCountAddNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_QQ",1);
    }

    private void saveKMKMNum(int iOrderCount) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "Default_KMKM_NUM_QQ", iOrderCount);
    }

    /**
     * Defaults to 1, matching the KMKM watcher's replacement for 0.
     */
    private int getKMKMNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_QQ",1);
    }

    /**
     * Writes the countdown seconds taken from CDTimesKJFS.
     */
    private void saveKJFSZDCDTime(int iOrderCount) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KJFS_ZDCD_TIME_QQ", iOrderCount);
    }

    /**
     * Defaults to DEFAULT_AUTO_CD_TIME, which is 10 seconds.
     */
    private int getKJFSZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QQ",DEFAULT_AUTO_CD_TIME);
    }

    /**
     * Writes the seconds and then calls PbQuickTradeDialog.initZDCDTimeConfig(); the KJFS save
     * above does not make that call.
     */
    private void saveKMKMZDCDTime(int iOrderCount) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KMKM_ZDCD_TIME_QQ", iOrderCount);
        PbQuickTradeDialog.initZDCDTimeConfig();
    }

    /**
     * Defaults to 10 seconds. A stored 0 comes from the last KMKM entry and is shown by
     * setKmkmText as no time.
     */
    private int getKMKMZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_QQ",DEFAULT_AUTO_CD_TIME);
    }

    /**
     * Chooses between the XJ and SJ split-count keys, so the two fields never overwrite each
     * other.
     */
    private void saveDefaultChaiDanNum(int addNum, boolean isXj) {
        if (isXj) {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_XJ", addNum);
        } else {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_SJ", addNum);
        }
    }

    /**
     * Both split counts default to 0, the lowest value their watchers allow.
     */
    private int getDefaultChaiDanNum(boolean isXJ) {
        return isXJ ? PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_XJ", 0) :
                PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_SJ",0);
    }

    /**
     * Maps list positions 0, 1 and 2 to stored codes 0, 1 and 2. Any other position, such as
     * ORDER_PRICE_MODE_DSJCY_INDEX (3), leaves the code at 0, so it is stored as the first mode.
     */
    private void saveCurrentOrderPriceMode(int iOrderPriceMode) {
        int dwOrderPriceMode = 0;

        switch (iOrderPriceMode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentOrderPriceChaoYi = false;
                dwOrderPriceMode = 0;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentOrderPriceChaoYi = false;
                dwOrderPriceMode = 1;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentOrderPriceChaoYi = false;
                dwOrderPriceMode = 2;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderMode_QQ",dwOrderPriceMode);
    }

    /**
     * Reverse mapping: codes 0 to 2 become the matching index, and any other stored code falls
     * back to ORDER_PRICE_MODE_DSJ_INDEX. The result is therefore always a valid index into
     * OrderPriceModeNames.
     */
    private int getCurrentOrderPriceModeIndex() {
        int index = ORDER_PRICE_MODE_DSJ_INDEX;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);
        switch (mode) {
            case 0:
                index =ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index =  ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return index;
    }

    /**
     * Same position-to-code mapping for the close-all price setting; unknown positions store 0.
     */
    private void saveCurrentQuanPingPriceMode(int iOrderPriceMode) {
        int dwOrderPriceMode = 0;

        switch (iOrderPriceMode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = false;
                dwOrderPriceMode = 0;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = false;
                dwOrderPriceMode = 1;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = false;
                dwOrderPriceMode = 2;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultQuanPingMode_QQ",dwOrderPriceMode);
    }

    /**
     * Same code-to-index mapping for the close-all setting; unknown codes give index 0.
     */
    private int getCurrentQuanPingPriceModeIndex() {
        int index = ORDER_PRICE_MODE_DSJ_INDEX;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_QQ", 0);
        switch (mode) {
            case 0:
                index =ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index =  ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return index;
    }

    /**
     * Same code-to-index mapping for the clear-all setting, read from "DefaultQingCangMode_QQ".
     */
    private int getCurrentQingCangPriceModeIndex() {
        int index = ORDER_PRICE_MODE_DSJ_INDEX;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQingCangMode_QQ", 0);
        switch (mode) {
            case 0:
                index =ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index =  ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return index;
    }

    /**
     * Same position-to-code mapping for the clear-all setting; unknown positions store 0.
     */
    private void saveCurrentQingCangPriceMode(int iOrderPriceMode) {
        int dwOrderPriceMode = 0;

        switch (iOrderPriceMode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentQingCangPriceChaoYi = false;
                dwOrderPriceMode = 0;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentQingCangPriceChaoYi = false;
                dwOrderPriceMode = 1;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentQingCangPriceChaoYi = false;
                dwOrderPriceMode = 2;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultQingCangMode_QQ",dwOrderPriceMode);
    }

    /**
     * Same position-to-code mapping for the KJFS price setting.
     */
    private void saveCurrentKJFSPriceMode(int iOrderPriceMode) {
        int dwOrderPriceMode = 0;

        switch (iOrderPriceMode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentKJFSPriceChaoYi = false;
                dwOrderPriceMode = 0;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentKJFSPriceChaoYi = false;
                dwOrderPriceMode  = 1;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentKJFSPriceChaoYi = false;
                dwOrderPriceMode  = 2;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKJFSMode_QQ",dwOrderPriceMode);
    }

    /**
     * Same code-to-index mapping for the KJFS price setting, with 0 as the fallback.
     */
    private int getCurrentKJFSPriceModeIndex() {
        int index = ORDER_PRICE_MODE_DSJ_INDEX;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKJFSMode_QQ", 0);
        switch (mode) {
            case 0:
                index =ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index =  ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return index;
    }

    /**
     * Same code-to-index mapping for the KMKM price setting, with 0 as the fallback.
     */
    private int getCurrentKMKMPriceModeIndex() {
        int index = ORDER_PRICE_MODE_DSJ_INDEX;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QQ", 0);
        switch (mode) {
            case 0:
                index =ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index =  ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return index;
    }

    /**
     * Same position-to-code mapping for the KMKM price setting.
     */
    private void saveCurrentKMKMPriceMode(int iOrderPriceMode) {
        int dwOrderPriceMode = 0;

        switch (iOrderPriceMode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentKMKMPriceChaoYi = false;
                dwOrderPriceMode = 0;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentKMKMPriceChaoYi = false;
                dwOrderPriceMode = 1;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentKMKMPriceChaoYi = false;
                dwOrderPriceMode = 2;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKMKMMode_QQ",dwOrderPriceMode);
    }

    /**
     * Stores whatever mode onActivityResult received, without checking its range.
     */
    private void saveAdvancedButtonUiMode(int iUiMode) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "GaoJiButtonUiMode",iUiMode);
    }

    /**
     * Defaults to 0, which selects the first entry of AdvancedButtonUiModeStrs.
     */
    private int getAdvancedButtonUiMode() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "GaoJiButtonUiMode", 0);
    }

    /**
     * Maps the field value 0 or 1 to the same array index and maps any other value to 0. A stored
     * 5, for example, still shows the first label.
     */
    private String getAdvancedButtonUiModeStr() {
        int index = 0;
        switch (mAdvancedButtonUiMode) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
        }
        return AdvancedButtonUiModeStrs[index];
    }

    @Override
    public void onToggle(View v, boolean on) {
        if (v == null) return;
        int id = v.getId();
        if (id == R.id.tb_xd_cd_fs_confirm_set_qq) {
            // Turning the switch on takes effect at once. Turning it off only opens a dialog, so
            // the stored value stays true until the user confirms.
            if (on) {
                mbWithConfirmFlag = true;
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true);
                // This switch also pushes its state into PbLocalDataAccess, and the confirm button
                // below does the same, so that copy matches the stored preference.
                PbLocalDataAccess.getInstance().setQQTradeConfirm(true);
            } else {
                // The dialog cannot be dismissed by back or by an outside touch, so the user must
                // choose one of the buttons. Confirm commits false; cancel turns the switch back
                // on to match the unchanged stored value.
                new PbAlertDialog(mActivity).builder()
                        .setTitle("警告")
                        .setMsg("关闭此功能后，下单、撤单将没有确认提示，请谨慎使用")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mbWithConfirmFlag = false;
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", false);
                                PbLocalDataAccess.getInstance().setQQTradeConfirm(false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preference was never changed while the dialog was open, so
                                // only the switch's visual state needs to be put back.
                                tb_xdcdfs_confirm.setChecked(true);
                            }
                        }).show();
            }
        } else if (id == R.id.tb_qc_confirm_set_qq) {
            // Same confirm-before-off flow for the cancel-all confirmation switch. It has no
            // PbLocalDataAccess update.
            if (on) {
                qcConfirmFlag = true;
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_QQ_TRADE_QC_Set_QQ", true);
            } else {
                new PbAlertDialog(mActivity).builder()
                        .setTitle("警告")
                        .setMsg("关闭此功能后，全撤将没有确认提示，请谨慎使用")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                qcConfirmFlag = false;
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_QQ_TRADE_QC_Set_QQ", false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tb_qc_confirm.setChecked(true);
                            }
                        }).show();
            }
        } else if (id == R.id.tb_jyhbfdts_set_qq) {
            if (on) {
                mbWithJYHBCK = true;
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QQ", true);
            } else {
                // Same confirm-before-off flow, but the warning text comes from a string resource
                // instead of a literal.
                new PbAlertDialog(mActivity).builder()
                        .setTitle("警告")
                        .setMsg(getString(R.string.IDS_JiaoYiHuiBaoFuDongTiShi_Alert))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mbWithJYHBCK = false;
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QQ", false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tb_jyhbfdts_set.setChecked(true);
                            }
                        }).show();
            }
        } else if (id == R.id.tb_sell_cost_notice) {
            // These three switches save the new state straight away, with no dialog and no field
            // that mirrors them.
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "SellCoverCost", on);
        } else if (id == R.id.tb__contract_filter) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "QQ_Contract_Filter", on);
        } else if (id == R.id.pb_trade_position_number_tb) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "QQ_Contract_Trade_Number", on);
        }
    }

    /**
     * Declared here but assigned in initChildView. onClick compares ids taken from them, so they
     * must be bound before any click is handled.
     */
    private View mReducePrice;
    private View mAddPrice;
    /**
     * Shows the stored price adjustment. onClick reads its text, steps it and writes the new text
     * back to storage.
     */
    private TextView adjustPriceView;
}
