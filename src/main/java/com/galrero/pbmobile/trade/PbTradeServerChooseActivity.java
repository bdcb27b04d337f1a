/*
 * Lists the trade server nodes passed in the "NodeList" extra and returns the tapped row's index
 * as "LoginServerIndex" with result code 21. When the trade config flag for showing server delay
 * is "1", it also sends a speed-test request (function 29000) and fills a per-node delay list
 * shown beside each server. The result reaches mHandler as message 1002. A rotating refresh icon
 * runs while waiting, and a timer stops it after 2 s. onPreCreated fixes the order: the delay list
 * and flag first, then views, then data, then the first measurement. tradeServerList and step are
 * parallel lists that both go to the adapter.
 */
package com.galrero.pbmobile.trade;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.adapter.PbTradeServerAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbTradeServerChooseActivity extends PbBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ReferenceHandlerInterface{
    private View backImag;
    private TextView tv_jy_server;
    private ListView lv_jy_server;
    /**
     * Node names in display order; step holds the matching delay text, with "--" until a
     * measurement arrives.
     */
    private ArrayList<String> tradeServerList;
    private ArrayList<String> step;
    private PbTradeServerAdapter serverAdapter;
    /**
     * Used as field "67" of the speed-test request; replaced by a non-empty "LoginType" extra in
     * initData.
     */
    private String mLoginType = "6";

    //刷新服务器延迟
    private View mRightUpdate;
    private TextView tvYc;//延迟信息
    private RotateAnimation animation;
    /**
     * Set when a measurement starts with no connected network; the next 1002 reply then fills
     * every row with "超时" and clears it.
     */
    private boolean noNet = false;
    /**
     * Read once in onPreCreated; when false the delay column and refresh icon are hidden and
     * startSpeedMeasurement does nothing.
     */
    private boolean showStep = false;
    @Override
    public void onDataAllReturn(int moduleId, int reservId, int functionNO, long requestNO, int receiver, JSONObject jData) {

    }

    @Override
    public void onDataPush(int moduleId, int reservId, int functionNO, long requestNO, int receiver, JSONObject jData) {

        // Push path for the same speed test: it only stops the refresh animation, and the rows are
        // updated by the 1002 message in mHandler.
        if(moduleId == 90002)
        {
            //测速
            if(functionNO == 29000)
            {
                stopUpdateAnimation();
                JSONArray dataJA = (JSONArray) jData.get("data");
                if (dataJA!= null){
                    dataJA.size();
                }
            }
        }
    }

    @Override
    public void onOtherMessage(int msgType, Bundle bundle) {

    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_login_jy_server_choose_activity);
        // 802041 is also passed as owner and receiver in the speed-test request made by
        // startSpeedMeasurement.
        mReceiver = 802041;
        mOwner = 802041;
        mPagerId = 802041;
        // mHandler is a field initializer, so it already exists here when it is handed to the base
        // class.
        mBaseHandler = mHandler;
        // Created before initData, which clears and fills it.
        step = new ArrayList<String>();

        // Must be set before initView, which shows or hides the delay views from it.
        showStep = TextUtils.equals(PbTradeConfigJson.getInstance().getShowTradeServerNetDelay(),"1");
        initView();
        initData();
        initViewColors();
        // Runs last because it needs mRightUpdate from initView and mLoginType from initData.
        startSpeedMeasurement();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_login_trade_server_choose,"c_22_3");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_jy_server_title,"c_2_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name,"c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.pb_trade_server_choose_top_view,"c_4_11");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_trade_server_choose_top_left_tv,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_trade_server_choose_top_right_tv,"c_1_7");
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_jy_server = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_jy_server.setText(R.string.IDS_JiaoYiFuWuQi);
        tv_jy_server.setVisibility(View.VISIBLE);
        backImag = (View)this.findViewById(R.id.img_public_head_left_back);
        backImag.setVisibility(View.VISIBLE);
        backImag.setOnClickListener(this);
        tvYc = (TextView) this.findViewById(R.id.pb_trade_server_choose_top_right_tv);
        //刷新测速
        lv_jy_server = (ListView) this.findViewById(R.id.lv_jy_server);
        mRightUpdate = this.findViewById(R.id.img_public_head_right_update);
        if(showStep) {
            tvYc.setVisibility(View.VISIBLE);
            mRightUpdate.setVisibility(View.VISIBLE);
        }
        else
        {
            tvYc.setVisibility(View.INVISIBLE);
            mRightUpdate.setVisibility(View.INVISIBLE);
        }
        mRightUpdate.setOnClickListener(new View.OnClickListener() {
            // Uptime of the last accepted refresh; 0 means none yet, so the first tap always
            // starts a test.
            long preHint = 0;
            @Override
            public void onClick(View view) {
                if (preHint == 0){
                    preHint = SystemClock.uptimeMillis();
                }
                else{
                    long curHint = SystemClock.uptimeMillis();
                    // Example: accepted at 0 ms, a tap at 6000 ms is 6000 < 10000, so it shows the
                    // dialog and returns without updating preHint. A tap at 12000 ms runs and
                    // becomes the new reference.
                    if (curHint - preHint<10*1000){
                        PbAlertDialog dialog = new PbAlertDialog(PbTradeServerChooseActivity.this).builder()
                                .setTitle("提示")
                                .setMsg("测速时间间隔太短，请稍后再试")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                        dialog.show();
                        return;
                    }
                    else{
                        preHint = SystemClock.uptimeMillis();
                    }
                }
                setUpdateAnimation();
                // Resets every row to "--" before the new request so stale delays are not shown.
                initStep();
                startSpeedMeasurement();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tradeServerList = new ArrayList<String>();
        step.clear();
        Intent intent = getIntent();
        HashMap<String,Object> hpNodeList = (HashMap<String,Object>)intent.getSerializableExtra("NodeList");
        // Without a node list the adapter is never created, so serverAdapter stays null and the
        // list is empty.
        if (null == hpNodeList) {
            PbLog.e("mCurrentLoginTypeJO not exist.");
            return;
        }
        int nodeCount = (Integer)hpNodeList.get("NodeCount");
        if (nodeCount <= 0) {
            return;
        }
        // Nodes are keyed "Node1" to "NodeN"; a missing entry is skipped, so later nodes move up
        // one row and indexes no longer equal node numbers minus one.
        for (int i = 0;i < nodeCount;i++) {
            String key = "Node" + (i + 1);
            HashMap<String,Object> hp = (HashMap<String,Object>)hpNodeList.get(key);
            if (null != hp) {
                String nodeName = (String)hp.get("NodeName");
                tradeServerList.add(nodeName);
                step.add("--");
            }
        }
        // Read only after the node list is valid, so on an early return mLoginType keeps its
        // default "6".
        String loginType = intent.getStringExtra("LoginType");
        if (!TextUtils.isEmpty(loginType)) {
            mLoginType = loginType;
        }
        int currentLoginServerIndex = intent.getIntExtra("CurrentLoginServerIndex", 0);
        boolean inputNull = intent.getBooleanExtra("InputNull",false);

        serverAdapter = new PbTradeServerAdapter(PbTradeServerChooseActivity.this,tradeServerList,step,mHandler);
        lv_jy_server.setAdapter(serverAdapter);
        // With "InputNull" set, -1 goes to the adapter instead of the saved server index.
        if (inputNull){
            serverAdapter.setCurrentSelection(-1);
        }
        else{
            serverAdapter.setCurrentSelection(currentLoginServerIndex);
        }
        lv_jy_server.setOnItemClickListener(this);
    }

    private void startSpeedMeasurement() {
        if (!showStep)
            return;
        ConnectivityManager manager = (ConnectivityManager)PbGlobalData.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // The network check happens at request time; its result is applied only when the reply
        // arrives in mHandler.
        noNet = networkInfo == null || !networkInfo.isConnected();
        byte[] recvData = new byte[4096];
        JSONObject param = new JSONObject();
        param.put("67", mLoginType);
        String strReq = param.toString();
        // Sends function 29000 with this page's id as owner and receiver and a 4096-byte receive
        // buffer; the reply is handled asynchronously.
        PbTradeController.getInstance().WTCommonRequest(mOwner, mReceiver, -1 , strReq, 29000, recvData, 4096);

        setUpdateAnimation();
    }
    /**
     * 更新数据
     */
    private void updateStep(JSONObject jData){
        if (step == null)
        {
            return;
        }
        step.clear();
        // Counts every key in the object, so N keys are read as "Node1" to "NodeN". Example:
        // {"Node1":"35","Node2":""} gives ["35","--"].
        for (int i = 1; i <= jData.size(); i++){
            String key = "Node" + i;
            String speed = jData.getAsString(key);
            if (!TextUtils.isEmpty(speed)){
                step.add(speed);
            }
            else{
                step.add("--");
            }
        }
        if (serverAdapter != null){
            serverAdapter.updateData(step);
        }
    }

    private void updateStepNoNet(JSONObject jData){
        if (step == null)
        {
            return;
        }
        step.clear();
        // Writes one "超时" per key in the reply, whatever its values.
        for (int i = 1; i <= jData.size(); i++){
            step.add("超时");
        }
        if (serverAdapter != null){
            serverAdapter.updateData(step);
        }
    }

    private void initStep(){
        if (step == null||serverAdapter == null)
        {
            return;
        }
        step.clear();
        // Sized from the adapter's row count, so it matches the displayed nodes rather than the
        // last reply.
        for (int i = 0; i < serverAdapter.getCount(); i++){
            step.add("--");
        }
        serverAdapter.updateData(step);
    }

    private void setUpdateAnimation(){
        if (animation == null)
        {
            // Built once: one full turn about the icon's centre in 1000 ms at constant speed.
            animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            animation.setFillAfter(true);
        }
        animation.setRepeatMode(Animation.RESTART);
        // A repeat count of 2 plays the turn three times (3000 ms), but the delayed stop below
        // clears it at 2000 ms unless a reply stops it sooner. The icon is not clickable until
        // then.
        animation.setRepeatCount(2);
        mRightUpdate.setClickable(false);
        mRightUpdate.startAnimation(animation);
        // Each call posts its own delayed stop on the current thread's looper, and earlier stops
        // are not cancelled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopUpdateAnimation();
            }
        },2000);
    }
    public void stopUpdateAnimation(){
        mRightUpdate.clearAnimation();
        mRightUpdate.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        if(null == v){
            return;
        }
        if(v.getId() == backImag.getId()){
            this.finish();
        }
    }

    /**
     * Handles speed-test replies (1002) and a server choice carried in arg1 (30000); the adapter
     * is given this handler.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that preHandleMessage rejects are dropped here.
            if (!preHandleMessage(msg)) {
                return;
            }
            Bundle bundle = msg.getData();
            if (null == bundle) {
                return;
            }
            int owner = bundle.getInt("moduleId");
            int receiver = bundle.getInt("reservId");
            int requestNO = bundle.getInt("requestNO");
            int functionNO = bundle.getInt("functionNO");
            switch (msg.what){
                case 1002:{
                    //测速
                    if(functionNO == 29000)
                    {
                        JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                        stopUpdateAnimation();
                        JSONArray dataJA = (JSONArray) jData.get("data");
                        // Only the first element of "data" is used, as the object keyed by "Node1"
                        // to "NodeN".
                        if (dataJA!= null && dataJA.size()>0){
                            //处理断网测速
                            if (noNet){
                                noNet = false;
                                updateStepNoNet((JSONObject) dataJA.get(0));
                            }else{
                                updateStep((JSONObject) dataJA.get(0));
                            }
                        }
                    }
                }
                break;
                case 30000: {
                    // Produces the same result as a row tap: index in arg1, result code 21, then
                    // finish.
                    int tradeServerIndex = msg.arg1;
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    serverAdapter.setCurrentSelection(tradeServerIndex);
                    serverAdapter.notifyDataSetChanged();
                    data.putInt("LoginServerIndex", tradeServerIndex);
                    intent.putExtras(data);
                    setResult(21, intent);
                    finish();
                }
                break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // The selection is updated before finishing so the row shows as chosen while the activity
        // closes.
        serverAdapter.setCurrentSelection(position);
        serverAdapter.notifyDataSetChanged();
        data.putInt("LoginServerIndex", position);
        intent.putExtras(data);
        setResult(21, intent);
        finish();
    }
}
