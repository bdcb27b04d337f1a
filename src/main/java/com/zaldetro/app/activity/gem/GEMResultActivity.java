/*
 * Shows the outcome of a GEM registration for one stockholder account and lets the user close the
 * page or retry. initView takes the account from GEMInfoHandler's stockholder list. It then either
 * uses a check result passed in the launching Intent or asks GEMInfoHandler to submit the
 * registration, whose answer arrives later as a GEMInfoEvent on the main thread. Both paths end in
 * handleCheckGEM, which maps status codes found in the result text to an icon, texts and button
 * states. The page stays registered with EventBus from initView until onDestroy, and it finishes
 * on a "-2" event, which its own buttons also post.
 */
package com.zaldetro.app.activity.gem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.activity.internetboss.CczqModifySecondRelationActivity;
import com.zaldetro.app.frame.eventbus.event.GEMInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.GEMInfoHandler;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.model.StockholderInfo;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.androidCCZQ.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * GEM 注册结果展示页面
 */
public class GEMResultActivity extends AbstractBaseActivity implements View.OnClickListener{

    /**
     * View references are looked up once in initView; handleCheckGEM later changes their text,
     * colour and visibility according to the result code.
     */
    Button btn_gem_retry, btn_gem_final;
    ImageView btnCustomerService;
    TextView tv_gem_app_rs;
    TextView tv_gem_app_desc;
    TextView tv_gem_app_action;
    TextView tv_gem_app_rsdesc;
    ImageView tv_gem_app_ioc;
    /**
     * Holds this activity itself, which is why the later casts of mContext to Activity for dialogs
     * succeed.
     */
    private Context mContext;
    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_gem_result);
        titleId= R.string.cczq_gem_endorse;

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext=this;
        btn_gem_retry=(Button)findViewById(R.id.btn_gem_retry);
        btn_gem_final=(Button)findViewById(R.id.btn_gem_final);
        tv_gem_app_rs=(TextView)findViewById(R.id.tv_gem_app_rs);
        tv_gem_app_desc=(TextView)findViewById(R.id.tv_gem_app_desc);
        tv_gem_app_ioc=(ImageView)findViewById(R.id.tv_gem_app_ioc);
        btnCustomerService=(ImageView)findViewById(R.id.titleImgRight);
        tv_gem_app_action=(TextView)findViewById(R.id.tv_gem_app_action);
        tv_gem_app_rsdesc=(TextView)findViewById(R.id.tv_gem_app_rsdesc);

        btnCustomerService.setVisibility(View.VISIBLE);
        btnCustomerService.setOnClickListener(this);
        btn_gem_retry.setOnClickListener(this);
        btn_gem_final.setOnClickListener(this);

        // Keeps the account of the last entry whose holder status is "0". For entries A "1", B
        // "0", C "0" the result is C's account, and with no match it stays empty.
        String stockAccount="";
        for(int i=0;i<GEMInfoHandler.getSzStockholderInfoList().size();i++){
            StockholderInfo stockholderInfo=GEMInfoHandler.getSzStockholderInfoList().get(i);
            if(stockholderInfo.getHolderStatus().equals("0")){
                stockAccount=stockholderInfo.getStockAccount();
            }
        }
        tv_gem_app_rs.setText(stockAccount);
        tv_gem_app_action.setText(R.string.cczq_request_submit);

        // With no account, no request is made and no progress dialog is shown; only a toast
        // appears, and the page keeps its "submitted" text.
        if(!TextUtils.isEmpty(stockAccount)){
            // The progress dialog stays up until handleCheckGEM or a failure of the register
            // request dismisses it.
            DialogHelp.createProgressDialog(mContext,0,"").show();
            Intent intent=getIntent();
            // When launched with "form" equal to "MAIN", the check result already travels in the
            // Intent and no request goes out. Otherwise the register call carries receive code
            // 1001, the value onEvent tests to recognise a failure of this request.
            if(intent!=null&& TextUtils.equals(intent.getStringExtra("form"),"MAIN")){
                handleCheckGEM(intent.getStringExtra("checkResult"));
            }else {
                GEMInfoHandler.doGEMRegister(clientId,stockAccount,1001);
            }
        }else {
            ToastUtil.show("请求数据有误！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The posted "-2" event also reaches this page's own onEvent, which calls finish as
            // well, so the page closes even though GEMMainActivity is started in its place.
            case R.id.btn_gem_retry:
                EventBus.getDefault().post(new GEMInfoEvent("-2",""));
                startActivity(new Intent(mContext, GEMMainActivity.class));
                finish();
                break;
            case R.id.btn_gem_final:
                EventBus.getDefault().post(new GEMInfoEvent("-2",""));
                finish();
                break;
        }
    }

    /**
     * Builds a non-cancelable prompt asking for a second contact, so only its single button closes
     * it. That button opens CczqModifySecondRelationActivity and then dismisses the dialog.
     */
    private void callSecondRelation() {
        Dialog dialog = new CczqCustomDialog.Builder((Activity)mContext)
                .setMessage("您好，转签完补填第二联系人更方便您开展业务哦~")
                .setTitle("温馨提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        IndividualInfoModel infoModel = new IndividualInfoModel();
                        infoModel.setClientId(clientId);
                        intent = new Intent(mContext, CczqModifySecondRelationActivity.class);
                        mContext.startActivity(intent);
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    //处理 GEM 检验结果
    private void handleCheckGEM(String checkResult){
        DialogHelp.dismiss();
        if(TextUtils.isEmpty(checkResult)||checkResult.contains("(0)")){
            tv_gem_app_ioc.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cczq_tick));
            btn_gem_final.setVisibility(View.VISIBLE);
            btn_gem_final.setText(mContext.getString(R.string.cczq_finish));
            tv_gem_app_desc.setText(mContext.getString(R.string.cczq_app_finish));
            tv_gem_app_rsdesc.setText(mContext.getString(R.string.cczq_regStockSecond_finish));
            tv_gem_app_action.setText(mContext.getString(R.string.cczq_app_pass));
        }else {
            btn_gem_final.setVisibility(View.VISIBLE);
            // Same tick icon and finish texts as success, but with a different action text and the
            // description shown in orange.
            if(checkResult.contains("(-1042)")){
                tv_gem_app_action.setText(R.string.cczq_request_pass);
                tv_gem_app_ioc.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cczq_tick));
                btn_gem_final.setText(mContext.getString(R.string.cczq_finish));
                tv_gem_app_rsdesc.setText(mContext.getString(R.string.cczq_regStockSecond_finish));
                tv_gem_app_desc.setText(mContext.getString(R.string.cczq_app_finish));
                tv_gem_app_desc.setTextColor(mContext.getResources().getColor(R.color.orange1));
            } else if(checkResult.contains("(-1038)")){
                tv_gem_app_ioc.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cczq_tick));
                btn_gem_final.setText(mContext.getString(R.string.confirm));
                tv_gem_app_rsdesc.setText(mContext.getString(R.string.cczq_regStockSecond_finish));
                tv_gem_app_desc.setText(mContext.getString(R.string.cczq_app_finish));
                tv_gem_app_desc.setTextColor(mContext.getResources().getColor(R.color.orange1));
            }
            //不在交易时间内
            else if(checkResult.contains("(-8)")){
                // Clears the result line and hides the description, and explains the trading hours
                // in a dialog. The icon is left as the layout defines it.
                tv_gem_app_rsdesc.setText("");
                tv_gem_app_desc.setText(mContext.getString(R.string.cczq_app_sub_did));
                tv_gem_app_desc.setTextColor(mContext.getResources().getColor(R.color.orange1));
                tv_gem_app_desc.setVisibility(View.GONE);
                CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,"当前操作不在交易时间内，您可在交易日的9:05-15:55办理该业务","温馨提示",false);
            }
            else if(checkResult.contains("(-9)")) {
                // Shows a cross icon, offers a retry, and explains in a dialog that the service is
                // unavailable.
                tv_gem_app_rsdesc.setText(R.string.cczq_gem_unable);
                tv_gem_app_ioc.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_cross));
                btn_gem_final.setText(mContext.getString(R.string.confirm));
                tv_gem_app_desc.setText(mContext.getString(R.string.cczq_ifs_regStockSecond_app_fail));
                tv_gem_app_desc.setTextColor(mContext.getResources().getColor(R.color.orange1));
                btn_gem_retry.setVisibility(View.VISIBLE);
                CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,getResources().getString(R.string.cczq_gem_unable_service),"温馨提示",false);
            } else{
                // Covers any code not matched above. The icon and description are hidden, and the
                // raw result text itself is shown in the alert so the user sees the server's
                // message.
                tv_gem_app_rsdesc.setVisibility(View.GONE);
                tv_gem_app_ioc.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_cross));
                tv_gem_app_ioc.setVisibility(View.INVISIBLE);
                tv_gem_app_desc.setVisibility(View.INVISIBLE);
                btn_gem_final.setText(mContext.getString(R.string.confirm));
                btn_gem_retry.setVisibility(View.VISIBLE);
                CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,checkResult,"温馨提示",false);
            }
        }
    }


    /**
     * Runs on the main thread so the views can be touched directly. Type "2" carries the check
     * result as a String. Type "-1" is acted on only for receive code 1001, so failures with other
     * codes leave the progress dialog up. Type "-2" closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GEMInfoEvent registerEvent) {
        LogUtils.d("type="+registerEvent.getCurType()+",result="+registerEvent.getResult());
        switch (registerEvent.getCurType()) {
            case "2"://检验结果
                handleCheckGEM((String) registerEvent.getResult());
                break;
            case "-1"://失败
                int receiveCode = registerEvent.getReceiveCode();
                if (receiveCode == 1001) {//注册请求失败
                    DialogHelp.dismiss();
                    ToastUtil.show("" + registerEvent.getResult());
                }
                break;
            case "-2"://关闭当前页面
                finish();
                break;
        }
    }
}
