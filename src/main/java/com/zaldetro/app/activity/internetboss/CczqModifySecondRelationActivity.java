/*
 * Lets a logged-in user edit a second contact: a name, a phone number and a relation type chosen
 * from a picker. Setup loads relation code-to-label pairs from an asset properties file and builds
 * the picker over their labels. It then copies account details into an IndividualInfoModel and
 * fills the fields. When the user is logged in, it also fetches customer info from the server and
 * fills the fields again. Saving runs checkData, which ends with isChangeData comparing the fields
 * to that model. It then sends the update with the label mapped back to its code. On success it
 * waits two seconds before leaving, and the "flag" extra chooses the next screen.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.activity.gem.GEMAdequacyMatchingActivity;
import com.zaldetro.app.model.FormatCheckType;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.model.ResultValue;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.FormatCheckUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.PropertiesUtils;
import com.zaldetro.app.util.StringBuilderWriter;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CczqModifySecondRelationActivity extends AbstractBaseActivity implements View.OnClickListener {

    private EditText nameEditText;
    private EditText phoneEditText;
    private Context mContext;
    private IndividualInfoModel individualInfo;
    private Button commitButton;

    /**
     * Navigation hint from the "flag" extra. "1" and "0" select what follows a successful save;
     * any other value, including null when the extra is absent, only finishes the screen.
     */
    private String flag = "";

    private OptionsPickerView relationOptions;
    /**
     * Relation labels in the picker's order. The list is static, so every instance shares it, and
     * it is cleared and refilled each time initSelectorData runs; picker positions index into it.
     */
    private static ArrayList<String> relationList = new ArrayList<String>();
    /**
     * Maps relation code (key) to display label (value), read from the properties asset; stays
     * null if the asset fails to load.
     */
    private Map<String,String> relationPairs;
    private TextView relationTextView;


    @Override
    public void initView() {
        titleId = R.string.title_update_second_relation;

        setContentView(R.layout.cczq_modify_second_contact_layout);
        mContext = this;
        commitButton = (Button) this.findViewById(R.id.cczq_id_second_relation_modify_save_btn);
        commitButton.setOnClickListener(this);

        nameEditText = (EditText) this.findViewById(R.id.cczq_id_second_relation_modify_name);
        phoneEditText = (EditText) this.findViewById(R.id.cczq_id_second_relation_modify_phone);
        relationTextView = (TextView) this.findViewById(R.id.cczq_id_second_relation_modify_relation);

        // Watchers are attached before initViewData fills the fields, so filling them from code
        // also sets the save button state.
        nameEditText.addTextChangedListener(new SecondRelationTextChangeWatcher(nameEditText));
        phoneEditText.addTextChangedListener(new SecondRelationTextChangeWatcher(phoneEditText));

        Intent intent = getIntent();
        // Without an intent, the screen keeps empty fields and loads no relation data, model or
        // server request.
        if (intent == null) {
            return;
        }
        flag = intent.getStringExtra("flag");
        // Order matters: the picker built next reads relationList, and initViewData needs
        // relationPairs, and both are set here.
        initSelectorData();
        initRelationSelectorData();
        // Local copy of the account details, shown at once; the server response later parses into
        // this same object.
        individualInfo = CczqAccountHelp.getInstance().switchAccount2IndividualInfo(CczqAccountHelp.getInstance());

        initViewData();
        onMakeData();



    }

    private void onMakeData() {
        // When not logged in, no request is made and the fields keep the values from the local
        // copy.
        if (CczqAccountHelp.getInstance().getAccountModel().isLogin()) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
            CczqTdxHelp.getCustomerInfo(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String strTdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("tdxMark=" + strTdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                    DialogHelp.dismiss();
                    ResultValue rv = CommonViewUtils.getResultValue(mContext, szData, nErrFlag);
                    // A non-zero result code toasts the server's error text, or the function
                    // type's default message when that text is empty, and leaves the fields
                    // unchanged.
                    if (rv.getResultCode() != 0) {
                        ToastUtil.show(TextUtils.isEmpty(rv.getErrorInfo()) ? FunctionType.getFunctionTypeFromKey(strTdxMark).getMessage() : rv.getErrorInfo(), Toast.LENGTH_SHORT);
                        return;
                    }
                    // Parses the response into the shared model so that isChangeData later
                    // compares against server values, then refreshes the fields.
                    CommonViewUtils.parseClientInfo(CczqModifySecondRelationActivity.this, szData, individualInfo, 1);
                    LogUtils.i(LOG_TAG, "person info: " + individualInfo.toString());

                    initViewData();
                }
            });
        }
    }

    private void initViewData() {
        if (individualInfo != null) {
            nameEditText.setText(CommonViewUtils.getRealValue(individualInfo.getSecRelationName()));
            phoneEditText.setText(CommonViewUtils.getRealValue(individualInfo.getSecRelationPhone()));

            // Looks up the label for the stored relation code; a code with no entry gives null,
            // and the view then shows no text.
            relationTextView.setText(relationPairs.get(individualInfo.getSecRelationSocial()));
        }
    }

    private class SecondRelationTextChangeWatcher implements TextWatcher {
        private View view;

        public SecondRelationTextChangeWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only while both the trimmed name and the trimmed phone are
            // non-empty; the relation is not checked here.
            if (nameEditText.getText().toString().trim().isEmpty() || phoneEditText.getText().toString().trim().isEmpty()) {
                commitButton.setEnabled(false);
            } else {
                commitButton.setEnabled(true);
            }
        }
    }

    public void initSelectorData() {
        PropertiesUtils cu = new PropertiesUtils();
        relationList.clear();
        try {
            cu.load(getAssets().open("cczq_res/second_relation_socialtype.properties"));
            relationPairs = cu.getPairs();
            // The picker order follows the map's value iteration order; getRealCode maps a chosen
            // label back to the first key with that value.
            relationList.addAll(relationPairs.values());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initRelationSelectorData() {
        relationOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = relationList.get(options1);
                // Only the first level is used: options1 indexes relationList, and the label goes
                // into the text view, which isChangeData and saveData read back.
                relationTextView.setText(tx);
            }
        }).setTitleText("").setCyclic(false, false, false).build();
        relationOptions.setPicker(relationList);
        relationOptions.setSelectOptions(2);//自定义默认选中
        relationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationOptions.show();
            }
        });
    }

    @Override
    public boolean isChangeData() {
        // Each field is compared, trimmed, against the stored value; the first difference reports
        // a change.
        if (!TextUtils.equals(StringBuilderWriter.buildString(individualInfo.getSecRelationName()), nameEditText.getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.equals(StringBuilderWriter.buildString(individualInfo.getSecRelationPhone()), phoneEditText.getText().toString().trim())) {
            return true;
        }
        // The relation is compared by code: the shown label is mapped back through relationPairs.
        // A label with no match, for example empty text, becomes "5", so a stored code other than
        // "5" then counts as changed.
        if (!TextUtils.equals(individualInfo.getSecRelationSocial(),getRealCode(relationPairs,relationTextView.getText().toString(),"5"))) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cczq_id_second_relation_modify_save_btn:
                saveData();
                break;
            default:
                break;
        }
    }

    private void saveData() {
        if (checkData()) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
            // Sends the trimmed name and phone with the relation code from getRealCode, which
            // falls back to "5" when the label has no entry.
            CczqTdxHelp.updateSecondRelation(individualInfo.getClientId(), nameEditText.getText().toString().trim(), phoneEditText.getText().toString().trim(), getRealCode(relationPairs, relationTextView.getText().toString(), "5"), new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String strTdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("tdxMark=" + strTdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                    DialogHelp.dismiss();
                    ResultValue rv = CommonViewUtils.getResultValue(mContext, szData, nErrFlag);

                    if (rv.getResultCode() != 0) {
                        // Error text containing 16099 gets a fixed notice that the request was
                        // accepted outside trading hours and will be handled on the next trading
                        // day. Other errors show the server text or the default message, and
                        // showDialog skips an empty one.
                        if(CommonViewUtils.getFilterMessage(rv.getErrorInfo()).contains("16099")){
                            showDialog("当前业务不在交易时间范围，业务已受理，将在下一个交易日自动办理");
                        }else {
                            showDialog(TextUtils.isEmpty(rv.getErrorInfo())?FunctionType.getFunctionTypeFromKey(strTdxMark).getMessage():rv.getErrorInfo());
                        }
                        return;
                    }
                    CommonViewUtils.popupTips(CczqModifySecondRelationActivity.this);
                    // After the success tip, a handler fires once after 2000 ms. It closes any
                    // DialogHelp dialog, picks the next step from flag and finishes this screen.
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            DialogHelp.dismiss();
                            // Putting the literal first in equals keeps a null flag out of both
                            // branches, so only finish() runs.
                            if ("1".equals(flag)) {
                                CczqTdxHelp.callRegStockSecond("cczq_regstocksecond_handle", null);
                            } else if ("0".equals(flag)) {//开通创业板
                                startActivity(new Intent(CczqModifySecondRelationActivity.this,GEMAdequacyMatchingActivity.class));
                            }
                            finish();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(1, 2000);
                }
            });
        }

    }

    /**
     * Checks run in order and stop at the first failure. Each has its own toast except the phone
     * format check, which returns false here without one.
     */
    public boolean checkData() {
        String name = nameEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.cczq_empty_name, Toast.LENGTH_SHORT);
            return false;
        }
        // Names over 30 characters are rejected; for example, a 31-character name fails here
        // before the pattern check.
        if (!TextUtils.isEmpty(name) && name.length() > 30) {
            ToastUtil.show(R.string.cczq_name_over, Toast.LENGTH_SHORT);
            return false;
        }
        // find() succeeds when any part of the name matches the CHINESE_NAME regex, not only the
        // whole name.
        Pattern pattern = Pattern.compile(FormatCheckType.CHINESE_NAME.getCheckRegex());
        Matcher matcher = pattern.matcher(name);
        if (!matcher.find()) {
            ToastUtil.show(R.string.cczq_name_right, Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.cczq_empty_phone, Toast.LENGTH_SHORT);
            return false;
        }
        if(!FormatCheckUtils.checkMobilePhone(phone)){
            return false;
        }
        // The contact may not share the account holder's name or phone; both are compared
        // case-insensitively.
        if (name.equalsIgnoreCase(CczqAccountHelp.getInstance().getAccountModel().getAccountName())) {
            ToastUtil.show(R.string.cczq_name_not_own, Toast.LENGTH_SHORT);
            return false;
        }
        if (phone.equalsIgnoreCase(CczqAccountHelp.getInstance().getAccountModel().getPhoneNo())) {
            ToastUtil.show(R.string.cczq_phone_not_own, Toast.LENGTH_SHORT);
            return false;
        }
        // Last check: when nothing differs from the stored model, the save is refused.
        if (!isChangeData()) {
            ToastUtil.show(R.string.expand_info_no_changed, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * Reverse lookup that returns the key whose value equals the label. A null map or no match
     * gives otherCode; with duplicate labels, the first key met in iteration wins.
     */
    private String getRealCode(Map<String, String> map, String socialCode, String otherCode) {
        if (map == null) {
            return otherCode;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.equals(socialCode,entry.getValue())) {
                return entry.getKey();
            }
        }
        return otherCode;
    }
    private void showDialog(String content) {
        // Empty content shows nothing, so an error with no text and no default message produces no
        // dialog.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(mContext);
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    InputFilter inputFilter = new InputFilter() {

        Pattern pattern = Pattern.compile(FormatCheckType.CHINESE_NAME.getCheckRegex());

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find())
                return null;
            return "";
        }
    };

}
