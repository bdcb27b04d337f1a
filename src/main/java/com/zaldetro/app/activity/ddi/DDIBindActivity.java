/*
 * Lets the user pick a daily-income product to sign or switch to, then hands the chosen code to
 * DDIIntroductionActivity. initView reads the entry mode from the "from" extra and the cached
 * product code, registers for DDIInfoEvent and calls handleDDIConversion. That call's callback
 * settles the blocklist first and only then requests the product list, so blackCode is ready
 * before the list event arrives. onEvent fills mList from the list event, a row tap stores the
 * chosen code in prodCode, and the start button or a sign result routes onward, with errors going
 * to a toast or showDialog.
 */
package com.zaldetro.app.activity.ddi;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.adapter.DDIBindListAdapter;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签约
 *
 */

public class DDIBindActivity extends AbstractBaseActivity {

    private TextView ddiTvTitle;
    private TextView ddiTvSubtitle;
    private TextView ddiTvYearIncome;
    private TextView ddiTvMyriadIncome;
    /**
     * The same list object is given to the adapter in initView and refilled in place by onEvent,
     * so it may be replaced only before the adapter is built.
     */
    private List<Map<String, String>> mList = new ArrayList<>();
    private ListView mListView;
    private Button startButton;
    private DDIBindListAdapter mAdapter;
    /**
     * Entry mode from the launching intent; only "new" and "home" change what the buttons do, and
     * a null extra matches neither.
     */
    private String from = "";
    /**
     * Product code cached under prodCode when the screen opens; the list item with this code fills
     * the header instead of joining the selectable list.
     */
    private String fromCode = "";
    private String prodCode = "";//选中的产品代码
    private TextView ddi_bind_subtitle1;
    private TextView ddi_bind_subtitle2;
    private TextView ddi_bind_des;
    /**
     * Product codes kept out of the list; stays null unless the blocklist response is valid and
     * today falls inside its date window.
     */
    private String[] blackCode = null;

    /**
     * In "new" mode, going back reopens the introduction for the code this screen started with;
     * otherwise it opens the detail screen. finish runs first so this screen leaves the back
     * stack.
     */
    @Override
    public void onlastStepClick() {
        finish();
        if ("new".equals(from)) {
            Intent intent = new Intent(DDIBindActivity.this, DDIIntroductionActivity.class);
            intent.putExtra("code", fromCode);
            startActivity(intent);
        } else {
            startActivity(new Intent(DDIBindActivity.this, DDIMainDetailActivity.class));
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_bind);
        from = getIntent().getStringExtra("from");
        //跳转首页引入带code值
        fromCode = TdxApp.getACache().getAsString("prodCode");
        LogUtils.d("water=" + from);
        titleId = R.string.dayday_increscence_change;
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ddi_bind_subtitle1 = findViewById(R.id.ddi_bind_subtitle1);
        ddiTvTitle = findViewById(R.id.ddiTvTitle);
        ddiTvSubtitle = findViewById(R.id.ddiTvSubtitle);
        ddiTvYearIncome = findViewById(R.id.ddiTvYearIncome);
        ddiTvMyriadIncome = findViewById(R.id.ddiTvMyriadIncome);
        ddi_bind_subtitle2 = findViewById(R.id.ddi_bind_subtitle2);
        ddi_bind_des = findViewById(R.id.ddi_bind_des);
        mListView = findViewById(R.id.ddi_bind_list);
        startButton = findViewById(R.id.ddi_btn_start);
        if ("new".equals(from)) {
            ddi_bind_subtitle1.setText(R.string.ddi_change_current);
            ddi_bind_des.setVisibility(View.GONE);
            startButton.setText(R.string.cczq_confirm);
        } else {
            ddi_bind_subtitle1.setText(R.string.ddi_change_hold);
            ddi_bind_des.setVisibility(View.VISIBLE);
            startButton.setText(R.string.ddi_change_ok);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In "new" mode the selection is passed on even when empty; in "home" mode an
                // empty selection shows a toast and keeps the screen open.
                if ("new".equals(from)) {
                    //新手引导
                    finish();
                    Intent intent = new Intent(DDIBindActivity.this, DDIIntroductionActivity.class);
                    intent.putExtra("code", prodCode);
                    startActivity(intent);
                }
                if ("home".equals(from)) {
                    //首页换签
                    if (TextUtils.isEmpty(prodCode)) {
                        ToastUtil.show("请选择要更换的产品");
                        return;
                    }
                    // The cancelDDI flag is written to the app cache before the screen closes and
                    // the introduction starts.
                    TdxApp.getACache().put("cancelDDI", "1");
                    finish();
                    Intent intent = new Intent(DDIBindActivity.this, DDIIntroductionActivity.class);
                    intent.putExtra("code", prodCode);
                    startActivity(intent);
                }
            }
        });

        // Re-created here so the adapter and the click handler below share this exact instance.
        mList = new ArrayList<>();
        mAdapter = new DDIBindListAdapter(this, mList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks the row views in step with mList, checking only the tapped row's toggle
                // and unchecking the others, so at most one product is marked; e.g. tapping
                // position 2 of 4 checks row 2, unchecks rows 0, 1 and 3, and sets prodCode to
                // item 2's code.
                for (int i = 0; i < mList.size(); i++) {
                    View item = parent.getChildAt(i);
                    if (i == position) {
                        ToggleButton toggle = item.findViewById(R.id.ddiToggle);
                        toggle.setChecked(true);
                        prodCode = mList.get(i).get("code");
                    } else {
                        ToggleButton toggle = item.findViewById(R.id.ddiToggle);
                        toggle.setChecked(false);
                    }
                }
            }
        });
        mListView.setAdapter(mAdapter);
        //请求黑白名单
        handleDDIConversion(clientId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        // Event types are plain strings; only 21, 15 and -1 are handled, and any other type is
        // ignored.
        switch (event.getCurType()) {
            case "21": {
                JSONObject obj = (JSONObject) event.getResult();
                // A missing or empty result, or one without prod_list, leaves the current list and
                // adapter untouched.
                if (obj != null && !obj.isEmpty() && obj.containsKey("prod_list")) {
                    JSONArray arr = obj.getJSONArray("prod_list");
                    // Cleared in place so a repeated list event replaces the rows instead of
                    // appending to them.
                    mList.clear();
                    //组合对应list
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        item.getIntValue("rk");
                        item.getIntValue("selected");
                        String prodName = item.getString("prod_name");
                        String prodCode = item.getString("prod_code");
                        String prodtaNo = item.getString("prodta_no");
                        String seven = item.getString("seven_income_ratio");
                        String myriad = item.getString("per_myriad_income");
                        // Skips items whose name, code or ta number is null, empty or only
                        // whitespace; the untrimmed checks come first because trim on null would
                        // throw.
                        if (TextUtils.isEmpty(prodtaNo) || TextUtils.isEmpty(prodCode) ||
                                TextUtils.isEmpty(prodName) || TextUtils.isEmpty(prodtaNo.trim()) ||
                                TextUtils.isEmpty(prodCode.trim()) || TextUtils.isEmpty(prodName.trim())) {
                            continue;
                        }
                        // The product matching the cached code fills the header and is never added
                        // to the selectable list; its seven-day ratio gets a percent sign
                        // appended.
                        if (TextUtils.equals(fromCode, prodCode)) {
                            //当首页跳转产品和展示产品相等时为产品名称
                            ddiTvTitle.setText(prodName);
                            ddiTvSubtitle.setText(prodCode);
                            ddiTvYearIncome.setText(seven + "%");
                            ddiTvMyriadIncome.setText(myriad);
                        } else {
                            //当不相等且黑白名单方案不为空时
                            if (blackCode != null) {
                                boolean flag = true;
                                // Exact, case-sensitive match against each blocklist entry; one
                                // hit drops the product.
                                for (int j = 0; j < blackCode.length; j++) {
                                    //判断产品代码中存在黑名单产品
                                    if (TextUtils.equals(prodCode, blackCode[j])) {
                                        flag = false;
                                        break;
                                    }
                                }
                                //不在黑名单中就添加到数据集合
                                if (flag) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", prodName);
                                    map.put("code", prodCode);
                                    map.put("seven", seven + "%");
                                    map.put("myriad", myriad);
                                    mList.add(map);
                                }
                            } else {
                                //黑白名单方案为空就添加到集合中
                                Map<String, String> map = new HashMap<>();
                                map.put("name", prodName);
                                map.put("code", prodCode);
                                map.put("seven", seven + "%");
                                map.put("myriad", myriad);
                                mList.add(map);
                            }
                        }
                    }
                    // The adapter gets the refilled list, then the list view height is recomputed
                    // from its children.
                    mAdapter.setList(mList);
                    DDIBindListAdapter.setListViewHeightBasedOnChildren(mListView);
                }
                break;
            }
            case "15": {
                // Concatenation turns a null result into the text null, so the emptiness check
                // catches only an empty string.
                String result = event.getResult() + "";
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = JSONObject.parseObject(result);
                    //签约
                    if (!obj.isEmpty() && obj.containsKey("serial_no")) {
                        DDIInfoHandler.queryDDIAccount(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());//查询天天盈签约信息
                        EventBus.getDefault().post(new DDIInfoEvent("16", ""));
                        finish();
                        Intent intent = new Intent(DDIBindActivity.this, DDIIntroductionActivity.class);
                        intent.putExtra("code", prodCode);
                        startActivity(intent);
                        return;
                    }
                }
                break;
            }
            case "-1": {
                String msg = String.valueOf(event.getResult());
                // A message containing 221270 is swapped for a fixed notice in a dialog; every
                // other error message goes to a toast.
                if (!TextUtils.isEmpty(msg) && msg.contains("221270")) {
                    msg = "存在未完成天天盈委托";
                    showDialog(msg);
                    break;
                }
                ToastUtil.show((String) event.getResult());
                break;
            }

            default: {
                break;
            }
        }

    }

    /**
     * Falls back to a generic failure text when msg is null or empty; the single button only
     * dismisses.
     */
    private void showDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "操作失败";
        }
        new CczqCustomDialog.Builder(this).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    //请求黑白名单
    private void handleDDIConversion(String clientId) {
        // Requests business data for function 100056; blackCode is set only when the first
        // data_list entry has is_valid and cst_num both equal to 1, start, end and alia all
        // present, and today between start and end inclusive.
        CczqCCHelp.getCCBusinessData("100056", new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                LogUtils.d("ccInfo=" + ccInfo.toString());
                //请求成功置黑白名单方案
                try {
                if (ccInfo.getCode().equals("0")) {
                    JSONArray arr = ccInfo.getData().getJSONArray("data_list");
                    //黑白名单实体类
                    JSONObject obj = arr.getJSONObject(0);
                    if (TextUtils.equals("1", obj.getString("is_valid")) &&
                            TextUtils.equals("1", obj.getString("cst_num"))) {
                        // yyyyMMdd dates compare correctly as integers because year, month and day
                        // digits run from most to least significant; a non-numeric start or end
                        // throws NumberFormatException, which the catch below absorbs.
                        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                        String start = obj.getString("extd_1");
                        String end = obj.getString("extd_2");
                        String codes = obj.getString("alia");//黑白名单
                        int nDate = Integer.parseInt(date);
                        //当前时间在时间范围内时，黑名单产品不能添加
                        if (!TextUtils.isEmpty(end) && !TextUtils.isEmpty(start) && !TextUtils.isEmpty(codes)
                                && Integer.parseInt(start) <= nDate && nDate <= Integer.parseInt(end)) {
                            // alia is comma-separated, e.g. "A,B" gives two codes; entries are not
                            // trimmed before matching.
                            blackCode = codes.split(",");
                        }
                    }
                }
                } catch (RuntimeException e) {
                    // A runtime failure while parsing leaves blackCode as it was.
                    LogUtils.d("blacklist parse error=" + e);
                }
                //黑白名单方案有了，开始请求天天盈签约产品列表
                DDIInfoHandler.getDDIList(clientId, "1");
            }
        });
    }
}
