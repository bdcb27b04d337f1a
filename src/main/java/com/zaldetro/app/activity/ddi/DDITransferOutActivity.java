/*
 * Collects a redemption (transfer-out) amount for the selected money-fund product, shows the
 * redeemable limit and submits the request once trading hours are confirmed. Product codes come
 * from the app cache. If either is empty, a product-list request goes out, and its "21" reply
 * fills them in, caches them and asks for the limit again. The limit arrives as DDIInfoEvent "8"
 * and feeds the hint and the all shortcut. The submit button starts a trading-hour check whose
 * TradingHourEvent reply sends ddiTransferOut, and reply "4" decides success by comparing the
 * returned balance with the entered amount. Two toggles choose the normal or fast channel and
 * uncheck each other.
 */
package com.zaldetro.app.activity.ddi;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.event.TradingHourEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.frame.eventbus.handler.TradingHourHandler;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.Android.TdxApp;
import com.syvitix.androidCCZQ.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDITransferOutActivity extends AbstractBaseActivity {
    private EditText ddi_et_transfer_out_enable;//转出金额
    private ImageView cczq_rmb_clear;//清空按钮
    private TextView ddi_tv_transfer_out_all;//全部
    private TextView ddi_tv_transfer_out_overtop;//提示信息
    private TextView cczq_transfer_out_fast_enchashment_amount;//快速赎回金额
    private TextView cczq_transfer_out_fast_enchashment_rest_amount;//快速赎回剩余金额
    private ToggleButton ddi_tb_transfer_out_normal;//普通渠道
    private ToggleButton ddi_tb_transfer_out_fast;//快速渠道
    private Button ddi_btn_transfer_out;//转出

    /**
     * Redeemable limit as the raw string from reply "8"; it is null until that reply arrives, and
     * the all shortcut does nothing while it is empty.
     */
    private String transferOutAmount;//转出金额上限
    /**
     * The same limit parsed to a double in reply "8"; local variables named amount inside
     * onEvent(DDIInfoEvent) hide this field.
     */
    private double amount;

    private String prodTa = "";
    private String prodCode = "";

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_transfer_out);
        titleId = R.string.cczq_transfer_out;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅方法
        }
        prodTa = TdxApp.getACache().getAsString("prodTa");
        prodCode = TdxApp.getACache().getAsString("prodCode");
        // With no cached product, the list is requested and reply "21" picks one. The limit
        // request at the end of initView still goes out with the cached values, and "21" sends
        // another with the chosen codes.
        if (TextUtils.isEmpty(prodTa) || TextUtils.isEmpty(prodCode)) {
            DDIInfoHandler.getDDIList(clientId, "1");
        }
        ddi_et_transfer_out_enable = findViewById(R.id.ddi_et_transfer_out_enable);

        SpannableString amount = new SpannableString(getResources().getString(R.string.cczq_hint_tranferout));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        amount.setSpan(ass, 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ddi_et_transfer_out_enable.setHint(new SpannedString(amount));

        cczq_rmb_clear = findViewById(R.id.cczq_rmb_clear);
        ddi_tv_transfer_out_all = findViewById(R.id.ddi_tv_transfer_out_all);
        ddi_tv_transfer_out_overtop = findViewById(R.id.ddi_tv_transfer_out_overtop);
        cczq_transfer_out_fast_enchashment_amount = findViewById(R.id.cczq_transfer_out_fast_enchashment_amount);
        cczq_transfer_out_fast_enchashment_rest_amount = findViewById(R.id.cczq_transfer_out_fast_enchashment_rest_amount);

        ddi_tb_transfer_out_normal = findViewById(R.id.ddi_tb_transfer_out_normal);
        ddi_tb_transfer_out_fast = findViewById(R.id.ddi_tb_transfer_out_fast);

        ddi_btn_transfer_out = findViewById(R.id.ddi_btn_transfer_out);

        // Matches the watcher's empty-input branch, because the watcher only fires on later
        // changes.
        cczq_rmb_clear.setVisibility(View.INVISIBLE);
        ddi_tv_transfer_out_overtop.setVisibility(View.INVISIBLE);
        ddi_btn_transfer_out.setEnabled(false);


        // The normal channel is the default; checking it triggers its listener, which clears the
        // fast toggle.
        ddi_tb_transfer_out_normal.setChecked(true);


        ddi_btn_transfer_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting only starts the trading-hour check; the amount is read and sent when
                // onEvent(TradingHourEvent) receives a true flag.
                TradingHourHandler.checkTradingHour(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "NULL", "1");


            }
        });

        TextWatcher transferOutWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框开始输入
                if (TextUtils.isEmpty(s)) {//输入内容为空
                    cczq_rmb_clear.setVisibility(View.INVISIBLE);//清除按钮不显示
                    ddi_tv_transfer_out_overtop.setVisibility(View.INVISIBLE);//提示信息不显示
                    ddi_btn_transfer_out.setEnabled(false);
                    ddi_tb_transfer_out_normal.setChecked(true);
                    ddi_et_transfer_out_enable.setCursorVisible(false);
                } else {
                    cczq_rmb_clear.setVisibility(View.VISIBLE);//清除按钮显示
                    ddi_tv_transfer_out_overtop.setVisibility(View.INVISIBLE);//提示信息不显示
                    ddi_btn_transfer_out.setEnabled(true);
                    ddi_tb_transfer_out_normal.setChecked(true);
                    ddi_et_transfer_out_enable.setCursorVisible(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        ddi_et_transfer_out_enable.addTextChangedListener(transferOutWatcher);

        cczq_rmb_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher's empty branch, disabling submit and hiding this
                // button.
                ddi_et_transfer_out_enable.setText("");
            }
        });

        //全部
        ddi_tv_transfer_out_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the field with the limit from reply "8", for example "1500.00", which also
                // runs the watcher and enables submit.
                if (!TextUtils.isEmpty(transferOutAmount)) {
                    ddi_et_transfer_out_enable.setText(transferOutAmount);
                }
            }
        });

        //快速赎回渠道与 普通赎回渠道两两不勾选
        ddi_tb_transfer_out_normal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition acts. Checking one toggle unchecks the other, whose
                // listener then gets false and stops, so there is no loop; unchecking a toggle by
                // hand leaves both off.
                if (isChecked) ddi_tb_transfer_out_fast.setChecked(false);
            }
        });

        ddi_tb_transfer_out_fast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) ddi_tb_transfer_out_normal.setChecked(false);
            }
        });

        //请求转出金额
        DDIInfoHandler.getTransferOutAmount(clientId, prodTa, prodCode);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 通用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TradingHourEvent event) {
        // Same protocol as the transfer-in page: "0" carries a Boolean trading-hour flag and "-1"
        // an error message string; other types are ignored.
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());

        switch (event.getCurType()) {
            //判断交易时间
            case "0":
                boolean tradingHour = (boolean) event.getResult();
                if (tradingHour) {
                    // This local holds the typed text and hides the field of the same name that
                    // holds the redeemable limit.
                    String transferOutAmount = ddi_et_transfer_out_enable.getText().toString();
                    if (!TextUtils.isEmpty(transferOutAmount)) {
                        double amountValue;
                        try {
                            // Unparsable text counts as zero, so "abc" or "0" shows the
                            // must-be-above-zero toast; "200.5" passes and is sent.
                            amountValue = Double.parseDouble(transferOutAmount);
                        } catch (NumberFormatException e) {
                            amountValue = 0;
                        }
                        if (amountValue > 0) {
                            // The raw typed string is sent, not the parsed double, along with the
                            // transfer account from the account model's DDI info and the literal
                            // "1".
                            DDIInfoHandler.ddiTransferOut(clientId, prodTa, prodCode, CczqAccountHelp.getInstance().getAccountModel().getDdiInfo().getTransAccount(), transferOutAmount, "1");
                        } else {
                            ToastUtil.show(R.string.cczq_input_big_zero);
                        }
                    }
                } else {
                    //非交易时间,该功能暂停
                    CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(this);
                    builder.setMessage(R.string.ddi_tips_not_time);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                break;
            case "-1":
                //错误信息
                ToastUtil.show((String) event.getResult());
                break;
        }
    }


    /**
     * 货币基金
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        // curType "8" is the limit as a string, "21" the product list as a JSONObject, "4" the
        // redemption reply as a JSONObject and "-1" an error message string.
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());

        switch (event.getCurType()) {
            //查询赎回金额
            case "8":
                // Example: a result of "1500.00" sets the limit string, sets the amount field to
                // 1500.0 and shows the hint as the enable prefix, then 1500.00, then the yuan
                // suffix, all sized at 20 dp.
                transferOutAmount = (String) event.getResult();
                if (!TextUtils.isEmpty(transferOutAmount)) {
                    amount = Double.parseDouble(transferOutAmount);
                    SpannableString amount = new SpannableString(getResources().getString(R.string.cczq_transferout_enable) + transferOutAmount + getResources().getString(R.string.cczq_yuan));
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
                    amount.setSpan(ass, 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ddi_et_transfer_out_enable.setHint(new SpannedString(amount));
                }
                break;
            case "21":
                //交易产品列表
                JSONObject ddiListResultObj = (JSONObject) event.getResult();
                // A null or empty object, or one without prod_list, leaves the product codes as
                // they were and sends no limit request.
                if (ddiListResultObj != null && !ddiListResultObj.isEmpty()) {
                    if (ddiListResultObj.containsKey("prod_list")) {
                        JSONArray prodList = ddiListResultObj.getJSONArray("prod_list");//交易产品列表
                        for (int i = 0; i < prodList.size(); i++) {//产品
                            JSONObject prodObj = prodList.getJSONObject(i);
                            int rk = prodObj.getIntValue("rk");//排序序號
                            int selected = prodObj.getIntValue("selected");//選定代碼1=選定，0=未選定
                            String prod_code = prodObj.getString("prod_code");//產品代碼
                            String prodta_no = prodObj.getString("prodta_no");//交易代碼
                            // The first product with selected equal to 1 wins. The break leaves
                            // only the for loop, and the outer break then ends the switch case. If
                            // no product is selected, the fields stay unchanged.
                            if (selected == 1) {
                                prodTa = prodta_no;
                                prodCode = prod_code;
                                TdxApp.getACache().put("prodTa", prodta_no);
                                TdxApp.getACache().put("prodCode", prod_code);
                                DDIInfoHandler.getTransferOutAmount(clientId, prodTa, prodCode);
                                break;
                            }
                        }//产品
                    }
                }//产品列表
                break;
            //提交赎回申请
            case "4":
                JSONObject transferOutResultObj = (JSONObject) event.getResult();
                // Success needs both strings present and numerically equal after parsing: a
                // balance of "100.00" against typed "100" gives 100.0 == 100.0, while "99.5" shows
                // the failure toast.
                String balance = transferOutResultObj.getString("balance");
                String amount = ddi_et_transfer_out_enable.getText().toString();
                if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(amount) && Double.parseDouble(balance) == Double.parseDouble(amount)) {//提交交易成功
                    // This page finishes before the result page starts, so going back from the
                    // result does not return to the form.
                    finish();
                    startActivity(new Intent(DDITransferOutActivity.this, DDITransferOutResultActivity.class));
                } else {//提交交易失败
                    ToastUtil.show(R.string.cczq_enchashment_fail);
                }
                break;

            case "-1":
                //错误信息
                ToastUtil.show((String) event.getResult());
                break;
        }
    }

}
