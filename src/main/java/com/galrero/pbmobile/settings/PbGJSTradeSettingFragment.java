/*
 * Edits and stores the GJS trading defaults: the confirmation switch, the default order quantity
 * and its step, the quick-trade quantity, the split-order threshold, four price modes and two
 * auto-cancel times. Every value lives in PbPreferenceEngine under the "MySettingConfig" group,
 * with keys ending in _GJS. initView inflates the layout and attaches the listeners. initData then
 * reads each stored value into its view and builds the popup adapters, so initData must run after
 * initView. Text watchers save quantities as they are typed, the toggle saves the confirmation
 * flag, and popup callbacks save the chosen price mode or cancel time.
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
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * One instance serves as the toggle's checked-change listener and as the click listener for the
 * six popup-opening TextViews; both handlers dispatch on the view id.
 */
public class PbGJSTradeSettingFragment extends PbBaseFragment implements  CompoundButton.OnCheckedChangeListener,View.OnClickListener {
    private View mView;
    /**
     * Reflects the stored "Is_XDCDFS_Set_GJS" flag. Turning it off is only saved after the warning
     * dialog's positive button is pressed.
     */
    private ToggleButton tb_xdcdfs_confirm;

    /**
     * Saved on each edit that parses to a positive number; values below 1 are never written from
     * this field.
     */
    private EditText et_defalut_order_count;//默认委托数量
    private EditText et_defalut_order_count_add_num;//默认委托数量步长

    /**
     * Split threshold field; unlike the other quantity fields it accepts and stores 0.
     */
    private EditText et_my_defalut_chaidan_num;//我要拆单提示阈值数量

    /**
     * These are positions in OrderPriceModeNames and in the price popup list. The save helpers
     * turn each one into a stored mode 0..2 plus a ChaoYi flag, and index 3 shares stored mode 0
     * with index 0, differing only by the flag.
     */
    public static final int ORDER_PRICE_MODE_DSJ_INDEX = 0;//对手价
    public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 1;//最新价
    public static final int ORDER_PRICE_MODE_GDJ_INDEX = 2;//挂单价
    public static final int ORDER_PRICE_MODE_DSJCY_INDEX = 3;//对手价超一
    /**
     * All four price-mode selectors share this array through mPriceModePopAdapter. Its order must
     * match the index constants, because popup positions and loaded indices are used directly as
     * indices into it.
     */
    public static String[] OrderPriceModeNames = {"对手价", "最新价", "挂单价", "对手价超一"};

    /**
     * Each holds an index 0..3 into OrderPriceModeNames. It is loaded in initData and replaced by
     * the matching popup callback.
     */
    private int mCurrentOrderPriceModeIndex = 0;//默认委托方式
    private int mCurrentQuanPingPriceModeIndex = 0;//默认全平委托价
    private int mCurrentKJFSPriceModeIndex = 0;//默认快进快出委托价
    private int mCurrentKMKMPriceModeIndex = 0;//默认快买快卖委托价

    /**
     * Working state for the price-mode save/get helpers: each save sets the flag from the chosen
     * index before writing it, and each get overwrites it with the stored value.
     */
    private boolean mbIsCurrentOrderPriceChaoYi = false;//默认委托方式
    private boolean mbIsCurrentQuanPingPriceChaoYi = false;//默认全平委托价
    private boolean mbIsCurrentKJFSPriceChaoYi = false;//默认快进快出委托价
    private boolean mbIsCurrentKMKMPriceChaoYi = false;//默认快买快卖委托价

    /**
     * Loaded from storage in initData and changed when the toggle change is applied.
     */
    private boolean mbWithConfirmFlag = true;//下单、撤单、反手、全平是否需要确认

    private TextView tv_my_default_order_price_set;//默认委托价控件
    private TextView tv_my_default_quanping_price;//默认全平委托价控件
    private TextView tv_my_default_kjfs_price;//默认快进快出委托价控件
    private TextView tv_my_default_kmkm_price;//默认快买快卖委托价控件

    /**
     * Replaced by a new instance on every click of a price-mode TextView, so it refers to the most
     * recently created popup.
     */
    private PbMoreKLinePopWindow mOrderModePop;
    /**
     * Built once in initData and reused by every price-mode popup; onClick relies on initData
     * having run so that this adapter exists.
     */
    private PbKLinePopWindowAdapter mPriceModePopAdapter;

    private EditText et_my_defalut_kmkm_count;//快买快卖数量
    private TextView tv_my_kjfs_zdcd_time;//快进快出自动撤单时间
    private TextView tv_my_kmkm_zdcd_time;//快买快卖自动撤单时间

    /**
     * Like the price popup, a new cancel-time popup is created on each click; its adapter is built
     * once in initData.
     */
    private PbCDTimePopWindow mKJFSCDTimePop;
    private PbKLinePopWindowAdapter mKJFSCDTimePopAdapter;
    /**
     * Seconds returned by both auto-cancel getters when no time has been stored yet.
     */
    public static final int DEFAULT_AUTO_CD_TIME = 10;//默认自动撤单时间
    /**
     * Parallel to CDTimesKJFS: the popup lists these names and the callback stores the time at the
     * same position, so picking the third entry stores 10. Both arrays must keep the same length
     * and order.
     */
    public static String[] CDTimeNamesKJFS = {"3秒", "5秒", "10秒", "15秒"};//可选自动撤单时间
    public static int[] CDTimesKJFS = {3, 5, 10, 15};//可选自动撤单时间
    private PbCDTimePopWindow mKMKMCDTimePop;
    private PbKLinePopWindowAdapter mKMKMCDTimePopAdapter;
    /**
     * Same pairing as the KJFS arrays plus a fifth entry whose stored time is 0. setKmkmText shows
     * any value of 0 or less as "无" and hides the seconds label.
     */
    public static String[] CDTimeNamesKMKM = {"3秒", "5秒", "10秒", "15秒", "无"};//可选自动撤单时间
    public static int[] CDTimesKMKM = {3, 5, 10, 15, 0};//可选自动撤单时间

    /**
     * The seconds labels are hidden whenever the matching time is 0 or less, so only "无" shows.
     */
    private TextView text_second_kjfs;//附加文本------秒
    private TextView text_second_kmkm;//附加文本------秒

    /**
     * Inflates the layout with no parent, then attaches the listeners in initChildView, then
     * applies the theme traversal to the whole view tree. The listeners are therefore in place
     * before initData loads the stored values.
     */
    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_trade_gjs_setting_fragment,
                null);
        initChildView();
        // 按主题遍历设置视图
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        return mView;
    }

    /**
     * All three quantity watchers follow one rule. Empty text saves nothing, and a positive number
     * is saved at once. A 0 raises a warning that cannot be cancelled, and both of its buttons
     * reset the field and the stored value to 1. A negative result matches neither branch and
     * saves nothing. The split-threshold watcher instead clamps negatives to 0.
     */
    private void initChildView() {
        tb_xdcdfs_confirm = mView.findViewById(R.id.tb_xd_cd_fs_confirm_set_gjs);
        tb_xdcdfs_confirm.setOnCheckedChangeListener(this);
        et_defalut_order_count = mView.findViewById(R.id.et_my_defalut_order_count_set);

        et_defalut_order_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Returning on empty text lets the user clear the field while typing without a
                // save or a warning; the previously stored count stays.
                if(s.toString().isEmpty()) return;
                // The trimmed text is parsed by PbSTD.StringToInt, and the checks below act only
                // on its result.
                int curnum = PbSTD.StringToInt(s.toString().trim());
                if(curnum>0) {
                    saveDefaultOrderCount(curnum);
                }
                // Example: typing "0" shows the dialog. Either button saves 1 and sets the text to
                // "1", which re-enters this watcher with curnum 1 and saves 1 again.
                if(curnum==0){
                    PbAlertDialog dialog = new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("警告")
                            .setMsg("输入数值不符合规则,请重新输入")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both buttons do the same reset. The dialog cannot be closed
                                    // by back or by an outside touch, so it ends only through one
                                    // of these resets.
                                    saveDefaultOrderCount(1);
                                    et_defalut_order_count.setText("1");
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveDefaultOrderCount(1);
                                    et_defalut_order_count.setText("1");
                                }
                            });
                    dialog.show();
                }
            }
        });

        // Step field; it uses the same empty, positive and zero handling as the default count,
        // saved under its own key.
        et_defalut_order_count_add_num = mView.findViewById(R.id.et_my_defalut_order_count_add_num);
        et_defalut_order_count_add_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().isEmpty()) return;
                int curnum = PbSTD.StringToInt(s.toString().trim());
                if(curnum> 0) {
                    saveDefaultOrderCountAddNum(curnum);
                }
                if(curnum==0){
                    PbAlertDialog dialog = new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("警告")
                            .setMsg("输入数值不符合规则,请重新输入")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveDefaultOrderCountAddNum(1);
                                    et_defalut_order_count_add_num.setText("1");
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveDefaultOrderCountAddNum(1);
                                    et_defalut_order_count_add_num.setText("1");
                                }
                            });
                    dialog.show();
                }
            }
        });

        // The four price-mode TextViews all route to this fragment's onClick, which picks the save
        // callback by view id.
        tv_my_default_order_price_set = mView.findViewById(R.id.tv_my_default_order_price_set);
        tv_my_default_quanping_price = mView.findViewById(R.id.tv_my_default_quanping_price);
        tv_my_default_kjfs_price = mView.findViewById(R.id.tv_my_default_kjfs_price);
        tv_my_default_kmkm_price = mView.findViewById(R.id.tv_my_default_kmkm_price);

        tv_my_default_order_price_set.setOnClickListener(this);
        tv_my_default_quanping_price.setOnClickListener(this);
        tv_my_default_kjfs_price.setOnClickListener(this);
        tv_my_default_kmkm_price.setOnClickListener(this);

        // Quick-trade quantity field; it follows the same empty, positive and zero rules as the
        // order count fields and saves through saveKMKMNum.
        et_my_defalut_kmkm_count = mView.findViewById(R.id.et_my_defalut_kmkm_count);
        et_my_defalut_kmkm_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().isEmpty()) return;
                int curnum = PbSTD.StringToInt(s.toString().trim());
                if(curnum> 0) {
                    saveKMKMNum(curnum);
                }
                if(curnum==0){
                    PbAlertDialog dialog = new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("警告")
                            .setMsg("输入数值不符合规则,请重新输入")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveKMKMNum(1);
                                    et_my_defalut_kmkm_count.setText("1");
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveKMKMNum(1);
                                    et_my_defalut_kmkm_count.setText("1");
                                }
                            });
                    dialog.show();
                }
            }
        });
        // The auto-cancel time views open their own popups rather than the shared price-mode
        // popup.
        tv_my_kjfs_zdcd_time = mView.findViewById(R.id.tv_my_kjfs_zdcd_time);
        tv_my_kmkm_zdcd_time = mView.findViewById(R.id.tv_my_kmkm_zdcd_time);
        tv_my_kjfs_zdcd_time.setOnClickListener(this);
        tv_my_kmkm_zdcd_time.setOnClickListener(this);

        text_second_kjfs = mView.findViewById(R.id.text_second_kjfs);
        text_second_kmkm = mView.findViewById(R.id.text_second_kmkm);

        // Split-order threshold. Unlike the other quantity fields, 0 is accepted and stored. There
        // is also no early return on empty text, so whatever PbSTD.StringToInt yields is saved
        // after the clamp.
        et_my_defalut_chaidan_num = mView.findViewById(R.id.et_my_defalut_chaidan_num);
        et_my_defalut_chaidan_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int curnum = PbSTD.StringToInt(s.toString().trim());
                // Clamps at 0: a parsed -5 is saved as 0, and a parsed 3 is saved as 3.
                if(curnum >= 0) {
                    saveDefaultChaiDanNum(curnum);
                } else {
                    saveDefaultChaiDanNum(0);
                }
            }
        });
    }

    /**
     * Loads every stored setting into its view, then builds the three popup adapters. The watchers
     * and the toggle listener are already attached, so each setText and setChecked here runs
     * through them. Loaded positive quantities are saved back unchanged, and a stored quantity of
     * 0 would raise the warning dialog.
     */
    @Override
    public void initData() {
        super.initData();
        // This local variable shadows the field. It defaults to true when nothing has been stored,
        // so confirmation starts enabled.
        boolean mbWithConfirmFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "Is_XDCDFS_Set_GJS", true);
        this.mbWithConfirmFlag = mbWithConfirmFlag;
        // setChecked fires onCheckedChanged only when it changes the state. If the toggle starts
        // checked and the stored value is false, the turn-off warning dialog appears during
        // loading.
        tb_xdcdfs_confirm.setChecked(mbWithConfirmFlag);

        // setText fires the default-count watcher, which saves the loaded value again when it is
        // positive.
        et_defalut_order_count.setText(String.valueOf(getDefaultOrderCount()));
        et_defalut_order_count.setSelection(et_defalut_order_count.getText().toString().length());//光标避免跳到开头

        et_defalut_order_count_add_num.setText(String.valueOf(getDefaultOrderCountAddNum()));
        et_defalut_order_count_add_num.setSelection(et_defalut_order_count_add_num.getText().toString().length());

        // The get helpers return only 0..3, so these array lookups stay in range. An unknown
        // stored mode falls back to index 0.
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

        // Both auto-cancel labels are rebuilt from storage, because no field keeps the times.
        setKjfsText();
        setKmkmText();

        et_my_defalut_chaidan_num.setText(String.valueOf(getDefaultChaiDanNum()));
        et_my_defalut_chaidan_num.setSelection(et_my_defalut_chaidan_num.getText().toString().length());

        // The adapters are created here, after the views are loaded, and the popup methods called
        // from onClick need them.
        mPriceModePopAdapter = new PbKLinePopWindowAdapter(mActivity, OrderPriceModeNames);
        mKJFSCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity, CDTimeNamesKJFS);
        mKMKMCDTimePopAdapter = new PbKLinePopWindowAdapter(mActivity, CDTimeNamesKMKM);
    }

    /**
     * Turning the toggle on saves true and passes it to PbLocalDataAccess at once. Turning it off
     * only shows a warning, and nothing is saved until the positive button is pressed. The
     * negative button re-checks the toggle, which re-enters this method with isChecked true and
     * saves true again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        if (viewId == R.id.tb_xd_cd_fs_confirm_set_gjs) {
            if(isChecked){
                mbWithConfirmFlag = true;
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS", true);
                PbLocalDataAccess.getInstance().setGJSTradeConfirm(true);
            }else{
                PbAlertDialog dialog = new PbAlertDialog(mActivity)
                        .builder()
                        .setTitle("警告")
                        .setMsg("关闭此功能后，下单、撤单、全平、反手将没有确认提示，请谨慎使用")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The field, the preference and the value handed to
                                // PbLocalDataAccess are changed together, so they agree once the
                                // user confirms.
                                mbWithConfirmFlag = false;
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS", false);
                                PbLocalDataAccess.getInstance().setGJSTradeConfirm(false);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The toggle is restored here so the visible state matches the
                                // setting that was left unchanged.
                                tb_xdcdfs_confirm.setChecked(true);
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Dispatches on the view id. The four price-mode views share showPriceModePopWindow and differ
     * only in the callback, so each choice is written back to the view that was tapped.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_my_default_order_price_set) {
            showPriceModePopWindow(tv_my_default_order_price_set, mDefaultOrderPriceCallback);
        }else if(id == R.id.tv_my_default_quanping_price){
            showPriceModePopWindow(tv_my_default_quanping_price, mDefaultQuanPingPriceCallback);
        }else if(id == R.id.tv_my_default_kjfs_price){
            showPriceModePopWindow(tv_my_default_kjfs_price, mDefaultKJFSPriceCallback);
        }else if(id == R.id.tv_my_default_kmkm_price){
            showPriceModePopWindow(tv_my_default_kmkm_price, mDefaultKMKMPriceCallback);
        }else if(id == R.id.tv_my_kjfs_zdcd_time){
            showKJFSCDTimePopWindow(tv_my_kjfs_zdcd_time, mKJFSAutoCDTimeCallback);
        }else if(id == R.id.tv_my_kmkm_zdcd_time){
            showKMKMCDTimePopWindow(tv_my_kmkm_zdcd_time, mKMKMAutoCDTimeCallback);
        }
    }

    /**
     * The position is used directly as an index into OrderPriceModeNames and as the new stored
     * index. It must come from the price popup adapter, whose list is that same array.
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
     * Same pattern as the default order callback, aimed at the QuanPing view, field and keys.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultQuanPingPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_quanping_price.setText(OrderPriceModeNames[position]);
            mCurrentQuanPingPriceModeIndex = position;
            saveCurrentQuanPingPriceMode(mCurrentQuanPingPriceModeIndex);
        }
    };
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultKJFSPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_kjfs_price.setText(OrderPriceModeNames[position]);
            mCurrentKJFSPriceModeIndex = position;
            saveCurrentKJFSPriceMode(mCurrentKJFSPriceModeIndex);
        }
    };
    PbMoreKLinePopWindow.PopWindowCallBack mDefaultKMKMPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            tv_my_default_kmkm_price.setText(OrderPriceModeNames[position]);
            mCurrentKMKMPriceModeIndex = position;
            saveCurrentKMKMPriceMode(mCurrentKMKMPriceModeIndex);
        }
    };
    /**
     * Converts the popup position to seconds through CDTimesKJFS before saving, then redraws the
     * label from storage. For example, position 0 saves 3 and shows "3" with the seconds label
     * visible.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mKJFSAutoCDTimeCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            saveKJFSZDCDTime(CDTimesKJFS[position]);
            setKjfsText();
        }
    };
    /**
     * Position 4 saves 0, and setKmkmText then shows "无" and hides the seconds label.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mKMKMAutoCDTimeCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
        @Override
        public void popwindowdo(int position) {
            saveKMKMZDCDTime(CDTimesKMKM[position]);
            setKmkmText();
        }
    };

    /**
     * Creates a new popup anchored to the tapped view, using the shared adapter and the given
     * callback.
     */
    private void showPriceModePopWindow(View show, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mOrderModePop = new PbMoreKLinePopWindow(mActivity, show, false);
        mOrderModePop.setContent(mPriceModePopAdapter);
        mOrderModePop.setPopWindowCallback(callback);
    }
    /**
     * Builds a new PbCDTimePopWindow anchored to the tapped view on each call and shows it at
     * once. The choice reaches the callback as a position in CDTimeNamesKJFS.
     */
    private void showKJFSCDTimePopWindow(View show, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mKJFSCDTimePop = new PbCDTimePopWindow(mActivity, show, false);
        mKJFSCDTimePop.setContent(mKJFSCDTimePopAdapter);
        mKJFSCDTimePop.setPopWindowCallback(callback);
        mKJFSCDTimePop.showPop(true);
    }
    /**
     * Same as the KJFS version but with the five-entry adapter that includes "无".
     */
    private void showKMKMCDTimePopWindow(View show, PbMoreKLinePopWindow.PopWindowCallBack callback) {
        mKMKMCDTimePop = new PbCDTimePopWindow(mActivity, show, false);
        mKMKMCDTimePop.setContent(mKMKMCDTimePopAdapter);
        mKMKMCDTimePop.setPopWindowCallback(callback);
        mKMKMCDTimePop.showPop(true);
    }

    /**
     * Reads the saved KJFS time. A positive time shows as a number with the seconds label. A time
     * of 0 or less shows as "无" with the label INVISIBLE, which keeps its space in the layout.
     */
    private void setKjfsText() {
        int zdcdtime = getKJFSZDCDTime();
        if(zdcdtime <= 0) {
            tv_my_kjfs_zdcd_time.setText("无");
            text_second_kjfs.setVisibility(View.INVISIBLE);
        }
        else {
            tv_my_kjfs_zdcd_time.setText(String.valueOf(zdcdtime));
            text_second_kjfs.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same display rule for the KMKM time. With nothing stored it shows 10, taken from
     * DEFAULT_AUTO_CD_TIME.
     */
    private void setKmkmText() {
        int zdcdtime = getKMKMZDCDTime();
        if(zdcdtime <= 0) {
            tv_my_kmkm_zdcd_time.setText("无");
            text_second_kmkm.setVisibility(View.INVISIBLE);
        }
        else {
            tv_my_kmkm_zdcd_time.setText(String.valueOf(zdcdtime));
            text_second_kmkm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The writes come only from the default-count watcher and its dialog buttons; the getter falls
     * back to 1 when nothing is stored.
     */
    private void saveDefaultOrderCount(int defaultorderCount){
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_GJS", defaultorderCount);
    }
    private int getDefaultOrderCount(){
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_GJS", 1);
    }
    /**
     * Step quantity accessors; unset reads as 1, like the default count.
     */
    private void saveDefaultOrderCountAddNum(int defaultorderCountAddNum){
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_AddNum_GJS", defaultorderCountAddNum);
    }
    private int getDefaultOrderCountAddNum(){
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_GJS", 1);
    }

    /**
     * The quick-trade quantity is written from its watcher and dialog, and unset reads as 1.
     */
    private void saveKMKMNum(int kmkmNum){
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "Default_KMKM_NUM_GJS", kmkmNum);
    }
    private int getKMKMNum(){
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_GJS", 1);
    }

    /**
     * The KJFS auto-cancel time is stored in seconds, and the getter falls back to
     * DEFAULT_AUTO_CD_TIME.
     */
    private void saveKJFSZDCDTime(int zdcdTime) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KJFS_ZDCD_TIME_GJS", zdcdTime);
    }
    private int getKJFSZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_GJS", DEFAULT_AUTO_CD_TIME);
    }
    /**
     * After writing the KMKM time, this calls PbQuickTradeDialog.initZDCDTimeConfig. The call
     * comes after the write, and the KJFS save does not make it.
     */
    private void saveKMKMZDCDTime(int zdcdTime) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KMKM_ZDCD_TIME_GJS", zdcdTime);
        PbQuickTradeDialog.initZDCDTimeConfig();
    }
    private int getKMKMZDCDTime() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_GJS", DEFAULT_AUTO_CD_TIME);//默认为10秒
    }
    /**
     * Split threshold accessors; 0 is both the default when unset and the value that negatives are
     * clamped to.
     */
    private void saveDefaultChaiDanNum(int chaidanNum){
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", chaidanNum);
    }
    private int getDefaultChaiDanNum(){
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
    }

    /**
     * Turns a four-entry index into the stored pair: 0 -> (0,false), 1 -> (1,false), 2 ->
     * (2,false), 3 -> (0,true). Both keys are written on every save, so a previous ChaoYi flag is
     * cleared when another mode is chosen. An index outside 0..3 matches no case and stores mode 0
     * with the flag left at its previous value.
     */
    private void saveCurrentOrderPriceMode(int mCurrentOrderPriceModeIndex){
        int onlyMode = 0;
        switch (mCurrentOrderPriceModeIndex){
            case ORDER_PRICE_MODE_DSJ_INDEX://对手价
                onlyMode = 0;
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX://最新价
                onlyMode = 1;
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX://挂单价
                onlyMode = 2;
                mbIsCurrentOrderPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX://对手价超一
                onlyMode = 0;
                mbIsCurrentOrderPriceChaoYi = true;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderMode_GJS", onlyMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS", mbIsCurrentOrderPriceChaoYi);
    }
    /**
     * Reverses the pair. Mode 0 with the flag gives index 3, mode 0 without it gives 0, and modes
     * 1 and 2 give 1 and 2. Any other stored mode gives 0. The method also refreshes
     * mbIsCurrentOrderPriceChaoYi from storage.
     */
    private int getCurrentOrderPriceModeIndex() {
        int onlyMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_GJS", 0);
        mbIsCurrentOrderPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS", false);
        int curPriceMode = 0;
        switch (onlyMode){
            case 0:
                // The flag is consulted only for mode 0; a stored true next to mode 1 or 2 is
                // ignored, so (1,true) still returns 1.
                if(mbIsCurrentOrderPriceChaoYi){
                    curPriceMode = ORDER_PRICE_MODE_DSJCY_INDEX;
                }else{
                    curPriceMode = ORDER_PRICE_MODE_DSJ_INDEX;
                }
                break;
            case 1:
                curPriceMode = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                curPriceMode = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return curPriceMode;
    }

    /**
     * Same index-to-pair mapping as saveCurrentOrderPriceMode, written to the QuanPing mode key
     * and its ChaoYi key.
     */
    private void saveCurrentQuanPingPriceMode(int index){
        int onlyMode = 0;
        switch (index){
            case ORDER_PRICE_MODE_DSJ_INDEX://对手价
                onlyMode = 0;
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX://最新价
                onlyMode = 1;
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX://挂单价
                onlyMode = 2;
                mbIsCurrentQuanPingPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX://对手价超一
                onlyMode = 0;
                mbIsCurrentQuanPingPriceChaoYi = true;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultQuanPingMode_GJS", onlyMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_GJS", mbIsCurrentQuanPingPriceChaoYi);
    }
    /**
     * Same decoding as the order price getter, using the QuanPing keys. For example, a stored
     * (0,true) returns 3, which initData shows as the last name.
     */
    private int getCurrentQuanPingPriceModeIndex() {
        int onlyMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_GJS", 0);
        mbIsCurrentQuanPingPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_GJS", false);
        int curPriceMode = 0;
        switch (onlyMode){
            case 0:
                if(mbIsCurrentQuanPingPriceChaoYi){
                    curPriceMode = ORDER_PRICE_MODE_DSJCY_INDEX;
                }else{
                    curPriceMode = ORDER_PRICE_MODE_DSJ_INDEX;
                }
                break;
            case 1:
                curPriceMode = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                curPriceMode = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return curPriceMode;
    }

    /**
     * Same index-to-pair mapping, stored under the KJFS mode keys and its ChaoYi flag.
     */
    private void saveCurrentKJFSPriceMode(int index){
        int onlyMode = 0;
        switch (index){
            case ORDER_PRICE_MODE_DSJ_INDEX://对手价
                onlyMode = 0;
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX://最新价
                onlyMode = 1;
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX://挂单价
                onlyMode = 2;
                mbIsCurrentKJFSPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX://对手价超一
                onlyMode = 0;
                mbIsCurrentKJFSPriceChaoYi = true;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKJFSMode_GJS", onlyMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_GJS", mbIsCurrentKJFSPriceChaoYi);
    }
    /**
     * Decodes the KJFS pair in the same way. A missing key gives (0,false) and therefore index 0.
     */
    private int getCurrentKJFSPriceModeIndex() {
        int onlyMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKJFSMode_GJS", 0);
        mbIsCurrentKJFSPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_GJS", false);
        int curPriceMode = 0;
        switch (onlyMode){
            case 0:
                if(mbIsCurrentKJFSPriceChaoYi){
                    curPriceMode = ORDER_PRICE_MODE_DSJCY_INDEX;
                }else{
                    curPriceMode = ORDER_PRICE_MODE_DSJ_INDEX;
                }
                break;
            case 1:
                curPriceMode = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                curPriceMode = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return curPriceMode;
    }

    /**
     * Same mapping for the KMKM price mode. Choosing index 3 writes mode 0 with the flag true.
     */
    private void saveCurrentKMKMPriceMode(int index){
        int onlyMode = 0;
        switch (index){
            case ORDER_PRICE_MODE_DSJ_INDEX://对手价
                onlyMode = 0;
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_ZXJ_INDEX://最新价
                onlyMode = 1;
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_GDJ_INDEX://挂单价
                onlyMode = 2;
                mbIsCurrentKMKMPriceChaoYi = false;
                break;
            case ORDER_PRICE_MODE_DSJCY_INDEX://对手价超一
                onlyMode = 0;
                mbIsCurrentKMKMPriceChaoYi = true;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKMKMMode_GJS", onlyMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_GJS", mbIsCurrentKMKMPriceChaoYi);
    }
    /**
     * Decodes the KMKM pair. For example, a stored (2,false) returns 2, and a stored mode such as
     * 5 falls back to 0.
     */
    private int getCurrentKMKMPriceModeIndex() {
        int onlyMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_GJS", 0);
        mbIsCurrentKMKMPriceChaoYi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_GJS", false);
        int curPriceMode = 0;
        switch (onlyMode){
            case 0:
                if(mbIsCurrentKMKMPriceChaoYi){
                    curPriceMode = ORDER_PRICE_MODE_DSJCY_INDEX;
                }else{
                    curPriceMode = ORDER_PRICE_MODE_DSJ_INDEX;
                }
                break;
            case 1:
                curPriceMode = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 2:
                curPriceMode = ORDER_PRICE_MODE_GDJ_INDEX;
                break;
        }
        return curPriceMode;
    }
}
