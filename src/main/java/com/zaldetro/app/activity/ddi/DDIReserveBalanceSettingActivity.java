/*
 * Lets the user view and change the cash account's reserve balance line and its automatic trigger
 * switch. initView wires the views and starts a query through DDIInfoHandler. onEvent then picks
 * up the account model on the main thread, and refreshView shows or hides the amount field and
 * sets the switch from ddiInfo's status. Toggling the switch or pressing confirm sends
 * UPDATE_DDI_ACCOUNT_INFO, taking the value the user did not touch from ddiInfo; HandleListener
 * re-queries on success or restores the view on failure. The EventBus registration made in
 * initView is undone in onDestroy.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.DDIInfo;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.ResultValue;
import com.zaldetro.app.model.ddi.DDIClientAccountInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.SlidButton;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 该页面主要为现金宝备付金线设置页面，可用来查询及设置用户的备付资金线
 */

public class DDIReserveBalanceSettingActivity extends AbstractBaseActivity {

    private SlidButton switchBtn;
    private View value;
    private View confirmBtn;
    private EditText reverveValue;
    private View noDataLayout;
    private View existDataLayout;
    /**
     * Status and balance passed in the launching Intent; isChangeData compares the current input
     * against these, not against the latest query result.
     */
    private String initCashStatus;
    private String initReverseBalance;

    //变量
    private DDIClientAccountInfo ddiClientAccountInfo = new DDIClientAccountInfo();
    /**
     * Source of the switch state and the amount shown. It is replaced by the account model on
     * every type "0" event, and each update request reads from it the value the user did not
     * change.
     */
    private DDIInfo ddiInfo = new DDIInfo();

    @Override
    public void initView() {
        setContentView(R.layout.cczq_xjb_reserve_setting_layout);
        titleId = R.string.title_xjb_reserve_setting;
        // Guarded so a repeated initView on the same instance does not register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initCashStatus = getIntent().getStringExtra("prodcash_status");
        initReverseBalance = getIntent().getStringExtra("prodcash_balance");

        value = findViewById(R.id.cczq_id_xjb_reserve_value_layout);
        confirmBtn = findViewById(R.id.cczq_id_xjb_reserve_confirm);
        noDataLayout = findViewById(R.id.cczq_id_xjb_get_data_failed);
        existDataLayout = findViewById(R.id.cczq_id_xjb_reserve_setting_exist_data);

        reverveValue = (EditText) findViewById(R.id.cczq_id_xjb_reserve_value);
        // The 20 dp size span covers the whole hint text, so only the hint is enlarged; typed text
        // keeps the view's own size.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.cczq_hint_tranferout));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20,true);
        spannableString.setSpan(absoluteSizeSpan,0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reverveValue.setHint(new SpannedString(spannableString));
        reverveValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the cursor while the field is empty, so only the enlarged hint shows.
                if(TextUtils.isEmpty(s)){
                    reverveValue.setCursorVisible(false);
                }else{
                    reverveValue.setCursorVisible(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The failure layout doubles as a retry button that re-sends the query.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryDDIReserveInfo();
            }
        });

        findViewById(R.id.cczq_id_xjb_auto_import_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonViewUtils.popAlertDialogWith1Button(DDIReserveBalanceSettingActivity.this, getResources().getString(R.string.title_btn_auto_import_tips), getResources().getString(R.string.title_auto_import_ddi), false);
            }
        });

        switchBtn = (SlidButton) findViewById(R.id.cczq_id_ddi_auto_switch);
        switchBtn.setOnCheckedChangeListener(new SlidButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SlidButton button, boolean isChecked) {
                // Acts only while isPress is set, then clears it, so each press sends at most one
                // update; a change with the flag unset sends nothing.
                if(switchBtn.isPress()) {
                    onChanged(isChecked);
                    switchBtn.setPress(false);
                }
            }
        });
        findViewById(R.id.cczq_id_xjb_reserve_setting_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSetting();
            }
        });

        TextView ddiCancel = (TextView) findViewById(R.id.ddi_tv_cancel);
        ddiCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ddiCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到取消契约的页面
                Intent intent = new Intent(DDIReserveBalanceSettingActivity.this, DDICancelActivity.class);
                startActivity(intent);
            }
        });

        // Starts loading the account state; the screen is filled in once onEvent or HandleListener
        // reports back.
        queryDDIReserveInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the register call in initView, otherwise the finished Activity keeps
        // receiving DDIInfoEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isChangeData() {
        // Checked maps to "0" and unchecked to "1", the same encoding the update requests use.
        String newCashStatus = switchBtn.isChecked() ? "0" : "1";
        String newReverseBelnce = reverveValue.getText().toString().trim();
        // With the switch off, unsaved data is never reported, whatever was typed. Example:
        // launched with status "0" and balance "1000", switch still on and "1500" typed gives
        // true; typing "1000" back gives false.
        if(switchBtn.isChecked()){
            if(TextUtils.equals(initCashStatus,newCashStatus)&&TextUtils.equals(initReverseBalance,newReverseBelnce)){
                return false;
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * 查询现金宝备付金
     */
    private void queryDDIReserveInfo() {
        // Only sends the request; the answer is applied when onEvent receives a DDIInfoEvent.
        DDIInfoHandler.queryDDIAccount(clientId);
    }

    /**
     * 点击确定后更新备付金，低于500时弹出提示
     */
    private void saveSetting() {
        // The untrimmed text is both parsed and sent, while isChangeData compares the trimmed
        // text.
        String reverseValue = reverveValue.getText().toString();
        // Empty and unparseable input both become 0, so they fail the 500 check below instead of
        // throwing.
        if(TextUtils.isEmpty(reverseValue)){
            reverseValue = "0";
        }
        double amount;
        try {
            amount = Double.valueOf(reverseValue);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // The minimum is 500: "499.99" shows the dialog and sends nothing, while "500" goes
        // through.
        if(amount < 500.0){
            CommonViewUtils.popAlertDialogWith1Button(this, getResources().getString(R.string.title_tips_less_than_special_value), getResources().getString(R.string.cczq_announce), false);
            return;
        }
        Map<String, String> args = new HashMap<String, String>();
        args.put("prodcash_balance", reverseValue);
        // The status is sent as last loaded; only the balance changes here.
        args.put("prodcash_status", ddiInfo.getStatus());
        StringBuffer params = CommonViewUtils.getRequestParam(clientId, FunctionType.UPDATE_DDI_ACCOUNT_INFO, args);

        // The true flag makes a successful update show a tip and then close this screen.
        CommonViewUtils.sendDataWithOpstation(FunctionType.UPDATE_DDI_ACCOUNT_INFO.getOperationMark(),
                FunctionType.UPDATE_DDI_ACCOUNT_INFO.getFunctionId(), params.toString(), new HandleListener(true));
    }


    /**
     * 更新现金宝触发方式
     * 开关打开时 prodcash_status：0
     * 开关关闭时 prodcash_status：1
     * 不刷新布局，更新成功后重新查询
     */
    private void onChanged(boolean isChecked) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("prodcash_balance", ddiInfo.getBalance());
        // isChecked true gives "0" and false gives "1"; the balance is resent unchanged from
        // ddiInfo.
        args.put("prodcash_status", TextUtils.equals(isChecked+"","true")?"0":"1");
        StringBuffer params = CommonViewUtils.getRequestParam(clientId, FunctionType.UPDATE_DDI_ACCOUNT_INFO, args);
        // Uses the listener without the tip: success only triggers a re-query, and failure calls
        // refreshView to put the switch back to the stored status.
        CommonViewUtils.sendDataWithOpstation(FunctionType.UPDATE_DDI_ACCOUNT_INFO.getOperationMark(),
                FunctionType.UPDATE_DDI_ACCOUNT_INFO.getFunctionId(), params.toString(), new HandleListener());
    }

    /**
     * 修改布局 刷新布局
     */
    private void changeView(boolean changed){
        if(changed){
            value.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);

            // With no stored balance, whatever is already in the field is left as it is.
            if(!TextUtils.isEmpty(ddiInfo.getBalance())){
                reverveValue.setText(ddiInfo.getBalance());
            }
        }else{
            value.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 根据触发状态刷新布局
     *  prodcash_status：1时 开关关闭
     *  prodcash_status：0时 开关打开
     */
    private void refreshView(){
        String status = ddiInfo.getStatus();
        // A status other than "0" or "1" leaves the views untouched; a non-empty one also shows a
        // short toast, while null or empty shows nothing.
        if(TextUtils.equals(status, "0")){
            changeView(true);
            switchBtn.setChecked(true);
        }else if (TextUtils.equals(status,"1")){
            changeView(false);
            switchBtn.setChecked(false);
        }else {
            if (!TextUtils.isEmpty(status) && !status.isEmpty()){
                ToastUtil.show("\u73b0\u91d1\u5b9d\u89e6\u53d1\u72b6\u6001\u5f02\u5e38",Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 根据返回值来判断数据
     */
    private void refreshDataByResult(boolean passQuery){
        // The two layouts are kept mutually exclusive: the data layout on success, the retry
        // layout otherwise.
        if(passQuery){
            noDataLayout.setVisibility(View.GONE);
            existDataLayout.setVisibility(View.VISIBLE);
        }else {
            noDataLayout.setVisibility(View.VISIBLE);
            existDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the view updates below can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            // Type "0" carries a refreshed account model. It only counts as data when both account
            // status and trigger status are non-empty; otherwise the retry layout shows.
            case "0":
                this.ddiInfo = CczqAccountHelp.getInstance().getAccountModel().getDdiInfo();
                LogUtils.d("ddiInfo=" + ddiInfo);
                if (ddiInfo != null && !TextUtils.isEmpty(ddiInfo.getAccStatus()) && !TextUtils.isEmpty(ddiInfo.getStatus())) {
                    refreshDataByResult(true);
                    refreshView();
                } else {
                    refreshDataByResult(false);
                }
                break;
            // Type "16" closes the screen; all other types are ignored.
            case "16":
                finish();
                break;
        }
    }

    /**
     * Callback for both update requests; the flag decides whether a successful update ends with a
     * tip and the Activity finishing.
     */
    class HandleListener implements tdxWebViewCtroller.tdxSendCallBackListener {

        private boolean isShowOperateResult;

        public HandleListener() {
            this.isShowOperateResult = false;
        }

        public HandleListener(boolean isShowOperateResult) {
            this.isShowOperateResult = isShowOperateResult;
        }

        @Override
        public void onRecData(String operationMark, String functionName, int resultState, String message) {
            LogUtils.i(LOG_TAG, String.format("call server interface, server return message: %s, mark: %s, function name: %s, return code: %s",
                    message, operationMark, functionName, String.valueOf(resultState)));
            final ResultValue resultValue = CommonViewUtils.getResultValue(DDIReserveBalanceSettingActivity.this, message, resultState);
            // Any non-zero result code is a failure: it toasts the function type's message, then
            // restores the switch for updates or shows the retry layout for queries, and stops.
            if (0 != resultValue.getResultCode()) {
                LogUtils.e(LOG_TAG, CommonViewUtils.getFilterMessage(resultValue.getErrorInfo()));
                ToastUtil.show(FunctionType.getFunctionTypeFromKey(operationMark).getMessage(),Toast.LENGTH_SHORT);
                if(FunctionType.UPDATE_DDI_ACCOUNT_INFO.equals(FunctionType.getFunctionTypeFromKey(operationMark))){
                   refreshView();
                }
                if (FunctionType.QUERY_DDI_ACCOUNT_INFO.equals(FunctionType.getFunctionTypeFromKey(operationMark))){
                    refreshDataByResult(false);
                }
                return;
            }
            switch (FunctionType.getFunctionTypeFromKey(operationMark)) {
                case UPDATE_DDI_ACCOUNT_INFO:
                    if (isShowOperateResult){
                        CommonViewUtils.popupTips(DDIReserveBalanceSettingActivity.this);
                        // Handler bound to the current thread's Looper that finishes the Activity
                        // 2000 ms later, after the tip has been shown; the re-query below still
                        // runs in the meantime.
                        Handler handler = new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                finish();
                                return false;
                            }
                        });
                        handler.sendEmptyMessageDelayed(1, 2000);
                        queryDDIReserveInfo();
                    }else {
                        queryDDIReserveInfo();
                    }
                    break;
                case QUERY_DDI_ACCOUNT_INFO:
                    List<Map<String, String>> ddiInfoList = CommonViewUtils.parseResultJsonString(DDIReserveBalanceSettingActivity.this, message, 1);
                    // Exactly one row is expected; zero or several rows blank the balance and
                    // status and show the retry layout.
                    if (1 == ddiInfoList.size()) {
                        Map<String, String> accountInfo = ddiInfoList.get(0);
                        ddiClientAccountInfo.setOpenDate(accountInfo.get("open_date"));
                        ddiClientAccountInfo.setProdcashacctStatus(accountInfo.get("prodcashacct_status"));
                        ddiClientAccountInfo.setProdcashBalance(accountInfo.get("prodcash_balance"));
                        ddiClientAccountInfo.setProdcashStatus(accountInfo.get("prodcash_status"));
                        ddiClientAccountInfo.setProdCode(accountInfo.get("prod_code"));
                        ddiClientAccountInfo.setProdtaNo(accountInfo.get("prodta_no"));
                        refreshDataByResult(true);
                        refreshView();
                    } else {
                        // server return data count is not one
                        ddiClientAccountInfo.setProdcashBalance("");
                        ddiClientAccountInfo.setProdcashStatus("");
                        refreshDataByResult(false);
                    }
                    LogUtils.i(LOG_TAG, "ddi client info: " + ddiClientAccountInfo.toString());
                    break;
            }
        }
    }

}
