/*
 * Activity screen where a logged-in client edits their personal profile: education, occupation,
 * address, postcode, email, employer, annual income and home phone. initView wires the views,
 * loads code-to-label maps from asset properties files, builds the two pickers and fills the form
 * from the locally held account; onMakeData then fetches fresh customer data from the server and
 * refills the form. On save, checkData validates the form and getUpdateInfoData compares it
 * against individualInfo, turning picker labels back into codes. Only the changed fields are sent,
 * with the account number as client_id, and the screen closes two seconds after a successful
 * update.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.model.ClientInfoField;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.model.ResultValue;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.FormatCheckUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.PropertiesUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public class CczqModifyIndividualInfoActivity extends AbstractBaseActivity implements View.OnClickListener {
    private Context mContext;

    private TextView nameTextView;
    private EditText postCodeEditText;
    private EditText companyNameEditText;
    private EditText annualIncomeEditText;
    private EditText emailEditText;
    private TextView addressTextView;
    private Button saveBtn;
    private EditText homeTelEditText;
    /**
     * Baseline that every diff is measured against. initView replaces this instance with the
     * account helper's result, and parseClientInfo then overwrites it with server data.
     */
    private IndividualInfoModel individualInfo = new IndividualInfoModel();

    /**
     * Code-to-label maps loaded from degree.properties and profession.properties. They are read
     * both ways: get(code) gives the label to display, and getRealCode searches them for the code
     * behind a label. They stay null if the asset load fails.
     */
    private Map<String, String> degreePairs;
    private Map<String, String> professionPairs;
    private TextView educationTextView;
    private TextView occupationTextView;

    /**
     * Static lists behind the pickers, filled from the maps' values() in iteration order. A picker
     * index is a position in these lists. initSelectorData clears them first, so building the
     * screen again does not duplicate entries.
     */
    private static ArrayList<String> educationList = new ArrayList<>();
    private static ArrayList<String> occupationList = new ArrayList<>();

    private OptionsPickerView educationOptions;
    private OptionsPickerView occupationOptions;
    /**
     * The format always gives two decimals, rounded to two places; for example 30000 becomes
     * "30000.00" and 12.5 becomes "12.50".
     */
    private static final DecimalFormat INCOME_DF = new DecimalFormat("######.00");
    /**
     * With matches(), the whole text must be up to six digits, optionally followed by a dot and at
     * most two digits. "123456.78", "12." and "" pass; "1234567" and "12.345" fail. The possessive
     * {0,6}+ never gives digits back, so a seventh digit cannot be matched.
     */
    private static final Pattern INCOME_PATTERN = Pattern.compile("^\\d{0,6}+\\.\\d{0,2}$|^\\d{0,6}+\\.?");

    @Override
    public void initView() {
        titleId = R.string.title_update_individual_info;
        this.setContentView(R.layout.cczq_modify_individual_info_layout);
        mContext = this;
        saveBtn = findViewById(R.id.cczq_id_individual_info_modify_save_btn);
        nameTextView = findViewById(R.id.cczq_id_individual_info_modify_name);
        educationTextView = findViewById(R.id.cczq_id_individual_info_modify_education);
        occupationTextView = findViewById(R.id.cczq_id_individual_info_modify_occupation);
        addressTextView = findViewById(R.id.cczq_id_individual_info_modify_address);
        postCodeEditText = findViewById(R.id.cczq_id_individual_info_modify_postcode);
        companyNameEditText = findViewById(R.id.cczq_id_individual_info_company_name);
        annualIncomeEditText = findViewById(R.id.cczq_id_individual_info_annual_income);
        emailEditText = findViewById(R.id.cczq_id_individual_info_modify_email);
        homeTelEditText = findViewById(R.id.cczq_id_individual_info_home_tel);

        addressTextView.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Save stays disabled until initViewData runs with non-null profile data.
        saveBtn.setEnabled(false);

        // Order matters here. The watcher is attached before initViewData fills the income field,
        // so that text also goes through it. initSelectorData must fill the maps and lists before
        // the pickers are built and before initViewData looks up labels.
        initAnnualIncome();
        initSelectorData();
        initEducationSelectorData();
        initOccupationSelectorData();

        // Cached account values are shown at once. onMakeData may replace them shortly afterwards
        // with server data.
        individualInfo = CczqAccountHelp.getInstance().switchAccount2IndividualInfo(CczqAccountHelp.getInstance());
        initViewData();

        onMakeData();
    }

    /**
     * Runs only when the account is logged in. The callback dismisses the progress dialog first. A
     * non-zero result code shows the server's error text, or the FunctionType message keyed by
     * tdxMark when that text is empty. Otherwise the reply is parsed into individualInfo in mode 1
     * and the whole form is refilled, which replaces anything typed in the meantime.
     */
    private void onMakeData() {
        if (CczqAccountHelp.getInstance().getAccountModel().isLogin()) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
            CczqTdxHelp.getCustomerInfo(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(),new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                    DialogHelp.dismiss();
                    ResultValue resultValue = CommonViewUtils.getResultValue(CczqModifyIndividualInfoActivity.this,szData,nErrFlag);
                    if (resultValue.getResultCode() != 0) {
                        ToastUtil.show(TextUtils.isEmpty(resultValue.getErrorInfo())?FunctionType.getFunctionTypeFromKey(tdxMark).getMessage():resultValue.getErrorInfo(), 0);
                        return;
                    }
                    CommonViewUtils.parseClientInfo(CczqModifyIndividualInfoActivity.this,szData,individualInfo,1);
                    LogUtils.i(LOG_TAG,"person info: "+ individualInfo.toString());
                    initViewData();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // The save button runs validation and upload. The address row opens
        // CczqModifyAddressActivity with the current address under request code 10000.
        switch (v.getId()) {
            case R.id.cczq_id_individual_info_modify_save_btn:
                saveData();
                break;
            case R.id.cczq_id_individual_info_modify_address:
                Intent i = new Intent(mContext,CczqModifyAddressActivity.class);
                i.putExtra("OLD_DETAIL_ADDRESS",addressTextView.getText().toString());
                startActivityForResult(i,10000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(toString(),String.format("request code: %s, result code:%s",requestCode,resultCode));
        // An address is accepted only when request 10000 comes back with result code 10001. The
        // new value is also written into this activity's own intent under OLD_DETAIL_ADDRESS.
        if (requestCode == 10000 && resultCode == 10001) {
            String address = data.getStringExtra("NEW_DETAIL_ADDRESS");
            addressTextView.setText(address);
            getIntent().putExtra("OLD_DETAIL_ADDRESS",address);
            LogUtils.i(toString(),"Receive address" + ":"+address);
        }
    }


    @Override
    public boolean isChangeData() {
        // Reports unsaved edits when at least one field differs from the baseline, using the same
        // diff that saveData sends.
        return getUpdateInfoData().size() > 0 ;
    }

    /**
     * Validation runs first. If nothing differs from the baseline, the user gets a "no change"
     * toast and no request is made.
     */
    private void saveData() {
        boolean checkResult = checkData();
        if (checkResult) {
            Map<String,String> updateInfo = getUpdateInfoData();
            if (updateInfo.size() == 0) {
                ToastUtil.show(R.string.expand_info_no_changed, 0);
            } else {
                DialogHelp.createProgressDialog(CczqModifyIndividualInfoActivity.this, 0, "").show();
                // client_id is added after the emptiness check, so it never counts as a change.
                updateInfo.put("client_id",CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
                CczqTdxHelp.updateCustomerInfo(updateInfo, new tdxWebViewCtroller.tdxSendCallBackListener() {
                    @Override
                    public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                        DialogHelp.dismiss();
                        ResultValue resultValue = CommonViewUtils.getResultValue(mContext,szData,nErrFlag);
                        if (resultValue.getResultCode() == 0){
                            //强制刷新下资金账户
                            CczqAccountHelp.getInstance().getTradeAccounts();
                            CommonViewUtils.popupTips(CczqModifyIndividualInfoActivity.this);

                            // After 2000 ms the handler dismisses any dialog and finishes the
                            // activity, which leaves time for the success tip to show. The message
                            // value 1 is never examined.
                            Handler handler = new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    DialogHelp.dismiss();
                                    finish();
                                    return false;
                                }
                            });
                            handler.sendEmptyMessageDelayed(1,2000);
                        } else {
                            // On failure the dialog shows the server error, or the FunctionType
                            // fallback message when that is empty.
                            showDialog(TextUtils.isEmpty(resultValue.getErrorInfo())?FunctionType.getFunctionTypeFromKey(tdxMark).getMessage():resultValue.getErrorInfo());
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own toast.
     * Postcode and email rely on FormatCheckUtils and show no toast here. For income, "0.00"
     * parses to zero and gets the zero message, while "1234567" parses but fails the pattern.
     */
    public boolean checkData(){
        if(TextUtils.isEmpty(educationTextView.getText().toString().trim())){
            ToastUtil.show(R.string.cczq_empty_edu, 0);
            return false;
        }

        if(TextUtils.isEmpty(companyNameEditText.getText().toString().trim())){
            ToastUtil.show(R.string.cczq_empty_work_unit, 0);
            return false;
        }

        if(TextUtils.isEmpty(annualIncomeEditText.getText().toString().trim())){
            ToastUtil.show(R.string.cczq_empty_annual_income, 0);
            return false;
        }

        float income;
        try {
            income = Float.valueOf(annualIncomeEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.show(R.string.cczq_annual_income_error, 0);
            return false;
        }
        if(income == 0){
            ToastUtil.show(R.string.cczq_annual_income_zero, 0);
            return false;
        }

        // Unlike the checks above, the pattern is applied to the untrimmed text.
        if(!checkIncome(annualIncomeEditText.getText().toString())){
            ToastUtil.show(R.string.cczq_annual_income_error, 0);
            return false;
        }

        if(TextUtils.isEmpty(occupationTextView.getText().toString().trim())){
            ToastUtil.show(R.string.cczq_empty_job, 0);
            return false;
        }

        if(TextUtils.isEmpty(addressTextView.getText().toString().trim())){
            ToastUtil.show(R.string.cczq_empty_address, 0);
            return false;
        }

        if(!FormatCheckUtils.checkPostCode(postCodeEditText.getText().toString().trim())){
            return false;
        }

        if(!FormatCheckUtils.checkEmail(emailEditText.getText().toString().trim())){
            return false;
        }


        if(TextUtils.isEmpty(homeTelEditText.getText().toString().trim())){
            ToastUtil.show(R.string.cczq_empty_home_phone, 0);
            return false;
        }
        // The phone number must have at least seven characters after trimming; for example
        // "123456" is rejected.
        if(homeTelEditText.getText().toString().trim().length() < 7){
            ToastUtil.show(R.string.cczq_home_phone_tips, 0);
            return false;
        }

        return true;
    }

    /**
     * Builds the request body from fields whose form value differs from individualInfo. Keys come
     * from ClientInfoField values. TextUtils.equals treats null and "" as different, so a null
     * baseline against an empty field counts as a change.
     */
    private Map<String,String> getUpdateInfoData() {
        Map<String,String> updateInfo = new ArrayMap<>();

        // The label shown is turned back into a code. A label missing from the map, such as empty
        // text, yields the default "8"; occupation defaults to "99".
        String education = getRealCode(degreePairs,educationTextView.getText().toString().trim(),"8");
        if (!TextUtils.equals(individualInfo.getEducation(),education)) {
            updateInfo.put(ClientInfoField.EDUCATON.getValue(),education);
        }

        String occupation = getRealCode(professionPairs,occupationTextView.getText().toString().trim(),"99");
        if (!TextUtils.equals(individualInfo.getOccupation(),occupation)) {
            updateInfo.put(ClientInfoField.OCCUPATION.getValue(),occupation);
        }

        String address = addressTextView.getText().toString().trim();
        if (!TextUtils.equals(individualInfo.getAddress(),address)) {
            updateInfo.put(ClientInfoField.ADDRESS.getValue(),address);
        }

        String postCode = postCodeEditText.getText().toString().trim();
        if (!TextUtils.equals(individualInfo.getPostCode(),postCode)) {
            updateInfo.put(ClientInfoField.POST_CODE.getValue(),postCode);
        }

        String email = emailEditText.getText().toString().trim();
        if (!TextUtils.equals(individualInfo.getEmail(),email)) {
            updateInfo.put(ClientInfoField.EMAIL.getValue(),email);
        }

        String companyName = companyNameEditText.getText().toString().trim();
        if (!TextUtils.equals(individualInfo.getCompanyName(),companyName)) {
            updateInfo.put(ClientInfoField.COMPANY_NAME.getValue(),companyName);
        }


        // Income is normalised before comparing, so typing "30000" against a stored "30000.00"
        // adds no entry. Empty text becomes "0". Non-empty text is parsed with Double.valueOf.
        String tmpIncome = annualIncomeEditText.getText().toString();
        String annualIncome;
        if (TextUtils.isEmpty(tmpIncome)) {
            annualIncome = "0";
        }else {
            annualIncome = INCOME_DF.format(Double.valueOf(tmpIncome));
        }
        if (!TextUtils.equals(individualInfo.getAnnualIncome(), annualIncome)) {
            updateInfo.put(ClientInfoField.ANNUAL_INCOME.getValue(),annualIncome);
        }

        // Home phone is compared untrimmed, unlike the other text fields.
        String homeTel = homeTelEditText.getText().toString();
        if (!TextUtils.equals(individualInfo.getHomeTel(), homeTel)) {
            updateInfo.put(ClientInfoField.HOME_TEL.getValue(),homeTel);
        }
        return updateInfo;
    }



    /**
     * 从取value映射的code, 感觉效率很慢, 但是也是更简单
     * @param dataPairs 映射字典
     * @param value 映射的值
     * @param defaultCode 未找到时的默认值
     * @return 映射的code, 找到则返回, 未找到返回默认值
     */
    private String getRealCode(Map<String,String> dataPairs,String value,String defaultCode) {
        // A linear scan that returns the key of the first entry whose value equals the label. If
        // several codes share a label, the map's iteration order decides which one wins. A null
        // map returns the default.
        if (dataPairs == null) {
            return defaultCode;
        }
        for (Map.Entry<String,String> temp:dataPairs.entrySet()) {
            if (TextUtils.equals(value,temp.getValue())) {
                return temp.getKey();
            }
        }
        return defaultCode;
    }

    /**
     * Education and occupation show the label for the stored code. An unmapped code gives null,
     * which leaves the text empty. The other fields go through CommonViewUtils.getRealValue.
     */
    private void initViewData(){
        if(individualInfo != null){
            saveBtn.setEnabled(true);
            nameTextView.setText(individualInfo.getClientName());
            educationTextView.setText(degreePairs.get(individualInfo.getEducation()));
            occupationTextView.setText(professionPairs.get(individualInfo.getOccupation()));
            addressTextView.setText(CommonViewUtils.getRealValue(individualInfo.getAddress()));
            postCodeEditText.setText(CommonViewUtils.getRealValue(individualInfo.getPostCode()));
            emailEditText.setText(CommonViewUtils.getRealValue(individualInfo.getEmail()));
            annualIncomeEditText.setText(CommonViewUtils.getRealValue(individualInfo.getAnnualIncome()));
            companyNameEditText.setText(CommonViewUtils.getRealValue(individualInfo.getCompanyName()));
            homeTelEditText.setText(CommonViewUtils.getRealValue(individualInfo.getHomeTel()));
        }
    }

    /**
     * Rejects any keystroke that would break INCOME_PATTERN.
     */
    public void initAnnualIncome(){
        annualIncomeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try{
                    String editStr = annualIncomeEditText.getText().toString();
                    // When the new text no longer matches, the character just before the cursor,
                    // which is the one just typed, is deleted and the cursor moves back one place.
                    // For example, typing "5" after "12.34" gives "12.345", so delete(5,6)
                    // restores "12.34" with the cursor at 5. The resulting setText fires the
                    // watcher again, but the text now matches.
                    if(!INCOME_PATTERN.matcher(editStr).matches()){
                        // 输入不合法时删除刚输入的字符
                        int selectionStart = annualIncomeEditText.getSelectionStart();
                        int selectionEnd = annualIncomeEditText.getSelectionEnd();
                        s.delete(selectionStart - 1, selectionEnd);
                        annualIncomeEditText.setText(s);
                        annualIncomeEditText.setSelection(selectionEnd - 1);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A single PropertiesUtils instance loads both files in turn, and getPairs is read after each
     * load. An IOException leaves the later maps unset and the lists possibly empty.
     */
    public void initSelectorData() {
        PropertiesUtils utils = new PropertiesUtils();
        educationList.clear();
        occupationList.clear();
        try {
            utils.load(getAssets().open("cczq_res/degree.properties"));
            degreePairs = utils.getPairs();

            utils.load(getAssets().open("cczq_res/profession.properties"));
            professionPairs = utils.getPairs();

            educationList.addAll(degreePairs.values());
            occupationList.addAll(professionPairs.values());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initEducationSelectorData(){
        // The selected index is looked up in the shared educationList, so the picker and the list
        // must stay in step.
        educationOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = educationList.get(options1);
                educationTextView.setText(tx);
            }
        }).setTitleText("请选择学历").setCyclic(false, false, false).build();
        // Opens at index 2 by default, and scrolling does not wrap.
        educationOptions.setPicker(educationList);
        educationOptions.setSelectOptions(2);

        educationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                educationOptions.show();
            }
        });
    }

    private void initOccupationSelectorData(){
        // Works the same way as the education picker, using occupationList and opening at index 1.
        occupationOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = occupationList.get(options1);
                occupationTextView.setText(tx);
            }
        }).setTitleText("请选择职业").setCyclic(false, false, false).build();
        occupationOptions.setPicker(occupationList);
        occupationOptions.setSelectOptions(1);

        occupationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                occupationOptions.show();
            }
        });
    }

    /**
     * Requires a full match, so the empty string also passes here; the earlier empty check in
     * checkData rules that case out.
     */
    private boolean checkIncome(String income){
        return INCOME_PATTERN.matcher(income).matches();
    }

    private void showDialog(String msg){
        // Does nothing for an empty message or a null context; otherwise shows a single button
        // that only closes the dialog.
        if(TextUtils.isEmpty(msg) || mContext == null){
            return ;
        }

        new CczqCustomDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }


}
