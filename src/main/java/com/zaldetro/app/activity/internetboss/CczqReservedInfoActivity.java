/*
 * Shows the client's current reserved information and saves new free text for it. Setup wires the
 * save button and asks the server for the stored value. That value fills the label when the reply
 * has code "0" and a non-blank "info". Saving sends the trimmed input while a progress dialog
 * shows. A reply with code "0" and a positive "no" counts as success; the label then shows the new
 * text, and AccountInfoHandler is asked to fetch the reserved info again. Any other reply shows
 * the same retry toast.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

public class CczqReservedInfoActivity extends AbstractBaseActivity{

    private TextView tv_current_info;
    private EditText et_reserved_info;
    private Button saveBtn;
    Context mContext;
    String[] reservedInfoPair = new String[2];
    boolean[] operationControllerSubmittingData = new boolean[]{false};
    boolean[] beneficiarySubmittingData = new boolean[]{false};
    boolean[] taxResidentCountrySubmittingData = new boolean[]{false};
    boolean[] taxResidentStatusSubmittingData = new boolean[]{false};
    boolean[] integrityRecordSubmittingData = new boolean[]{false};
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    private String taxResidentCountryValue = "";
    private String taxResidentStatusValue = "";
    private String integrityRecordValue = "";
    private String benefitPerson = "";
    private String controlPerson = "";

    @Override
    public void initView() {

        titleId = R.string.title_reserved_info;
        setContentView(R.layout.cczq_activity_reserved_info_layout);
        tv_current_info = (TextView)findViewById(R.id.tv_current_info);
        et_reserved_info = (EditText)findViewById(R.id.et_reserved_info);
        saveBtn = (Button)findViewById(R.id.cczq_save_btn);
        mContext = this;
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the trimmed text, the same value that is sent.
                if(et_reserved_info.getText().toString().trim().isEmpty()){
                    Toast.makeText(mContext,"请先输入内容",Toast.LENGTH_LONG).show();
                    return;
                }
                saveReservedInfo();
            }
        });

        // The initial fetch shows no progress dialog and gives no message on failure; the label
        // keeps its layout text.
        CczqCCHelp.getClientReservedInfo(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String strTdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + strTdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                CCInfo ccInfo = CczqCCHelp.handleResponse(strTdxMark, strFuncName, nErrFlag, szData);
                LogUtils.d("ccInfo=" + ccInfo.toString());
                if (ccInfo.getCode().equals("0")) {
                    if (ccInfo.getData() != null && ccInfo.getData().containsKey("info")) {
                        String info = ccInfo.getData().getString("info");
                        // Whitespace-only info is ignored. The shown text is the reserved-info
                        // prefix string plus the trimmed value.
                        if(!TextUtils.isEmpty(info) && !info.trim().isEmpty()) {
                            tv_current_info.setText(mContext.getString(R.string.tv_reserved_info) + info.trim());
                        }
                    }
                }
            }
        });
    }

    private void saveReservedInfo() {
        // Reuses a progress dialog that is already visible rather than opening a second one.
        if (!DialogHelp.isShowing()) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
        }

        CczqCCHelp.setClientReservedInfo(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(),
                et_reserved_info.getText().toString().trim(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                    @Override
                    public void onRecData(String strTdxMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("tdxMark=" + strTdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                        // Dismissed before parsing so that every outcome, success or failure,
                        // closes the dialog.
                        DialogHelp.dismiss();
                        CCInfo ccInfo = CczqCCHelp.handleResponse(strTdxMark, strFuncName, nErrFlag, szData);
                        LogUtils.d("ccInfo=" + ccInfo.toString());
                        if (ccInfo.getCode().equals("0")) {
                            if (ccInfo.getData() != null && ccInfo.getData().containsKey("no")) {
                                int no = Integer.parseInt(ccInfo.getData().getString("no"));
                                if (no > 0) { // 大于 0， 保存成功
                                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
                                    // The label text is read from the input field when the reply
                                    // arrives, not taken from the value that was sent.
                                    tv_current_info.setText(mContext.getString(R.string.tv_reserved_info) + et_reserved_info.getText().toString().trim());
                                    // Triggers a fresh reserved-info fetch through
                                    // AccountInfoHandler after a successful save.
                                    AccountInfoHandler.getClientReservedInfo();
                                }else {
                                    Toast.makeText(mContext, "保存失败，请重试", Toast.LENGTH_LONG).show();
                                }
                            }else {
                                // A code-"0" reply without "no" is treated as a failure, the same
                                // as "no" <= 0 or a non-zero code.
                                Toast.makeText(mContext, "保存失败，请重试", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(mContext, "保存失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }



}
