/*
 * Builds and refreshes the main page of the phone-management screen. The page shows the stored
 * phone number masked, or a no-number hint, and sends the log-off and modify buttons to the
 * hosting PbTradePhoneManageActivity through switchView. The layout is inflated once and cached,
 * and later getView calls only refresh it. The number is read from preferences, passed through
 * PbGlobalData.dealPhoneNumber, and masked when it has 11 characters.
 */
package com.galrero.pbmobile.trade.tradephonemanage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbTradePhoneMainWrapper {
    private View mInflate;
    private TextView mTv_num;
    private TextView mTv_logOff;
    private TextView mTv_modify;
    private View mTvNoNumHint;
    private View mParentVIew;

    /**
     * Text shown in the confirmation dialog raised by the log-off button.
     */
    private String MODIFY_DIALOG_HINT = "该手机号码仅用于交易行为交易终端信息记录使用。注销交易关联手机号码后," +
            "若您当前有交易登录的账号会强制交易登录退出。下次交易登录前仍需校验关联一个手机号码后才能交易登录，" +
            "法律依据详见温馨提示。";

    private String LAWHINT = "温馨提示:" + "\n" +
            "1、根据中国证监会发布的《关于加强证券期货经营机构客户交易终端信息等客户信息管理的规定》[2013]30号，第四条要求证券期货经营机构应当按照技术规范确定的交易终端设备的类型，采集相应的客户交易终端信息。客户交易终端信息是客户委托记录、交易记录的重要组成部分，包括但不限于以下内容:电话号码、互联网通讯协议地址(IP地址)、媒介访问控制地址(MAC地址)以及其他能识别客户交易终端的特征代码。" +
            "2、根据《证券公司网上证券信息系统技术指引》第四十四条要求，网上证券敏感数据信息系统服务端应当产生、记录并集中存储必要的日志信息，满足信息技术审计、监管部门现场检查及司法机构调查取证的要求。日志信息包括但不限于:网上证券应用软件信息，及服务请求方的身份信息。在可行的技术条件下，服务请求方的身份信息包括但不限于:登录终端的IP地址、计算机终端信息(如MAC地址、硬盘序列号、CPU序列号等)、手机号码、移动终端信息(如手机IMEI码、平板电脑序列号等)等。";

    /**
     * The first call inflates against the current top activity and does not call updateView. The
     * caller refreshes the page right after adding it.
     */
    public View getView() {
        if (mInflate != null) {
            updateView();
            return mInflate;
        }

        Activity currentActivity = PbActivityStack.getInstance().currentActivity();
        mInflate = View.inflate(currentActivity, R.layout.pb_phone_main_layout, null);
        mInflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        mTv_num = (TextView) mInflate.findViewById(R.id.pb_trade_phone_num);
        mTv_logOff = (TextView) mInflate.findViewById(R.id.pb_trade_phone_btn_logoff);
        // Log-off asks for confirmation first. The negative button switches to view 0 (log-off),
        // while the positive button calls switchView(3), which finishes the activity.
        mTv_logOff.setOnClickListener(v -> {
            Activity activity = PbActivityStack.getInstance().currentActivity();
            new PbQQAlertDialog(activity)
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("确定注销", view -> {
                        // The instanceof guard keeps the click harmless if another activity is on
                        // top of the stack.
                        if (activity instanceof PbTradePhoneManageActivity) {
                            ((PbTradePhoneManageActivity) activity).switchView(0);
                        }
                    }).setNegButtonTextColor(PbThemeManager.getInstance().getColorById("c_1_6"))
                    .setPositiveButton("暂不注销", view -> ((PbTradePhoneManageActivity) activity).switchView(3)).setPosButonTextColor(activity.getResources().getColor(R.color.pb_color1))
                    .setContentGravity(Gravity.LEFT)
                    .setMsg(MODIFY_DIALOG_HINT)
                    .show();
        });

        mTv_modify = (TextView) mInflate.findViewById(R.id.pb_trade_phone_btn_modify);
        // Modify skips confirmation and switches straight to view 1.
        mTv_modify.setOnClickListener(v -> {
            Activity activity = PbActivityStack.getInstance().currentActivity();
            if (activity instanceof PbTradePhoneManageActivity) {
                ((PbTradePhoneManageActivity) activity).switchView(1);
            }
        });

        mTvNoNumHint = mInflate.findViewById(R.id.pb_trade_phone_no_num);
        TextView tv_law = (TextView) mInflate.findViewById(R.id.pb_trade_phone_law);
        mParentVIew = mInflate.findViewById(R.id.flayout_content_main);
        tv_law.setText(LAWHINT);
        return mInflate;
    }
    /**
     * 更新界面数据
     */
    public void updateView(){
        String phoneNum = getSavedPhoneNum();
        if (TextUtils.isEmpty(phoneNum)){
            mTvNoNumHint.setVisibility(View.VISIBLE);
            mParentVIew.setVisibility(View.GONE);
        }else {
            mTvNoNumHint.setVisibility(View.GONE);
            mParentVIew.setVisibility(View.VISIBLE);
            mTv_num.setText(phoneNum);
        }
    }

    /**
     * 获取存储的手机号码（11位时中间四位以*显示）
     */
    private String getSavedPhoneNum() {
        // The stored number is read from file "tradeLoginConfig", key "SmsVerifyPhoneNum", with ""
        // as the default.
        String num = PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "SmsVerifyPhoneNum", "");
        if (!TextUtils.isEmpty(num)) {
            // An empty value skips dealPhoneNumber and falls through to return "".
            num = PbGlobalData.getInstance().dealPhoneNumber(num, "tradeLoginConfig", "SmsVerifyPhoneNum");
        }
        // An 11-character number keeps 3 leading and 4 trailing characters: "13812345678" becomes
        // "138" + "****" + "5678".
        if (num.length()==11){
            return num.substring(0,3) + "****" + num.substring(7);
        }else if (num.length()>0){
            showToast("原先存储的手机号码不是11位!");
            return num;
        }
        return "";
    }

    private void showToast(String text){
        Toast.makeText(PbActivityStack.getInstance().currentActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
