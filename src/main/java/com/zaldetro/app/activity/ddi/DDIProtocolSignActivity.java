/*
 * Lists the agreements the user must sign as expandable groups, one per agreement. The signing
 * request can be sent once the read toggle is on. initView reads the product code from the TdxApp
 * cache and asks DDIInfoHandler for the agreement list. A type "6" DDIInfoEvent feeds handleData,
 * which fills groupList and childList and keeps any agreement whose name contains 资料概要 in
 * pksObject. Confirm shows a progress dialog and calls addClientRight. A type "20" success, or an
 * error containing "150143", leads to next(), which picks the following screen from pksObject.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.adapter.ProtocolAdapter;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Android.TdxApp;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 天天盈--签署协议页面
 */
public class DDIProtocolSignActivity extends AbstractBaseActivity {

    private ExpandableListView exListView;
    /**
     * groupList and childList run in parallel: groupList[i] holds the agreement name, and
     * childList[i] is a one-entry list with its content URL. Their indices must stay aligned.
     */
    private ArrayList<Map<String, String>> groupList = new ArrayList<Map<String, String>>();
    private ArrayList<ArrayList<Map<String, String>>> childList = new ArrayList<>();
    private ProtocolAdapter adapter;
    private ToggleButton readSwitch;
    /**
     * Holds the title and url of the agreement matched in handleData, and stays empty when none
     * matches. It is never cleared, so a later reply keeps an earlier match.
     */
    private JSONObject pksObject = new JSONObject();
    private String prodTa = "";
    private String prodCode = "";

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_protocol_sign);

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(R.string.cczq_protocol_sign);

        prodTa = TdxApp.getACache().getAsString("prodTa");
        // prodCode is sent with getDDIProtocol at the end of initView.
        prodCode = TdxApp.getACache().getAsString("prodCode");
        final Button confirmBtn = (Button) findViewById(R.id.cczq_ddi_protocol_sign_btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until a "-1" or "20" reply calls DialogHelp.dismiss().
                DialogHelp.createProgressDialog(DDIProtocolSignActivity.this, 0, "", true, false, 1000 * 10, "").show();
                DDIInfoHandler.addClientRight(clientId);
            }
        });
        // The button starts disabled. The toggle listener below keeps its enabled state equal to
        // the toggle.
        confirmBtn.setEnabled(false);
        readSwitch = (ToggleButton) findViewById(R.id.protocol_read_switch);
        readSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }
        });

        exListView = (ExpandableListView) findViewById(R.id.expandlist_protocol);
        adapter = new ProtocolAdapter(this, groupList, childList);
        exListView.setAdapter(adapter);
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning false leaves the click unhandled, so ExpandableListView still expands
                // or collapses the group itself.
                return false;
            }
        });
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        //展开一个分组时收起其余分组
        exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int m = 0; m < groupList.size(); m++) {
                    if (groupPosition != m) {
                        exListView.collapseGroup(m);
                    }
                }
            }
        });

        // groupList is still empty at this point, so the expandGroup branch does not run yet. The
        // lists are filled when the agreement reply arrives.
        adapter.notifyDataSetChanged();
        adapter.setList(groupList, childList);
        if (groupList.size() > 0) {
            exListView.expandGroup(0);
        }

        // EventBus registration above must come before this request so the reply can reach
        // onEvent.
        DDIInfoHandler.getDDIProtocol(clientId, prodCode);
    }

    /**
     * Unregisters before finishing so no further events reach this screen while it closes. An
     * empty pksObject leads to RiskAdequacyMatchingActivity. Otherwise DDIWebviewActivity receives
     * the JSON text of pksObject as the "data" extra.
     */
    private void next() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        finish();
        if (pksObject.isEmpty()) {
            startActivity(new Intent(this, RiskAdequacyMatchingActivity.class));
        } else {
            Intent intent = new Intent(this, DDIWebviewActivity.class);
            intent.putExtra("data", pksObject.toString());
            startActivity(intent);
        }
    }

    /**
     * Clears both lists first, so a repeated reply replaces the entries rather than appending to
     * them. If several names contain 资料概要, the last one's title and url win because put
     * overwrites. When detail_list is empty, the lists stay cleared and the adapter is not
     * refreshed.
     */
    private void handleData(JSONObject result) {
        groupList.clear();
        childList.clear();
        JSONArray detail_list = result.getJSONArray("detail_list");
        if (!detail_list.isEmpty() && detail_list.size() != 0) {
            for (int i = 0; i < detail_list.size(); i++) {
                JSONObject jsonObject = detail_list.getJSONObject(i);
                Map<String, String> group = new HashMap<>();
                group.put("name", jsonObject.getString("protocol_name"));
                groupList.add(group);
                ArrayList<Map<String, String>> childs = new ArrayList<>();
                Map<String, String> child = new HashMap<>();
                child.put("url", jsonObject.getString("protocol_content"));
                childs.add(child);
                childList.add(childs);

                if (jsonObject.getString("protocol_name").contains("资料概要")) {
                    pksObject.put("title", jsonObject.getString("protocol_name"));
                    pksObject.put("url", jsonObject.getString("protocol_content"));
                }
            }

            adapter.setList(groupList, childList);
            if (groupList.size() > 0) {
                // The first agreement opens by default, and the expand listener keeps the other
                // groups closed.
                exListView.expandGroup(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // next() may already have unregistered, so the check avoids a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 天天盈相关接口回调监听
     *
     * @param event : 接收的自定义数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        String type = event.getCurType();
        switch (type) {
            case "-1":
                DialogHelp.dismiss();
                String errorStr = (String) event.getResult();
                // An empty error falls back to a generic retry message. An error containing
                // "150143" skips the toast and moves on through next().
                if (TextUtils.isEmpty(errorStr)) {
                    errorStr = "请求失败，请重试";
                } else if (errorStr.contains("150143")) {//已经签署协议
                    next();
                    return;
                }
                ToastUtil.show(errorStr);
                break;
            case "20":
                DialogHelp.dismiss();
                JSONObject object = (JSONObject) event.getResult();
                // error_no "0" is treated as success. Any other value shows error_info and leaves
                // the user on this screen to try again.
                if (object.getString("error_no").equals("0")) {
                    next();
                } else {
                    ToastUtil.show(object.getString("error_info"));
                }
                break;
            case "6":
                handleData((JSONObject) event.getResult());
                break;
        }
    }
}
