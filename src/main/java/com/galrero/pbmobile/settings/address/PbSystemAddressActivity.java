/*
 * Shows the market-data (HQ) and trade (JY) server addresses on a settings screen, and lets the
 * user switch them. onPreCreated builds the views. initData then fills the HQ lists from the
 * connection-info JSON read through PbHQController, fills the trade node names from the
 * trade-speed module's server file, and binds both to list adapters. Picking an HQ site opens
 * PbHQSiteSelectActivity for a result. The chosen position is saved per address mode in
 * preferences and an HQ login starts, with a progress dialog that closes after ten seconds or when
 * mHandler gets the server-ready status. A separate button switches between the two address modes
 * and exits the app.
 */
package com.galrero.pbmobile.settings.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.settings.adapter.PbSystemAddressListViewAdapter;
import com.galrero.pbmobile.settings.adapter.PbSystemHQAddressListViewAdapter;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.sdk.PbKitSdkData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbSystemAddressActivity extends PbBaseActivity implements View.OnClickListener {
    private final static String TAG = "PbSystemAddressActivity";

    /**
     * Copied into the trade address adapter in showJYView; this class reads it nowhere else.
     */
    protected boolean isForTest = false;

    private View ind_my_system_address_head;
    private View llayout_sys_addr;
    private Button mBtnSwitchSite;

    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;

    private TextView tv_sys_addr_hqdz, tv_sys_addr_jydz,current_port;

    private ListView lv_system_hq_address;
    private ListView lv_system_jy_address;
    private LinearLayout choose_port;
    private TextView choose_server;
    private PbAddressView addressView;

    private PbSystemHQAddressListViewAdapter mHQSystemAddressListViewAdapter;
    private PbSystemAddressListViewAdapter mJYystemAddressListViewAdapter;

    /**
     * IP strings of every HQ server in parse order; unlike mHQAddressNameList it has no leading
     * auto-choose entry, so the name at position n+1 belongs to the IP at position n.
     */
    private ArrayList<String> mHQAddressIPList;
    private ArrayList<String> mHQAddressNameList;

    /**
     * Trade node names from all supported login types, filled by parseTradeLoginDefInfo;
     * showJYView searches it for the user's trade server name.
     */
    private ArrayList<String> mJYAddressNameList;
    @Deprecated
    private ArrayList<String> mJYAddressIPList;

    /**
     * After initHQAddressList this is the connected server's position in mHQAddressIPList; it is
     * also passed to the site picker as SelectedIndex.
     */
    private int mCurrentHQIndex = 0;
    private int mCurrentJYIndex = 0;
    PbModuleObject mHQ;
    private PbModuleObject mTradeSpeed;
    PbHQService mHQService;
    private String mTradeSpeedJsonData;

    private JSONObject mLoginConfigJsonObject;
    private JSONArray mLoginTypeArray;

    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * Host of the connected HQ server; it stays empty when no connection info is parsed, which
     * masks to a lone dot in showHQView.
     */
    private String mSelectedIP = "";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_my_system_address_activity);
        setAddressVisibility();
        initView();
        initViewColors();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23 is the request code used when choose_port opens the site picker, and 22 is the result
        // code expected back from it.
        if (requestCode == 23 && resultCode == 22) {
            // Refreshes the server label from the saved choice. A stored value k above zero names
            // site k-1, and zero or an out-of-range k falls back to the auto-choose entry at name
            // position 0.
            if (mHQAddressNameList != null && mHQAddressNameList.size() > 0 && PbAddressUtils.getHqServerSite() != null && PbAddressUtils.getHqServerSite().size() > 0) {
                int index = getHqServerSelectIndex();
                if (index > 0) {
                    if (index - 1 < PbAddressUtils.getHqServerSite().size()) {
                        choose_server.setText(PbAddressUtils.getHqServerSite().get(index - 1).ip);
                    } else {
                        choose_server.setText(mHQAddressNameList.get(0));
                    }
                } else {
                    choose_server.setText(mHQAddressNameList.get(0));
                }
            }
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            // A missing extra reads as 0. Picker position 0 is the auto-choose entry, so it
            // becomes request index -1, which connectSpecficSever stores as 0; picker position 3
            // becomes index 2 and is stored as 3.
            int index = 0;
            if (bundle != null) {
                index = bundle.getInt("hq_server_index");
            }
            connectSpecficSever(index != 0 ? index - 1 : -1);
        }
    }

    /**
     * Keeps a separate stored choice for each address mode, so a site picked in one mode is not
     * used in the other; any mode other than FZ, including the default ZS, uses the ZS key.
     */
    private void saveHqServerSelect(int i) {
        String modeString = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if (TextUtils.equals(modeString, "PBFILE_MODE_FZ")) {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "HQ_SERVER_FZ", i);
        } else {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "HQ_SERVER_ZS", i);
        }
    }

    private int getHqServerSelectIndex() {
        String modeString = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if (TextUtils.equals(modeString, "PBFILE_MODE_FZ")) {
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "HQ_SERVER_FZ", 0);
        } else {
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "HQ_SERVER_ZS", 0);
        }
    }

    /**
     * Stores requestIndex+1, so -1 for auto becomes 0, then starts an HQ login and shows a
     * connecting dialog; an exception is only logged and printed, and any choice already saved
     * stays stored.
     */
    private void connectSpecficSever(int requestIndex) {
        try {
            PbLog.d("==>" + "HQS_COM_SRVREADY requestIndex=" + requestIndex);
            saveHqServerSelect(requestIndex + 1);
            int result = PbHQConnectManager.getInstance().hqLogin(false);
            PbLog.d("==>reconnect server index=" + requestIndex + ",ret=" + result);
            showProgressbar(getString(R.string.IDS_HQ_Server_Connecting));
        } catch (Exception e) {
            PbLog.d("==>switch hq server dump:requestIndex = " + requestIndex);
            e.printStackTrace();
        }
    }

    private void initView() {
        llayout_sys_addr = findViewById(R.id.llayout_sys_addr);

        ind_my_system_address_head = findViewById(R.id.ind_my_system_address_head);
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_XiTongDiZhi);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        choose_port = (LinearLayout) findViewById(R.id.choose_hq_port);
        current_port = (TextView)findViewById(R.id.current_port);
        choose_server = (TextView) findViewById(R.id.choose_server);
        choose_server.setTextColor(Color.BLACK);
        tv_sys_addr_hqdz = (TextView) findViewById(R.id.tv_sys_addr_hqdz);
        tv_sys_addr_jydz = (TextView) findViewById(R.id.tv_sys_addr_jydz);

        // Sends the name list, whose first entry is the auto-choose item, together with the
        // current index; the answer arrives in onActivityResult under request code 23.
        choose_port.setOnClickListener(v -> {
            Intent it = new Intent(PbSystemAddressActivity.this, PbHQSiteSelectActivity.class);
            it.putExtra("ServerList", mHQAddressNameList);
            it.putExtra("SelectedIndex", mCurrentHQIndex);
            it.putExtra("siteType", "selector_hq_site");
            startActivityForResult(it, 23);
        });

        lv_system_hq_address = (ListView) findViewById(R.id.lv_system_hq_address);
        lv_system_jy_address = (ListView) findViewById(R.id.lv_system_jy_address);
        addressView = (PbAddressView) findViewById(R.id.pb_addressview);
        setAddressSwitchBtn();
    }

    /**
     * addressMode is read once here and captured by both listeners, so the button text, the dialog
     * message and the target mode all follow the mode in force when the screen was built.
     */
    private void setAddressSwitchBtn() {
        mBtnSwitchSite = (Button) findViewById(R.id.pb_switch_site);
        mBtnSwitchSite.setVisibility(isShowAddressSwitchBtn() ? View.VISIBLE : View.GONE);
        final String addressMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        // ZS offers a switch to simulated trading and FZ a switch to production; any other stored
        // value keeps the layout's button text and an empty dialog message.
        if (addressMode.equals("PBFILE_MODE_ZS")) {
            mBtnSwitchSite.setText("切换至模拟交易");
        } else if (addressMode.equals("PBFILE_MODE_FZ")) {
            mBtnSwitchSite.setText("切换至正式交易");
        }
        mBtnSwitchSite.setOnClickListener(v -> {
            String content = "";
            if (addressMode.equals("PBFILE_MODE_ZS")) {
                content = "您将切换为全真模拟交易环境";
            } else if (addressMode.equals("PBFILE_MODE_FZ")) {
                content = "您将切换为正式生产交易环境";
            }
            new PbAlertDialog(PbSystemAddressActivity.this).builder()
                    .setMsg(content)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确定", v1 -> {
                        // After the mode is switched the whole app exits through PbActivityStack,
                        // so no screen keeps running on the old mode's addresses.
                        if (addressMode.equals("PBFILE_MODE_ZS")) {
                            PbAddressUtils.switchAddressMode("PBFILE_MODE_FZ");
                            PbActivityStack.getInstance().AppExit(false);
                        } else if (addressMode.equals("PBFILE_MODE_FZ")) {
                            PbAddressUtils.switchAddressMode("PBFILE_MODE_ZS");
                            PbActivityStack.getInstance().AppExit(false);
                        }
                    })
                    .setNegativeButton("取消", v12 -> {
                    })
                    .show();
        });
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColor(llayout_sys_addr, "c_22_3");

        PbThemeManager.getInstance().setBackgroundColor(ind_my_system_address_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setTextColor(tv_sys_addr_hqdz, "c_1_6");
        PbThemeManager.getInstance().setTextColor(choose_server, "c_1_6");
        PbThemeManager.getInstance().setTextColor(tv_sys_addr_jydz, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.pb_system_address_divider1), "c_4_14");
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.pb_system_address_divider2), "c_4_14");

        PbThemeManager.getInstance().setTextColor(current_port,"c_1_6");
    }

    private void initData() {
        // Sets the base class's handler and page id before the lists are built; each list is
        // parsed before its show method binds it.
        mBaseHandler = mHandler;
        mPagerId = 805008;
        initHQAddressList();
        showHQView();
        initTradeAddressList();
        showJYView();
    }

    /**
     * True only when the common config enables the button and the SDK type is empty or "1".
     */
    private boolean isShowAddressSwitchBtn() {
        boolean isLogin = false;
        if (PbCommonConfigJson.getInstance().showAddressSwitchBtn()) {
            if (TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
                isLogin = true;
            } else if (TextUtils.equals(PbKitSdkData.getInstance().getSdkType(),"1")) {
                isLogin = true;
            }
        }
        return isLogin;
    }

    private void showHQView() {
        mHQSystemAddressListViewAdapter = new PbSystemHQAddressListViewAdapter(this, mHQAddressIPList);
        mHQSystemAddressListViewAdapter.setCurrentIndex(mCurrentHQIndex);
        // Masks the middle parts of the dotted address: a.b.c.d becomes a.xx.xx.d, and a
        // single-part value such as an empty string becomes that part plus a dot.
        String[] addressArray = mSelectedIP.split("\\.");
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<addressArray.length;i++){
            if(i==0) {
                builder.append(addressArray[i]);
                builder.append(".");
            }else {
                if(i!=addressArray.length-1){
                    builder.append("xx.");
                }else{
                    builder.append(addressArray[i]);
                }
            }
        }
        current_port.setText(builder.toString());
        if (mHQAddressNameList != null && mHQAddressNameList.size() > 0 && PbAddressUtils.getHqServerSite() != null && PbAddressUtils.getHqServerSite().size() > 0) {
            int index = getHqServerSelectIndex();
            // Same saved-choice rule as in onActivityResult: a stored k above zero shows site
            // k-1's ip, otherwise the auto-choose name.
            if (index > 0) {
                if (index - 1 < PbAddressUtils.getHqServerSite().size()) {
                    choose_server.setText(PbAddressUtils.getHqServerSite().get(index - 1).ip);
                } else {
                    choose_server.setText(mHQAddressNameList.get(0));
                }
            } else {
                choose_server.setText(mHQAddressNameList.get(0));
            }
        }
        // The HQ list is bound but hidden; the visible selection is the choose_server label and
        // current_port.
        lv_system_hq_address.setAdapter(mHQSystemAddressListViewAdapter);
        lv_system_hq_address.setVisibility(View.GONE);
    }

    private void showJYView() {
        mJYystemAddressListViewAdapter = new PbSystemAddressListViewAdapter(this, mJYAddressNameList, mJYAddressIPList);
        mJYystemAddressListViewAdapter.isForTest = isForTest;
        // Without a current user the adapter keeps its default selection and only the binding
        // below runs.
        PbUser pbUser = PbJYDataManager.getInstance().getCurrentUser();
        if (pbUser != null) {
            // Finds the user's account entry by CID in the login list JSON and stores its
            // ServiceIP and Port as ip:port. A Count of zero skips the search, and any parse or
            // cast error is only printed.
            String loginJson = PbJYDataManager.getInstance().getLoginList();
            if (!loginJson.isEmpty()) {
                try {
                    JSONObject loginObject = (JSONObject) JSONValue.parse(loginJson);
                    if (loginObject != null) {
                        int count = loginObject.getAsNumber("Count").intValue();
                        JSONArray infoArray = count > 0 ? (JSONArray) loginObject.get("Accinfo") : null;
                        if (infoArray != null && !infoArray.isEmpty()) {
                            for (int i = 0; i < infoArray.size(); i++) {
                                JSONObject info = (JSONObject) infoArray.get(i);
                                int cid = info.getAsNumber("CID").intValue();
                                if (cid == pbUser.getCid().intValue()) {
                                    String ip = info.getAsString("ServiceIP");
                                    String port = info.getAsString("Port");
                                    pbUser.setTradeServerIP(ip + ":" + port);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String tradeServer = pbUser.getTradeServerName();
            // Matches the user's trade server name against the node names without regard to case;
            // no match leaves -1 as the adapter's current index.
            int selectedIndex = -1;
            for (int i = 0; i < mJYAddressNameList.size(); i++) {
                if (tradeServer.equalsIgnoreCase(mJYAddressNameList.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
            mCurrentJYIndex = selectedIndex;
            mJYystemAddressListViewAdapter.setCurrentIndex(mCurrentJYIndex);
        }
        lv_system_jy_address.setAdapter(mJYystemAddressListViewAdapter);
    }

    /**
     * Rebuilds both HQ lists on each call. The name list always starts with the auto-choose
     * string, then each server adds its IP and its NodeName in List and Servers order.
     */
    private void initHQAddressList() {
        if (mHQAddressIPList == null) {
            mHQAddressIPList = new ArrayList<>();
        }
        mHQAddressIPList.clear();

        if (mHQAddressNameList == null) {
            mHQAddressNameList = new ArrayList<>();
        }
        mHQAddressNameList.clear();
        mHQAddressNameList.add(getString(R.string.IDS_Auto_Choose_Fastest_Server));
        mHQ = new PbModuleObject();
        if (mHQ.mModuleObj == null) {
            PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQ);
            mHQService = (PbHQService) mHQ.mModuleObj;
        }
        // A null result means HQGetConnectionInfo reported a negative size, so the lists keep only
        // the auto-choose name.
        String connectInfo = getConnectionServerInfo();
        PbLog.d("==>" + "行情站点信息" + connectInfo);
        PbLog.i(TAG, connectInfo);
        if (connectInfo == null) {
            return;
        }

        try {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(connectInfo);
            JSONArray jsonArray = (JSONArray) jsonObject.get("List");
            if (jsonArray == null || jsonArray.size() == 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            StringBuilder sb_name = new StringBuilder();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject listObj = (JSONObject) jsonArray.get(i);
                JSONArray servers_arr = (JSONArray) listObj.get("Servers");
                if (servers_arr == null || servers_arr.size() == 0) {
                    continue;
                }
                for (int j = 0; j < servers_arr.size(); j++) {
                    JSONObject obj = (JSONObject) servers_arr.get(j);
                    String ip = obj.getAsString("IP");
                    String name = obj.getAsString("NodeName");
                    // Port and PushPort values are read into locals only; the lists hold just the
                    // IP and the node name.
                    for (String key : obj.keySet()) {
                        if (key.startsWith("Port")) {
                            String port = obj.getAsString(key);
                        } else if (key.startsWith("PushPort")) {
                            String pushPort = obj.getAsString(key);
                        }
                    }
                    sb.delete(0, sb.length());
                    sb.append(ip);
                    mHQAddressIPList.add(sb.toString());
                    sb_name.delete(0, sb_name.length());
                    sb_name.append(name);
                    mHQAddressNameList.add(sb_name.toString());
                }
                // Connected is a position inside this list's Servers array, and adding the count
                // of entries from earlier lists turns it into a position in mHQAddressIPList.
                // Example: 2 servers in the first list, then 3 in the second with Connected 1,
                // gives 5 - 3 + 1 = 3. With several lists the last non-empty one sets the values.
                int connected = PbSTD.StringToInt(listObj.getAsString("Connected"));
                JSONObject object = (JSONObject) servers_arr.get(connected);
                mSelectedIP = object.getAsString("IP");
                mCurrentHQIndex = mHQAddressIPList.size() - servers_arr.size() + connected;
            }
        } catch (Exception e) {
            // A parse failure is only printed, and the entries already added stay.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the trade lists on each call; the JSON is parsed only when initTradeSpeedData
     * returns a string.
     */
    private void initTradeAddressList() {
        //获取并处理交易登录站点信息
        mJYAddressNameList = new ArrayList<>();
        mJYAddressIPList = new ArrayList<>();
        mTradeSpeed = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTradeSpeed", 0, mTradeSpeed);
        mTradeSpeedJsonData = initTradeSpeedData();
        if (mTradeSpeedJsonData != null) {
            parseTradeLoginDefInfo(mTradeSpeedJsonData);
        }
    }

    private String initTradeSpeedData() {
        byte[] bytes = new byte[1024];
        // The first call with 1024 bytes returns the needed length. When that length is positive,
        // the buffer is regrown to the length plus one and read again; otherwise the first
        // 1024-byte buffer is used.
        int needLen = ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_GetServerFromFile(1024, bytes);
        if (needLen > 0) {
            bytes = new byte[needLen + 1];
            ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_GetServerFromFile(needLen + 1, bytes);
        }
        if (bytes.length == 0) {
            return null;
        }
        // 从后向前搜索数据，去掉结尾的0x00
        int length = bytes.length - 1;
        // Scanning back from the end skips zero padding. A 10-byte buffer holding 7 text bytes
        // ends with length 6 and gives a 7-byte string, while an all-zero buffer ends at -1, is
        // clamped to 0, and yields a one-character string of a zero byte.
        while (length >= 0) {
            if (bytes[length] == 0x00) {
                length--;
                continue;
            } else {
                break;
            }
        }
        if (length < 0) {
            length = 0;
        }
        // Decodes with the platform default charset.
        String json = new String(bytes, 0, length + 1);
        return json;
    }

    /**
     * LoginType lists keys. For each supported key, LoginType_<key> holds NodeCount and objects
     * Node1..NodeN, whose NodeName values are added to mJYAddressNameList in order; a null parse
     * result leaves the name list empty.
     */
    private void parseTradeLoginDefInfo(String json) {
        JSONObject jsonObject = (JSONObject) JSONValue.parse(json);
        mLoginConfigJsonObject = jsonObject;
        if (mLoginConfigJsonObject == null) {
            return;
        }
        //登录类型显示的数组过滤成最新配置的数组
        JSONArray jsonArray = (JSONArray) mLoginConfigJsonObject.get("LoginType");
        //遍历取出需要过滤掉的下标
        ArrayList<Integer> list = new ArrayList<>();
        // Collects the positions of LoginType keys that PbGlobalData reports as unsupported.
        for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
            String objKey = (String) jsonArray.get(i);
            if (!PbGlobalData.getInstance().isTradeSupport(objKey)) {
                list.add(i);
            }
        }
        //根据下标移除多余的
        for (int i = 0; i < list.size(); i++) {
            jsonArray.remove(list.get(i));
        }

        mLoginTypeArray = jsonArray;
        if (mLoginTypeArray == null) {
            return;
        }
        int loginTypeCount = mLoginTypeArray.size();
        if (loginTypeCount <= 0) {
            return;
        }

        // isTradeSupport is checked again for each key here, so only supported keys add nodes.
        for (int i = 0; i < loginTypeCount; i++) {
            String keyString = (String) mLoginTypeArray.get(i);
            if (PbGlobalData.getInstance().isTradeSupport(keyString)) {
                JSONObject jsonObject2 = (JSONObject) mLoginConfigJsonObject.get("LoginType_" + keyString);
                if (jsonObject2 == null) {
                    continue;
                }
                int monight = (int) jsonObject2.get("NodeCount");
                // Node keys are one-based, so NodeCount 3 reads Node1, Node2 and Node3; a missing
                // node is skipped and the count is not reduced.
                for (int j = 0; j < monight; j++) {
                    String nodeKey = "Node" + (j + 1);
                    JSONObject hsInfoJsonObject = (JSONObject) jsonObject2.get(nodeKey);
                    if (hsInfoJsonObject == null) {
                        continue;
                    }
                    String nickNameString = hsInfoJsonObject.getAsString("NodeName");
                    mJYAddressNameList.add(nickNameString);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Dialog mProgress;

    /**
     * Any open dialog is closed and dropped first, so each call builds a new dialog with the given
     * message. Each call also replaces the timer, so only the latest dialog gets the auto-close.
     */
    private void showProgressbar(String msg) {
        closeProgressbar();
        if (mProgress == null) {
            mProgress = new Dialog(this, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            TextView textView = (TextView) mProgress.findViewById(R.id.loading_text);
            textView.setText(msg);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        mTimerTask = null;
        mTimer = new Timer();
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so the dismissal is posted to mHandler
                    // instead of touching the dialog from that thread.
                    mHandler.post(() -> {
                        closeProgressbar();
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                    });
                }
            };
            // Fires once, 10 * 1000 ms after scheduling.
            mTimer.schedule(mTimerTask, 10 * 1000);
        }
    }

    /**
     * Clearing mProgress after dismissal makes showProgressbar build a new dialog next time; a
     * dialog that exists but is not showing is kept.
     */
    private void closeProgressbar() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(Message msg) {
            // A message without a data bundle, or one rejected by preHandleMessage, is dropped
            // before any field is read.
            Bundle extras = msg.getData();
            if (extras == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            int nReservID = extras.getInt("reservId");
            int iFunctionNO = extras.getInt("functionNO");
            JSONObject jsonObject = (JSONObject) extras.getSerializable("jData");
            switch (msg.what) {
                // HQS_COM
                case 1004: {
                    int comStatus = extras.getInt("status");
                    switch (comStatus) {
                        // HQS_COM_SRVREADY
                        case 20:
                            // On server ready the dialog closes and the connected address is read
                            // again from fresh connection info. Here mCurrentHQIndex takes the
                            // Connected position as given and mSelectedIP the list's Address, both
                            // from the last non-empty list.
                            closeProgressbar();
                            PbSingleToast.makeText(getApplicationContext(), "行情服务器连接成功", Toast.LENGTH_SHORT).show();
                            String infoJson = getConnectionServerInfo();
                            if (infoJson == null) {
                                return;
                            }
                            JSONObject jsonObj = (JSONObject) JSONValue.parse(infoJson);
                            JSONArray jsonArray = (JSONArray) jsonObj.get("List");
                            if (jsonArray == null || jsonArray.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject listObj = (JSONObject) jsonArray.get(i);
                                JSONArray servers_arr = (JSONArray) listObj.get("Servers");
                                if (servers_arr == null || servers_arr.size() == 0) {
                                    continue;
                                }
                                mCurrentHQIndex = PbSTD.StringToInt(listObj.getAsString("Connected"));
                                mSelectedIP = listObj.getAsString("Address");
                                JSONObject object = (JSONObject) servers_arr.get(mCurrentHQIndex);
                            }
                            PbLog.d("==>" + "HQS_COM_SRVREADY mSelectedIP=" + mSelectedIP);
                            PbLog.d("==>" + "HQS_COM_SRVREADY server info=" + jsonObj);
                            // Same a.b.c.d to a.xx.xx.d masking as in showHQView.
                            String[] addressArray = mSelectedIP.split("\\.");
                            StringBuilder builder = new StringBuilder();
                            for(int i=0;i<addressArray.length;i++){
                                if(i==0) {
                                    builder.append(addressArray[i]);
                                    builder.append(".");
                                }else {
                                    if(i!=addressArray.length-1){
                                        builder.append("xx.");
                                    }else{
                                        builder.append(addressArray[i]);
                                    }
                                }
                            }
                            current_port.setText(builder.toString());                            PbLog.d("==>" + "HQS_COM_SRVREADY 切换为选中连接方式");
                            break;
                        // HQS_COM_RECONNECT
                        case 21:
                            PbLog.d("==>" + "HQS_COM_RECONNECT 切换为默认连接方式");
                            // A reconnect falls back to auto-choose: the label shows the first
                            // name, the stored choice becomes 0, and a dialog shows while the
                            // fastest server is picked.
                            choose_server.setText(mHQAddressNameList.get(0));
                            saveHqServerSelect(0);
                            showProgressbar(getString(R.string.IDS_Auto_Choosing_Fastest_Server));
                            break;
                        // HQS_COM_DISCONNET
                        case 1:
                            PbLog.d("==>" + "HQS_COM_DISCONNET");
                            PbSingleToast.makeText(getApplicationContext(), "网络连接已断开", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks for the size first with a null buffer, and a negative size returns null. Otherwise the
     * buffer gets one extra byte and trailing zero bytes are trimmed as in initTradeSpeedData.
     */
    public String getConnectionServerInfo() {
        String infoJson = null;

        int info_size = PbHQController.getInstance().HQGetConnectionInfo(null, 1024);
        if (info_size < 0) {
            return null;
        }

        byte[] bData = new byte[info_size + 1];
        PbHQController.getInstance().HQGetConnectionInfo(bData, info_size + 1);

        // 从后向前搜索数据，去掉结尾的0x00
        int length = bData.length - 1;
        while (length >= 0) {
            if (bData[length] == 0x00) {
                length--;
                continue;
            } else {
                break;
            }
        }
        if (length < 0) {
            length = 0;
        }
        infoJson = new String(bData, 0, length + 1);

        return infoJson;
    }

    @Override
    protected void onResume() {
        // Refreshes the address view each time the screen returns to the foreground.
        super.onResume();
        addressView.refreshViews();
    }

    /**
     * Empty here; onPreCreated calls it right after the layout is set, so an override can change
     * visibility before the views are looked up.
     */
    protected void setAddressVisibility(){

    }
}
