/*
 * A settings screen that loads stored trade preferences from the "MySettingConfig" group and shows
 * them in toggles, number fields and pop-up pickers. Each user change is written straight back.
 * initView inflates the layout and wires every listener through initChildView. initData, which
 * needs those widget fields, then reads the stored values into the widgets and builds the picker
 * adapters. A price-mode choice is stored as a pair: an int code from 0 to 2 plus a boolean flag,
 * and the fourth list entry is encoded as code 0 with the flag set.
 */
package com.galrero.pbmobile.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow.PopWindowCallBack;
import com.galrero.pbmobile.customui.PbQuickTradeDialog;
import com.galrero.pbmobile.customui.Pb_toggle_layout;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbWPTradeSettingFragment extends PbBaseFragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Fallback auto-cancel time used by both ZDCD time getters when nothing has been stored yet.
     */
    public static final int DEFAULT_AUTO_CD_TIME = 10;

    /**
     * Positions in OrderPriceModeNames and in the price pop-up list. Index 3 has no int code of
     * its own and is stored as code 0 plus the CHAOYI flag.
     */
    public static final int ORDER_PRICE_MODE_DSJ_INDEX = 0;
    public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 1;
    public static final int ORDER_PRICE_MODE_GDJ_INDEX = 2;
    public static final int ORDER_PRICE_MODE_DSJCY_INDEX = 3;
    public static String[] OrderPriceModeNames = new String[]{"对手价", "最新价", "挂单价", "对手价超一"};

    //KJFS 自动撤单时间选项
    public static String[] CDTimeNamesKJFS = new String[]{"3秒", "5秒", "10秒", "15秒"};
    /**
     * Kept parallel to CDTimeNamesKJFS: the picker position selects both the label and the seconds
     * value, so the two arrays must keep the same length and order.
     */
    public static int[] CDTimesKJFS = new int[]{3, 5, 10, 15};

    //KMKM 自动撤单时间选项，0 表示无
    public static String[] CDTimeNamesKMKM = new String[]{"3秒", "5秒", "10秒", "15秒", "无"};
    /**
     * Parallel to CDTimeNamesKMKM. The trailing 0 is shown as "无" and hides the seconds unit
     * label, both in initData and in mKMKMAutoCDTimeCallback.
     */
    public static int[] CDTimesKMKM = new int[]{3, 5, 10, 15, 0};

    /**
     * Root of the inflated layout. It is set in initView, and every findViewById in this class
     * goes through it.
     */
    private View mView;

    /**
     * Package-private toggle rows that persist their own state through the anonymous listeners set
     * in initChildView.
     */
    Pb_toggle_layout pb_trade_setting_cc_add_self;
    Pb_toggle_layout pb_trade_setting_wp_t_plus_one;
    private ToggleButton tb_xdcdfs_confirm;
    private ToggleButton tb_jyhbfdts_set;
    private ToggleButton tb_auto_storage_tb;
    private EditText et_defalut_order_count;
    private EditText et_defalut_order_count_add_num;
    private EditText et_my_defalut_kmkm_count;
    private TextView tv_my_default_order_price_set;
    private TextView tv_my_default_quanping_price;
    private TextView tv_my_default_kjfs_price;
    private TextView tv_my_default_kmkm_price;
    private TextView tv_my_kjfs_zdcd_time;
    private TextView tv_my_kmkm_zdcd_time;
    private TextView tv_kmkm_zdcd_unit;
    private EditText et_my_defalut_chaidan_num;
    /**
     * Built once in initData and reused by every pop-up opened afterwards, so the list labels come
     * from the static name arrays as they are at that moment.
     */
    private PbKLinePopWindowAdapter mPriceModePopAdapter;
    private PbKLinePopWindowAdapter mKJFSCDTimePopAdapter;
    private PbKLinePopWindowAdapter mKMKMCDTimePopAdapter;

    /**
     * Replaced with a new instance on each click that opens a picker.
     */
    private PbMoreKLinePopWindow mOrderModePop;
    private PbCDTimePopWindow mKJFSCDTimePop;
    private PbCDTimePopWindow mKMKMCDTimePop;

    private TextView text_second_kjfs;
    private TextView text_second_kmkm;

    /**
     * Radio group and buttons for the order UI style. The checked button is coloured pb_color15
     * and the other pb_color17.
     */
    private RadioGroup rg_qh__order_ui_style;
    private RadioButton rb_order_style_traditional;
    private RadioButton rb_order_style_three_button;

    //默认下单价格模式
    private int mCurrentOrderPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX; //默认对手价
    //默认全平价格模式
    private int mCurrentQuanPingPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    //默认 KJFS 价格模式
    private int mCurrentKJFSPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    //默认 KMKM 价格模式
    private int mCurrentKMKMPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;

    /**
     * Mirrors the boolean half of the stored order price mode. saveCurrentOrderPriceMode and
     * getCurrentOrderPriceModeIndex both overwrite it.
     */
    private boolean mbIsCurrentOrderPriceChaoYi = false;

    /**
     * Same role as the flag above, for the QuanPing price mode.
     */
    private boolean mbIsCurrentQuanPingPriceChaoYi = false;

    /**
     * Same role, for the KJFS price mode.
     */
    private boolean mbIsCurrentKJFSPriceChaoYi = false;

    /**
     * Same role, for the KMKM price mode.
     */
    private boolean mbIsCurrentKMKMPriceChaoYi = false;

    /**
     * Loaded in initData. On disabling, it only changes once the warning dialog is confirmed.
     */
    private boolean mbWithConfirmFlag = true;//下单撤单强制确认开关

    /**
     * Loaded in initData. Like the confirm flag, it only turns false after the warning dialog is
     * confirmed.
     */
    private boolean mbWithJYHBCK = true;//交易回报浮动提示开关

    @Override
    public View initView() {
        // The child lookups in initChildView depend on mView, so it must be assigned first.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_trade_wp_setting_fragment, null);
        initChildView();
        // Runs after initChildView, so the theme pass sees the whole inflated tree with its
        // listeners already attached.
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        return mView;
    }

    /**
     * Looks up each widget and attaches its listener. It sets no stored values into the edit
     * fields: initData does that later.
     */
    private void initChildView() {
        tb_xdcdfs_confirm = (ToggleButton) mView.findViewById(R.id.tb_xd_cd_fs_confirm_set_wp);
        tb_jyhbfdts_set = (ToggleButton) mView.findViewById(R.id.tb_jyhbfdts_set_wp);
        // Both toggles report to onCheckedChanged(CompoundButton), which tells them apart by view
        // id.
        tb_xdcdfs_confirm.setOnCheckedChangeListener(this);
        tb_jyhbfdts_set.setOnCheckedChangeListener(this);

        pb_trade_setting_cc_add_self = (Pb_toggle_layout) mView.findViewById(R.id.pb_trade_setting_cc_add_self);
        // Starts checked when nothing is stored (default true), and every later change is saved at
        // once by the listener below.
        pb_trade_setting_cc_add_self.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "CCAutoSelf", true));
        pb_trade_setting_cc_add_self.setOnCheckListener(new Pb_toggle_layout.OnCheckListenrer() {
            @Override
            public void onChecked(View view, boolean isChecked) {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "CCAutoSelf", isChecked);
            }
        });
        // The guide preference registered here is marked as shown in goBack.
        pb_trade_setting_cc_add_self.setGuidePrefAttrs("hq_detail_guide", "pb_trade_setting_cc_add_self_new", false);

        pb_trade_setting_wp_t_plus_one = (Pb_toggle_layout) mView.findViewById(R.id.pb_trade_setting_wp_t_plus_one);
        // Defaults to unchecked when no value is stored.
        pb_trade_setting_wp_t_plus_one.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "WP_TRADE_T_PLUS_ONE", false));
        pb_trade_setting_wp_t_plus_one.setOnCheckListener(new Pb_toggle_layout.OnCheckListenrer() {
            @Override
            public void onChecked(View view, boolean isChecked) {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "WP_TRADE_T_PLUS_ONE", isChecked);
            }
        });

        et_defalut_order_count = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_set);
        // Saves the default order count while the user types.
        et_defalut_order_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns early on an empty field so that clearing the text to retype keeps the
                // last stored count.
                if (s.toString().isEmpty()) {
                    return;
                }
                // Trims before parsing, so surrounding spaces do not affect the number.
                int defalutOrderCount = PbSTD.StringToInt(s.toString().trim());
                // A positive count is saved as typed; for example, typing "5" stores 5 under
                // DefaultOrderCount_WP.
                if (defalutOrderCount > 0) {
                    saveDefaultOrderCount(defalutOrderCount);
                }

                // Zero is rejected with a dialog that cannot be dismissed by outside touch. Both
                // buttons store 1 and reset the field to "1", which re-enters this watcher with 1
                // and saves it again. A negative parse passes neither check, so nothing is saved
                // for it.
                if (defalutOrderCount == 0) {
                    new PbAlertDialog(mActivity).builder().setTitle("警告")
                            .setMsg("输入数值不符合规则,请重新输入")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveDefaultOrderCount(1);
                                    et_defalut_order_count.setText("1");
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveDefaultOrderCount(1);
                                    et_defalut_order_count.setText("1");
                                }
                            }).show();
                }
            }
        });

        et_defalut_order_count_add_num = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_add_num);
        // Same rules as the order count field above: empty text is ignored, a positive value is
        // saved and zero resets to 1 through the dialog.
        et_defalut_order_count_add_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    return;
                }
                int defalutOrderCountAddNum = PbSTD.StringToInt(s.toString().trim());
                if (defalutOrderCountAddNum > 0) {
                    saveDefaultOrderCountAddNum(defalutOrderCountAddNum);
                }

                // Both dialog buttons do the same thing: they store 1 and write "1" back into the
                // field.
                if (defalutOrderCountAddNum == 0) {
                    new PbAlertDialog(mActivity).builder().setTitle("警告")
                            .setMsg("输入数值不符合规则,请重新输入")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveDefaultOrderCountAddNum(1);
                                    et_defalut_order_count_add_num.setText("1");
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveDefaultOrderCountAddNum(1);
                                    et_defalut_order_count_add_num.setText("1");
                                }
                            }).show();
                }
            }
        });

        tv_my_default_order_price_set = (TextView) mView.findViewById(R.id.tv_my_default_order_price_set);
        tv_my_default_kmkm_price = (TextView) mView.findViewById(R.id.tv_my_default_kmkm_price);

        // Both text views open a price-mode picker through onClick, which chooses the callback by
        // view id.
        tv_my_default_order_price_set.setOnClickListener(this);
        tv_my_default_kmkm_price.setOnClickListener(this);

        et_my_defalut_kmkm_count = (EditText) mView.findViewById(R.id.et_my_defalut_kmkm_count);
        // Same validation as the order count field, stored under Default_KMKM_NUM_WP.
        et_my_defalut_kmkm_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    return;
                }
                int defalutKMKMCount = PbSTD.StringToInt(s.toString().trim());
                if (defalutKMKMCount > 0) {
                    saveKMKMNum(defalutKMKMCount);
                }
                // As with the other counts, either dialog button falls back to 1 and the setText
                // re-triggers this watcher.
                if (defalutKMKMCount == 0) {
                    new PbAlertDialog(mActivity).builder().setTitle("警告")
                            .setMsg("输入数值不符合规则,请重新输入")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveKMKMNum(1);
                                    et_my_defalut_kmkm_count.setText("1");
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveKMKMNum(1);
                                    et_my_defalut_kmkm_count.setText("1");
                                }
                            }).show();
                }
            }
        });

        tv_my_kmkm_zdcd_time = (TextView) mView.findViewById(R.id.tv_my_kmkm_zdcd_time);
        // Tapping the time opens the KMKM cancel-time picker. tv_kmkm_zdcd_unit is shown or hidden
        // depending on whether a positive time is chosen.
        tv_my_kmkm_zdcd_time.setOnClickListener(this);
        tv_kmkm_zdcd_unit = (TextView) mView.findViewById(R.id.tv_kmkm_zdcd_unit);

        et_my_defalut_chaidan_num = (EditText) mView.findViewById(R.id.et_my_defalut_chaidan_num);
        // Split count field. Unlike the count fields above, zero is a valid value here.
        et_my_defalut_chaidan_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // There is no empty-text return and no dialog. A parse of 0 or more is saved as
                // is, and anything below zero is stored as 0.
                int chaidanNum = PbSTD.StringToInt(s.toString().trim());
                if (chaidanNum >= 0) {
                    saveDefaultChaiDanNum(chaidanNum);
                } else {
                    saveDefaultChaiDanNum(0);
                }
            }
        });
    }

    /**
     * Copies each stored preference into its widget. It must run after initView, because it uses
     * the widget fields set by initChildView.
     */
    @Override
    public void initData() {
        super.initData();

        //下单撤单开关
        mbWithConfirmFlag = PbPreferenceEngine.getInstance()
                .getBoolean("MySettingConfig", "Is XDCDFS_Set_WP", true);
        // setChecked on a toggle whose listener is already attached can re-enter onCheckedChanged
        // if the state changes.
        tb_xdcdfs_confirm.setChecked(mbWithConfirmFlag);

        //交易回报浮动提示开关
        mbWithJYHBCK = PbPreferenceEngine.getInstance()
                .getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_WP", true);
        tb_jyhbfdts_set.setChecked(mbWithJYHBCK);

        //默认手数
        int defalutOrderCount = getDefaultOrderCount();
        // setText goes through the TextWatcher attached in initChildView, so the loaded value is
        // saved back. A stored 0 would open the warning dialog here.
        et_defalut_order_count.setText(String.valueOf(defalutOrderCount));
        // Moves the cursor to the end of the text; for example, a stored 12 gives text "12" and
        // selection 2.
        et_defalut_order_count.setSelection(et_defalut_order_count.getText().toString().length());

        //加单手数
        int defalutOrderCountAddNum = getDefaultOrderCountAddNum();
        et_defalut_order_count_add_num.setText(String.valueOf(defalutOrderCountAddNum));
        et_defalut_order_count_add_num.setSelection(et_defalut_order_count_add_num.getText().toString().length());

        //默认模式
        mCurrentOrderPriceModeIndex = getCurrentOrderPriceModeIndex();
        tv_my_default_order_price_set.setText(OrderPriceModeNames[mCurrentOrderPriceModeIndex]);

        //KMKM 价格模式
        mCurrentKMKMPriceModeIndex = getCurrentKMKMPriceModeIndex();
        tv_my_default_kmkm_price.setText(OrderPriceModeNames[mCurrentKMKMPriceModeIndex]);

        //KMKM 手数
        int defalutKMKMCount = getKMKMNum();
        // As with the other fields, the watcher re-saves this value as it is loaded.
        et_my_defalut_kmkm_count.setText(String.valueOf(defalutKMKMCount));
        et_my_defalut_kmkm_count.setSelection(et_my_defalut_kmkm_count.getText().toString().length());

        //KMKM 自动撤单时间
        int kmkmCDTime = getKMKMZDCDTime();
        // A stored time of 0 or less (the "无" pick saves 0) shows the "无" label and hides the
        // seconds unit. A positive time such as the default 10 shows "10" with the unit visible.
        if (kmkmCDTime <= 0) {
            tv_my_kmkm_zdcd_time.setText("无");
            tv_kmkm_zdcd_unit.setVisibility(View.INVISIBLE);
        } else {
            tv_my_kmkm_zdcd_time.setText(String.valueOf(kmkmCDTime));
            tv_kmkm_zdcd_unit.setVisibility(View.VISIBLE);
        }

        //拆单份数
        int chaidanNum = getDefaultChaiDanNum();
        // Loading through setText also runs the split watcher, which stores the same non-negative
        // number again.
        et_my_defalut_chaidan_num.setText(String.valueOf(chaidanNum));
        et_my_defalut_chaidan_num.setSelection(et_my_defalut_chaidan_num.getText().toString().length());

        // All four price pickers share one adapter, and each cancel-time picker has its own list.
        mPriceModePopAdapter = new PbKLinePopWindowAdapter(mActivity, OrderPriceModeNames);
        mKJFSCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity, CDTimeNamesKJFS);
        mKMKMCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity, CDTimeNamesKMKM);
    }

    /**
     * Maps the checked radio button to the stored style: traditional is 0 and three-button is 1.
     * The chosen button gets pb_color15 and the other pb_color17.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_order_style_traditional) {
            rb_order_style_traditional.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_style_three_button.setTextColor(getResources().getColor(R.color.pb_color17));
            saveQHOrderStyle(0);
        } else if (checkedId == R.id.rb_order_style_three_button) {
            rb_order_style_three_button.setTextColor(getResources().getColor(R.color.pb_color15));
            rb_order_style_traditional.setTextColor(getResources().getColor(R.color.pb_color17));
            saveQHOrderStyle(1);
        }
    }

    /**
     * Turning either toggle on is saved at once. Turning one off shows a warning first: confirm
     * stores false, and cancel sets the toggle back to checked, which re-enters this method with
     * isChecked true and saves true again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.tb_xd_cd_fs_confirm_set_wp) {
            if (isChecked) {
                mbWithConfirmFlag = true;
                PbPreferenceEngine.getInstance()
                        .saveBoolean("MySettingConfig", "Is XDCDFS_Set_WP", true);
                // The preference and the PbLocalDataAccess value are written together on both the
                // enable and the confirmed-disable paths, so they change in step.
                PbLocalDataAccess.getInstance().setWPTradeConfirm(true);
            } else {
                PbAlertDialog alertDialog = new PbAlertDialog(mActivity);
                alertDialog.builder()
                        .setTitle("警告")
                        .setMsg("关闭此功能后，下单、撤单将没有确认提示，请谨慎使用")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Until this confirm runs, the toggle shows off while the stored
                                // value is still true.
                                mbWithConfirmFlag = false;
                                PbPreferenceEngine.getInstance()
                                        .saveBoolean("MySettingConfig", "Is XDCDFS_Set_WP", false);
                                PbLocalDataAccess.getInstance().setWPTradeConfirm(false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Re-checking calls this listener again with true, which takes the
                                // enable branch above.
                                tb_xdcdfs_confirm.setChecked(true);
                            }
                        })
                        .show();
            }
        } else if (id == R.id.tb_jyhbfdts_set_wp) {
            if (isChecked) {
                mbWithJYHBCK = true;
                PbPreferenceEngine.getInstance()
                        .saveBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_WP", true);
            } else {
                PbAlertDialog alertDialog = new PbAlertDialog(mActivity);
                alertDialog.builder()
                        .setTitle("警告")
                        .setMsg("交易回报将没有浮动提示，请谨慎使用")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the field and the preference change here; unlike the
                                // confirm toggle, no PbLocalDataAccess value is written.
                                mbWithJYHBCK = false;
                                PbPreferenceEngine.getInstance()
                                        .saveBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_WP", false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tb_jyhbfdts_set.setChecked(true);
                            }
                        })
                        .show();
            }
        }

    }

    /**
     * Chooses the picker by the clicked view's id and passes the callback that updates that view
     * and its stored setting.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_my_default_order_price_set) {
            showPriceModePopWindow(tv_my_default_order_price_set, mDefaultOrderPriceCallback);
        } else if (id == R.id.tv_my_default_quanping_price) {
            showPriceModePopWindow(tv_my_default_quanping_price, mDefaultQuanPingPriceCallback);
        } else if (id == R.id.tv_my_default_kjfs_price) {
            showPriceModePopWindow(tv_my_default_kjfs_price, mDefaultKJFSPriceCallback);
        } else if (id == R.id.tv_my_default_kmkm_price) {
            showPriceModePopWindow(tv_my_default_kmkm_price, mDefaultKMKMPriceCallback);
        } else if (id == R.id.tv_my_kjfs_zdcd_time) {
            showKJFSCDTimePopWindow(tv_my_kjfs_zdcd_time, mKJFSAutoCDTimeCallback);
        } else if (id == R.id.tv_my_kmkm_zdcd_time) {
            showKMKMCDTimePopWindow(tv_my_kmkm_zdcd_time, mKMKMAutoCDTimeCallback);
        }
    }

    /**
     * The pop-up position is an index into OrderPriceModeNames. The label is set from it, and the
     * save method turns it into the stored code and flag pair.
     */
    PopWindowCallBack mDefaultOrderPriceCallback = new PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_order_price_set.setText(OrderPriceModeNames[position]);
            mCurrentOrderPriceModeIndex = position;
            saveCurrentOrderPriceMode(mCurrentOrderPriceModeIndex);
        }
    };

    /**
     * Same as the order price callback, saved under the DefaultQuanPingMode keys.
     */
    PopWindowCallBack mDefaultQuanPingPriceCallback = new PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_quanping_price.setText(OrderPriceModeNames[position]);
            mCurrentQuanPingPriceModeIndex = position;
            saveCurrentQuanPingPriceMode(mCurrentQuanPingPriceModeIndex);
        }
    };

    /**
     * Same pattern, saved under the DefaultKJFSMode keys.
     */
    PopWindowCallBack mDefaultKJFSPriceCallback = new PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_kjfs_price.setText(OrderPriceModeNames[position]);
            mCurrentKJFSPriceModeIndex = position;
            saveCurrentKJFSPriceMode(mCurrentKJFSPriceModeIndex);
        }
    };

    /**
     * Same pattern, saved under the DefaultKMKMMode keys.
     */
    PopWindowCallBack mDefaultKMKMPriceCallback = new PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_kmkm_price.setText(OrderPriceModeNames[position]);
            mCurrentKMKMPriceModeIndex = position;
            saveCurrentKMKMPriceMode(mCurrentKMKMPriceModeIndex);
        }
    };

    /**
     * Positions outside CDTimesKJFS are ignored. Otherwise the seconds value is shown, or "无" when
     * it is 0 or less, and then stored.
     */
    PopWindowCallBack mKJFSAutoCDTimeCallback = new PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            if (position >= 0 && position < CDTimesKJFS.length) {
                String cdtime = PbSTD.IntToString(CDTimesKJFS[position]);
                String cdtime_str = cdtime;
                if (CDTimesKJFS[position] <= 0) {
                    cdtime_str = "无";
                }
                tv_my_kjfs_zdcd_time.setText(cdtime_str);
                saveKJFSZDCDTime(CDTimesKJFS[position]);
            }
        }
    };

    /**
     * Position 2 gives 10, shown as "10" with the unit label visible. Position 4 gives 0, shown as
     * "无" with the unit hidden, and 0 is stored. Positions outside the array change nothing.
     */
    PopWindowCallBack mKMKMAutoCDTimeCallback = new PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            if (position >= 0 && position < CDTimesKMKM.length) {
                String cdtime = PbSTD.IntToString(CDTimesKMKM[position]);
                String cdtime_str = cdtime;
                if (CDTimesKMKM[position] <= 0) {
                    tv_kmkm_zdcd_unit.setVisibility(View.INVISIBLE);
                    cdtime_str = "无";
                } else {
                    tv_kmkm_zdcd_unit.setVisibility(View.VISIBLE);
                }
                tv_my_kmkm_zdcd_time.setText(cdtime_str);
                saveKMKMZDCDTime(CDTimesKMKM[position]);
            }
        }
    };

    /**
     * Builds a new pop window anchored at v, filled from the shared price adapter and reporting
     * the chosen position to callback.
     */
    private void showPriceModePopWindow(View v, PopWindowCallBack callback) {
        mOrderModePop = new PbMoreKLinePopWindow(mActivity, v, false);
        mOrderModePop.setContent(mPriceModePopAdapter);
        mOrderModePop.setPopWindowCallback(callback);
    }

    /**
     * Each opening creates a fresh window with the KJFS time list, sets the callback and shows it.
     */
    private void showKJFSCDTimePopWindow(View v, PopWindowCallBack callback) {
        mKJFSCDTimePop = new PbCDTimePopWindow(mActivity, v, false);
        mKJFSCDTimePop.setContent(mKJFSCDTimePopAdapter);
        mKJFSCDTimePop.setPopWindowCallback(callback);
        mKJFSCDTimePop.showPop(true);
    }

    /**
     * Same as the KJFS picker, using the KMKM list, which ends with the 0 ("无") entry.
     */
    private void showKMKMCDTimePopWindow(View v, PopWindowCallBack callback) {
        mKMKMCDTimePop = new PbCDTimePopWindow(mActivity, v, false);
        mKMKMCDTimePop.setContent(mKMKMCDTimePopAdapter);
        mKMKMCDTimePop.setPopWindowCallback(callback);
        mKMKMCDTimePop.showPop(true);
    }

    private void saveQHOrderStyle(int style) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "QHOrderUiStyle", style);
    }

    /**
     * When no style is stored, the default comes from PbGlobalData.
     */
    private int getQHOrderStyle() {
        int style = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "QHOrderUiStyle", PbGlobalData.getInstance().getDefaultQhTradeMode());
        return style;
    }

    /**
     * Only styles 0 and 1 are handled; any other stored value leaves both radio buttons as they
     * are.
     */
    private void showQHOrderStyle() {
        int style = getQHOrderStyle();
        switch (style) {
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
        }
    }

    /**
     * The three count getters below default to 1, matching the value the count dialogs fall back
     * to.
     */
    private void saveDefaultOrderCount(int defalutOrderCount) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_WP", defalutOrderCount);
    }

    private int getDefaultOrderCount() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_WP", 1);
    }

    private void saveDefaultOrderCountAddNum(int defalutOrderCountAddNum) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_AddNum_WP", defalutOrderCountAddNum);
    }

    private int getDefaultOrderCountAddNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_WP", 1);
    }

    private void saveKMKMNum(int kmkmCount) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "Default_KMKM_NUM_WP", kmkmCount);
    }

    private int getKMKMNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_WP", 1);
    }

    private void saveKJFSZDCDTime(int cdTime) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KJFS_ZDCD_TIME_QH", cdTime);
    }

    private int getKJFSZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH", DEFAULT_AUTO_CD_TIME);
    }

    /**
     * initZDCDTimeConfig is called after the write, so anything it reads from preferences already
     * sees the new time.
     */
    private void saveKMKMZDCDTime(int cdTime) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KMKM_ZDCD_TIME_WP", cdTime);
        PbQuickTradeDialog.initZDCDTimeConfig();
    }

    private int getKMKMZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_WP", DEFAULT_AUTO_CD_TIME);
    }

    private void saveDefaultChaiDanNum(int version) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_WP", version);
    }

    /**
     * Defaults to 0, which the split field accepts as a valid value.
     */
    private int getDefaultChaiDanNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_WP", 0);
    }

    /**
     * Turns a list position into the stored pair. Positions 0 to 2 store the same int with the
     * flag false. Position 3 keeps the int at 0 and sets the flag true. Any other position stores
     * 0 and keeps whatever flag value the field already held.
     */
    private void saveCurrentOrderPriceMode(int mode) {
        int newmode = 0;
        switch (mode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                newmode = 0;//对手价
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                newmode = 1;//最新价
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                newmode = 2;//挂单价
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mbIsCurrentOrderPriceChaoYi = true;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderMode_WP", newmode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", mbIsCurrentOrderPriceChaoYi);
    }

    /**
     * Inverse of saveCurrentOrderPriceMode. Stored (0, true) gives index 3, (0, false) gives 0,
     * and 1 or 2 give themselves whatever the flag is. An unknown int falls back to 0. The flag
     * matters only when the int is 0, and it is also cached in mbIsCurrentOrderPriceChaoYi.
     */
    private int getCurrentOrderPriceModeIndex() {
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_WP", 0);
        mbIsCurrentOrderPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
        int newmode = ORDER_PRICE_MODE_DSJ_INDEX;
        switch (mode) {
            case 0:
                if (mbIsCurrentOrderPriceChaoYi) {
                    newmode = ORDER_PRICE_MODE_DSJCY_INDEX;  //对手价超一
                }
                break;
            case 1:
                newmode = ORDER_PRICE_MODE_ZXJ_INDEX;//最新价
                break;
            case 2:
                newmode = ORDER_PRICE_MODE_GDJ_INDEX;//挂单价
                break;
        }
        return newmode;
    }

    /**
     * Same mapping as saveCurrentOrderPriceMode, written to the DefaultQuanPingMode_QH keys and
     * the QuanPing flag field.
     */
    private void saveCurrentQuanPingPriceMode(int mode) {
        int newmode = 0;
        switch (mode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                newmode = 0;//对手价
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                newmode = 1;//最新价
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                newmode = 2;//挂单价
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mbIsCurrentQuanPingPriceChaoYi = true;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultQuanPingMode_QH", newmode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_QH", mbIsCurrentQuanPingPriceChaoYi);
    }

    /**
     * Reads back the QuanPing pair with the same decoding as getCurrentOrderPriceModeIndex: code 0
     * with the flag gives index 3.
     */
    private int getCurrentQuanPingPriceModeIndex() {
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_QH", 0);
        mbIsCurrentQuanPingPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_QH", false);
        int newmode = ORDER_PRICE_MODE_DSJ_INDEX;
        switch (mode) {
            case 0:
                if (mbIsCurrentQuanPingPriceChaoYi) {
                    newmode = ORDER_PRICE_MODE_DSJCY_INDEX;  //对手价超一
                }
                break;
            case 1:
                newmode = ORDER_PRICE_MODE_ZXJ_INDEX;//最新价
                break;
            case 2:
                newmode = ORDER_PRICE_MODE_GDJ_INDEX;//挂单价
                break;
        }
        return newmode;
    }

    /**
     * Same mapping, written to the DefaultKJFSMode_QH keys and the KJFS flag field.
     */
    private void saveCurrentKJFSPriceMode(int mode) {
        int newmode = 0;
        switch (mode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                newmode = 0;//对手价
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                newmode = 1;//最新价
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                newmode = 2;//挂单价
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mbIsCurrentKJFSPriceChaoYi = true;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKJFSMode_QH", newmode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_QH", mbIsCurrentKJFSPriceChaoYi);
    }

    /**
     * Decodes the KJFS pair the same way; a missing value reads as code 0 with no flag, which is
     * index 0.
     */
    private int getCurrentKJFSPriceModeIndex() {
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKJFSMode_QH", 0);
        mbIsCurrentKJFSPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_QH", false);
        int newmode = ORDER_PRICE_MODE_DSJ_INDEX;
        switch (mode) {
            case 0:
                if (mbIsCurrentKJFSPriceChaoYi) {
                    newmode = ORDER_PRICE_MODE_DSJCY_INDEX;  //对手价超一
                }
                break;
            case 1:
                newmode = ORDER_PRICE_MODE_ZXJ_INDEX;//最新价
                break;
            case 2:
                newmode = ORDER_PRICE_MODE_GDJ_INDEX;//挂单价
                break;
        }
        return newmode;
    }

    /**
     * Same mapping, written to the DefaultKMKMMode_WP keys and the KMKM flag field.
     */
    private void saveCurrentKMKMPriceMode(int mode) {
        int newmode = 0;
        switch (mode) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                newmode = 0;//对手价
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                newmode = 1;//最新价
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                newmode = 2;//挂单价
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mbIsCurrentKMKMPriceChaoYi = true;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKMKMMode_WP", newmode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_WP", mbIsCurrentKMKMPriceChaoYi);
    }

    /**
     * Called from initData to choose the KMKM price label; it decodes the stored pair like the
     * other getters.
     */
    private int getCurrentKMKMPriceModeIndex() {
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_WP", 0);
        mbIsCurrentKMKMPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_WP", false);
        int newmode = ORDER_PRICE_MODE_DSJ_INDEX;
        switch (mode) {
            case 0:
                if (mbIsCurrentKMKMPriceChaoYi) {
                    newmode = ORDER_PRICE_MODE_DSJCY_INDEX;  //对手价超一
                }
                break;
            case 1:
                newmode = ORDER_PRICE_MODE_ZXJ_INDEX;//最新价
                break;
            case 2:
                newmode = ORDER_PRICE_MODE_GDJ_INDEX;//挂单价
                break;
        }
        return newmode;
    }

    /**
     * Marks the CC guide as shown when leaving. The null check covers a call made before
     * initChildView has assigned the view.
     */
    public void goBack() {
        if (pb_trade_setting_cc_add_self != null) {
            pb_trade_setting_cc_add_self.setGuidePrefShowed();
        }
    }

}
