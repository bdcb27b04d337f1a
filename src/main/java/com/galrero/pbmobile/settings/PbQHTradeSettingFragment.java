/*
 * Backs the futures trading settings screen. It inflates a layout of toggles, radio groups, number
 * fields and pick lists, and loads each stored value into its control. It writes every change back
 * to the MySettingConfig preference store, and pushes a few values to PbLocalDataAccess,
 * PbGlobalData or PbSettingDataManager as well. initView binds views and listeners through
 * initChildView, initData then fills them from storage and builds the pop-list adapters, and
 * onResume refreshes the two values that are edited on separate pages. Price modes are shown as
 * list indexes but stored as a mode number plus a separate boolean, so each pair of save and get
 * price methods must stay in step.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbQuickTradeDialog;
import com.galrero.pbmobile.customui.PbRadioGrouptwobuttons;
import com.galrero.pbmobile.customui.Pb_toggle_layout;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Handles the order-style radio group, the four ToggleButtons and the clickable rows through its
 * own three callbacks. Every other control gets an anonymous listener inside initChildView.
 */
public class PbQHTradeSettingFragment extends PbBaseFragment implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * This row holds the conditional-order style choice. It stays visible only when PbGlobalData
     * reports version-2 conditions.
     */
    private RelativeLayout rl_qh_tjdstyle;
    private RadioGroup rgroup_my_trade_tjd_ui_style;
    private RadioButton rb_order_tjd_traditional;
    private RadioButton rb_order_tjd_new;

    /**
     * The checked button here maps to QHOrderUiStyle: 0 for traditional and 1 for three-button.
     */
    private RadioGroup rg_qh_order_ui_style;
    private RadioButton rb_order_style_traditional;
    private RadioButton rb_order_style_three_button;

    /**
     * These three toggles, plus tb_qh_tab_auto_set, are routed by view id through
     * onCheckedChanged(CompoundButton, boolean).
     */
    private ToggleButton tb_xdcdfs_confirm;
    private ToggleButton tb_jyhbfdts_set;
    private ToggleButton tb_auto_storage_tb;

    private ToggleButton tb_qh_tab_auto_set;

    PbRadioGrouptwobuttons pb_trade_setting_quick_style;

    /**
     * Some of these custom toggles are given preference keys through setPrefAttrs. Others are set
     * and saved by hand in their listeners.
     */
    Pb_toggle_layout pb_trade_setting_quick_confirm;
    Pb_toggle_layout pb_trade_setting_tjd_confirm;
    Pb_toggle_layout pb_trade_taobao_confirm;
    Pb_toggle_layout pb_trade_setting_cc_add_self;
    Pb_toggle_layout pb_trade_setting_dadan_zidong_chaifen;

    /**
     * The step value for order quantities; a zero entry is replaced by 1 after a warning dialog.
     */
    private EditText et_defalut_order_count_add_num;

    /**
     * Index positions match ORDER_PRICE_MODE_DSJ_INDEX to ORDER_PRICE_MODE_DSJCY_INDEX (0 to 3).
     * The order-price and quick buy/sell lists use this array, and they have no index 4.
     */
    public static String OrderPriceModeNames[] = {"对手价", "最新价", "挂单价", "对手价超一"};
    /**
     * Adds index 4 (ORDER_PRICE_MODE_TBJ_INDEX). The close-all and KJFS lists use this array, and
     * their save methods store that index as mode 30.
     */
    public static String OrderPriceModeNamesQPFS[] = {"对手价", "最新价", "挂单价", "对手价超一", "停板价"};

    /**
     * Display names pair with CDTimesKJFS by index, e.g. row 1 shows "5秒" and stores 5.
     */
    public static String CDTimeNamesKJFS[] = {"3秒", "5秒", "10秒", "15秒"};
    public static int CDTimesKJFS[] = {3, 5, 10, 15};
    /**
     * The last row pairs "无" with 0, the same value that getFormatedTimeString renders as "无".
     */
    public static String CDTimeNamesKMKM[] = {"3秒", "5秒", "10秒", "15秒", "无"};
    public static int CDTimesKMKM[] = {3, 5, 10, 15, 0};

    public static final int ORDER_PRICE_MODE_DSJ_INDEX = 0;
    public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 1;
    public static final int ORDER_PRICE_MODE_GDJ_INDEX = 2;
    public static final int ORDER_PRICE_MODE_DSJCY_INDEX = 3;
    public static final int ORDER_PRICE_MODE_TBJ_INDEX = 4;

    /**
     * Fallback for the KJFS auto-cancel time when no value has been stored yet.
     */
    public static final int DEFAULT_AUTO_CD_TIME = 10;

    /**
     * A new popup is created on each price-row click and replaces the one held here.
     */
    private PbMoreKLinePopWindow mOrderModePop;
    /**
     * Both adapters are built in initData, so a price row clicked before initData has run would
     * receive a null adapter.
     */
    private PbKLinePopWindowAdapter mPriceModePopAdapter;
    private PbKLinePopWindowAdapter mPriceModePopAdapterQPFS;

    private PbCDTimePopWindow mKJFSCDTimePop;
    private PbKLinePopWindowAdapter mKJFSCDTimePopAdapter;

    private PbCDTimePopWindow mKMKMCDTimePop;
    private PbKLinePopWindowAdapter mKMKMCDTimePopAdapter;

    private TextView tv_my_default_order_price_set;
    private TextView tv_my_default_quanping_price;
    private TextView tv_my_default_kjfs_price;
    private TextView tv_my_default_kmkm_price;
    private TextView tv_my_kjfs_zdcd_time;
    private TextView tv_my_kmkm_zdcd_time;
    private TextView text_second_kjfs;
    private TextView text_second_kmkm;
    private TextView tv_qh_drawline_price_set;//划线单默认价格与有效时间

    private RelativeLayout rl_qh_kmkm_cdtime;
    private RelativeLayout rl_qh_bottom_tag;

    /**
     * The stored split count for orders; negative input is clamped to 0 before it is saved.
     */
    private EditText et_my_defalut_chaidan_num;

    private View mView;

    /**
     * Indexes into OrderPriceModeNames or OrderPriceModeNamesQPFS. They are loaded in initData and
     * updated by the price callbacks.
     */
    private int mCurrentOrderPriceModeIndex = 0;
    private int mCurrentQuanPingPriceModeIndex = 0;
    private int mCurrentKJFSPriceModeIndex = 0;
    private int mCurrentKMKMPriceModeIndex = 0;

    /**
     * Each flag is written by both the save and get methods of its price mode, so it holds
     * whichever of the two ran last.
     */
    private boolean mbIsCurrentOrderPriceChaoYi = false;
    private boolean mbIsCurrentQuanPingPriceChaoYi = false;
    private boolean mbIsCurrentKJFSPriceChaoYi = false;
    private boolean mbIsCurrentKMKMPriceChaoYi = false;

    /**
     * Local copies of stored flags, updated alongside the matching preference writes.
     */
    private boolean mbWithConfirmFlag = true;
    private boolean mbWithJYHBCK = true;

    /**
     * These start from the same keys that are given to the custom toggles, so the flag and the
     * control agree on first display.
     */
    private boolean mbTJDConfirmFlag = true;
    private boolean mbKMKMConfirmFlag = true;

    /**
     * Read from PbSettingDataManager before the toggle listener is attached.
     */
    private boolean mbQhTradeTabAuto = false;

    //套保开关被程序回设时忽略一次回调
    boolean ignoreThis = false;

    /**
     * Inflates without a parent view. initChildView must run straight after, because initData and
     * all listeners read the fields it binds.
     */
    @Override
    public View initView() {

        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_trade_qh_setting_fragment, null);
        initChildView();
        // The theme pass covers the whole inflated tree, including rows that initChildView has
        // just hidden.
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        return mView;
    }

    @Override
    public void onResume() {
        // Both values can be edited on pages started from this fragment. Reading them again on
        // each resume shows the current stored values when the fragment comes back.
        super.onResume();
        refreshKMKMCDTime();
        setLineTradePrice();
    }

    /**
     * 刷新快买快卖自动撤单时间显示
     */
    private void refreshKMKMCDTime() {
        // getKMKMZDCDTime defaults to 0, which is displayed as "无".
        int cdTime = getKMKMZDCDTime();
        tv_my_kmkm_zdcd_time.setText(getFormatedTimeString(cdTime));
    }

    /**
     * Appends the seconds unit for positive times, e.g. 10 gives "10秒". Zero or a negative time
     * means no auto-cancel and gives "无".
     */
    public String getFormatedTimeString(int cdTime) {
        if (cdTime > 0) {
            return String.format("%d秒", cdTime);
        } else {
            return "无";
        }
    }

    /**
     * Binds every field and attaches listeners, and hides the rows that the current configuration
     * does not support. Values are not loaded here; initData does that afterwards.
     */
    private void initChildView() {
        rg_qh_order_ui_style = (RadioGroup) mView.findViewById(R.id.rgroup_my_trade_qh_order_ui_style);
        rg_qh_order_ui_style.setOnCheckedChangeListener(this);
        rb_order_style_traditional = (RadioButton) mView.findViewById(R.id.rb_order_style_traditional);
        rb_order_style_three_button = (RadioButton) mView.findViewById(R.id.rb_order_style_three_button);
        rl_qh_tjdstyle = mView.findViewById(R.id.rl_qh_tjdstyle);

        rgroup_my_trade_tjd_ui_style = mView.findViewById(R.id.rgroup_my_trade_tjd_ui_style);
        rb_order_tjd_traditional = mView.findViewById(R.id.rb_order_tjd_traditional);
        rb_order_tjd_new = mView.findViewById(R.id.rb_order_tjd_new);
        // The listener is attached only in the version-2 case; otherwise the whole style row is
        // hidden, although showTJDStyle still sets its buttons.
        if (PbGlobalData.getInstance().isVersion2Condition()) {
            rgroup_my_trade_tjd_ui_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                // Highlights the chosen button with pb_color15 and the other with pb_color17. It
                // then stores true for traditional or false for new through saveQHTJDStyle.
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                    if (checkId == R.id.rb_order_tjd_traditional) {
                        rb_order_tjd_traditional.setTextColor(getResources().getColor(R.color.pb_color15));
                        rb_order_tjd_new.setTextColor(getResources().getColor(R.color.pb_color17));
                        saveQHTJDStyle(true);
                    } else if (checkId == R.id.rb_order_tjd_new) {
                        rb_order_tjd_new.setTextColor(getResources().getColor(R.color.pb_color15));
                        rb_order_tjd_traditional.setTextColor(getResources().getColor(R.color.pb_color17));
                        saveQHTJDStyle(false);
                    }
                }
            });
        } else {
            rl_qh_tjdstyle.setVisibility(View.GONE);
        }


        tb_xdcdfs_confirm = (ToggleButton) mView.findViewById(R.id.tb_xd_cd_fs_confirm_set_qh);
        tb_jyhbfdts_set = (ToggleButton) mView.findViewById(R.id.tb_jyhbfdts_set_qh);
        tb_auto_storage_tb = (ToggleButton) mView.findViewById(R.id.tb_auto_storage_tb);
        tb_xdcdfs_confirm.setOnCheckedChangeListener(this);
        tb_jyhbfdts_set.setOnCheckedChangeListener(this);
        tb_auto_storage_tb.setOnCheckedChangeListener(this);

        //期货交易Tab页面联动
        tb_qh_tab_auto_set = mView.findViewById(R.id.tb_qh_tab_auto_set);
        // The state is applied before the listener is attached, so restoring a stored true does
        // not open the linkage confirmation dialog.
        mbQhTradeTabAuto = PbSettingDataManager.isQhTradeTabAuto();
        tb_qh_tab_auto_set.setChecked(mbQhTradeTabAuto);
        tb_qh_tab_auto_set.setOnCheckedChangeListener(this);

        //闪电下单风格
        pb_trade_setting_quick_style = mView.findViewById(R.id.pb_trade_setting_quick_style);
        pb_trade_setting_quick_style.setTextFiled(getString(R.string.hqmenu_lightning_trade_ui_style));
        pb_trade_setting_quick_style.setButtonText(getString(R.string.IDS_ChuanTong), getString(R.string.IDS_SanJian));
        // This control is given its storage key, values and default trade mode directly, and no
        // listener is attached here.
        pb_trade_setting_quick_style.setPrefAtrrs("MySettingConfig", "ISQHQuickTradeStyle", 0, 1, PbGlobalData.getInstance().getDefaultQhTradeMode());

        //快马快买下单确认
        pb_trade_setting_quick_confirm = mView.findViewById(R.id.pb_trade_setting_quick_confirm);
        pb_trade_setting_quick_confirm.setPrefAttrs("MySettingConfig", "ISQHQuickTradeConfirm", true);
        // Read separately so that the local flag starts from the same stored value and default
        // (true) as the control.
        mbKMKMConfirmFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "ISQHQuickTradeConfirm", true);
        pb_trade_setting_quick_confirm.setOnCheckListener(new Pb_toggle_layout.OnCheckListenrer() {
            // Turning the option on takes effect at once. Turning it off clears the flag only
            // after the warning is confirmed, and cancelling re-checks the control.
            @Override
            public void onChecked(View v, boolean bCheck) {
                if (bCheck) {
                    mbKMKMConfirmFlag = true;
                } else {
                    new PbAlertDialog(mActivity).builder().setTitle("警告")
                            .setMsg("关闭此功能后，闪电下单将没有确认提示，请谨慎使用").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mbKMKMConfirmFlag = false;
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pb_trade_setting_quick_confirm.setChecked(true);
                                }
                            })
                            .show();
                }
            }
        });

        //条件单下单确认
        pb_trade_setting_tjd_confirm = mView.findViewById(R.id.pb_trade_setting_tjd_confirm);
        // The row is hidden when no cloud trade address is configured, but its preference binding
        // and listener below are still set up.
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) {
            pb_trade_setting_tjd_confirm.setVisibility(View.GONE);
        }
        pb_trade_setting_tjd_confirm.setPrefAttrs("MySettingConfig", "PbKey_TradeSetting_ConditionConfirm", true);
        mbTJDConfirmFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PbKey_TradeSetting_ConditionConfirm", true);
        pb_trade_setting_tjd_confirm.setOnCheckListener(new Pb_toggle_layout.OnCheckListenrer() {
            // Besides the flag, PbLocalDataAccess gets the same setting as the string "1" or "0"
            // under PbKey_TradeSetting_ConditionConfirm.
            @Override
            public void onChecked(View v, boolean bCheck) {
                if (bCheck) {
                    mbTJDConfirmFlag = true;
                    PbLocalDataAccess.getInstance().put("PbKey_TradeSetting_ConditionConfirm", "1");
                } else {
                    new PbAlertDialog(mActivity).builder().setTitle("警告")
                            .setMsg("关闭此功能后，设置传统版条件单将没有确认提示，请谨慎使用").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mbTJDConfirmFlag = false;
                                    PbLocalDataAccess.getInstance().put("PbKey_TradeSetting_ConditionConfirm", "0");
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pb_trade_setting_tjd_confirm.setChecked(true);
                                    // Cancelling writes "1" as well as re-checking, so
                                    // PbLocalDataAccess also ends with confirmation on.
                                    PbLocalDataAccess.getInstance().put("PbKey_TradeSetting_ConditionConfirm", "1");
                                }
                            })
                            .show();
                }
            }
        });

        //套保功能
        pb_trade_taobao_confirm = mView.findViewById(R.id.pb_trade_taobao_confirm);
        // Hedging is read with a default of false and is saved only from the dialog buttons below,
        // not on the toggle change itself.
        pb_trade_taobao_confirm.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "ISQHTaoBaoConfirm", false));
        pb_trade_taobao_confirm.setOnCheckListener(new Pb_toggle_layout.OnCheckListenrer() {
            @Override
            public void onChecked(View v, boolean bCheck) {
                // Consumes the one callback caused by the cancel branch re-checking the switch, so
                // that restoring the state does not open the enabling notice.
                if (ignoreThis) {
                    ignoreThis = false;
                    return;
                }
                if (bCheck) {
                    // Enabling stores true only when the notice is acknowledged. The dialog cannot
                    // be dismissed and has no cancel button.
                    new PbAlertDialog(mActivity).builder().setTitle("提示")
                            .setMsg("仅交易下单页支持套保功能（闪电下单、条件单暂不支持套保功能）")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "ISQHTaoBaoConfirm", true);
                                }
                            }).show();
                } else {
                    new PbAlertDialog(mActivity).builder().setTitle("警告")
                            .setMsg("关闭套保功能后，您只能对持仓内套保合约进行全平操作。是否确认关闭？ ").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Set before setChecked so that the callback triggered by the
                                    // re-check is skipped.
                                    ignoreThis = true;
                                    pb_trade_taobao_confirm.setChecked(true);
                                    PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "ISQHTaoBaoConfirm", true);
                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "ISQHTaoBaoConfirm", false);
                                }
                            }).show();
                }
            }
        });

        //快速下单默认添加自选
        pb_trade_setting_cc_add_self = mView.findViewById(R.id.pb_trade_setting_cc_add_self);
        // Saved on every change without confirmation; the default is off.
        pb_trade_setting_cc_add_self.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "CCAutoSelf", false));
        pb_trade_setting_cc_add_self.setOnCheckListener(new Pb_toggle_layout.OnCheckListenrer() {
            @Override
            public void onChecked(View v, boolean bCheck) {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "CCAutoSelf", bCheck);
            }
        });
        // Guide state lives in the hq_detail_guide store, and goBack marks it as seen.
        pb_trade_setting_cc_add_self.setGuidePrefAttrs("hq_detail_guide", "pb_trade_setting_cc_add_self_new", false);

        pb_trade_setting_dadan_zidong_chaifen = mView.findViewById(R.id.pb_trade_setting_dadan_zidong_chaifen);
        // Large-order auto split defaults to on, unlike the option above.
        pb_trade_setting_dadan_zidong_chaifen.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DaDanZidongChaiFen", true));
        pb_trade_setting_dadan_zidong_chaifen.setOnCheckListener(new Pb_toggle_layout.OnCheckListenrer() {
            @Override
            public void onChecked(View v, boolean bCheck) {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DaDanZidongChaiFen", bCheck);
            }
        });
        pb_trade_setting_dadan_zidong_chaifen.setGuidePrefAttrs("hq_detail_guide", "pb_trade_setting_dadan_zidong_chaifen_new", false);

        View rlDefaultNum = mView.findViewById(R.id.rl_qh_default_order_num);
        // Default order quantities are edited on their own page.
        rlDefaultNum.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PbQHDefaultTradeCountActivity.class));
        });

        et_defalut_order_count_add_num = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_add_num);
        et_defalut_order_count_add_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Parsed after trimming. A positive value is saved at once, e.g. "5" stores 5.
            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is skipped, so the user can clear it while typing without
                // seeing a warning.
                if (s.toString().isEmpty()) return;
                int iCount = PbSTD.StringToInt(s.toString().trim());
                if (iCount > 0) {
                    saveDefaultOrderCountAddNum(iCount);
                }

                // Zero is rejected. Either button stores 1 and writes "1" back, which runs this
                // watcher again with 1 and saves it a second time. A negative result matches
                // neither check, so nothing is stored.
                if (iCount == 0) {
                    new PbAlertDialog(mActivity).builder().setTitle("警告")
                            .setMsg("输入数值不符合规则,请重新输入").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveDefaultOrderCountAddNum(1);
                                    et_defalut_order_count_add_num.setText("1");
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveDefaultOrderCountAddNum(1);
                                    et_defalut_order_count_add_num.setText("1");
                                }
                            })
                            .show();
                }

            }
        });

        tv_my_default_order_price_set = (TextView) mView.findViewById(R.id.tv_my_default_order_price_set);
        tv_my_default_quanping_price = (TextView) mView.findViewById(R.id.tv_my_default_quanping_price);
        tv_my_default_kjfs_price = (TextView) mView.findViewById(R.id.tv_my_default_kjfs_price);
        tv_my_default_kmkm_price = (TextView) mView.findViewById(R.id.tv_my_default_kmkm_price);

        // All four price rows share onClick, which picks the list and the callback by view id.
        tv_my_default_order_price_set.setOnClickListener(this);
        tv_my_default_quanping_price.setOnClickListener(this);
        tv_my_default_kjfs_price.setOnClickListener(this);
        tv_my_default_kmkm_price.setOnClickListener(this);

        // The KJFS cancel time is picked from a popup opened by this text.
        tv_my_kjfs_zdcd_time = (TextView) mView.findViewById(R.id.tv_my_kjfs_zdcd_time);
        tv_my_kjfs_zdcd_time.setOnClickListener(this);

        tv_my_kmkm_zdcd_time = (TextView) mView.findViewById(R.id.tv_my_kmkm_zdcd_time);
        // The quick buy/sell cancel time is changed on a separate page opened from this row.
        // onResume then redisplays the stored value.
        rl_qh_kmkm_cdtime = (RelativeLayout) mView.findViewById(R.id.rl_qh_kmkm_cdtime);
        rl_qh_kmkm_cdtime.setOnClickListener(this);

        rl_qh_bottom_tag = (RelativeLayout) mView.findViewById(R.id.rl_qh_bottom_tag);
        rl_qh_bottom_tag.setOnClickListener(this);

        et_my_defalut_chaidan_num = (EditText) mView.findViewById(R.id.et_my_defalut_chaidan_num);
        et_my_defalut_chaidan_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any negative parse result is clamped to 0 before it is saved. Zero is accepted here,
            // unlike in the step field.
            @Override
            public void afterTextChanged(Editable s) {
                int iCount = PbSTD.StringToInt(s.toString().trim());
                if (iCount >= 0) {
                    saveDefaultChaiDanNum(iCount);
                } else {
                    saveDefaultChaiDanNum(0);
                }
            }
        });

        //不支持拆单时隐藏拆单数量设置
        View cdRightView = mView.findViewById(R.id.rl_qh_cd_num);
        // The watcher above is attached even when the row is hidden.
        if (!PbGlobalData.getInstance().isQhSupportDemolitionOrder()) {
            cdRightView.setVisibility(View.GONE);
        }

        //未获取到云端交易地址时不显示划线单入口
        View hxdLayout = mView.findViewById(R.id.rl_qh_drawline_price);
        // The click handler is attached before the visibility check, so it is in place even though
        // the row is hidden when no cloud trade address exists.
        hxdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, PbChoiceSettingActivity.class));
            }
        });
        tv_qh_drawline_price_set = mView.findViewById(R.id.tv_qh_drawline_price_set);
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) {
            hxdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs tv_qh_drawline_price_set bound by initChildView, and runs on every resume.
     */
    private void setLineTradePrice() {
        String priceString = getShortHXDTip();
        tv_qh_drawline_price_set.setText(priceString);
    }

    /**
     * 划线单默认价格与有效时间的简短提示
     **/
    private String getShortHXDTip() {
        // Joins the two strings from PbContractDetailUtil with "、", e.g. price text P and time
        // text T give "P、T". Neither part is checked for being empty.
        String tip = "";
        String price = PbContractDetailUtil.getLineTradePrice(true);
        String time = PbContractDetailUtil.getLineTradeValidTime();
        tip = price + "、" + time;
        return tip;
    }

    /**
     * Loads every stored value into the bound controls and builds the pop-list adapters. It must
     * follow initChildView, and it must run before any price or cancel-time row is clicked.
     */
    @Override
    public void initData() {
        super.initData();
        // Checking radio buttons here can fire their group listeners, which write the same style
        // back to storage.
        showTJDStyle();
        showQHOrderStyle();

        // The default is true, so confirmation dialogs for order actions are on for a fresh
        // install.
        boolean xdcdfsSetFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);//默认支持下单撤单是弹确认框
        mbWithConfirmFlag = xdcdfsSetFlag;
        // The listener is already attached, so this call can run the on branch and save the value
        // again.
        tb_xdcdfs_confirm.setChecked(xdcdfsSetFlag);

        boolean jyhbfdtsFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QH", true);//默认支持交易汇报弹出浮动提示
        mbWithJYHBCK = jyhbfdtsFlag;
        tb_jyhbfdts_set.setChecked(jyhbfdtsFlag);

        boolean autoStorageFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_AUTO_STORAGE_SET_QH", false);
        // The listener ignores this call because the button is not pressed.
        tb_auto_storage_tb.setChecked(autoStorageFlag);

        int iDefautOrderCount = getDefaultOrderCountAddNum();
        et_defalut_order_count_add_num.setText(String.valueOf(iDefautOrderCount));
        // Moves the cursor to the end of the restored number.
        et_defalut_order_count_add_num.setSelection(et_defalut_order_count_add_num.getText().toString().length());

        mCurrentOrderPriceModeIndex = getCurrentOrderPriceModeIndex();
        // The get method returns 0 to 3, all valid for this four-entry array.
        tv_my_default_order_price_set.setText(OrderPriceModeNames[mCurrentOrderPriceModeIndex]);

        mCurrentQuanPingPriceModeIndex = getCurrentQuanPingPriceModeIndex();
        // This get method can return 4 (mode 30), so the five-entry array is needed here.
        tv_my_default_quanping_price.setText(OrderPriceModeNamesQPFS[mCurrentQuanPingPriceModeIndex]);

        mCurrentKJFSPriceModeIndex = getCurrentKJFSPriceModeIndex();
        tv_my_default_kjfs_price.setText(OrderPriceModeNamesQPFS[mCurrentKJFSPriceModeIndex]);

        mCurrentKMKMPriceModeIndex = getCurrentKMKMPriceModeIndex();
        tv_my_default_kmkm_price.setText(OrderPriceModeNames[mCurrentKMKMPriceModeIndex]);

        // Shown as a bare number, without the seconds unit that the quick buy/sell time gets
        // through getFormatedTimeString.
        int cdTime = getKJFSZDCDTime();
        if (cdTime > 0) {
            tv_my_kjfs_zdcd_time.setText(String.valueOf(cdTime));
        } else {
            tv_my_kjfs_zdcd_time.setText("无");
        }

        cdTime = getKMKMZDCDTime();
        tv_my_kmkm_zdcd_time.setText(getFormatedTimeString(cdTime));

        int doubleOrderOpenDraw = getDefaultChaiDanNum();
        et_my_defalut_chaidan_num.setText(String.valueOf(doubleOrderOpenDraw));
        et_my_defalut_chaidan_num.setSelection(et_my_defalut_chaidan_num.getText().toString().length());

        // Each adapter is built once here, and every popup opened from onClick reuses it.
        mPriceModePopAdapter = new PbKLinePopWindowAdapter(mActivity, OrderPriceModeNames);
        mPriceModePopAdapterQPFS = new PbKLinePopWindowAdapter(mActivity, OrderPriceModeNamesQPFS);

        mKJFSCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity, CDTimeNamesKJFS);
        mKMKMCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity, CDTimeNamesKMKM);
    }

    //切换需要改变字体样式
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Highlights the chosen order-page style with pb_color15 and greys the other with
        // pb_color17, then stores 0 for traditional or 1 for three-button.
        if (checkId == R.id.rb_order_style_traditional) {
            rb_order_style_traditional.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_style_three_button.setTextColor(getResources().getColor(R.color.pb_color17));
            saveQHOrderStyle(0);
        } else if (checkId == R.id.rb_order_style_three_button) {
            rb_order_style_three_button.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_style_traditional.setTextColor(getResources().getColor(R.color.pb_color17));
            saveQHOrderStyle(1);
        }
    }


    /**
     * CompoundButton.setChecked fires this listener when the state changes. So the cancel buttons
     * below re-enter this method with the restored state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.tb_xd_cd_fs_confirm_set_qh) {//下单、撤单、全平、反手确认提示
            if (isChecked) {
                mbWithConfirmFlag = true;
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
                // The confirm setting goes to both the preference store and PbLocalDataAccess.
                PbLocalDataAccess.getInstance().setQHTradeConfirm(true);
            } else {
                // Turning the option off changes nothing until the user confirms, because the
                // dialog cannot be dismissed any other way.
                new PbAlertDialog(mActivity).builder().setTitle("警告")
                        .setMsg("关闭此功能后，下单、撤单、全平、反手将没有确认提示，请谨慎使用").setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mbWithConfirmFlag = false;
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", false);
                                PbLocalDataAccess.getInstance().setQHTradeConfirm(false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Re-checking enters the true branch above, which saves true and
                                // switches PbLocalDataAccess back to confirming.
                                tb_xdcdfs_confirm.setChecked(true);
                            }
                        })
                        .show();
            }
        } else if (id == R.id.tb_jyhbfdts_set_qh) {//交易汇报浮动提示 默认为true
            if (isChecked) {
                mbWithJYHBCK = true;
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QH", true);
            } else {
                new PbAlertDialog(mActivity).builder().setTitle("警告")
                        .setMsg(getString(R.string.IDS_JiaoYiHuiBaoFuDongTiShi_Alert)).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mbWithJYHBCK = false;
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QH", false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Re-checking enters the true branch, which saves true again.
                                tb_jyhbfdts_set.setChecked(true);
                            }
                        })
                        .show();
            }
        } else if (id == R.id.tb_auto_storage_tb) {//自动存储，仅响应用户点击
            // Calls that set the state from code, such as the one in initData, are not pressed and
            // so are ignored.
            if (!(buttonView.isPressed())) {
                return;
            }

            if (isChecked) {
                // This dialog has only a confirm button and cannot be dismissed, so turning the
                // option on ends with true stored once the user confirms.
                new PbAlertDialog(mActivity).builder()
                        .setTitle(getString(R.string.IDS_AutoStorage))
                        .setMsg(getString(R.string.IDS_AutoStorage_tips)).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(getString(R.string.IDS_AutoStorage_Confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_AUTO_STORAGE_SET_QH", true);
                            }
                        })
                        .show();
            } else {
                // Turning the option off is stored at once, without asking.
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_AUTO_STORAGE_SET_QH", false);
            }
        } else if (id == R.id.tb_qh_tab_auto_set) {//期货Tab页面频道自动切换
            // Here it is turning linkage on that needs confirmation; turning it off applies
            // immediately.
            if (isChecked) {
                new PbAlertDialog(mActivity).builder()
                        .setTitle("提示")
                        .setMsg("打开联动功能后，除点击持仓外切换合约时，交易切卡将自动切换到走势切卡。\n是否要打开联动功能？")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mbQhTradeTabAuto = true;
                                PbSettingDataManager.setQhTradeTabAuto(true);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking re-enters the else branch below, which stores false.
                        tb_qh_tab_auto_set.setChecked(false);
                    }
                }).show();
            } else {
                mbQhTradeTabAuto = false;
                PbSettingDataManager.setQhTradeTabAuto(false);
            }
        }

    }


    /**
     * The four price rows pass true for the five-entry list (close-all and KJFS) or false for the
     * four-entry list. The cancel-time and page rows either open a popup or start an activity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_my_default_order_price_set) {
            showPriceModePopWindow(tv_my_default_order_price_set, mDefaultOrderPriceCallback, false);
        } else if (id == R.id.tv_my_default_quanping_price) {
            showPriceModePopWindow(tv_my_default_quanping_price, mDefaultQuanPingPriceCallback, true);
        } else if (id == R.id.tv_my_default_kjfs_price) {
            showPriceModePopWindow(tv_my_default_kjfs_price, mDefaultKJFSPriceCallback, true);
        } else if (id == R.id.tv_my_default_kmkm_price) {
            showPriceModePopWindow(tv_my_default_kmkm_price, mDefaultKMKMPriceCallback, false);
        } else if (id == R.id.tv_my_kjfs_zdcd_time) {
            showKJFSCDTimePopWindow(tv_my_kjfs_zdcd_time, mKJFSAutoCDTimeCallback);
        } else if (id == R.id.rl_qh_kmkm_cdtime) {
            startKMKMSettingPage();
        } else if (id == R.id.rl_qh_bottom_tag) {
            startBottomTagSettingPage();
        }
    }

    private void startKMKMSettingPage() {
        // The page for the quick buy/sell cancel time; the new value is picked up again in
        // onResume.
        Intent intentKMKMSetting = new Intent(getActivity(), PbQHKMKMCDTimeSetting.class);
        startActivity(intentKMKMSetting);
    }

    private void startBottomTagSettingPage() {
        Intent intentBottomTag = new Intent(getActivity(), PbQHBottomTagSettingActivity.class);
        startActivity(intentBottomTag);
    }

    /**
     * Each price callback uses the row index both to show the name and to save the mode. The name
     * array must match the adapter that the popup showed, or the index can fall outside it.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultOrderPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int rowindex) {
            tv_my_default_order_price_set.setText(OrderPriceModeNames[rowindex]);
            mCurrentOrderPriceModeIndex = rowindex;
            saveCurrentOrderPriceMode(mCurrentOrderPriceModeIndex);
        }
    };

    /**
     * Uses the five-entry array because onClick opens this list with bQuanPing true.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultQuanPingPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int rowindex) {
            tv_my_default_quanping_price.setText(OrderPriceModeNamesQPFS[rowindex]);
            mCurrentQuanPingPriceModeIndex = rowindex;
            saveCurrentQuanPingPriceMode(mCurrentQuanPingPriceModeIndex);
        }
    };

    /**
     * Like close-all, this row's list includes the limit-price entry at index 4.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultKJFSPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int rowindex) {
            tv_my_default_kjfs_price.setText(OrderPriceModeNamesQPFS[rowindex]);
            mCurrentKJFSPriceModeIndex = rowindex;
            saveCurrentKJFSPriceMode(mCurrentKJFSPriceModeIndex);
        }
    };

    /**
     * A four-entry list, matching the false passed for this row in onClick.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultKMKMPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int rowindex) {
            tv_my_default_kmkm_price.setText(OrderPriceModeNames[rowindex]);
            mCurrentKMKMPriceModeIndex = rowindex;
            saveCurrentKMKMPriceMode(mCurrentKMKMPriceModeIndex);
        }
    };

    PbMoreKLinePopWindow.PopWindowCallBack mKJFSAutoCDTimeCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int rowindex) {
            // Rows outside CDTimesKJFS are ignored. For example, row 2 shows "10" and stores 10.
            if (rowindex >= 0 && rowindex < CDTimesKJFS.length) {
                String showStr = PbSTD.IntToString(CDTimesKJFS[rowindex]);
                // A time of zero or less would display "无", the same as initData shows for it.
                if (CDTimesKJFS[rowindex] <= 0) {
                    showStr = "无";
                }
                tv_my_kjfs_zdcd_time.setText(showStr);
                saveKJFSZDCDTime(CDTimesKJFS[rowindex]);
            }
        }
    };

    PbMoreKLinePopWindow.PopWindowCallBack mKMKMAutoCDTimeCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int rowindex) {
            if (rowindex >= 0 && rowindex < CDTimesKMKM.length) {
                String showStr = "";
                if (CDTimesKMKM[rowindex] > 0) {
                    showStr = String.format("%d秒", CDTimesKMKM[rowindex]);
                } else {
                    showStr = "无";
                }
                tv_my_kmkm_zdcd_time.setText(showStr);
                saveKMKMZDCDTime(CDTimesKMKM[rowindex]);
            }
        }
    };

    /**
     * Builds a fresh PbMoreKLinePopWindow anchored to the clicked view. bQuanPing picks the
     * five-entry or the four-entry adapter, and the callback receives the chosen row index.
     */
    private void showPriceModePopWindow(View view, PbMoreKLinePopWindow.PopWindowCallBack popWindowCallBack, boolean bQuanPing) {
        mOrderModePop = new PbMoreKLinePopWindow(mActivity, view, false);
        if (bQuanPing) {
            mOrderModePop.setContent(mPriceModePopAdapterQPFS);
        } else {
            mOrderModePop.setContent(mPriceModePopAdapter);
        }
        mOrderModePop.setPopWindowCallback(popWindowCallBack);
    }

    /**
     * Fills the cancel-time popup with the adapter made in initData and shows it with
     * showPop(true).
     */
    private void showKJFSCDTimePopWindow(View view, PbMoreKLinePopWindow.PopWindowCallBack popWindowCallBack) {
        mKJFSCDTimePop = new PbCDTimePopWindow(mActivity, view, false);
        mKJFSCDTimePop.setContent(mKJFSCDTimePopAdapter);
        mKJFSCDTimePop.setPopWindowCallback(popWindowCallBack);
        mKJFSCDTimePop.showPop(true);
    }

    private void showKMKMCDTimePopWindow(View view, PbMoreKLinePopWindow.PopWindowCallBack popWindowCallBack) {
        mKMKMCDTimePop = new PbCDTimePopWindow(mActivity, view, false);
        mKMKMCDTimePop.setContent(mKMKMCDTimePopAdapter);
        mKMKMCDTimePop.setPopWindowCallback(popWindowCallBack);
        mKMKMCDTimePop.showPop(true);
    }

    /**
     * Stored through PbGlobalData rather than under a key in MySettingConfig, and read back
     * through isTJDOldStyle.
     */
    private void saveQHTJDStyle(final boolean isQHTJDOldStyle) {
        PbGlobalData.getInstance().saveQHTJDTraditionStyle(isQHTJDOldStyle);
    }

    private boolean isTJDOldStyle() {
        return PbGlobalData.getInstance().isTJDTraditionMode();
    }

    //保存下单主页ui风格
    private void saveQHOrderStyle(int mode) {
        // Written under QHOrderUiStyle; showQHOrderStyle treats 0 as traditional and 1 as
        // three-button.
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "QHOrderUiStyle", mode);
    }

    //获取下单主页ui风格
    private int getQHOrderStyle() {
        // Falls back to the default trade mode from PbGlobalData when nothing is stored.
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "QHOrderUiStyle", PbGlobalData.getInstance().getDefaultQhTradeMode());
        return mode;
    }

    /**
     * Checks the button for the stored conditional-order style and applies the same highlight
     * colours as the listener. It runs even when the row is hidden.
     */
    private void showTJDStyle() {
        boolean isOldStyle = isTJDOldStyle();
        if (isOldStyle) {
            rb_order_tjd_traditional.setChecked(true);
            rb_order_tjd_traditional.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_tjd_new.setTextColor(getResources().getColor(R.color.pb_color17));
        } else {
            rb_order_tjd_new.setChecked(true);
            rb_order_tjd_new.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_tjd_traditional.setTextColor(getResources().getColor(R.color.pb_color17));
        }
    }

    private void showQHOrderStyle() {
        int mode = getQHOrderStyle();
        // Any stored value other than 0 or 1 leaves both buttons unchecked and with their existing
        // colours.
        switch (mode) {
            case 0:
                rb_order_style_traditional.setChecked(true);
                rb_order_style_traditional.setTextColor(getResources().getColor(R.color.pb_color15));
                rb_order_style_three_button.setTextColor(getResources().getColor(R.color.pb_color17));
                break;

            case 1:
                rb_order_style_three_button.setChecked(true);
                rb_order_style_three_button.setTextColor(getResources().getColor(R.color.pb_color15));
                rb_order_style_traditional.setTextColor(getResources().getColor(R.color.pb_color17));
                break;

            default:
                break;
        }
    }

    /**
     * 保存快快交易记住的默认下单数量
     *
     * @param count
     */
    private void saveDefaultOrderCount(int count) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_QH", count);
    }

    /**
     * 获取快快交易记住的默认下单数量
     */
    private int getDefaultOrderCount() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_QH", 1);
    }

    /**
     * The step for order quantities; it reads back as 1 when unset.
     */
    private void saveDefaultOrderCountAddNum(int addNum) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_AddNum_QH", addNum);
    }

    private int getDefaultOrderCountAddNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_QH", 1);
    }

    /**
     * 保存快快交易记住的默认快买快卖数量
     *
     * @param count
     */
    private void saveKMKMNum(int count) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "Default_KMKM_NUM_QH", count);
    }

    /**
     * 获取快快交易记住的默认快买快卖数量
     */
    private int getKMKMNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_QH", 1);
    }

    /**
     * The KJFS cancel time in seconds; it reads back as DEFAULT_AUTO_CD_TIME (10) when unset.
     */
    private void saveKJFSZDCDTime(int cdTime) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KJFS_ZDCD_TIME_QH", cdTime);
    }

    private int getKJFSZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH", DEFAULT_AUTO_CD_TIME);
    }

    private void saveKMKMZDCDTime(int cdTime) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KJFS_ZDCD_TIME_QH_NEW", cdTime);
        PbQuickTradeDialog.initZDCDTimeConfig();
    }

    /**
     * The quick buy/sell time uses the key KJFS_ZDCD_TIME_QH_NEW, separate from the KJFS key, and
     * reads 0 (shown as "无") when unset.
     */
    private int getKMKMZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH_NEW", 0);
    }

    /**
     * The watcher only ever passes 0 or more.
     */
    private void saveDefaultChaiDanNum(int count) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QH", count);
    }

    /**
     * Reads 0 when nothing has been stored.
     */
    private int getDefaultChaiDanNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QH", 0);
    }

    /**
     * 价格模式存储为模式值(0对手价,1最新价,2挂单价,30停板价)加超一标记
     *
     * @param modeIndex
     */
    private void saveCurrentOrderPriceMode(int modeIndex) {
        // Example: index 3 (对手价超一) leaves lastMode at 0 and sets the flag, so it is stored as mode
        // 0 plus true, while index 1 stores 1 plus false. An index not listed stores mode 0 and
        // leaves the flag as it was.
        int lastMode = 0;
        switch (modeIndex) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentOrderPriceChaoYi = false;
                lastMode = 0;
                break;

            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentOrderPriceChaoYi = false;
                lastMode = 1;
                break;

            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentOrderPriceChaoYi = false;
                lastMode = 2;
                break;

            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mbIsCurrentOrderPriceChaoYi = true;
                break;

            default:
                break;
        }

        // Mode and flag go to separate keys, and getCurrentOrderPriceModeIndex must decode them
        // together.
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderMode_QH", lastMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", mbIsCurrentOrderPriceChaoYi);
    }

    /**
     * Reverses the save: mode 0 becomes index 3 when the flag is set and index 0 otherwise, and
     * modes 1 and 2 map straight across. Any other stored mode shows index 0. The flag field is
     * refreshed as a side effect.
     */
    private int getCurrentOrderPriceModeIndex() {
        int showIndex = 0;
        int lastMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QH", 0);
        mbIsCurrentOrderPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);

        switch (lastMode) {
            case 0:
                showIndex = mbIsCurrentOrderPriceChaoYi ? ORDER_PRICE_MODE_DSJCY_INDEX : ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                showIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                showIndex = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
            default:
                break;
        }
        return showIndex;
    }


    private void saveCurrentQuanPingPriceMode(int modeIndex) {
        // Same encoding as the order-price mode, with one addition: index 4 is stored as mode 30
        // and the flag is cleared.
        int lastMode = 0;

        switch (modeIndex) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = false;
                lastMode = 0;
                break;

            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = false;
                lastMode = 1;
                break;

            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = false;
                lastMode = 2;
                break;

            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = true;
                break;

            case ORDER_PRICE_MODE_TBJ_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = false;
                lastMode = 30;
                break;

            default:
                break;
        }

        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultQuanPingMode_QH", lastMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_QH", mbIsCurrentQuanPingPriceChaoYi);
    }

    /**
     * Mode 30 reads back as index 4. For example, a stored 0 with the flag set gives index 3.
     */
    private int getCurrentQuanPingPriceModeIndex() {
        int showIndex = 0;
        int lastMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_QH", 0);
        mbIsCurrentQuanPingPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_QH", false);
        switch (lastMode) {
            case 0:
                showIndex = mbIsCurrentQuanPingPriceChaoYi ? ORDER_PRICE_MODE_DSJCY_INDEX : ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                showIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                showIndex = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
            case 30:
                showIndex = ORDER_PRICE_MODE_TBJ_INDEX;
                break;
            default:
                break;
        }
        return showIndex;
    }

    private void saveCurrentKJFSPriceMode(int modeIndex) {
        // Same five-way encoding as close-all, stored under the DefaultKJFSMode keys.
        int lastMode = 0;

        switch (modeIndex) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentKJFSPriceChaoYi = false;
                lastMode = 0;
                break;

            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentKJFSPriceChaoYi = false;
                lastMode = 1;
                break;

            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentKJFSPriceChaoYi = false;
                lastMode = 2;
                break;

            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mbIsCurrentKJFSPriceChaoYi = true;
                break;

            case ORDER_PRICE_MODE_TBJ_INDEX:
                mbIsCurrentKJFSPriceChaoYi = false;
                lastMode = 30;
                break;

            default:
                break;
        }

        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKJFSMode_QH", lastMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_QH", mbIsCurrentKJFSPriceChaoYi);
    }

    /**
     * Decodes the KJFS keys with the same mapping as getCurrentQuanPingPriceModeIndex, mode 30
     * included.
     */
    private int getCurrentKJFSPriceModeIndex() {
        int showIndex = 0;
        int lastMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKJFSMode_QH", 0);
        mbIsCurrentKJFSPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_QH", false);
        switch (lastMode) {
            case 0:
                showIndex = mbIsCurrentKJFSPriceChaoYi ? ORDER_PRICE_MODE_DSJCY_INDEX : ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                showIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                showIndex = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
            case 30:
                showIndex = ORDER_PRICE_MODE_TBJ_INDEX;
                break;
            default:
                break;
        }
        return showIndex;
    }

    private void saveCurrentKMKMPriceMode(int modeIndex) {
        // Four-way encoding like the order-price mode; the quick buy/sell list offers no index 4.
        int lastMode = 0;
        switch (modeIndex) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mbIsCurrentKMKMPriceChaoYi = false;
                lastMode = 0;
                break;

            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mbIsCurrentKMKMPriceChaoYi = false;
                lastMode = 1;
                break;

            case ORDER_PRICE_MODE_GDJ_INDEX:
                mbIsCurrentKMKMPriceChaoYi = false;
                lastMode = 2;
                break;

            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mbIsCurrentKMKMPriceChaoYi = true;
                break;

            default:
                break;
        }

        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKMKMMode_QH", lastMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QH", mbIsCurrentKMKMPriceChaoYi);
    }

    /**
     * Decodes the quick buy/sell keys. A stored 30 is not recognised here and shows index 0.
     */
    private int getCurrentKMKMPriceModeIndex() {
        int showIndex = 0;
        int lastMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QH", 0);
        mbIsCurrentKMKMPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QH", false);
        switch (lastMode) {
            case 0:
                showIndex = mbIsCurrentKMKMPriceChaoYi ? ORDER_PRICE_MODE_DSJCY_INDEX : ORDER_PRICE_MODE_DSJ_INDEX;
                break;
            case 1:
                showIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                showIndex = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
            default:
                break;
        }
        return showIndex;
    }

    /**
     * Marks the new-feature guides of both toggles as seen. The null checks cover a call made
     * before initView has bound them.
     */
    public void goBack() {
        if (pb_trade_setting_cc_add_self != null) {
            pb_trade_setting_cc_add_self.setGuidePrefShowed();
        }

        if (pb_trade_setting_dadan_zidong_chaifen != null) {
            pb_trade_setting_dadan_zidong_chaifen.setGuidePrefShowed();
        }
    }
}
