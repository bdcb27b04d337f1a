/*
 * Lets the user edit an address made of two parts: a region picked from a three-level
 * province/city/area picker, and a detail text. The picker's data is read from local SQLite
 * tables. initView reads the old address from the intent, splitAddress cuts it into region and
 * detail, and initAddressSelector fills both fields and builds the picker that the region field's
 * click listener shows. On finish the two parts are joined, with "(县/区)" appended to the region
 * when it is absent, and the result is returned under NEW_DETAIL_ADDRESS with result code 10001.
 * isChangeData compares the current field text with the original string.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.database.DBManager;
import com.zaldetro.app.database.dataModel.AreaBean;
import com.zaldetro.app.database.dataModel.CityBean;
import com.zaldetro.app.database.dataModel.ProvinceBean;
import com.zaldetro.app.model.FormatCheckType;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：修改地址信息
 */
public class CczqModifyAddressActivity extends AbstractBaseActivity implements View.OnClickListener {

    private TextView personInfoAddress;
    private EditText personInfoDetailAddress;
    /**
     * Set only by splitAddress, so both stay null when the old address is empty or missing.
     */
    private String commAddress;
    private String detailAddress;
    private String totalAddress;

    private OptionsPickerView pvOptions;

    /**
     * Suffix appended to the region on save, and the first marker splitAddress searches for when
     * cutting an address.
     */
    private String QU = "(县/区)";

    // 正则
    Pattern pattern = Pattern.compile(FormatCheckType.DETAIL_ADDRESS.getCheckRegex());

    /**
     * Checks only the inserted chunk, not the whole field. If the regex finds a match anywhere in
     * it, the whole chunk is dropped by returning "" and a toast is shown; returning null keeps
     * the input unchanged.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            }
            ToastUtil.show(FormatCheckType.DETAIL_ADDRESS.getErrorMessage(), Toast.LENGTH_SHORT);
            return "";
        }
    };


    @Override
    public void initView() {
        titleId = R.string.title_update_individual_info;
        setContentView(R.layout.cczq_modify_individual_info_address_layout);
        findViewById(R.id.cczq_id_individual_info_modify_address_finish).setOnClickListener(this);
        personInfoAddress = findViewById(R.id.cczq_id_individual_info_modify_address_select);
        personInfoDetailAddress = findViewById(R.id.cczq_id_individual_info_modify_address__detail_address);
        // 添加输入限制规则
        personInfoDetailAddress.setFilters(new InputFilter[]{inputFilter});
        totalAddress = getIntent().getStringExtra("OLD_DETAIL_ADDRESS");
        // Must run after the views are looked up, because it writes into both fields and attaches
        // the region field's listener.
        initAddressSelector();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cczq_id_individual_info_modify_address_finish:
                String personAddress = personInfoAddress.getText().toString();
                String personDetailAddress = personInfoDetailAddress.getText().toString();

                // Only the detail part is checked here; an empty region passes and becomes just
                // "(县/区)" before the detail.
                if (TextUtils.isEmpty(personDetailAddress)) {
                    ToastUtil.show("详细地址不能为空！", Toast.LENGTH_SHORT);
                    return;
                }

                Intent returnIntent = new Intent();

                // 地址未包含(县/区)时追加
                if (!personAddress.contains(QU)) {
                    // Picker text never contains the suffix, so a picked region always gets it,
                    // e.g. "A省B市C区" becomes "A省B市C区(县/区)". A region taken from an old address that
                    // already ended with it is left as is.
                    personAddress = String.format("%s%s", personAddress, QU);
                }

                returnIntent.putExtra("NEW_DETAIL_ADDRESS", personAddress + personDetailAddress);
                // The calling screen must check for result code 10001 to read NEW_DETAIL_ADDRESS.
                setResult(10001, returnIntent);
                finish();

                break;

        }
    }

    @Override
    public boolean isChangeData() {
        // Trimmed region plus trimmed detail against the original string. With no old address
        // (null) and both fields empty, "" differs from null, so this reports a change.
        return !TextUtils.equals(totalAddress, personInfoAddress.getText().toString().trim()
                + personInfoDetailAddress.getText().toString().trim());
    }


    private void initAddressSelector() {
        //解析地址
        splitAddress(totalAddress);
        personInfoAddress.setText(commAddress);
        personInfoDetailAddress.setText(detailAddress);
        // Builds pvOptions synchronously, so it exists before the region field can be clicked.
        initAddressData();

        personInfoAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                //显示地址选择器
                pvOptions.show();
            }
        });

    }

    /**
     * Region end is found in priority order: last "(县/区)", else last "县", else last "区", else last
     * "市". A later "区" is ignored whenever any "县" exists. For example, "A省B市C区(县/区)12号" gives i
     * at the suffix and len = i + 5, so the region is "A省B市C区(县/区)" and the detail is "12号". If
     * none of the markers occur, lastIndexOf returns -1, len becomes 0, and the whole string is
     * treated as detail.
     */
    private void splitAddress(String add) {
        if (TextUtils.isEmpty(add)) {
            return;
        }
        // 查找行政区的结束位置，依次按(县/区)、县、区、市查找
        int len = 0;
        int i = add.lastIndexOf(QU);
        if (i < 0) {
            i = add.lastIndexOf("县");
            if (i >= 0) {
                len = i + 1;
            } else {
                i = add.lastIndexOf("区");
                if (i >= 0) {
                    len = i + 1;
                } else {
                    len = add.lastIndexOf("市") + 1;
                }
            }
        } else {
            LogUtils.i(LOG_TAG, ">>>" + i);
            len = i + QU.length();
        }
        LogUtils.i(LOG_TAG, ">>>" + QU.length());
        detailAddress = add.substring(len);
        commAddress = add.substring(0, len);
        LogUtils.i(LOG_TAG, String.format("省市县：%s, 详细地址：%s", commAddress, detailAddress));
    }


    /**
     * 初始化地址信息
     */
    private void initAddressData() {
        // Bean lists and name lists are filled in the same nested order, so one (options1,
        // options2, options3) index triple addresses both. The beans build the selected text; the
        // names feed the picker.
        final ArrayList<ProvinceBean> provinceOptionsItems = new ArrayList<>();// 一级分类
        final ArrayList<ArrayList<CityBean>> cityOptionsItems = new ArrayList<>();// 二级分类
        final ArrayList<ArrayList<ArrayList<AreaBean>>> areaOptionsItems = new ArrayList<>();// 三级分类

        ArrayList<String> provinceNames = new ArrayList<>();
        ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();


        // Nested queries run one city query per province row and one area query per city row, all
        // on the calling thread. Columns are read by position, so the table column order must
        // match these indices.
        SQLiteDatabase database = DBManager.getdb(this);
        Cursor cursor_1 = database.query("province", null, null, null, null, null, null);
        while (cursor_1.moveToNext()) {
            int pro_id = cursor_1.getInt(0);
            String name = cursor_1.getString(1);
            String pro_name = cursor_1.getString(2);
            String pro_code = cursor_1.getString(3);
            provinceOptionsItems.add(new ProvinceBean(pro_id, name, pro_name, pro_code));
            provinceNames.add(cursor_1.getString(2));

            ArrayList<CityBean> cityItems_1 = new ArrayList<>();
            ArrayList<String> cityNames_1 = new ArrayList<>();
            // 3级
            ArrayList<ArrayList<AreaBean>> areaItems_1 = new ArrayList<>();
            ArrayList<ArrayList<String>> areaNames_1 = new ArrayList<>();

            // Cities are matched on the province's column 0 value.
            Cursor cursor2 = database.query("city", null, "province_id=?", new String[]{pro_id + ""}, null, null, null);
            while (cursor2.moveToNext()) {

                int cid = cursor2.getInt(0);
                int city_id = cursor2.getInt(1);
                String c_code = cursor2.getString(2);
                String city_name = cursor2.getString(3);
                String type = cursor2.getString(4);
                CityBean cityBean = new CityBean(cid, city_id, c_code, city_name, type);
                cityItems_1.add(cityBean);
                cityNames_1.add(cursor2.getString(3));

                ArrayList<AreaBean> area_a = new ArrayList<>();
                ArrayList<String> area_a_names = new ArrayList<>();
                // Areas are matched on the city's column 0 value (cid), not on its column 1 value
                // (city_id).
                Cursor cursor3 = database.query("area", null, "city_id=?", new String[]{cid + ""}, null, null, null);
                while (cursor3.moveToNext()) {
                    int a_id = cursor3.getInt(0);
                    int city_id2 = cursor3.getInt(1);
                    // Column 2 of the area row is skipped; the code comes from column 3 and the
                    // name from column 4.
                    String a_code = cursor3.getString(3);
                    String area_name = cursor3.getString(4);

                    AreaBean areaBean = new AreaBean(a_id, city_id2, a_code, area_name);
                    area_a.add(areaBean);
                    area_a_names.add(cursor3.getString(4));

                }
                cursor3.close();
                areaItems_1.add(area_a);
                areaNames_1.add(area_a_names);

            }
            cursor2.close();
            cityOptionsItems.add(cityItems_1);
            cityNames.add(cityNames_1);
            areaOptionsItems.add(areaItems_1);
            areaNames.add(areaNames_1);
        }
        cursor_1.close();


        //创建地址选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = provinceOptionsItems.get(options1).getPro_name()
                        + cityOptionsItems.get(options1).get(options2).getName()
                        + areaOptionsItems.get(options1).get(options2).get(options3).getName();

                personInfoAddress.setText(tx);
            }
        }).setTitleText("选择城市").setCyclic(false, false, false).build();

        pvOptions.setPicker(provinceNames, cityNames, areaNames);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
    }
}
