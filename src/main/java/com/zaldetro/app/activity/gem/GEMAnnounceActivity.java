/*
 * Shows one of two GEM announcement texts, chosen by the boolean extra "match" from the adequacy
 * screen. The next button starts the electronic protocol-confirmation signing for clientId through
 * CczqTdxHelp. When the callback reports success, this screen closes and GEMResultActivity opens.
 * On failure a toast shows the returned error text, or the confirm function's default message when
 * that text is empty.
 */
package com.zaldetro.app.activity.gem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

/**
 * 创业板公告页面
 */
public class GEMAnnounceActivity extends AbstractBaseActivity {

    Button btn_gem_next;
    private Context mContext;
    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_gem_announce);
        titleId = R.string.cczq_gem_endorse;
        mContext = this;

        Intent intent = getIntent();
        // When the extra is absent, match defaults to false and the non-matching text is shown.
        boolean match = intent.getBooleanExtra("match", false);
        TextView cczq_gem_announce_content = (TextView) findViewById(R.id.cczq_announce_content);
        if(match == true) {
            cczq_gem_announce_content.setText(R.string.cczq_gem_announce_yes);
        } else {
            cczq_gem_announce_content.setText(R.string.cczq_gem_announce_no);
        }
        //跳转到创业板结果页面
        btn_gem_next = (Button) findViewById(R.id.btn_gem_next);
        btn_gem_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发起电子签名——电子协议确认
                CczqTdxHelp.signProcotolConfirm(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
                    @Override
                    public void onRecData(String strMark, String strFuncName, int nErrFlag, String strRet) {
                        LogUtils.d("tdxMark=" + strMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + strRet);
                        // nErrFlag 0 means a response came back and is parsed. Any other value
                        // shows strRet itself as the error.
                        if (nErrFlag == 0) {
                            TdxInfo info = CczqTdxHelp.transferResponse(strMark, strFuncName, nErrFlag, strRet);
                            // Success needs both error code 0 and at least one returned record. A
                            // zero error code with no records counts as failure.
                            if (info.getErrorCode() == 0 && info.getNum() > 0) {
                                finish();
                                startActivity(new Intent(mContext, GEMResultActivity.class));
                            } else {
                                ToastUtil.show(TextUtils.isEmpty(info.getErrorInfo()) ? FunctionType.SIGN_CUSTOMER_PROTOCOL_CONFIRM.getMessage() : info.getErrorInfo());
                            }
                        } else {
                            ToastUtil.show(TextUtils.isEmpty(strRet) ? FunctionType.SIGN_CUSTOMER_PROTOCOL_CONFIRM.getMessage() : strRet);
                        }
                    }
                });
            }
        });
    }
}
