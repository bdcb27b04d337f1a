/*
 * Screen for turning on fingerprint login. The open button does nothing until the agreement
 * checkbox is ticked, and ticking it by hand opens the fingerprint risk document, either as a URL
 * page or as text. Once ticked, the button checks the device, then either starts fingerprint
 * authentication or explains why it cannot. The result arrives in mHandler as "authReply". A value
 * of 2 opens the password verification screen and closes this one.
 */
package com.galrero.pbmobile.trade.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.fingerprint.PbFingerPrintManager;
import com.galrero.pbmobile.home.PbWebViewWithNativeTitleActivity;
import com.galrero.pbmobile.ytz.pbytzui.PbRiskBookDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbFingerPrintOpenupActivity extends PbBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    View llayout_my_fingerprint_openup;
    View ind_fingerprint_openup_head;
    TextView tv_public_head_left;
    TextView tv_public_head_middle_name;
    TextView text_middle;
    Button btn_fingerprint_openup;
    CheckBox cb_fingerprint_login_confirm;
    TextView tv_read_file_word;
    TextView tv_read_file_word2;

    /**
     * A reply without "authReply" defaults to 0, and 0 is ignored. Messages that preHandleMessage
     * rejects stop here.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (!preHandleMessage(msg)) {
                return;
            }
            int authReply = bundle.getInt("authReply", 0);
            if (0 != authReply) {
                procFingerPrintResult(authReply);
            }
        }
    };

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_fingerprint_openup_activity);
        // Puts this screen's handler and page id 802315 into the inherited fields.
        mBaseHandler = mHandler;
        mPagerId = 802315;
        // 初始化控件
        initView();

        // 设置控件颜色
        initViewColors();

        // The button colour starts out matching the checkbox state from the layout.
        setBtnColor(cb_fingerprint_login_confirm.isChecked());

    }

    // 控件初始化
    private void initView() {
        llayout_my_fingerprint_openup = findViewById(R.id.llayout_my_fingerprint_openup);
        ind_fingerprint_openup_head = findViewById(R.id.ind_fingerprint_openup_head);

        tv_public_head_left = findViewById(R.id.tv_public_head_left);
        tv_public_head_left.setText(R.string.cacel);
        tv_public_head_left.setVisibility(View.VISIBLE);
        tv_public_head_left.setOnClickListener(this);

        tv_public_head_middle_name = findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText("开通指纹识别");
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        text_middle = findViewById(R.id.text_middle);
        btn_fingerprint_openup = findViewById(R.id.btn_fingerprint_openup);
        // 注册点击事件
        btn_fingerprint_openup.setOnClickListener(this);

        cb_fingerprint_login_confirm = findViewById(R.id.cb_fingerprint_login_confirm);
        cb_fingerprint_login_confirm.setOnCheckedChangeListener(this);
        tv_read_file_word = findViewById(R.id.tv_read_file_word);
        tv_read_file_word2 = findViewById(R.id.tv_read_file_word2);
        tv_read_file_word.setOnClickListener(this);
        tv_read_file_word2.setOnClickListener(this);
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColor(llayout_my_fingerprint_openup, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColor(ind_fingerprint_openup_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_public_head_left, "c_1_4");
        PbThemeManager.getInstance().setTextColor(tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setTextColor(text_middle, "c_1_6");
        PbThemeManager.getInstance().setTextColor(btn_fingerprint_openup, "c_1_5");
        PbThemeManager.getInstance().setTextColor(tv_read_file_word, "c_1_6");
        PbThemeManager.getInstance().setTextColor(tv_read_file_word2, "c_1_1");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == tv_public_head_left.getId()) {
            finish();
        } else if (id == btn_fingerprint_openup.getId()) {
            // canFingerprintAuthentication returns 1 to start authentication. The values -2, -1
            // and -3 each show their own message; any other value does nothing.
            if (cb_fingerprint_login_confirm.isChecked()) {
                int ifFPOpen = PbFingerPrintManager.getInstance().canFingerprintAuthentication();
                if (1 == ifFPOpen) {
                    // The app name from resources is placed inside quotes to form the prompt
                    // title.
                    String appName = String.format("“%s”的触控ID", getString(R.string.IDS_APP_NAME));
                    PbFingerPrintManager.getInstance().startFingerprintAuthentication(appName, "输入当前手机已有指纹", this);
                } else if (-2 == ifFPOpen) {
                    showComfirmMsg("您的手机不支持指纹识别");
                } else if (-1 == ifFPOpen) {
                    showComfirmMsg("您的手机设备密码未开启");
                } else if (-3 == ifFPOpen) {
                    showComfirmMsg("您的手机未录入指纹");
                }
            }
        } else if (id == tv_read_file_word.getId() || id == tv_read_file_word2.getId()) {
            showFingerprintRiskBook();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // 状态变更非点击
        if (!compoundButton.isPressed()) {
            return;
        }

        // 如果已经勾选则取消勾选；否则弹出协议
        if (isReadBookChecked == true) {
            setRiskChecked(false);
        } else {
            // 弹出风险揭示书
            showFingerprintRiskBook();
        }
    }

    /**
     * Tracks agreement separately from the checkbox. Only setRiskChecked updates it.
     */
    boolean isReadBookChecked = false;//是否已阅读风险揭示书

    private void setRiskChecked(boolean checked) {
        cb_fingerprint_login_confirm.setChecked(checked);
        isReadBookChecked = checked;
        setBtnColor(checked);
    }

    /**
     * 设置按钮颜色
     */
    public void setBtnColor(boolean checked) {
        if (checked) {
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.btn_fingerprint_openup, "c_6_3");
        } else {
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.btn_fingerprint_openup, "c_4_18");
        }
    }

    private void showFingerprintRiskBook() {
        int type = PbTradeConfigJson.getInstance().getBiomAuthProtocolType();
        // Type 0 opens the configured URL and falls back to text when the URL is empty. Type 1
        // shows the text. Any other type shows nothing.
        if (type == 0) {//优先弹出url类型的
            String fingerprintRiskUrl = PbTradeConfigJson.getInstance().getTouchIDProtocolUrl();
            if (!TextUtils.isEmpty(fingerprintRiskUrl)) {
                startActivityWithUrl(this, fingerprintRiskUrl);
            } else {
                showTextFingerprintRiskBook();
            }
        } else if (1 == type) {//优先文本
            showTextFingerprintRiskBook();
        }
        // The box is marked agreed as soon as the document is shown, whatever its type, without
        // waiting for the dialog's confirm button.
        setRiskChecked(true);
    }

    public void startActivityWithUrl(Context context, String url) {
        Intent intent = new Intent(context, PbWebViewWithNativeTitleActivity.class);
        // The new-task flag allows this to start from any Context, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private String tssContent;
    private PbRiskBookDialog riskBookDialog;

    private void showTextFingerprintRiskBook() {
        // Stops a second text dialog from stacking on top of one that is already showing.
        if (riskBookDialog != null && riskBookDialog.isShowing()) {
            return;
        }
        String message = tssContent;
        // The file is read only while tssContent is empty. After the first read, the stored text
        // is reused.
        if (TextUtils.isEmpty(tssContent)) {
            message = getLocalFingerprintRiskBookContent();
        }
        riskBookDialog = new PbRiskBookDialog(this).builder()
                .setTitle("指纹登录协议")
                .setMsg(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", view -> {
                    // Setting the box from code is not a press, so onCheckedChanged returns early.
                    cb_fingerprint_login_confirm.setChecked(true);
                });
        riskBookDialog.setPosBtnEnable(true);
        riskBookDialog.show();
    }

    private String getLocalFingerprintRiskBookContent() {
        PbFileService pbFileService = new PbFileService(this);
        tssContent = pbFileService.readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName("PbTradeOpenBiomAuthProtocol.txt"));
        // Every "@" in the stored protocol text becomes the word for fingerprint before it is
        // shown and stored.
        tssContent = tssContent.replaceAll("@", "指纹");
        return tssContent;
    }

    /**
     * 处理指纹识别结果
     */
    private void procFingerPrintResult(int fpResult) {
        // Only result 2 is handled. It moves to password verification and closes this screen so it
        // is not left in the back stack.
        if (2 == fpResult) {
            Intent newIntent = new Intent(PbFingerPrintOpenupActivity.this, PbFingerprintPasswordVerityActivity.class);
            startActivity(newIntent);
            finish();
        }
    }

    private void showComfirmMsg(String msg) {
        // The dialog cannot be dismissed by tapping outside or by cancelling. Its single button
        // only closes it.
        new PbAlertDialog(this).builder().setTitle("提示").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

}
