/*
 * Shows a settings screen with three on/off toggles and two numeric multiplier fields, all stored
 * under the "MySettingConfig" preference group. onPreCreated sets the layout, then initView binds
 * the views, initData loads stored values into them, and initViewColors applies theme colours.
 * This order matters because each later step uses views that the earlier ones set up. Toggle
 * changes are written back at once through onToggle. The multipliers change only through the buy
 * and sell input dialogs, which check the number before saving it and updating both the text field
 * and the in-memory value.
 */
package com.galrero.pbmobile.settings;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.math.BigDecimal;

import net.minidev.json.JSONObject;

public class PbQQSettingPriceExceedsNoticeActivity extends PbBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PbCustomToggleButton.OnToggleChangeListener {

    private ImageView img_public_head_left_back;

    private TextView et_price_exceeds_sell_multiplicative;
    private TextView et_price_exceeds_buy_multiplicative;
    private TextView tv_notice_title;

    private PbCustomToggleButton tb_price_exceeds_buy;
    private PbCustomToggleButton tb_price_exceeds_sell;
    private PbCustomToggleButton tb_price_fusing;
    /**
     * The input dialogs are kept in fields so the confirm handlers can read their text and
     * onBackPressed can dismiss them; each show call replaces the previous instance.
     */
    private PbAlertDialog mSellPriceDialog;
    private PbAlertDialog mBuyPriceDialog;

    /**
     * These are the default multipliers used when nothing is stored. initData and the confirm
     * handlers overwrite them, and the dialogs prefill from them rather than from the text fields.
     */
    public float noticeBuyValue = 8.0f;
    public float noticeSellValue = 0.2f;
    private PbAlertDialog mPriceHintDialog;

    /**
     * Returns early when the message has no bundle or preHandleMessage rejects it; otherwise it
     * reads the "jData" payload and the message type into locals.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            JSONObject jData = (JSONObject) data.getSerializable("jData");
            int mNotifyType = msg.what;
        }
    };

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView, because findViewById returns null without it and
        // the listener calls that follow would throw.
        setContentView(R.layout.pb_my_trade_setting_qq_price_exceeds);
        initView();
        initData();
        initViewColors();
    }

    /**
     * Looks up the header and setting views and registers this activity as the listener for the
     * back arrow and all three toggles, so onClick and onToggle receive their events.
     */
    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_notice_title = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_notice_title.setText(R.string.IDS_trade_price_exceeds_notice);
        tv_notice_title.setVisibility(View.VISIBLE);

        et_price_exceeds_sell_multiplicative = (TextView) findViewById(R.id.et_price_exceeds_sell_multiplicative);
        et_price_exceeds_buy_multiplicative = (TextView) findViewById(R.id.et_price_exceeds_buy_multiplicative);

        tb_price_exceeds_buy = (PbCustomToggleButton) findViewById(R.id.tb_price_exceeds_buy);
        tb_price_exceeds_buy.setOnToggleChanged(this);
        tb_price_exceeds_sell = (PbCustomToggleButton) findViewById(R.id.tb_price_exceeds_sell);
        tb_price_exceeds_sell.setOnToggleChanged(this);
        tb_price_fusing = (PbCustomToggleButton) findViewById(R.id.tb_price_fusing);
        tb_price_fusing.setOnToggleChanged(this);
    }

    /**
     * Flags use an inverted convention: a stored 0 means on. With nothing stored, all three
     * toggles therefore show as checked, and onToggle writes 0 for on and 1 for off.
     */
    private void initData() {
        int priceExceedsNoticeBuy = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "PriceExceedsNoticeBuy", 0);
        int priceExceedsNoticeSell = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "PriceExceedsNoticeSell", 0);
        int priceExceedsNoticeFusing = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "PriceExceedsNoticeFusing", 0);

        // The current field values act as fallbacks, so a missing key yields "8.0" for buy and
        // "0.2" for sell.
        String priceExceedsNoticeBuyMultiplicative = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "PriceExceedsMultiplicativeBuy", String.valueOf(noticeBuyValue));
        String priceExceedsNoticeSellMultiplicative = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "PriceExceedsMultiplicativeSell", String.valueOf(noticeSellValue));

        // A stored string that does not parse as a float leaves the float default in place, while
        // the raw string still goes to the text fields below.
        try {
            noticeBuyValue = Float.valueOf(priceExceedsNoticeBuyMultiplicative);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            noticeSellValue = Float.valueOf(priceExceedsNoticeSellMultiplicative);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 输入框默认显示值
        priceExceedsNoticeSellMultiplicative = new BigDecimal(String.valueOf(priceExceedsNoticeSellMultiplicative)).stripTrailingZeros().toPlainString();
        // As on the sell line above, stripping trailing zeros turns "8.0" into "8" and "0.20" into
        // "0.2". toPlainString keeps "10" from showing as "1E+1" after stripping.
        priceExceedsNoticeBuyMultiplicative = new BigDecimal(String.valueOf(priceExceedsNoticeBuyMultiplicative)).stripTrailingZeros().toPlainString();
        et_price_exceeds_sell_multiplicative.setText(priceExceedsNoticeSellMultiplicative);
        et_price_exceeds_buy_multiplicative.setText(priceExceedsNoticeBuyMultiplicative);

        // Checked is the inverse of the stored flag: 0 checks the toggle and any other value
        // clears it.
        tb_price_exceeds_buy.setChecked(0 == priceExceedsNoticeBuy);
        tb_price_exceeds_sell.setChecked(0 == priceExceedsNoticeSell);
        tb_price_fusing.setChecked(0 == priceExceedsNoticeFusing ? true : false);

        // 点击输入框 弹出输入对话框
        et_price_exceeds_sell_multiplicative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSellPriceDialog();
            }
        });
        // The buy field opens its own dialog, which checks against a different range than the sell
        // dialog.
        et_price_exceeds_buy_multiplicative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyPriceDialog();
            }
        });
    }

    /**
     * Applies theme colour ids by view resource id: dividers share one colour id, row backgrounds
     * another, and labels and hint texts each use their own.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_qq_pzn, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.price_exceeds_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_1, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_2, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_3, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_4, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.v_price_exceeds_buy, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.v_price_exceeds_sell, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.v_price_fusing, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_price_exceeds_buy, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_price_exceeds_sell, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_price_fusing, "c_4_15");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.price_exceeds_buy, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_price_exceeds_buy_multiplicative, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.price_exceeds_sell, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_price_exceeds_sell_multiplicative, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.price_fusing, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_price_exceeds_buy_hint, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_price_exceeds_sell_hint, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_price_exceeds_hint, "c_1_8");
    }

    @Override
    public void onClick(View v) {
        // Only the header back arrow is registered with this listener, so clicks from any other id
        // do nothing here.
        if (v.getId() == R.id.img_public_head_left_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses and clears any input dialog that is still showing and drops its reference
        // before the activity finishes.
        if (mSellPriceDialog != null) {
            if (mSellPriceDialog.isShowing()) {
                mSellPriceDialog.dismiss();
                mSellPriceDialog.clear();
            }
            mSellPriceDialog = null;
        }

        if (mBuyPriceDialog != null) {
            if (mBuyPriceDialog.isShowing()) {
                mBuyPriceDialog.dismiss();
                mBuyPriceDialog.clear();
            }
            mBuyPriceDialog = null;
        }

        super.onBackPressed();
    }

    @Override
    public void onToggle(View view, boolean on) {
        // A null view is ignored; otherwise the toggle's id picks which flag key is saved.
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tb_price_exceeds_buy) {
            // Stores 0 for on and 1 for off, matching the inverted reading in initData.
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
                    "PriceExceedsNoticeBuy", !on ? 1 : 0);
        } else if (id == R.id.tb_price_exceeds_sell) {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
                    "PriceExceedsNoticeSell", !on ? 1 : 0);
        } else if (id == R.id.tb_price_fusing) {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
                    "PriceExceedsNoticeFusing", !on ? 1 : 0);
        }
    }

    /**
     * Empty, so radio-group events change no setting.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Only forwards to the base class.
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Builds a fresh sell dialog on each call. Any earlier one is dismissed, cleared and dropped
     * first, so only one sell dialog is referenced at a time.
     */
    public void showSellPriceDialog() {
        if (mSellPriceDialog != null) {
            if (mSellPriceDialog.isShowing()) {
                mSellPriceDialog.dismiss();
                mSellPriceDialog.clear();
            }
            mSellPriceDialog = null;
        }
        String noticeSellMultiplicative = String.valueOf(noticeSellValue);
        // Prefills from the in-memory value, trimmed the same way as in initData: 0.2f becomes
        // "0.2".
        noticeSellMultiplicative = new BigDecimal(String.valueOf(noticeSellMultiplicative)).stripTrailingZeros().toPlainString();
        mSellPriceDialog = new PbAlertDialog(this).builder()
                .setTitle("请输入参数").setEdit(noticeSellMultiplicative, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setShowEditInput(true).setNegativeButton(
                        "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only dismisses the dialog. The object stays referenced
                                // until the next show call or back press replaces or drops it.
                                if (mSellPriceDialog != null) {

                                    mSellPriceDialog.dismiss();
                                }
                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input is ignored and leaves the dialog open. Text that does not
                        // parse as a float is caught and logged, which also leaves it open.
                        String editText = mSellPriceDialog.getEditText();
                        editText = editText.trim();
                        if (editText.isEmpty()) {
                            return;
                        }

                        try {
                            float multiplicative = Float.valueOf(editText);
                            // The sell multiplier must be strictly between 0 and 1. "0.5" is
                            // accepted, while "0", "1" or "1.5" open the hint dialog and keep this
                            // dialog up.
                            if (multiplicative > 0 && multiplicative < 1) {
                                noticeSellValue = multiplicative;
                                // The trimmed text rather than the parsed float is what gets saved
                                // and shown, so "0.50" stays as typed, while the float drives the
                                // next prefill.
                                PbPreferenceEngine.getInstance().saveString("MySettingConfig",
                                        "PriceExceedsMultiplicativeSell", editText);
                                // Updates the field, memory and preferences together, so the next
                                // prefill and the next screen load agree.
                                et_price_exceeds_sell_multiplicative.setText(editText);
                                mSellPriceDialog.dismiss();
                            } else {
                                showPriceHintDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false);
        mSellPriceDialog.show();
    }

    /**
     * Mirrors showSellPriceDialog for the buy multiplier, with its own dialog field, preference
     * key and accepted range.
     */
    public void showBuyPriceDialog() {
        if (mBuyPriceDialog != null) {
            if (mBuyPriceDialog.isShowing()) {
                mBuyPriceDialog.dismiss();
                mBuyPriceDialog.clear();
            }
            mBuyPriceDialog = null;
        }
        String noticeBuyMultiplicative = String.valueOf(noticeBuyValue);
        noticeBuyMultiplicative = new BigDecimal(String.valueOf(noticeBuyMultiplicative)).stripTrailingZeros().toPlainString();
        mBuyPriceDialog = new PbAlertDialog(this).builder()
                .setTitle("请输入参数").setEdit(noticeBuyMultiplicative, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setShowEditInput(true).setNegativeButton(
                        "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mBuyPriceDialog != null) {

                                    mBuyPriceDialog.dismiss();
                                }
                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the sell confirm: trimmed empty input returns early, and a
                        // parse failure is logged with the dialog left open.
                        String editText = mBuyPriceDialog.getEditText();
                        editText = editText.trim();
                        if (editText.isEmpty()) {
                            return;
                        }

                        try {
                            float multiplicative = Float.valueOf(editText);
                            // The buy multiplier must be greater than 1. "1.5" is accepted, while
                            // "1" or "0.8" bring up the hint dialog.
                            if (multiplicative > 1) {
                                noticeBuyValue = multiplicative;
                                PbPreferenceEngine.getInstance().saveString("MySettingConfig",
                                        "PriceExceedsMultiplicativeBuy", editText);
                                et_price_exceeds_buy_multiplicative.setText(editText);
                                mBuyPriceDialog.dismiss();
                            } else {
                                showPriceHintDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false);
        mBuyPriceDialog.show();
    }

    /**
     * Both input dialogs use this for out-of-range values. Like them, it is rebuilt on each call,
     * can be dismissed by tapping outside, and its confirm handler body is empty.
     */
    private void showPriceHintDialog() {
        if (mPriceHintDialog != null) {
            if (mPriceHintDialog.isShowing()) {
                mPriceHintDialog.dismiss();
                mPriceHintDialog.clear();
            }
            mPriceHintDialog = null;
        }
        mPriceHintDialog = new PbAlertDialog(this).builder();
        mPriceHintDialog.setTitle("提示").setMsg("输入数值无效")
                .setCanceledOnTouchOutside(true).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        mPriceHintDialog.show();
    }
}
