/*
 * Reads the privacy configuration from PbGlobalData into plain fields, builds the clickable
 * agreement text for the trade login button, and keeps the accepted policy version in the
 * MySettingConfig preferences. The stored version encodes the outcome: "0" for none or after
 * quitting, a negative number after a refusal, and the plain version after acceptance. The two
 * need-read checks compare this stored value with the configured version in different ways.
 * sendHttpRequest posts device and version details to a mark URL and runs its callback only on a
 * success reply.
 */
package com.galrero.pbmobile.startup;

import android.content.Intent;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.cloudtrade.httputils.IOnHttpRespond;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbPrivacyPoliciesUtils {
    String privacyTitle;
    String privacyContent;

    String privacyPolicyUrl;//隐私协议
    String privacyPolicyUrlTitle;//隐私协议标题
    String userAgreementUrl;//注册协议
    String userAgreementUrlTitle;//注册协议标题
    String mLeftBtnName;
    String mRightBtnName;
    String mMiddleBtnName;

    /**
     * Fields are filled here once; the need-read checks call initConfig again so they see the
     * latest configuration.
     */
    public PbPrivacyPoliciesUtils() {
        initConfig();
    }

    public void initConfig() {
        privacyPolicyUrl = PbGlobalData.getInstance().readFieldFromPrivacy("privacyPolicyUrl");
        privacyPolicyUrlTitle = PbGlobalData.getInstance().readFieldFromPrivacy("privacyPolicyUrlTitle");
        userAgreementUrl = PbGlobalData.getInstance().readFieldFromPrivacy("userAgreementUrl");
        userAgreementUrlTitle = PbGlobalData.getInstance().readFieldFromPrivacy("userAgreementUrlTitle");
        mLeftBtnName = PbGlobalData.getInstance().readFieldFromPrivacy("quitButtonTitle");
        mRightBtnName = PbGlobalData.getInstance().readFieldFromPrivacy("acceptButtonTitle");
        mMiddleBtnName = PbGlobalData.getInstance().readFieldFromPrivacy("rejectButtonTitle");
        privacyTitle = PbGlobalData.getInstance().readFieldFromPrivacy("privacyTitle");
        privacyContent = PbGlobalData.getInstance().readFieldFromPrivacy("privacyContent");
    }

    public String getLeftBtnName() {
        return mLeftBtnName;
    }

    public String getRightBtnName() {
        return mRightBtnName;
    }

    public String getMiddleBtnName() {
        return mMiddleBtnName;
    }

    public String getPrivacyHtmlContent() {
        return privacyContent;
    }

    public String getPrivacyTitle() {
        return privacyTitle;
    }

    //交易登录按钮提示
    public SpannableStringBuilder getTradeLoginPrivacyBtnName(View.OnClickListener ocl) {

        // Builds "同意" followed either by privacyTitle alone or, when that is empty, by the trimmed
        // policy and agreement titles joined by "、". Each title gets a theme color and a clickable
        // span that forwards to ocl, so every link fires the same listener. Example: titles
        // "see《P》" and "《U》" give "同意《P》、《U》".
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append("同意");
        if (!TextUtils.isEmpty(privacyTitle)) {
            //隐私协议标题
            int start = ssb.length();
            ssb.append(privacyTitle);
            int end = ssb.length();
            ssb.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ocl.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link in the paint's link color with the underline turned off.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                    //去掉下划线
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (!TextUtils.isEmpty(privacyPolicyUrlTitle)) {
                //隐私协议标题
                int start = ssb.length();
                ssb.append(subStringTitle(privacyPolicyUrlTitle));
                int end = ssb.length();
                ssb.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ocl.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                        //去掉下划线
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(userAgreementUrlTitle)) {
                //注册协议标题
                if (!TextUtils.isEmpty(privacyPolicyUrlTitle)) {
                    ssb.append("、");
                }
                int start = ssb.length();
                ssb.append(subStringTitle(userAgreementUrlTitle));
                int end = ssb.length();
                ssb.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ocl.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                        //去掉下划线
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ssb;
    }

    /**
     * Greedy match from the first 《 to the last 》, so "x《A》and《B》" yields "《A》and《B》"; when
     * nothing matches, the title is returned whole.
     */
    private String subStringTitle(String title) {
        String re = "《.*》";
        Pattern pattern = Pattern.compile(re);
        Matcher matcher = pattern.matcher(title);

        if (matcher.find()) {
            return matcher.group();
        }
        return title;
    }

    /**
     * Asynchronously posts the device id, brand, model, app version, a fixed internal version and
     * the policy version to url.
     */
    public static void sendHttpRequest(String url, final Runnable runnable) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", PbActivityUtils.getHardInfo(PbActivityStack.getInstance().currentActivity(), true));
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("clientVer", PbGlobalData.getInstance().getAppVersion());
        params.put("internalVer", "5.3.19.0");
        params.put("agreementTextVer", PbGlobalData.getInstance().getPrivacyPoliciesVersion());

        PbLog.d("==>隐私政策留痕");
        PbHttpUtils.asyncHttpPost(url, params, new IOnHttpRespond() {
            @Override
            public void onResponse(int i, String s, String s1) {

            }

            @Override
            public void onMsgReceived(String s, int i, String s1) {
                JSONObject jsonObject = (JSONObject) JSONValue.parse(s);
                PbLog.d("==>隐私条款留痕返回" + s);
                // When parsing yields null, the reply is dropped with neither callback nor toast.
                if (jsonObject == null) {
                    return;
                }
                String respCode = jsonObject.getAsString("code");
                // Only code "0" runs the callback; any other code, like a transport error, shows a
                // failure toast on the current activity.
                if ("0".equals(respCode)) {
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    PbLog.d("隐私条款留痕失败onFailure");
                    Toast.makeText(PbActivityStack.getInstance().currentActivity(), "隐私政策留痕失败!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Exception e) {
                PbLog.d("隐私条款留痕失败onFailure");
                Toast.makeText(PbActivityStack.getInstance().currentActivity(), "隐私政策留痕失败!", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Opens the URL through UI command 900004 with the current activity as the caller; an empty
     * URL does nothing.
     */
    private void jumpWebPrivacyPolicy(String url) {
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent();
        intent.putExtra("url", url);

        PbUIManager.getInstance().execUICommand(new PbUICommand(900004, PbActivityStack.getInstance().currentActivity(), intent, false));
    }

    public boolean needReadPrivacyPolicyForStartUp() {
        initConfig();
        // Empty privacy content means there is nothing to read. Otherwise the absolute stored
        // value is compared, so a refusal counts as seen. Stored "-2.0" against current "2.0"
        // gives 2.0 > 2.0, which is false; stored "0" gives true; a stored version above the
        // current one also gives false.
        if (TextUtils.isEmpty(privacyContent)) {
            return false;
        }

        String originVersion = getLocalPrivacyPolicyVersion();
        String currentVersion = PbGlobalData.getInstance().readFieldFromPrivacy("version");
        double orgDouble = PbSTD.StringToDouble(originVersion);
        double curDouble = PbSTD.StringToDouble(currentVersion);
        return curDouble > Math.abs(orgDouble);
    }

    public boolean needReadPrivacyPolicyForTrade() {
        initConfig();
        // Asks again whenever the two numbers differ, so a refused "-2.0" against "2.0" returns
        // true, and so does any stored version above the current one.
        if (TextUtils.isEmpty(privacyContent)) {
            return false;
        }

        String originVersion = getLocalPrivacyPolicyVersion();
        String currentVersion = PbGlobalData.getInstance().readFieldFromPrivacy("version");
        return PbSTD.StringToDouble(originVersion) != PbSTD.StringToDouble(currentVersion);
    }

    public String getLocalPrivacyPolicyVersion() {
        // Defaults to "0" when nothing is stored, which any positive configured version exceeds.
        return PbPreferenceEngine.getInstance().getString("MySettingConfig", "PrivacyPolicyVersion", "0");
    }

    public void setLocalPrivacyPolicyVersion(String version) {
        PbPreferenceEngine.getInstance().saveString("MySettingConfig", "PrivacyPolicyVersion", version);
    }

    public void setLocalPrivacyPolicyVersion() {
        // Stores the refusal form with a leading minus, the same value the dialog's refuse button
        // writes itself.
        String privacyVersion = PbGlobalData.getInstance().readFieldFromPrivacy("version");
        PbPreferenceEngine.getInstance().saveString("MySettingConfig", "PrivacyPolicyVersion", "-".concat(privacyVersion));
    }

    public void clearLocalPrivacyPolicyVersion() {
        PbPreferenceEngine.getInstance().saveString("MySettingConfig", "PrivacyPolicyVersion", "0");
    }
}
