/*
 * Settings screen for trade options: it inflates a layout, binds its fields to values kept by
 * PbPreferenceEngine under the "MySettingConfig" group, and writes each change straight back.
 * Numeric fields save from TextWatchers as the user types, the confirmation toggle saves from
 * onCheckedChanged, and the four price-mode rows and two time rows open popups whose callbacks
 * save the chosen position. Each price mode is stored as a mode number plus a separate boolean, so
 * every save/get pair translates between popup positions and that pair. initView must run before
 * initData, which fills the views and builds the adapters that onClick relies on.
 */
package com.galrero.pbmobile.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbQuickTradeDialog;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbXHTradeSettingFragment extends PbBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Positions in OrderPriceModeNames; the popup callbacks receive these positions, and the
     * save/get pairs convert them to and from stored values.
     */
    public static final int ORDER_PRICE_MODE_DSJ_INDEX = 0;
    public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 1;
    public static final int ORDER_PRICE_MODE_GDJ_INDEX = 2;
    /**
     * Has no stored mode of its own: it is saved as mode 0 with the matching CHAOYI flag set to
     * true.
     */
    public static final int ORDER_PRICE_MODE_DSJCY_INDEX = 3;
    public static String[] OrderPriceModeNames = {"对手价", "最新价", "挂单价", "对手价超一"};
    /**
     * CDTimeNamesKJFS and CDTimesKJFS are parallel arrays, so the popup position picks both the
     * label and the seconds value that is saved, for example position 1 gives "5秒" and 5.
     */
    public static String[] CDTimeNamesKJFS = {"3秒", "5秒", "10秒", "15秒"};
    public static int[] CDTimesKJFS = {3, 5, 10, 15};
    /**
     * Same pairing as the KJFS arrays, with one extra last entry whose value 0 matches the label
     * that setKmkmText shows for any value of 0 or less.
     */
    public static String[] CDTimeNamesKMKM = {"3秒", "5秒", "10秒", "15秒", "无"};
    public static int[] CDTimesKMKM = {3, 5, 10, 15, 0};
    /**
     * Fallback in seconds for both stored times when nothing has been saved yet; it equals the
     * entry at position 2 of both time arrays.
     */
    public static final int DEFAULT_AUTO_CD_TIME = 10;
    /**
     * Root of the inflated layout; every findViewById and theme call in this class goes through
     * it, so it must be set by initView first.
     */
    private View mView;
    private EditText et_defalut_order_count;
    private EditText et_defalut_order_count_add_num;
    private TextView tv_my_default_order_price_set;
    private TextView tv_my_default_quanping_price;
    private TextView tv_my_default_kjfs_price;
    private TextView tv_my_default_kmkm_price;
    private EditText et_my_defalut_kmkm_count;
    private TextView tv_my_kjfs_zdcd_time;
    private TextView text_second_kjfs;
    private TextView tv_my_kmkm_zdcd_time;
    private TextView text_second_kmkm;
    private EditText et_my_defalut_chaidan_num;
    private ToggleButton tb_xdcdfs_confirm;
    /**
     * Replaced with a new instance on each price-mode click; all four price rows share this field
     * and mPriceModePopAdapter.
     */
    private PbMoreKLinePopWindow mOrderModePop;
    private PbKLinePopWindowAdapter mPriceModePopAdapter;
    /**
     * These four indexes mirror the text shown in the four price rows and are refreshed both when
     * initData reads storage and when a popup choice is saved.
     */
    private int mCurrentOrderPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    private int mCurrentQuanPingPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    private int mCurrentKJFSPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    private int mCurrentKMKMPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
    /**
     * Each flag is overwritten by its matching get method during initData and by its save method
     * after a popup choice, so it always reflects the last value read or written.
     */
    private boolean mbIsCurrentOrderPriceChaoYi = false;
    private boolean mbIsCurrentQuanPingPriceChaoYi = false;
    private boolean mbIsCurrentKJFSPriceChaoYi = false;
    private boolean mbIsCurrentKMKMPriceChaoYi = false;
    /**
     * Starts true to match the default used when reading "Is XDCDFS_Set_XH" in initData.
     */
    private boolean mbWithConfirmFlag = true;

    /**
     * Each time row has its own popup and adapter because the two rows offer different lists of
     * labels.
     */
    private PbCDTimePopWindow mKJFSCDTimePop;
    private PbKLinePopWindowAdapter mKJFSCDTimePopAdapter;
    private PbCDTimePopWindow mKMKMCDTimePop;
    private PbKLinePopWindowAdapter mKMKMCDTimePopAdapter;

    @Override
    public View initView() {
        // Inflated with a null parent, so the layout's root layout params are not applied here.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_trade_xh_setting_fragment, null);
        // Views and listeners must be bound before traversalViewTheme walks the tree and before
        // initData writes values into them.
        initChildView();
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        return mView;
    }

    /**
     * Looks up every editable view and attaches listeners; the listeners save to preferences on
     * each edit, so there is no separate save step for the numeric fields.
     */
    private void initChildView() {
        tb_xdcdfs_confirm = mView.findViewById(R.id.tb_xd_cd_fs_confirm_set_xh);
        // The fragment itself handles the toggle; see onCheckedChanged for the confirmation flow.
        tb_xdcdfs_confirm.setOnCheckedChangeListener(this);
        et_defalut_order_count = mView.findViewById(R.id.et_my_defalut_order_count_set);
        et_defalut_order_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field, as while the user deletes the text to retype it, saves nothing,
                // so the stored count keeps its last value.
                if (editable.toString().isEmpty()) {
                    return;
                } else {
                    int value = PbSTD.StringToInt(editable.toString().trim());
                    // Only a positive value is stored, so typing "25" saves 2 and then 25 as each
                    // character arrives.
                    if (value > 0) {
                        saveDefaultOrderCount(value);
                    }
                    // A value of 0 opens a non-cancelable warning; both buttons restore 1, so the
                    // user cannot leave the field at 0.
                    if (value == 0) {
                        new PbAlertDialog(mActivity).builder().setTitle("警告")
                                .setMsg("输入数值不符合规则,请重新输入")
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Saves 1 first; setText then re-enters this watcher,
                                        // which saves 1 again through the positive branch.
                                        saveDefaultOrderCount(1);
                                        et_defalut_order_count.setText("1");
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saveDefaultOrderCount(1);
                                        et_defalut_order_count.setText("1");
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        // Same rules as the default count: empty is ignored, positive values are saved, and 0
        // brings up the warning that resets the value to 1.
        et_defalut_order_count_add_num = mView.findViewById(R.id.et_my_defalut_order_count_add_num);
        et_defalut_order_count_add_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    return;
                } else {
                    int value = PbSTD.StringToInt(editable.toString().trim());
                    if (value > 0) {
                        saveDefaultOrderCountAddNum(value);
                    }
                    if (value == 0) {
                        new PbAlertDialog(mActivity).builder().setTitle("警告")
                                .setMsg("输入数值不符合规则,请重新输入")
                                .setCancelable(false).setCanceledOnTouchOutside(false)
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
            }
        });
        tv_my_default_order_price_set = mView.findViewById(R.id.tv_my_default_order_price_set);
        tv_my_default_quanping_price = mView.findViewById(R.id.tv_my_default_quanping_price);
        tv_my_default_kjfs_price = mView.findViewById(R.id.tv_my_default_kjfs_price);
        tv_my_default_kmkm_price = mView.findViewById(R.id.tv_my_default_kmkm_price);
        tv_my_default_order_price_set.setOnClickListener(this);
        tv_my_default_quanping_price.setOnClickListener(this);
        tv_my_default_kjfs_price.setOnClickListener(this);
        tv_my_default_kmkm_price.setOnClickListener(this);
        // Same input rules as the two count fields, stored under "Default_KMKM_NUM_XH".
        et_my_defalut_kmkm_count = mView.findViewById(R.id.et_my_defalut_kmkm_count);
        et_my_defalut_kmkm_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    return;
                } else {
                    int value = PbSTD.StringToInt(editable.toString().trim());
                    if (value > 0) {
                        saveKMKMNum(value);
                    }
                    if (value == 0) {
                        new PbAlertDialog(mActivity).builder().setTitle("警告")
                                .setMsg("输入数值不符合规则,请重新输入")
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saveKMKMNum(1);
                                        et_my_defalut_kmkm_count.setText("1");
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saveKMKMNum(1);
                                        et_my_defalut_kmkm_count.setText("1");
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        // The two time rows are set by popup choice rather than typing; the text_second views are
        // suffix labels that setKjfsText and setKmkmText show or hide.
        tv_my_kjfs_zdcd_time = mView.findViewById(R.id.tv_my_kjfs_zdcd_time);
        tv_my_kjfs_zdcd_time.setOnClickListener(this);
        text_second_kjfs = mView.findViewById(R.id.text_second_kjfs);
        tv_my_kmkm_zdcd_time = mView.findViewById(R.id.tv_my_kmkm_zdcd_time);
        tv_my_kmkm_zdcd_time.setOnClickListener(this);
        text_second_kmkm = mView.findViewById(R.id.text_second_kmkm);
        et_my_defalut_chaidan_num = mView.findViewById(R.id.et_my_defalut_chaidan_num);
        // Unlike the other numeric fields this one accepts 0 and has no empty-text check, because
        // 0 is also its stored default.
        et_my_defalut_chaidan_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int value = PbSTD.StringToInt(editable.toString().trim());
                // Values of 0 or more are stored unchanged and anything below 0 is stored as 0, so
                // the saved number is never negative.
                if (value >= 0) {
                    saveDefaultChaiDanNum(value);
                } else {
                    saveDefaultChaiDanNum(0);
                }
            }
        });
    }

    /**
     * Applies theme colors by resource id: each row container and separator line gets a background
     * color id, and each label and value gets a text color id; the ids are passed through
     * unchanged to PbThemeManager.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_up, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_confirm, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_confirm, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_confirm, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_order, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_order_num, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_order_num, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.et_my_defalut_order_count_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_order_num, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_order_num_add, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_order_num_add, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.et_my_defalut_order_count_add_num, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_order_num_add, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_order_price, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_order_price, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_my_default_order_price_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_order_price, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_price, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_quanping, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_quanping, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_my_default_quanping_price, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_quanping, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_fanshou, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_fanshou, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_my_default_kjfs_price, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_fanshou, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_kmkm, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_kmkm, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_my_default_kmkm_price, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_kmkm, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_kmkm_num, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_kmkm_num, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.et_my_defalut_kmkm_count, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_kmkm_num, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_cd, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_fanshou_cd_time, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_fanshou_cd_time, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_my_kjfs_zdcd_time, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.text_second_kjfs, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_fanshou_cd_time, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_kmkm_cd_time, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_kmkm_cd_time, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_my_kmkm_zdcd_time, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.text_second_kmkm, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_kmkm_cd_time, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xh_chaidan, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xh_chaidan, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.et_my_defalut_chaidan_num, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xh_chaidan, "c_4_14");
    }

    @Override
    public void initData() {
        super.initData();
        // The confirmation setting defaults to true when it has never been saved.
        mbWithConfirmFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is XDCDFS_Set_XH", true);
        tb_xdcdfs_confirm.setChecked(mbWithConfirmFlag);
        // setText fires the watcher attached in initChildView, so each loaded value is saved back
        // under the same key; the cursor is then moved to the end of the text.
        et_defalut_order_count.setText(String.valueOf(getDefaultOrderCount()));
        et_defalut_order_count.setSelection(et_defalut_order_count.getText().toString().length());
        et_defalut_order_count_add_num.setText(String.valueOf(getDefaultOrderCountAddNum()));
        et_defalut_order_count_add_num.setSelection(et_defalut_order_count_add_num.getText().toString().length());
        // Each get method also refreshes the matching CHAOYI flag field, and the index it returns
        // is always within OrderPriceModeNames, since it can only be 0 to 3.
        mCurrentOrderPriceModeIndex = getCurrentOrderPriceModeIndex();
        tv_my_default_order_price_set.setText(OrderPriceModeNames[mCurrentOrderPriceModeIndex]);
        mCurrentQuanPingPriceModeIndex = getCurrentQuanPingPriceModeIndex();
        tv_my_default_quanping_price.setText(OrderPriceModeNames[mCurrentQuanPingPriceModeIndex]);
        mCurrentKJFSPriceModeIndex = getCurrentKJFSPriceModeIndex();
        tv_my_default_kjfs_price.setText(OrderPriceModeNames[mCurrentKJFSPriceModeIndex]);
        mCurrentKMKMPriceModeIndex = getCurrentKMKMPriceModeIndex();
        tv_my_default_kmkm_price.setText(OrderPriceModeNames[mCurrentKMKMPriceModeIndex]);
        et_my_defalut_kmkm_count.setText(String.valueOf(getKMKMNum()));
        et_my_defalut_kmkm_count.setSelection(et_my_defalut_kmkm_count.getText().toString().length());
        // Both time rows are drawn from storage, so a value of 0 or less shows the none label
        // instead of a number.
        setKjfsText();
        setKmkmText();
        et_my_defalut_chaidan_num.setText(String.valueOf(getDefaultChaiDanNum()));
        et_my_defalut_chaidan_num.setSelection(et_my_defalut_chaidan_num.getText().toString().length());
        // Adapters are built only here, so onClick must not run before initData or the popups
        // would receive a null adapter.
        mPriceModePopAdapter = new PbKLinePopWindowAdapter(mActivity,
                OrderPriceModeNames);
        mKJFSCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity,
                CDTimeNamesKJFS);
        mKMKMCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity,
                CDTimeNamesKMKM);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
        if (compoundButton.getId() == R.id.tb_xd_cd_fs_confirm_set_xh) {
            if (b) {
                mbWithConfirmFlag = true;
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is XDCDFS_Set_XH", true);
                // Besides the preference, the runtime flag in PbLocalDataAccess is updated so it
                // follows the new value without a reload.
                PbLocalDataAccess.getInstance().setXHTradeConfirm(true);
            } else {
                // Until the user answers, the toggle already shows off but the stored value and
                // PbLocalDataAccess remain true.
                new PbAlertDialog(mActivity).builder().setTitle("警告")
                        .setMsg("关闭此功能后，下单、撤单、全平、反手将没有确认提示，请谨慎使用")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mbWithConfirmFlag = false;
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is XDCDFS_Set_XH", false);
                                PbLocalDataAccess.getInstance().setXHTradeConfirm(false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling turns the toggle back on, which re-enters this method
                                // with true and saves true again, keeping view and storage in
                                // agreement.
                                tb_xdcdfs_confirm.setChecked(true);
                            }
                        })
                        .show();
            }
        }
    }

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
     * Each price callback updates the row text, the matching index field and storage; position
     * comes from the shared adapter, so it indexes OrderPriceModeNames directly.
     */
    PbMoreKLinePopWindow .PopWindowCallBack mDefaultOrderPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

        @Override
        public void popwindowdo(int position) {
            tv_my_default_order_price_set.setText(OrderPriceModeNames[position]);
            mCurrentOrderPriceModeIndex = position;
            saveCurrentOrderPriceMode(mCurrentOrderPriceModeIndex);
        }
    };

    PbMoreKLinePopWindow .PopWindowCallBack mDefaultQuanPingPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

        @Override
        public void popwindowdo(int position) {
            tv_my_default_quanping_price.setText(OrderPriceModeNames[position]);
            mCurrentQuanPingPriceModeIndex = position;
            saveCurrentQuanPingPriceMode(mCurrentQuanPingPriceModeIndex);
        }
    };

    PbMoreKLinePopWindow .PopWindowCallBack mDefaultKJFSPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

        @Override
        public void popwindowdo(int position) {
            tv_my_default_kjfs_price.setText(OrderPriceModeNames[position]);
            mCurrentKJFSPriceModeIndex = position;
            saveCurrentKJFSPriceMode(mCurrentKJFSPriceModeIndex);
        }
    };

    PbMoreKLinePopWindow .PopWindowCallBack mDefaultKMKMPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

        @Override
        public void popwindowdo(int position) {
            tv_my_default_kmkm_price.setText(OrderPriceModeNames[position]);
            mCurrentKMKMPriceModeIndex = position;
            saveCurrentKMKMPriceMode(mCurrentKMKMPriceModeIndex);
        }
    };

    /**
     * The position is translated to seconds through CDTimesKJFS before saving, and the row is then
     * redrawn from storage rather than from the position, so the text always matches what was
     * saved.
     */
    PbMoreKLinePopWindow .PopWindowCallBack mKJFSAutoCDTimeCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

        @Override
        public void popwindowdo(int position) {
            int second = CDTimesKJFS[position];
            saveKJFSZDCDTime(second);
            setKjfsText();
        }
    };
    /**
     * Choosing the last entry saves 0, which setKmkmText shows as the none label with the seconds
     * suffix hidden.
     */
    PbMoreKLinePopWindow .PopWindowCallBack mKMKMAutoCDTimeCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

        @Override
        public void popwindowdo(int position) {
            int second = CDTimesKMKM[position];
            saveKMKMZDCDTime(second);
            setKmkmText();
        }
    };

    /**
     * Builds a fresh popup anchored to the clicked row each time, reusing the single adapter built
     * in initData for all four price rows.
     */
    private void showPriceModePopWindow(View v, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mOrderModePop = new PbMoreKLinePopWindow(mActivity, v, false);
        mOrderModePop.setContent(mPriceModePopAdapter);
        mOrderModePop.setPopWindowCallback(callback);

    }

    /**
     * Builds a new popup anchored to the row, attaches the adapter and callback, and then shows
     * it; the callback must be set before showPop so a choice is reported.
     */
    private void showKJFSCDTimePopWindow(View v, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mKJFSCDTimePop = new PbCDTimePopWindow(mActivity, v, false);
        mKJFSCDTimePop.setContent(mKJFSCDTimePopAdapter);
        mKJFSCDTimePop.setPopWindowCallback(callback);
        mKJFSCDTimePop.showPop(true);
    }

    private void showKMKMCDTimePopWindow(View v, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mKMKMCDTimePop = new PbCDTimePopWindow(mActivity, v, false);
        mKMKMCDTimePop.setContent(mKMKMCDTimePopAdapter);
        mKMKMCDTimePop.setPopWindowCallback(callback);
        mKMKMCDTimePop.showPop(true);
    }

    /**
     * Reads the stored value rather than a field, so it works both at startup and right after a
     * save; for 5 it shows "5" with the suffix visible, for 0 it shows the none label.
     */
    private void setKjfsText() {
        int second = getKJFSZDCDTime();
        if (second <= 0) {
            tv_my_kjfs_zdcd_time.setText("无");
            // INVISIBLE rather than GONE keeps the suffix's space in the layout, so the row does
            // not shift when switching between a number and none.
            text_second_kjfs.setVisibility(View.INVISIBLE);
        } else {
            tv_my_kjfs_zdcd_time.setText(String.valueOf(second));
            text_second_kjfs.setVisibility(View.VISIBLE);
        }
    }

    private void setKmkmText() {
        int second = getKMKMZDCDTime();
        if (second <= 0) {
            tv_my_kmkm_zdcd_time.setText("无");
            text_second_kmkm.setVisibility(View.INVISIBLE);
        } else {
            tv_my_kmkm_zdcd_time.setText(String.valueOf(second));
            text_second_kmkm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The save/get pairs below share one preference group and each key ends in "_XH"; every getter
     * supplies the default used before anything has been saved.
     */
    private void saveDefaultOrderCount(int value) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_XH", value);
    }

    /**
     * Defaults to 1, which matches the value the warning dialog restores.
     */
    private int getDefaultOrderCount() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_XH", 1);
    }

    private void saveDefaultOrderCountAddNum(int value) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_AddNum_XH", value);
    }

    private int getDefaultOrderCountAddNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_XH", 1);
    }

    private void saveKMKMNum(int value) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "Default_KMKM_NUM_XH", value);
    }

    private int getKMKMNum() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_XH", 1);
    }

    private void saveKJFSZDCDTime(int value) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KJFS_ZDCD_TIME_XH", value);
    }

    private int getKJFSZDCDTime() {
        // Falls back to DEFAULT_AUTO_CD_TIME, 10 seconds, when no value is stored.
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_XH", DEFAULT_AUTO_CD_TIME);
    }

    private void saveKMKMZDCDTime(int value) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KMKM_ZDCD_TIME_XH", value);
        // After storing the value, PbQuickTradeDialog is asked to reload its time configuration;
        // the KJFS save above makes no such call.
        PbQuickTradeDialog.initZDCDTimeConfig();
    }

    private int getKMKMZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_XH", DEFAULT_AUTO_CD_TIME);
    }

    private void saveDefaultChaiDanNum(int value) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_XH", value);
    }

    private int getDefaultChaiDanNum() {
        // Defaults to 0, the only numeric field whose default is not 1.
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_XH", 0);
    }

    /**
     * Maps a popup position to a stored pair (mode, CHAOYI flag): position 0 gives (0, false), 1
     * gives (1, false), 2 gives (2, false) and 3 gives (0, true). The same mapping is repeated for
     * the QuanPing, KJFS and KMKM rows with their own keys.
     */
    private void saveCurrentOrderPriceMode(int index) {
        int mode = 0;
        switch (index) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mode = 0;
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mode = 1;
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mode = 2;
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mode = 0;
                mbIsCurrentOrderPriceChaoYi = true;
                break;
            // Any other position leaves mode at 0 and the flag at its previous value, so both are
            // still written below.
            default:
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderMode_XH", mode);
        // The flag is written alongside the mode on every save, so a later read never pairs a new
        // mode with an old flag.
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_XH", mbIsCurrentOrderPriceChaoYi);
    }

    /**
     * Reverses the save mapping: mode 0 with the flag true gives position 3, mode 0 with it false
     * gives 0, modes 1 and 2 give the same positions whatever the flag, and any other stored mode
     * falls back to 0.
     */
    private int getCurrentOrderPriceModeIndex() {
        int index = 0;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_XH", 0);
        // Reading also refreshes the field, so the flag matches storage after initData even if the
        // user never opens the popup.
        mbIsCurrentOrderPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_XH", false);
        switch (mode) {
            case 0:
                if (mbIsCurrentOrderPriceChaoYi) {
                    index = ORDER_PRICE_MODE_DSJCY_INDEX;
                }
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Same position-to-pair mapping as saveCurrentOrderPriceMode, stored under the QuanPing keys.
     */
    private void saveCurrentQuanPingPriceMode(int index) {
        int mode = 0;
        switch (index) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mode = 0;
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mode = 1;
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mode = 2;
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mode = 0;
                mbIsCurrentQuanPingPriceChaoYi = true;
                break;
            default:
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultQuanPingMode_XH", mode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_XH", mbIsCurrentQuanPingPriceChaoYi);
    }

    /**
     * Same reverse mapping as getCurrentOrderPriceModeIndex, read from the QuanPing keys; for
     * example stored mode 0 with the flag true gives position 3.
     */
    private int getCurrentQuanPingPriceModeIndex() {
        int index = 0;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_XH", 0);
        mbIsCurrentQuanPingPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_XH", false);
        switch (mode) {
            case 0:
                if (mbIsCurrentQuanPingPriceChaoYi) {
                    index = ORDER_PRICE_MODE_DSJCY_INDEX;
                }
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Same position-to-pair mapping, stored under the KJFS keys; position 3 writes mode 0 and a
     * true flag.
     */
    private void saveCurrentKJFSPriceMode(int index) {
        int mode = 0;
        switch (index) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mode = 0;
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mode = 1;
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mode = 2;
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mode = 0;
                mbIsCurrentKJFSPriceChaoYi = true;
                break;
            default:
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKJFSMode_XH", mode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_XH", mbIsCurrentKJFSPriceChaoYi);
    }

    /**
     * Same reverse mapping, read from the KJFS keys and refreshing mbIsCurrentKJFSPriceChaoYi as a
     * side effect.
     */
    private int getCurrentKJFSPriceModeIndex() {
        int index = 0;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKJFSMode_XH", 0);
        mbIsCurrentKJFSPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_XH", false);
        switch (mode) {
            case 0:
                if (mbIsCurrentKJFSPriceChaoYi) {
                    index = ORDER_PRICE_MODE_DSJCY_INDEX;
                }
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Same position-to-pair mapping, stored under the KMKM keys.
     */
    private void saveCurrentKMKMPriceMode(int index) {
        int mode = 0;
        switch (index) {
            case ORDER_PRICE_MODE_DSJ_INDEX:
                mode = 0;
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                mode = 1;
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX:
                mode = 2;
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX:
                mode = 0;
                mbIsCurrentKMKMPriceChaoYi = true;
                break;
            default:
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKMKMMode_XH", mode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_XH", mbIsCurrentKMKMPriceChaoYi);
    }

    /**
     * Same reverse mapping, read from the KMKM keys; an unknown stored mode falls back to position
     * 0.
     */
    private int getCurrentKMKMPriceModeIndex() {
        int index = 0;
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_XH", 0);
        mbIsCurrentKMKMPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_XH", false);
        switch (mode) {
            case 0:
                if (mbIsCurrentKMKMPriceChaoYi) {
                    index = ORDER_PRICE_MODE_DSJCY_INDEX;
                }
                break;
            case 1:
                index = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                index = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
            default:
                break;
        }
        return index;
    }
}
