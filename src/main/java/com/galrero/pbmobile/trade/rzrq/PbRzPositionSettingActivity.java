/*
 * Lets the user edit persisted settings for quick buying and selling from a position: a second
 * order confirmation switch, a buy price mode, a sell price mode, a sell quantity and two buy
 * quantities. Each control writes straight to the "MySettingConfig" preference store as soon as it
 * changes, so there is no separate save step, and initData reads the same keys back to fill the
 * screen. Price modes are held in memory as indexes into OrderPriceModeNames but are stored as the
 * codes 5, 72 and 73, and the paired save and get methods translate between the two forms.
 * initView must bind the views before initData fills them, because the text watchers attached
 * there also fire on those initial setText calls.
 */
package com.galrero.pbmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * One instance handles both toggle and click events and tells them apart by view id.
 */
public class PbRzPositionSettingActivity extends PbBaseActivity implements PbCustomToggleButton.OnToggleChangeListener, View.OnClickListener{

    private ImageView img_public_head_left_back;
    private TextView tv_title;
    private PbCustomToggleButton confirmBt;

    private TextView buyPrice;
    private TextView sellPrice;
    private EditText sellNumberEd;
    private EditText rzBuyNumberEd1;
    private EditText rzBuyNumberEd2;
    //    是否二次提醒
    private boolean confirmFlag = true;
    /**
     * Indexes into OrderPriceModeNames and into the popup adapter's rows, so these constants must
     * stay 0, 1 and 2 in the same order as the names array.
     */
    public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 0;
    public static final int ORDER_PRICE_MODE_WBJ_INDEX = 1;
    public static final int ORDER_PRICE_MODE_WSJ_INDEX = 2;
    /**
     * These starting values match the fallbacks used when nothing is stored: buy starts on index 2
     * and sell on index 1, and initData overwrites both from preferences.
     */
    private int buyPriceModeIndex = ORDER_PRICE_MODE_WSJ_INDEX;
    private int sellPriceModeIndex = ORDER_PRICE_MODE_WBJ_INDEX;
    /**
     * Labels for each price mode index; the same array is given to the popup adapter, so a tapped
     * row position equals the index. It is public and static, so other code can read or replace
     * it.
     */
    public static String[] OrderPriceModeNames = {"最新价", "买一价", "卖一价"};
    /**
     * Recreated on every tap of a price row; only the latest instance is kept.
     */
    private PbMoreKLinePopWindow mOrderModePop;
    private PbKLinePopWindowAdapter mPriceModePopAdapter;
    /**
     * Receives the row position picked in the popup, shows its label, keeps it as the current buy
     * index and saves it at once; the position must be 0 to 2 or the array lookup throws.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mBuyPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack(){

        @Override
        public void popwindowdo(int commPosition) {
            buyPrice.setText(OrderPriceModeNames[commPosition]);
            buyPriceModeIndex = commPosition;
            saveBuyPriceMode(buyPriceModeIndex);
        }
    };
    /**
     * Works like the buy callback but updates the sell row and its own preference key.
     */
    PbMoreKLinePopWindow.PopWindowCallBack mSellPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack(){

        @Override
        public void popwindowdo(int commPosition) {
            sellPrice.setText(OrderPriceModeNames[commPosition]);
            sellPriceModeIndex = commPosition;
            saveSellPriceMode(sellPriceModeIndex);
        }
    };


    /**
     * The order matters: initView binds views and listeners, initColor themes the title bound
     * there, and initData needs the bound views and creates the adapter that the price popups use.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.activity_pb_rz_position_setting);

        initView();
        initColor();
        initData();
    }

    /**
     * Quantity watchers are added here, before initData sets any text, so loading a saved value
     * also writes that value back.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_title.setText("持仓快买快卖设置");
        tv_title.setVisibility(View.VISIBLE);

        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        confirmBt = (PbCustomToggleButton) findViewById(R.id.pb_rz_setting_position_comfirm_bt);
        confirmBt.setOnToggleChanged(this);

        buyPrice = (TextView) findViewById(R.id.pb_rz_setting_position_buy_price_set);
        buyPrice.setOnClickListener(this);
        sellPrice = (TextView) findViewById(R.id.pb_rz_setting_position_sell_price_set);
        sellPrice.setOnClickListener(this);

        sellNumberEd = (EditText) findViewById(R.id.pb_rz_setting_position_sell_number_set);
        sellNumberEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is parsed; any result of zero or less, for example "0", saves
                // the fallback 100 while the field still shows what was typed.
                int count = PbSTD.StringToInt(s.toString().trim());
                if(count > 0){
                    saveSellCount(count);
                }else{
                    saveSellCount(100);
                }
            }
        });
        rzBuyNumberEd1 = (EditText) findViewById(R.id.pb_rz_setting_position_rz1_buy_number_set);
        rzBuyNumberEd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = PbSTD.StringToInt(s.toString().trim());
                if(count > 0){
                    saveRzBuy1Count(count);
                }else{
                    saveRzBuy1Count(100);
                }
            }
        });

        // Unlike the other two quantity fields, this one falls back to 1000, which matches the
        // default in getRzBuy2Count.
        rzBuyNumberEd2 = (EditText) findViewById(R.id.pb_rz_setting_position_rz2_buy_number_set);
        rzBuyNumberEd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = PbSTD.StringToInt(s.toString().trim());
                if(count > 0){
                    saveRzBuy2Count(count);
                }else{
                    saveRzBuy2Count(1000);
                }
            }
        });
    }

    /**
     * Colours the header, each row background, the labels, the value texts and the divider lines
     * using theme colour ids.
     */
    private void initColor(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_position_setting_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_title, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_comfirm_re, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_comfirm_tv, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_comfirm_line, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_buy_price_re, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_buy_price_tv, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_buy_price_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_buy_price_line, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_sell_price_re, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_sell_price_tv, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_sell_price_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_sell_price_line, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_sell_number_re, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_sell_number_tv, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_sell_number_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_sell_number_line, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_rz1_buy_number_re, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_rz1_buy_number_tv, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_rz1_buy_number_set, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_rz1_buy_number_line, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_rz2_buy_number_re, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_rz2_buy_number_tv, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_rz_setting_position_rz2_buy_number_set, "c_1_7");
    }

    private void initData(){
        // A missing key defaults to true, so confirmation stays on until the user turns it off.
        confirmFlag = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_Position_Xd_RZ", true);
        confirmBt.setChecked(confirmFlag);

        // Built before any price popup can open; showPriceModePopWindow reuses this one adapter
        // for both price rows.
        mPriceModePopAdapter = new PbKLinePopWindowAdapter(this, OrderPriceModeNames);

        // Stored codes become indexes here; for example, a stored buy code of 72 gives index 1 and
        // shows the second label.
        buyPriceModeIndex = getBuyPriceModeIndex();
        buyPrice.setText(OrderPriceModeNames[buyPriceModeIndex]);
        sellPriceModeIndex = getSellPriceModeIndex();
        sellPrice.setText(OrderPriceModeNames[sellPriceModeIndex]);

        // Each setText fires the matching watcher from initView, which saves the same value again;
        // setSelection then puts the cursor after the last digit.
        sellNumberEd.setText(String.valueOf(getSellCount()));
        sellNumberEd.setSelection(sellNumberEd.getText().toString().length());
        rzBuyNumberEd1.setText(String.valueOf(getRzBuy1Count()));
        rzBuyNumberEd1.setSelection(rzBuyNumberEd1.getText().toString().length());
        rzBuyNumberEd2.setText(String.valueOf(getRzBuy2Count()));
        rzBuyNumberEd2.setSelection(rzBuyNumberEd2.getText().toString().length());
    }

    /**
     * Maps an index to its stored code: 0 to 5, 1 to 72, and anything else to 73, so an
     * out-of-range index is saved as the buy default.
     */
    private void saveBuyPriceMode(int priceModeIndex) {

        int saveValue = 73;
        switch (priceModeIndex){
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                saveValue = 5;
                break;
            case ORDER_PRICE_MODE_WBJ_INDEX:
                saveValue = 72;
                break;
            case ORDER_PRICE_MODE_WSJ_INDEX:
            default:
                saveValue = 73;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", saveValue);
    }

    /**
     * Reverses saveBuyPriceMode, and an unknown or missing code gives index 2; it also assigns
     * buyPriceModeIndex before returning it.
     */
    private int getBuyPriceModeIndex() {
        int defaultOrderModeID = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", 73);
        switch (defaultOrderModeID){
            case 5:
                buyPriceModeIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 72:
                buyPriceModeIndex = ORDER_PRICE_MODE_WBJ_INDEX;
                break;
            case 73:
            default:
                buyPriceModeIndex = ORDER_PRICE_MODE_WSJ_INDEX;
                break;
        }
        return buyPriceModeIndex;
    }

    /**
     * Uses the same mapping as the buy side, but the fallback is 72, so unknown indexes are saved
     * as index 1's code.
     */
    private void saveSellPriceMode(int priceModeIndex) {

        int saveValue = 72;
        switch (priceModeIndex){
            case ORDER_PRICE_MODE_ZXJ_INDEX:
                saveValue = 5;
                break;
            case ORDER_PRICE_MODE_WSJ_INDEX:
                saveValue = 73;
                break;
            case ORDER_PRICE_MODE_WBJ_INDEX:
            default:
                saveValue = 72;
                break;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Sell", saveValue);
    }

    /**
     * An unknown or missing code gives index 1; besides returning it, the method also sets
     * sellPriceModeIndex.
     */
    private int getSellPriceModeIndex() {
        int defaultOrderModeID = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Sell", 72);
        switch (defaultOrderModeID){
            case 5:
                sellPriceModeIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
                break;
            case 73:
                sellPriceModeIndex = ORDER_PRICE_MODE_WSJ_INDEX;
                break;
            case 72:
            default:
                sellPriceModeIndex = ORDER_PRICE_MODE_WBJ_INDEX;
                break;
        }
        return sellPriceModeIndex;
    }

    /**
     * Creates a new popup anchored to the tapped view with the shared adapter and registers the
     * callback that decides which row the picked position updates.
     */
    private void showPriceModePopWindow(View view, PbMoreKLinePopWindow.PopWindowCallBack popCallBack)
    {
        mOrderModePop = new PbMoreKLinePopWindow(this, view, false);
        mOrderModePop.setContent(mPriceModePopAdapter);
        mOrderModePop.setPopWindowCallback(popCallBack);
    }

    /**
     * Quantities are saved as typed with no upper limit; when a key is absent the getters default
     * to 100, 100 and 1000.
     */
    private void saveSellCount(int count){
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount__Position_Sell_Number_RZ", count);
    }

    private int getSellCount(){
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Sell_Number_RZ", 100);
    }

    private void saveRzBuy1Count(int count){
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount__Position_Rz1_Buy_Number_RZ", count);
    }

    private int getRzBuy1Count(){
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Rz1_Buy_Number_RZ", 100);
    }

    private void saveRzBuy2Count(int count){
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount__Position_Rz2_Buy_Number_RZ", count);
    }

    private int getRzBuy2Count(){
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Rz2_Buy_Number_RZ", 1000);
    }


    /**
     * Turning the switch on saves true at once. Turning it off first asks in a dialog: confirm
     * saves false and cancel sets the toggle back to checked, so the stored flag stays true until
     * confirm is pressed.
     */
    @Override
    public void onToggle(View v, boolean on) {
        if (v == null){
            return;
        }
        switch (v.getId()){
            case R.id.pb_rz_setting_position_comfirm_bt:
                if (on) {
                    confirmFlag = true;
                    PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_Position_Xd_RZ", true);
                    return;
                }

//                功能开关二次确认提示框
                PbAlertDialog CloseDialog = new PbAlertDialog(this).builder();
                // Cancelling and outside touches are both disabled, so the dialog can only end
                // through one of its two buttons.
                CloseDialog.setTitle("警告")
                        .setMsg("关闭此功能后，下单将没有确认提示，请谨慎使用")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmFlag = false;
                                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_Position_Xd_RZ", false);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the toggle's visual state is restored here, because the stored flag
                        // was not changed while the dialog was open.
                        confirmBt.setChecked(true);
                    }
                }).show();
                break;
        }

    }

    /**
     * Price rows open the mode popup with their own callback, and the header back arrow closes the
     * screen. The two switches are independent, and each id matches at most one case.
     */
    @Override
    public void onClick(View view) {
        if (view == null){
            return;
        }

        switch (view.getId()){
            case R.id.pb_rz_setting_position_buy_price_set:
                showPriceModePopWindow(buyPrice, mBuyPriceCallback);
                break;
            case R.id.pb_rz_setting_position_sell_price_set:
                showPriceModePopWindow(sellPrice, mSellPriceCallback);
                break;
        }

        switch (view.getId()){
            case R.id.img_public_head_left_back:
                finish();
                break;
        }
    }
}
