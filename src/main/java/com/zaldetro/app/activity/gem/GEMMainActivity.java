/*
 * Screen that checks the conditions for opening the GEM (创业板) service and then offers the next
 * step. On start it shows a progress dialog and asks GEMInfoHandler for stockholder data, and
 * results arrive as GEMInfoEvent posts handled on the main thread. A type "0" event fills the
 * Shenzhen account list and, if an account has status "0", starts the registration check. A type
 * "1" event then sets the condition icons and reveals one of the action buttons.
 * isNeedSecondContact and checkResult are written by that check and read later by onClick, and
 * EventBus registration is tied to initView and onDestroy.
 */
package com.zaldetro.app.activity.gem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.activity.internetboss.CczqBusinessDepartAddressActivity;
import com.zaldetro.app.activity.internetboss.CczqModifySecondRelationActivity;
import com.zaldetro.app.adapter.CczqSZAccountAdapter;
import com.zaldetro.app.frame.eventbus.event.GEMInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.GEMInfoHandler;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.model.StockholderInfo;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 功能描述 : 开通创业板主界面
 */
public class GEMMainActivity extends AbstractBaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Set to true only by a registration check result containing "(-1038)"; it switches
     * btn_gem_handle from the adequacy-matching screen to the second-contact editing screen.
     */
    private boolean isNeedSecondContact = false;
    /**
     * Raw registration-check text, "-1" until a type "1" event with code 1000 arrives;
     * btn_gem_handle3 forwards it to GEMResultActivity.
     */
    private String checkResult = "-1";

    ImageView ic_gem_welcome;             //欢迎开通创业板界面头
    ImageView iv_gem_szacc_check;          //对应 深A账户开通
    ImageView iv_gem_szhad_check;           //对应 已开通深A股东账
    TextView tv_gem_szacc;                //对应 深A账户开通
    TextView tv_gem_szacc_2info;           //对应 深A账户开通
    TextView tv_gem_szhad_inothers;         //对应 已开通深A股东账
    TextView tv_gem_szhad_2info;            //对应 已开通深A股东账
    TextView tv_gem_had;                  //对应 已开通创业板股东代码提示
    TextView tv_gem_check;                //对应 创业板开通条件验证
    Button btn_gem_handle;               //对应 立即办理开通创业板？补充二要素信息？
    Button btn_gem_handle2;               //对应 补充二要素
    Button btn_gem_handle3;               //对应 查看开通结果

    /**
     * 深A股东账号选择界面控件
     */
    CheckBox cbSzAccHide;
    ListView szAccListView;
    CczqSZAccountAdapter szAccountAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_gem_main);
        titleId = R.string.cczq_gem_endorse;

        // The isRegistered guard keeps a repeated initView from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = this;
        btn_gem_handle = (Button) findViewById(R.id.btn_gem_handle);
        btn_gem_handle2 = (Button) findViewById(R.id.btn_gem_handle2);
        btn_gem_handle3 = (Button) findViewById(R.id.btn_gem_handle3);

        tv_gem_check = (TextView) findViewById(R.id.tv_gem_check);
        ic_gem_welcome = (ImageView) findViewById(R.id.ic_gem_welcome);

        iv_gem_szacc_check = (ImageView) findViewById(R.id.iv_gem_szacc_check);
        iv_gem_szhad_check = (ImageView) findViewById(R.id.iv_gem_szhad_check);

        tv_gem_szacc = (TextView) findViewById(R.id.tv_gem_szacc);
        tv_gem_szacc_2info = (TextView) findViewById(R.id.tv_gem_szacc_2info);
        tv_gem_szhad_inothers = (TextView) findViewById(R.id.tv_gem_szhad);
        tv_gem_szhad_2info = (TextView) findViewById(R.id.tv_gem_szhad_2info);
        tv_gem_had = (TextView) findViewById(R.id.tv_gem_had);

        cbSzAccHide = (CheckBox) findViewById(R.id.cb_gem_szacc_hide);
        szAccListView = (ListView) findViewById(R.id.lv_gem_szaccList);

        ImageView iv_orderTip = (ImageView) findViewById(R.id.titleImgRight);
        iv_orderTip.setVisibility(View.VISIBLE);
        //设置按钮点击事件监听
        btn_gem_handle.setOnClickListener(this);
        btn_gem_handle2.setOnClickListener(this);
        btn_gem_handle3.setOnClickListener(this);
        tv_gem_check.setOnClickListener(this);
        tv_gem_szacc_2info.setOnClickListener(this);
        tv_gem_szhad_2info.setOnClickListener(this);
        iv_orderTip.setOnClickListener(this);

        /**
         * 深A股东账号checkbox点击事件监听，根据checkbox 显示或隐藏ListView
         */
        cbSzAccHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示ListView
                    szAccListView.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏ListView
                    szAccListView.setVisibility(View.GONE);
                }
            }
        });

        // The dialog is closed only when the flow reaches an end state, either in
        // handleStockholderData when no usable account exists or at the start of handleCheckGEM.
        DialogHelp.createProgressDialog(mContext, 0, "", true,
                false, 10000, "").show();
        // Starts the event chain; onEvent handles what comes back, and type "0" reads the
        // stockholder list from GEMInfoHandler's stored state.
        GEMInfoHandler.queryStockholderInfo(clientId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps late query results from reaching a destroyed activity and touching
        // its views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gem_handle:
                // True only after a "(-1038)" check result; then the second-contact screen opens
                // with flag "0", otherwise the adequacy-matching step opens.
                if (isNeedSecondContact) {
                    new Intent();
                    IndividualInfoModel mIndividualInfoModel = new IndividualInfoModel();
                    mIndividualInfoModel.setClientId(clientId);
                    Intent intents = new Intent(mContext, CczqModifySecondRelationActivity.class);
                    intents.putExtra("flag", "0");
                    mContext.startActivity(intents);
                } else {
                    startActivity(new Intent(mContext, GEMAdequacyMatchingActivity.class));
                }
                break;
            case R.id.btn_gem_handle2:
                mContext.startActivity(new Intent(mContext, CczqModifySecondRelationActivity.class));
                break;
            case R.id.btn_gem_handle3:
                // Passes the raw check text together with a fixed form value of "MAIN".
                Intent creditTransfer = new Intent(mContext, GEMResultActivity.class);
                creditTransfer.putExtra("checkResult", checkResult);
                creditTransfer.putExtra("form", "MAIN");
                startActivity(creditTransfer);
                break;
            // Both info links open the same department-address screen.
            case R.id.tv_gem_szacc_2info:
            case R.id.tv_gem_szhad_2info:
                Intent intent = new Intent(this, CczqBusinessDepartAddressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }

    }

    /**
     * @param event 创业板相关查询结果事件
     * @describe 功能描述 : 根据事件类型分发处理查询结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GEMInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        // Type "0" means stockholder data is ready, "1" carries the registration check text, "-1"
        // carries a message to show, and "-2" closes the screen; any other type is ignored.
        switch (event.getCurType()) {
            case "0":
                handleStockholderData();
                break;
            case "1":
                // Types "1" and "-1" are acted on only when the receive code is 1000, the same
                // code passed to checkGEMRegister; other codes are ignored and the progress dialog
                // is not dismissed here.
                if (1000 == event.getReceiveCode()) {
                    handleCheckGEM((String) event.getResult());
                }
                break;
            case "-1":
                if (1000 == event.getReceiveCode()) {
                    // 提示弹框
                    CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,
                            (String) event.getResult(), "温馨提示", false);
                }
                break;
            case "-2":
                finish();
                break;
        }
    }

    /**
     * 股东账号条件验证结果返回后置处理相关（流程控制）
     */
    private void handleStockholderData() {
        // The list comes from GEMInfoHandler rather than from the event, so the type "0" event
        // only signals that it is ready.
        List<StockholderInfo> szAccList = GEMInfoHandler.getSzStockholderInfoList();
        LogUtils.d("szAccList1=" + szAccList);
        List<Map<String, String>> tempAccList = null;
        // No Shenzhen account at all: both conditions are marked failed with their underlined info
        // links shown, and no registration check is made.
        if (szAccList == null || szAccList.size() <= 0) {
            setSzhadView(false);
            setSzaccView(false);
            DialogHelp.dismiss();
        } else {
            // 组装数据到adapter
            tempAccList = new ArrayList<>();
            for (int i = 0; i < szAccList.size(); i++) {
                Map<String, String> mTempMap = new HashMap<>();
                StockholderInfo mInfo = szAccList.get(i);
                // The "" + concatenation always stores a String, and a null account becomes the
                // text "null".
                mTempMap.put("account", "" + mInfo.getStockAccount());
                mTempMap.put("status", mInfo.getHolderStatus());
                tempAccList.add(mTempMap);
            }
            // 设置adapter
            szAccountAdapter = new CczqSZAccountAdapter(mContext, tempAccList);
            szAccListView.setAdapter(szAccountAdapter);
            cbSzAccHide.setVisibility(View.VISIBLE);

            String tempAccStr = "";
            // Picks the account whose status is "0"; if several match, the last one wins, e.g.
            // statuses [0, 1, 0] select the third account.
            for (int i = 0; i < szAccList.size(); i++) {
                StockholderInfo mInfo = szAccList.get(i);
                if (mInfo.getHolderStatus().equals("0")) {
                    tempAccStr = mInfo.getStockAccount();
                }
            }

            // 条件验证二:  已开通深A股东账
            if (!TextUtils.isEmpty(tempAccStr)) {
                setSzhadView(true);
                // 条件验证三:  创业板开通条件验证
                GEMInfoHandler.checkGEMRegister(clientId, tempAccStr, 1000);
            } else {
                // Accounts exist but none has status "0": both condition icons show failure and
                // the list is expanded so the user sees each account's status.
                iv_gem_szacc_check.setImageResource(R.drawable.cczq_condition_check_no);
                cbSzAccHide.setChecked(true);
                szAccListView.setVisibility(View.VISIBLE);
                setSzaccView(false);
                DialogHelp.dismiss();
            }
        }
    }

    /**
     * 创业板开通条件验证返回后置处理相关（流程控制）
     *
     * @param resultStr
     */
    private void handleCheckGEM(String resultStr) {
        // Every branch below ends the check flow, so the dialog is dismissed first.
        DialogHelp.dismiss();
        checkResult = resultStr;
        // Branches test substrings of the raw text in order, so a text holding several codes takes
        // the first match; an empty result or one containing "(0)" passes, while e.g. "xx(-1038)"
        // reaches the third branch.
        if (TextUtils.isEmpty(resultStr) || resultStr.contains("(0)")) {
            setSzaccView(true);
            btn_gem_handle.setVisibility(View.VISIBLE);
        } else if (resultStr.contains("(-1042)")) {
            setSzaccView(true);
            tv_gem_had.setVisibility(View.VISIBLE);
            btn_gem_handle3.setVisibility(View.VISIBLE);
            // 提示弹框
            CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,
                    resultStr, "温馨提示", false);
        } else if (resultStr.contains("(-1038)")) {
            // Condition passes, but the flag makes btn_gem_handle open the second-contact screen.
            setSzaccView(true);
            btn_gem_handle.setVisibility(View.VISIBLE);
            isNeedSecondContact = true;
        } else if (resultStr.contains("(-8)")) {
            // Outside trading hours: the second icon shows unknown and btn_gem_handle is visible
            // but disabled.
            iv_gem_szhad_check.setImageResource(R.drawable.cczq_condition_check_unknown);
            btn_gem_handle.setVisibility(View.VISIBLE);
            btn_gem_handle.setEnabled(false);
            // 提示弹框
            CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,
                    "当前操作不在交易时间内，您可在交易日的9:05-15:55办理该业务", "温馨提示", false);
        } else if (resultStr.contains("(-9)")) {
            // "(-9)" and any other text mark the second condition failed; "(-9)" shows a fixed
            // message while other results show the raw text.
            setSzaccView(false);
            // 提示弹框
            CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,
                    "您暂不满足开通创业板条件，如有疑问，可联系客服", "温馨提示", false);
        } else {
            setSzaccView(false);
            // 提示弹框
            CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,
                    resultStr, "温馨提示", false);
        }
    }

    /**
     * 对应 深A账户开通 验证状态IV的设置
     *
     * @param flag :是否有可用的深A股东账号
     */
    private void setSzhadView(boolean flag) {
        // Sets the iv_gem_szacc_check icon and the tv_gem_szacc_2info link; false shows the
        // underlined link, true hides it.
        iv_gem_szacc_check.setImageResource(flag ?
                R.drawable.cczq_condition_check_ok : R.drawable.cczq_condition_check_no);
        tv_gem_szacc_2info.setVisibility(flag ? View.GONE : View.VISIBLE);
        if (!flag) {
            // Paint.setFlags replaces every paint flag with the underline flag alone, which clears
            // anti-aliasing, so the next line turns it back on.
            tv_gem_szacc_2info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_gem_szacc_2info.getPaint().setAntiAlias(true);
        }
    }

    /**
     * 对应 已开通深A股东账 验证状态IV的设置
     *
     * @param flag : 是否验证通过
     */
    private void setSzaccView(boolean flag) {
        // Sets the iv_gem_szhad_check icon and the tv_gem_szhad_2info link; false shows the
        // underlined link, true hides it.
        iv_gem_szhad_check.setImageResource(flag ?
                R.drawable.cczq_condition_check_ok : R.drawable.cczq_condition_check_no);
        tv_gem_szhad_2info.setVisibility(flag ? View.GONE : View.VISIBLE);
        if (!flag) {
            tv_gem_szhad_2info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_gem_szhad_2info.getPaint().setAntiAlias(true);
        }
    }

}
