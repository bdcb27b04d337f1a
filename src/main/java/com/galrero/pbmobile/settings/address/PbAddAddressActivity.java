/*
 * Form for entering a manually added server address. The VIEW_TYPE extra opens it in quote-server
 * mode or trade-site mode. In trade mode the second port row is hidden and the title names the
 * trade type read from TRADE_TYPE_NUM. While the user types, afterTextChanged recolors the focused
 * field: the IP field by whether it parses as IPv4 or IPv6, and the port fields by whether they
 * contain only digits. Confirm packs the fields into an AddressBean tagged "ManualAdd" and returns
 * it, together with the toggle state, under result code 102, unless the fields that mode requires
 * are all empty.
 */
package com.galrero.pbmobile.settings.address;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.regex.Pattern;

public class PbAddAddressActivity extends PbBaseActivity implements View.OnClickListener , TextWatcher {

    /**
     * Intent extra keys. VIEW_HQ and VIEW_TRADE are the values expected under VIEW_TYPE.
     */
    public static final String VIEW_TYPE = "VIEW_TYPE";
    public static final String TRADE_TYPE_NUM = "TRADE_TYPE";

    public static final String VIEW_HQ = "VIEW_TYPE1";
    public static final String VIEW_TRADE = "VIEW_TYPE2";

    private TextView tvTitle;
    private TextView tvCancel;
    private String viewType;

    private LinearLayout pushPortLayout;
    private ToggleButton mCheckBox;
    private EditText et_ip,et_port1,et_port2;
    /**
     * Color1_6 colors valid input and Color1_8 colors invalid input. Color1_8 is the same theme
     * color the hints use.
     */
    private int Color1_8,Color1_6;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_activity_add_address);
        initViews();
        // initColors runs after setContentView because it finds each view by its resource id.
        initColors();
    }

    private void initViews() {
        // If the extra is missing, viewType is null and neither branch below runs. The title then
        // stays unset, and confirm neither returns a result nor finishes.
        viewType = getIntent().getStringExtra(VIEW_TYPE);

        tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setVisibility(View.VISIBLE);
        tvCancel = findViewById(R.id.tv_public_head_right);
        tvCancel.setText(R.string.IDS_QuXiao);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setOnClickListener(this);
        findViewById(R.id.pb_btn_confirm).setOnClickListener(this);

        pushPortLayout = findViewById(R.id.pb_add_site_port2_line);

        et_ip = findViewById(R.id.pb_et_ip);
        et_port1 = findViewById(R.id.pb_et_port1);
        TextView tv_port1 = findViewById(R.id.pb_tv_port1);
        et_port2 = findViewById(R.id.pb_et_port2);
        mCheckBox = findViewById(R.id.pb_cb);

        Color1_6 = PbThemeManager.getInstance().getColorById("c_1_6");
        Color1_8 = PbThemeManager.getInstance().getColorById("c_1_8");

        // All three fields share one TextWatcher. afterTextChanged is not told which field
        // changed, so getCurrentInput works it out from focus.
        et_ip.addTextChangedListener(this);
        et_port1.addTextChangedListener(this);
        et_port2.addTextChangedListener(this);

        if (VIEW_HQ.equals(viewType)) {
            tvTitle.setText(R.string.IDS_ADDHQServer);
        } else if (VIEW_TRADE.equals(viewType)) {
            String tradeType = PbAddressUtils.getTradeTypeName(getIntent().getStringExtra(TRADE_TYPE_NUM));

            // The title is built as "添加" + trade type name + "交易站点".
            tvTitle.setText("添加".concat(tradeType).concat("交易站点"));
            tv_port1.setText("端口");
            pushPortLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置颜色
     */
    private void initColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_line, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_right, "c_1_4");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.pb_et_ip, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_et_ip, "c_1_6");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.pb_et_port1, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_et_port1, "c_1_6");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.pb_et_port2, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_et_port2, "c_1_6");
    }

    /**
     * In quote mode, the screen closes with no result only when all three fields are empty. For
     * example, a form with only the second port typed is still returned. In trade mode, only the
     * IP and first port are checked.
     */
    private void setResult(){
        PbAddressAdapter.AddressBean bean = new PbAddressAdapter.AddressBean();
        String ip = et_ip.getText().toString();
        String port1 = et_port1.getText().toString();
        String port2 = et_port2.getText().toString();
        boolean isChecked = mCheckBox.isChecked();

        bean.ip = ip;
        // The fields map one position down: the first port field goes to port0 and the second to
        // port1.
        bean.port0 = port1;
        bean.port1 = port2;
        bean.siteType = "ManualAdd";

        Intent intent = new Intent();
        intent.putExtra("SiteData",bean);
        intent.putExtra("Selected",isChecked);

        if (TextUtils.equals(VIEW_HQ,viewType)) {
            if (TextUtils.isEmpty(ip) && TextUtils.isEmpty(port1) && TextUtils.isEmpty(port2)) {
                finish();
                return;
            }
            // Result code 102 marks a submitted address, and the caller reads the "SiteData" and
            // "Selected" extras from it.
            setResult(102,intent);
            finish();
        } else if (TextUtils.equals(VIEW_TRADE,viewType)) {
            if (TextUtils.isEmpty(ip) && TextUtils.isEmpty(port1)) {
                finish();
                return;
            }
            setResult(102,intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        int id = v.getId();
        if (id == R.id.pb_btn_confirm){
            setResult();
        }else if (id == tvCancel.getId()){
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field to recolor is chosen by focus, not by the Editable, so the change colors
        // whichever field is focused when it lands.
        if (et_ip == getCurrentInput()){
            if(et_ip!=null){
                if (!checkIP(s)){
                    et_ip.setTextColor(Color1_8);
                }else {
                    et_ip.setTextColor(Color1_6);
                }
            }
        }else {
            // When no field has focus, nothing is recolored.
            if (getCurrentInput() != null){
                // An empty port counts as invalid, because isNumeric returns false for an empty
                // string.
                if (!isNumeric(String.valueOf(s))) {
                    getCurrentInput().setTextColor(Color1_8);
                } else {
                    getCurrentInput().setTextColor(Color1_6);
                }
            }
        }
    }

    private EditText getCurrentInput(){
        if(et_port1.isFocused()){
            return et_port1;
        }else if (et_ip.isFocused()){
            return et_ip;
        }else if (et_port2.isFocused()){
            return et_port2;
        }else {
            return null;
        }
    }

    /**
     * 校验Ip地址
     */
    public boolean checkIP(CharSequence addr) {
        String ip = String.valueOf(addr);
        // Input is accepted if it is valid as either IPv4 or IPv6.
        return PbHttpUtils.isValidIPV4ByJDK(ip) || PbHttpUtils.isValidIPV6ByJDK(ip);
    }


    /**
     * 判断一个字符串是否为数字组成
     */
    private boolean isNumeric(String str){
        if(TextUtils. isEmpty(str)){
            return false;
        }
        // With matches(), the whole string must be digits. For example, "8080" passes and "80a"
        // fails. There is no bound on length or value, so "99999" also passes.
        Pattern pattern = Pattern.compile("[0-9]*" );
        return pattern.matcher(str).matches();
    }
}
