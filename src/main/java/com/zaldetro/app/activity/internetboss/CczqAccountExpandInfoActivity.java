/*
 * Screen for editing an account's extended information: two person names (beneficiary and
 * controller) and three coded fields (tax-resident country, tax-resident status and credit
 * record). initView binds the views and calls onMakeData. onMakeData reads two JSON arrays from
 * the launching intent and loads code-to-label tables from asset property files. It then sets each
 * row either locked with its current value or open for input through a picker or a text box. On
 * save, checkData validates the input and fills param, then saveCustomerInfo and up to three
 * saveFieldNameToServer calls send updates through CczqTdxHelp. Each request raises its own
 * submitting flag, and its callback clears it and reports to submitDataFinished, which waits for
 * all flags before showing the gathered errors or a success toast and closing.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.PropertiesUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CczqAccountExpandInfoActivity extends AbstractBaseActivity {

    /**
     * These keys are read as field_name values from the extended-information array and passed as
     * fieldName to updateExtendedInformation. The success callback compares against them to decide
     * which row to lock.
     */
    private static final String CREDIT_RECORD = "credit_record";
    private static final String TAX_RESIDENT_PERSON = "tax_resident_person";
    private static final String TAX_RESIDENT_COUNTRY = "tax_resident_country";

    /**
     * BENEFIT_PERSON and CONTROL_PERSON are both keys read from the customer object and param keys
     * sent to updateCustomerInfo. CLIENT_NAME gives the account name that typed names must equal.
     */
    private static final String BENEFIT_PERSON = "benefit_person";
    private static final String CONTROL_PERSON = "control_person";
    private static final String CLIENT_NAME = "client_name";
    /**
     * A stored field value equal to this text is treated as empty, so that row opens for
     * selection.
     */
    private static final String EMPTY_WU ="无";

    /**
     * These are the only codes the country and status pickers accept. The save click sends these
     * constants for the two tax fields, since any other pick is refused before the change flag is
     * set.
     */
    private static final String TAX_RESIDENT_COUNTRY_CHN = "CHN";
    private static final String TAX_RESIDENT_PERSON_CHN = "1";

    private RelativeLayout bntBeneficiary,bntOperationController,bntIntegrityRecord,bntTaxResidentStatus,bntTaxResidentCountry;
    private TextView tvIntegrityRecord,tvTaxResidentStatus,tvTaxResidentCountry,tvBeneficiary,tvOperationController;
    private ImageView ivIntegrityRecord,ivTaxResidentStatus,ivTaxResidentCountry;
    private Button saveBtn;
    private EditText etBeneficiary, etOperationController;

    /**
     * Set to the activity itself in initView and used for dialogs and resource lookups, so it must
     * be assigned before onMakeData runs.
     */
    Context mContext;
    /**
     * Code-to-label maps filled by initSelectorData. LinkedHashMap keeps the loaded order, which
     * becomes the picker order; if loading fails the maps stay empty.
     */
    private Map<String, String> taxResidentCountryPairs = new LinkedHashMap<>();
    private Map<String, String> taxResidentStatusPairs=new LinkedHashMap<>();
    private Map<String, String> integrityRecordPairs=new LinkedHashMap<>();

    String[] valuePair = new String[2];

    /**
     * Each flag is a one-element array so the same object can be passed to a save method and
     * cleared from its callback. submitDataFinished only finishes when all five are false.
     */
    boolean[] operationControllerSubmittingData = new boolean[]{false};
    boolean[] beneficiarySubmittingData = new boolean[]{false};
    boolean[] taxResidentCountrySubmittingData = new boolean[]{false};
    boolean[] taxResidentStatusSubmittingData = new boolean[]{false};
    boolean[] integrityRecordSubmittingData = new boolean[]{false};

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });

    /**
     * Each flag is set true only when the user picks an accepted value and is cleared on a
     * successful save. While a flag is false, saveFieldNameToServer returns without sending.
     */
    private boolean taxResidentCountryIsChange,taxResidentStatusIsChange,integrityRecordIsChange;

    /**
     * Raw values from the extended-information array after trimming; they are empty when the field
     * is absent or equals EMPTY_WU.
     */
    private String taxResidentCountryValue="";
    private String taxResidentStatusValue ="";
    private String integrityRecordValue="";
    /**
     * Key of the credit record last chosen in the picker, null until a pick is made. checkData
     * compares it with integrityRecordValue so re-picking the stored record is ignored.
     */
    private String integrityRecordIdValue;

    private String benefitPerson="";
    private String controlPerson="";

    /**
     * Error texts gathered from all callbacks of one save, joined by 。 and reset after being
     * shown.
     */
    StringBuilder msg = new StringBuilder();
    /**
     * checkData fills this with only the names typed into visible boxes; saveCustomerInfo then
     * adds client_id and sends it.
     */
    final Map<String, String> param = new ArrayMap<>();
    String accountName;

    @Override
    public void initView() {
        titleId = R.string.title_account_expand_info;
        setContentView(R.layout.cczq_account_expand_info_layout);

        bntIntegrityRecord =  findViewById(R.id.bnt_integrity_record);
        bntTaxResidentStatus =  findViewById(R.id.bnt_tax_resident_status);
        bntTaxResidentCountry = findViewById(R.id.bnt_tax_resident_country);
        bntOperationController = findViewById(R.id.bnt_operation_controller);
        bntBeneficiary =findViewById(R.id.btn_beneficiary);

        tvIntegrityRecord = findViewById(R.id.tv_integrity_record);
        tvTaxResidentStatus = findViewById(R.id.tv_tax_resident_status);
        tvTaxResidentCountry = findViewById(R.id.tv_tax_resident_country);
        ivTaxResidentStatus =  findViewById(R.id.iv_tax_resident_status);
        ivTaxResidentCountry = findViewById(R.id.iv_tax_resident_country);
        ivIntegrityRecord = findViewById(R.id.iv_integrity_record);
        tvBeneficiary = findViewById(R.id.tv_beneficiary);
        tvOperationController = findViewById(R.id.tv_operation_controller);

        etBeneficiary = findViewById(R.id.et_beneficiary);
        etOperationController = findViewById(R.id.et_operation_controller);

        saveBtn =  findViewById(R.id.cczq_save_btn);

        // This assignment must come before onMakeData, which uses mContext through the row setters
        // and dialogs.
        mContext = this;

        onMakeData();
    }

    /**
     * Picker callback arguments: the display label, the stored key and the picked index.
     */
    interface ExpandInfoSelectedListener{
        void itemSelected(String educationValue, String fieldValue,int position);
    }

    public void onMakeData(){
        Intent intent = getIntent();
        if(intent!=null){
            String extendedInformation = intent.getStringExtra("extendedInformation");
            String customerInfo = intent.getStringExtra("customerInfo");

            // A missing extra gives a null array, which disables saving and leaves every row in
            // its layout state.
            JSONArray extendedArray = JSONObject.parseArray(extendedInformation);
            JSONArray customerArray = JSONObject.parseArray(customerInfo);

            if(customerArray==null || extendedArray==null) {
                saveBtn.setEnabled(false);
                return;
            }

            // Only the first customer object is read. Names are trimmed, so whitespace-only names
            // show as empty and open the text boxes.
            JSONObject customer = customerArray.getJSONObject(0);
            benefitPerson = customer.getString(BENEFIT_PERSON);
            controlPerson = customer.getString(CONTROL_PERSON);
            if(benefitPerson!=null){
                benefitPerson = benefitPerson.trim();
            }
            if(controlPerson!=null){
                controlPerson = controlPerson.trim();
            }
            accountName = customer.getString(CLIENT_NAME);

            // The tables must be loaded before the show methods below, which look up labels in
            // them.
            initSelectorData();

            for(int i=0;i<extendedArray.size();i++){
                JSONObject o = extendedArray.getJSONObject(i);
                String fieldName = o.getString("field_name");
                String fieldValue = o.getString("field_value");
                if(fieldValue!=null){
                    fieldValue = fieldValue.trim();
                }
                // Example: a field_value of " 无 " is trimmed to 无 and then replaced by "", so
                // showTaxResidentCountry treats the country as unset and enables its picker.
                if(TextUtils.equals(EMPTY_WU,fieldValue)){
                    fieldValue="";
                }

                // Any other field name is ignored, and a later duplicate of a field overwrites the
                // earlier one.
                switch (fieldName){
                    case TAX_RESIDENT_COUNTRY:
                        taxResidentCountryValue = fieldValue;
                        break;

                    case TAX_RESIDENT_PERSON:
                        taxResidentStatusValue = fieldValue;
                        break;

                    case CREDIT_RECORD:
                        integrityRecordValue = fieldValue;
                        break;

                    default:
                        break;
                }
            }

            showBenefitPerson(benefitPerson);
            showControlPerson(controlPerson);
            showTaxResidentCountry(taxResidentCountryValue);
            showTaxResidentStatus(taxResidentStatusValue);
            showIntegrityRecord(true,integrityRecordValue);

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: checkData rebuilds param and may clear
                    // integrityRecordIsChange before the sends read them. Each send returns early
                    // when it has nothing to do, so an unchanged field raises no flag.
                    if(!checkData()){
                        return;
                    }
                    saveCustomerInfo();
                    saveFieldNameToServer(TAX_RESIDENT_COUNTRY,TAX_RESIDENT_COUNTRY_CHN,taxResidentCountrySubmittingData,taxResidentCountryIsChange);
                    saveFieldNameToServer(TAX_RESIDENT_PERSON,TAX_RESIDENT_PERSON_CHN,taxResidentStatusSubmittingData,taxResidentStatusIsChange);
                    saveFieldNameToServer(CREDIT_RECORD,integrityRecordIdValue,integrityRecordSubmittingData,integrityRecordIsChange);
                }
            });
        }
    }

    public void initSelectorData() {
        PropertiesUtils propertiesUtils = new PropertiesUtils();
        try {
            // One PropertiesUtils is reused, and each load replaces its contents before the pairs
            // are taken. The country table comes from getPairsByTreeMap, the other two from
            // getPairs. An IOException stops the remaining loads and leaves those maps as they
            // were.
            propertiesUtils.load(this.getAssets().open("cczq_res/taxResidentCountry.properties"));
            taxResidentCountryPairs = propertiesUtils.getPairsByTreeMap();

            propertiesUtils.load(this.getAssets().open("cczq_res/taxResidentStatus.properties"));
            taxResidentStatusPairs = propertiesUtils.getPairs();

            propertiesUtils.load(this.getAssets().open("cczq_res/creditRecord.properties"));
            integrityRecordPairs = propertiesUtils.getPairs();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveFieldNameToServer(final String fieldName, final String fieldValue, final boolean[] submittingData,boolean changed) {
        // A progress dialog is created only when DialogHelp reports none showing, so later calls
        // in the same save reuse the first one.
        if(!changed)return;
        if(!DialogHelp.isShowing()){
            DialogHelp.createProgressDialog(mContext, 0, "").show();
        }
        // The flag is raised before sending, so a callback from another request of this save
        // calling submitDataFinished does not close early.
        submittingData[0]=true;
        CczqTdxHelp.updateExtendedInformation(clientId, fieldName, fieldValue, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);

                // Message choice: with parsed JSON, use code.ErrorInfo, falling back to the
                // FunctionType message for tdxMark when that is empty. With no JSON and empty
                // szData, use the same fallback; with no JSON but text in szData, use the raw
                // text.
                String msg = szData;
                JSONObject jsonObj = DataUtil.stringToJson(szData);
                if(!jsonObj.isEmpty()){
                    msg = jsonObj.getJSONObject("code").getString("ErrorInfo");
                    if(TextUtils.isEmpty(msg)){
                        msg = FunctionType.getFunctionTypeFromKey(tdxMark).getMessage();
                    }
                }else if(TextUtils.isEmpty(szData)){
                    msg = FunctionType.getFunctionTypeFromKey(tdxMark).getMessage();
                }

                // Success needs nErrFlag 0, non-empty JSON and code.ErrorCode 0. Example: nErrFlag
                // 0 with {"code":{"ErrorCode":0}} clears msg, so nothing is added to the error
                // text.
                if (nErrFlag == 0 && !jsonObj.isEmpty() && jsonObj.getJSONObject("code").getIntValue("ErrorCode")==0) {
                    // On success the change flag is cleared so a second save does not resend. The
                    // country and status rows are also locked, while the credit record row stays
                    // selectable.
                    if(TextUtils.equals(fieldName,TAX_RESIDENT_COUNTRY)){
                        taxResidentCountryIsChange=false;
                        setUnSelectable(bntTaxResidentCountry,tvTaxResidentCountry,ivTaxResidentCountry);
                    }else if(TextUtils.equals(fieldName,TAX_RESIDENT_PERSON)){
                        taxResidentStatusIsChange=false;
                        setUnSelectable(bntTaxResidentStatus,tvTaxResidentStatus,ivTaxResidentStatus);
                    }else if(TextUtils.equals(fieldName,CREDIT_RECORD)){
                        integrityRecordIsChange=false;
                    }
                    msg = "";
                }
                // The flag is cleared whether the request succeeded or failed, so the final check
                // in submitDataFinished can run.
                submittingData[0] = false;
                submitDataFinished(msg);
            }
        });
    }

    private void saveCustomerInfo() {
        // At this point param holds only the two name keys; empty means no name was typed, so no
        // request is sent. client_id is added after this check so it does not count.
        if(param.size()<1)return;
        if(!DialogHelp.isShowing()){
            DialogHelp.createProgressDialog(mContext, 0, "").show();
        }
        // This one flag covers the request for both names.
        operationControllerSubmittingData[0] = true;

        param.put("client_id", clientId);
        CczqTdxHelp.updateCustomerInfo(param, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);

                String msg = szData;
                JSONObject jsonObj = DataUtil.stringToJson(szData);
                if(!jsonObj.isEmpty()){
                    msg = jsonObj.getJSONObject("code").getString("ErrorInfo");
                    if(TextUtils.isEmpty(msg)){
                        msg = FunctionType.getFunctionTypeFromKey(tdxMark).getMessage();
                    }
                }else if(TextUtils.isEmpty(szData)){
                    msg = FunctionType.getFunctionTypeFromKey(tdxMark).getMessage();
                }

                if (nErrFlag == 0 && !jsonObj.isEmpty() && jsonObj.getJSONObject("code").getIntValue("ErrorCode")==0) {
                    // After success, each sent name is shown through setEditView, which hides its
                    // text box, so checkData will not send it again.
                    if(param.containsKey(CONTROL_PERSON)){
                        showControlPerson(param.get(CONTROL_PERSON));
                    }
                    if(param.containsKey(BENEFIT_PERSON)){
                        showBenefitPerson(param.get(BENEFIT_PERSON));
                    }
                    msg = "";
                }
                operationControllerSubmittingData[0] = false;
                submitDataFinished(msg);
            }
        });
    }

    private void submitDataFinished(String msg){
        // A text already contained in the buffer is not appended again. Example: two failures both
        // reporting E leave just E, while E then F gives E。F.
        if(!TextUtils.isEmpty(msg)){
            if(!this.msg.toString().contains(msg)){
                this.msg.append(TextUtils.isEmpty(this.msg.toString())?"":"。");
                this.msg.append(msg);
            }
        }
        //参数信息是否发送完
        if(!operationControllerSubmittingData[0]
                &&!beneficiarySubmittingData[0]
                &&!taxResidentCountrySubmittingData[0]
                &&!taxResidentStatusSubmittingData[0]
                &&!integrityRecordSubmittingData[0]){

            // This is reached only when every submitting flag is down, so the dialog or toast
            // reflects all requests of this save.
            DialogHelp.dismiss();
            if(!TextUtils.isEmpty(this.msg.toString())){
                showDialog(this.msg.toString());
                // Resetting the buffer keeps the next save's errors separate; the screen stays
                // open for another try.
                this.msg = new StringBuilder();
            }else{
                //没有发送异常
                ToastUtil.show("修改扩展信息成功", Toast.LENGTH_LONG);
                finish();
            }
        }
    }

    private void showTaxResidentCountry(String fieldValue) {
        // The picker gets its own copy of the table. The stored code is shown by its label when
        // the table has it, else as the raw code.
        LinkedHashMap<String, String> data=new LinkedHashMap<>(taxResidentCountryPairs);
        // Starting index of the country wheel, passed unchanged to the picker each time it opens.
        int defaultPosition=47;
        String value = data.get(fieldValue);
        if(TextUtils.isEmpty(value)){
            value=fieldValue;
        }
        setTextView(bntTaxResidentCountry,tvTaxResidentCountry,ivTaxResidentCountry,value,data, "请选择税收居民国（地区）",defaultPosition,new ExpandInfoSelectedListener() {
            @Override
            public void itemSelected(String educationValue, String fieldValue,int position) {
                // Only the accepted code updates the row and marks a change; any other pick leaves
                // the row as it was and shows a dialog instead.
                if(TextUtils.equals(fieldValue,TAX_RESIDENT_COUNTRY_CHN)){
                    tvTaxResidentCountry.setTextColor(mContext.getResources().getColor(R.color.ash));
                    tvTaxResidentCountry.setText(educationValue);
                    taxResidentCountryIsChange=true;
                }else{
                    showDialog("您非中国税收居民，请临柜补充税收身份居民");
                }
            }
        });
    }

    private void showTaxResidentStatus(String fieldValue) {
        LinkedHashMap<String, String> data=new LinkedHashMap<>(taxResidentStatusPairs);
        // The status wheel starts at index 0.
        int defaultPosition=0;
        String value = data.get(fieldValue);
        if(TextUtils.isEmpty(value)){
            value=fieldValue;
        }

        setTextView(bntTaxResidentStatus,tvTaxResidentStatus,ivTaxResidentStatus,value,data, "请选择个人税收居民身份",defaultPosition,new ExpandInfoSelectedListener() {
            @Override
            public void itemSelected(String educationValue, String fieldValue,int position) {
                if(TextUtils.equals(fieldValue,TAX_RESIDENT_PERSON_CHN)){
                    tvTaxResidentStatus.setTextColor(mContext.getResources().getColor(R.color.ash));
                    tvTaxResidentStatus.setText(educationValue);
                    taxResidentStatusIsChange=true;
                }else{
                    showDialog("您非中国税收居民，请临柜补充税收身份居民");
                }

            }
        });
    }

    private void showIntegrityRecord(boolean editable,String fieldValue) {
        final LinkedHashMap<String, String> data=new LinkedHashMap<>(integrityRecordPairs);
        // An array so the click listener can update it: the picker reopens at the last picked
        // index, starting at 7.
        final int[] defaultPosition=new int[]{7};
        String value = data.get(fieldValue);
        if(TextUtils.isEmpty(value)){
            value=fieldValue;
        }
        // Unlike setTextView, this row stays selectable even when a value is stored; the value is
        // only shown and recolored.
        if(!TextUtils.isEmpty(value)){
            tvIntegrityRecord.setText(value);
            tvIntegrityRecord.setTextColor(mContext.getResources().getColor(R.color.ash));
        }
        // The only call here passes true, so the else branch is not reached from this screen.
        if(editable){
            bntIntegrityRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEducationSelectorData(data, "请选择诚信记录",defaultPosition[0], new ExpandInfoSelectedListener() {
                        @Override
                        public void itemSelected(String educationValue, String fieldValue,int position) {
                            tvIntegrityRecord.setText(educationValue);
                            tvIntegrityRecord.setTextColor(mContext.getResources().getColor(R.color.ash));
                            integrityRecordIsChange=true;
                            // Key of the pick, compared in checkData with the stored value.
                            integrityRecordIdValue=fieldValue;
                            defaultPosition[0]=position;
                        }
                    });
                }
            });
        }else{
            setUnSelectable(bntIntegrityRecord,tvIntegrityRecord,ivIntegrityRecord);
        }
    }

    private void showBenefitPerson(String fieldValue) {
        setEditView(fieldValue,tvBeneficiary,etBeneficiary,bntBeneficiary);
    }

    private void showControlPerson(String fieldValue) {
        setEditView(fieldValue,tvOperationController,etOperationController,bntOperationController);
    }

    /**
     * Parameter names refer to the beneficiary row, but this method serves both name rows. A name
     * that is non-empty after trimming is read-only, with its text box hidden and row clicks
     * ignored. Otherwise the text box is shown and a row click makes it focusable. checkData uses
     * that visibility to decide whether to validate and send the name.
     */
    private void setEditView(String value,TextView tvBeneficiary,final EditText etBeneficiary,RelativeLayout bntBeneficiary){
        if(!TextUtils.isEmpty(value)&&!TextUtils.isEmpty(value.trim())){
            etBeneficiary.setVisibility(View.GONE);
            tvBeneficiary.setVisibility(View.VISIBLE);
            tvBeneficiary.setText(value);
            bntBeneficiary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else{
            etBeneficiary.setVisibility(View.VISIBLE);
            tvBeneficiary.setVisibility(View.GONE);
            bntBeneficiary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etBeneficiary.setFocusable(true);
                    etBeneficiary.setFocusableInTouchMode(true);
                }
            });
        }
    }

    /**
     *
     * @param bntView 按钮
     * @param tvView 文字
     * @param ivView 图标
     * @param value 当前value值
     * @param data 数据
     * @param title 选择弹框标题
     * @param defaultPosition 默认选择项
     * @param expandInfoSelectedListener 回调接口
     */
    public void setTextView(View bntView, TextView tvView, ImageView ivView, String value, LinkedHashMap<String, String> data, final String title, final int defaultPosition, final ExpandInfoSelectedListener expandInfoSelectedListener){
        // The picker opens only for a non-null value that is blank after trimming and a non-null
        // listener. Any other value, null included, is written to the text view and the row is
        // locked. Example: a stored "" enables the picker, while a stored label or code locks the
        // row.
        if(value!=null&&TextUtils.isEmpty(value.trim())&&expandInfoSelectedListener!=null){
            tvView.setTextColor(mContext.getResources().getColor(R.color.ash4));
            ivView.setVisibility(View.VISIBLE);
            final LinkedHashMap<String, String> finalData = data;
            bntView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEducationSelectorData(finalData, title,defaultPosition,expandInfoSelectedListener);
                }
            });
        } else {
            tvView.setText(value);
            setUnSelectable(bntView,tvView,ivView);
        }
    }

    /**
     * Locking replaces the row's click listener with one that does nothing and hides the icon;
     * nothing in this screen restores it.
     */
    private void setUnSelectable(View bntView, TextView tvView, ImageView ivView) {
        tvView.setTextColor(mContext.getResources().getColor(R.color.ash3));
        ivView.setVisibility(View.GONE);
        bntView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showEducationSelectorData(final LinkedHashMap<String, String> data, String title, final int defaultPosition, final ExpandInfoSelectedListener expandInfoSelectedListener) {
        //条件选择器
        final List<String> educationList = new ArrayList<>(data.values());
        final List<String> fieldValue = new ArrayList<>(data.keySet());

        final OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String educationValue = educationList.get(options1);
                String fieldValues = fieldValue.get(options1);
                LogUtils.d(">>>>>fieldValue"+fieldValues);
                expandInfoSelectedListener.itemSelected(educationValue,fieldValues,options1);
            }
        }).setCyclic(false, false, false).build();
        pickerView.setPicker(educationList);
        // The wheel opens at defaultPosition; for the credit record this is the last picked index.
        pickerView.setSelectOptions(defaultPosition);
        pickerView.show();
    }

    private boolean checkData(){
        // param is cleared first so names from an earlier failed save are not resent.
        param.clear();
        // A name is checked only while its text box is visible. A name that is empty after
        // trimming or differs from accountName stops the save with a dialog. Example: with account
        // name A, a typed " A " passes and A is stored.
        if(etBeneficiary.getVisibility()==View.VISIBLE){
            String beneficiaryStr = etBeneficiary.getText().toString().trim();
            if(TextUtils.isEmpty(beneficiaryStr)){
                showDialog("账户操作人/受益人不能为空！");
                return false;
            }
            if(!TextUtils.equals(accountName,beneficiaryStr)){
                showDialog("您的账户操作人/受益人非本人，请临柜补充相关说明");
                return false;
            }
            param.put(BENEFIT_PERSON, beneficiaryStr);
        }
        if(etOperationController.getVisibility()==View.VISIBLE){
            String operationControllerStr = etOperationController.getText().toString().trim();
            if(TextUtils.isEmpty(operationControllerStr)){
                showDialog("账户操作人/受益人不能为空！");
                return false;
            }
            if(!TextUtils.equals(accountName,operationControllerStr)){
                showDialog("您的账户操作人/受益人非本人，请临柜补充相关说明");
                return false;
            }
            param.put(CONTROL_PERSON, operationControllerStr);
        }
        // A row whose text still equals its tips string counts as unselected and blocks saving.
        if(TextUtils.equals(tvTaxResidentCountry.getText().toString(),mContext.getResources().getString(R.string.tax_resident_country_tips))){
            showDialog(mContext.getResources().getString(R.string.tax_resident_country_tips));
            return false;
        }
        if(TextUtils.equals(tvTaxResidentStatus.getText().toString(),mContext.getResources().getString(R.string.tax_resident_status_tips))){
            showDialog(mContext.getResources().getString(R.string.tax_resident_status_tips));
            return false;
        }
        if(TextUtils.equals(tvIntegrityRecord.getText().toString(),mContext.getResources().getString(R.string.integrity_record_tips))){
            showDialog(mContext.getResources().getString(R.string.integrity_record_tips));
            return false;
        }

        // Nothing to send: no typed names and no changed field.
        if(param.size()<1&&!taxResidentCountryIsChange&&!taxResidentStatusIsChange&&!integrityRecordIsChange){
            showDialog(mContext.getResources().getString(R.string.expand_info_no_changed));
            return false;
        }
        // Re-picking the stored credit record is not a change: the flag is cleared, and if nothing
        // else changed the save is refused.
        if(TextUtils.equals(integrityRecordIdValue,integrityRecordValue)){
            integrityRecordIsChange=false;
            if(param.size()<1&&!taxResidentCountryIsChange&&!taxResidentStatusIsChange){
                showDialog(mContext.getResources().getString(R.string.expand_info_no_changed));
                return false;
            }
        }
        return true;
    }

    private void showDialog(String s) {
        // Empty text shows no dialog, so callers can pass messages without checking them first.
        if(TextUtils.isEmpty(s))return;
        final CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(mContext);
        builder.setMessage(s);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CczqCustomDialog dialog = builder.create();
        dialog.show();
    }
}
