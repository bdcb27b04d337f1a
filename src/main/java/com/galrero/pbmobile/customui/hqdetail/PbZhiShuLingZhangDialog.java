/*
 * Shows a bottom sheet dialog that lists the contracts leading the rise or the fall of one of four
 * index contracts, using data from the quote service. Construction inflates the layout, sizes the
 * window, builds two tabs tagged "0" (领涨) and "1" (领跌) and sends the first request. Each later tab
 * selection sends a request with that tab's tag. requestListData keeps the returned id in
 * mRequestCode, and onDataReturned accepts only the reply with that id, parses it into
 * PbTopRankData rows and refills mDatas, the list behind the adapter. reShow reuses the dialog: it
 * clears the old rows, switches back to the rise tab and reapplies colors if the theme has
 * changed.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.adapter.PbGPListViewAdapter;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZhiShuLingZhangDialog extends Dialog {
    private TabLayout mTab;
    private TabLayout.Tab mTab0;
    /**
     * Handed to the adapter at construction and afterwards only cleared and refilled, never
     * reassigned, so notifyDataSetChanged shows its current contents.
     */
    private ArrayList<PbTopRankData> mDatas = new ArrayList<PbTopRankData>();
    private ListView mList;
    private PbGPListViewAdapter mListAdapter;
    private View mCloseImg;
    private View mRootView;

    private static final String ZHANG = "0";
    private static final String DIE = "1";
    /**
     * Id returned by the last HQQueryContractRank call, set to -1000 once a reply is handled. It
     * stays 0 until a request is actually sent, so reShow, which requests only when this is
     * negative, sends nothing for a record that never produced a request.
     */
    private int mRequestCode;
    /**
     * Handle to the quote module, looked up on the first request and reused afterwards.
     */
    private PbModuleObject mHQModule;
    private String mCurrentThemeId;
    /**
     * Passed as both of the first two arguments of HQQueryContractRank.
     */
    private int mOwner;
    /**
     * Clears the old rows and returns to the rise tab. A new request is sent only if mRequestCode
     * is negative: -1000, the value onDataReturned sets after handling a reply, or the failure
     * code of a request that could not be sent. If the fall tab was active, selecting mTab0 also
     * fires onTabSelected, which sends its own request.
     */
    public void reShow(){
        this.mDatas.clear();
        mListAdapter.notifyDataSetChanged();
        this.mTab0.select();
        if (this.mRequestCode < 0){
            this.requestListData(ZHANG);
        }
        String newThemeId = PbThemeManager.getInstance().getCurrentThemeId();
        if(newThemeId!=null&&!newThemeId.equals(mCurrentThemeId)){
            mCurrentThemeId=newThemeId;
            setViewsColor();
        }
        this.show();
    }

    public PbZhiShuLingZhangDialog(Context context) {
        super(context);
        initView(context);
    }

    public PbZhiShuLingZhangDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected PbZhiShuLingZhangDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private PbStockRecord mPbOptionRecord;
    /**
     * Chains to the two-argument constructor, whose initView runs while mPbOptionRecord is still
     * null, so that pass sends no request; the initView below runs again with the record and owner
     * set and sends the first rise request.
     */
    public PbZhiShuLingZhangDialog(Context context,PbStockRecord record, int owner) {
        this(context,R.style.ActionSheetDialogStyle);
        mPbOptionRecord=record;
        mOwner=owner;
        initView(context);
    }


    private void initView(Context context) {
        mRootView = View.inflate(context, R.layout.pb_zhishu_lingzhang, null);
        setContentView(mRootView);
        mCloseImg = findViewById(R.id.pb_zhishu_more_close);
        mCloseImg.setOnClickListener((view) ->dismiss());

        Window dialogWindow = getWindow();
        // Full width; the height is the screen height less 109dp, the status bar and the public
        // header height, and with gravity BOTTOM that much space stays free above the sheet.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (PbViewTools.getScreenSize(context).heightPixels - PbViewTools.dip2px(context, 109)
                        - SizeUtils.getStatusBarHeight(context) - context.getResources().getDimension(R.dimen.pb_public_head_height)));
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mTab = (TabLayout) findViewById(R.id.pb_zhishu_more_tab);
        mCurrentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
        setViewsColor();
        mTab0 = mTab.newTab();
        mTab0.setText("领涨");
        mTab0.setTag(ZHANG);
        TabLayout.Tab tab1 = mTab.newTab();
        tab1.setText("领跌");
        tab1.setTag(DIE);
        // addTab(tab1, true) selects the second tab, and mTab0.select() then makes rise the active
        // tab; the selection listener is attached only afterwards, so these selections send no
        // request.
        mTab.addTab(mTab0,true);
        mTab.addTab(tab1,true);
        mTab0.select();
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is ZHANG or DIE, which requestListData turns into the sort id.
                requestListData(tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mList = (ListView) findViewById(R.id.pb_zs_more_list);
        mListAdapter = new PbGPListViewAdapter(context, mDatas);
        mList.setAdapter(mListAdapter);
        requestListData(ZHANG);
    }

    /**
     * Returns false for another request id, so the caller can pass the reply on. A matching reply
     * that arrives while the dialog is hidden is consumed but dropped. mRequestCode is reset to
     * -1000 then too, so reShow sends a new request.
     */
    public boolean onDataReturned(int reqID, JSONObject jsonObject) {
        if(mRequestCode != reqID){
            return false;
        }
        mRequestCode = -1000;
        if (!isShowing()){
            return true;
        }
        // A null result (no Data, empty Data or no RankSize) leaves the current rows on screen,
        // while an empty RankSize yields an empty list and clears them.
        ArrayList<PbTopRankData> datas = parseTopRankData(jsonObject);
        if (datas != null){
            mDatas.clear();
            mDatas.addAll(datas);
            mListAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Applies theme colors by id to the tabs and the root background and picks the close arrow
     * drawable for a black or light theme; it runs at setup and from reShow when the theme id has
     * changed.
     */
    private void setViewsColor(){
        mTab.setSelectedTabIndicatorColor(getColor("c_1_1"));
        mTab.setTabTextColors(getColor("c_1_6"),getColor("c_1_1"));
        mTab.setBackgroundColor(getColor("c_3_1"));
        if (PbThemeManager.getInstance().isBlackTheme()) {
            mCloseImg.setBackgroundResource(R.drawable.pb_hq_close_more_dialog_arrow_black);
        } else {
            mCloseImg.setBackgroundResource(R.drawable.pb_hq_close_more_dialog_arrow);
        }
        mRootView.setBackgroundColor(getColor("c_3_1"));
    }

    private void requestListData(Object tag) {
        // Without a record no request is sent and mRequestCode keeps its old value.
        if (mPbOptionRecord==null){
            return;
        }
        String contractId = mPbOptionRecord.ContractID;
        int marketId;
        // Only these four contract ids map to a ranking market; any other contract returns without
        // a request.
        if (contractId.equals("000001")) {//上证综指:000001
            marketId = 81;
        } else if (contractId.equals("399001")) {//深证成指:399001
            marketId = 83;
        } else if (contractId.equals("399006")) {//创业板:399006
            marketId = 90;
        } else if (contractId.equals("399007")) {
            marketId = 87;
        } else {
            return;
        }

        // Tag "0" gives sort id 0; any other tag, null included, gives 101, so the fall tab (DIE)
        // sends 101.
        int sortId=0;
        if (ZHANG.equals(tag)){
            sortId=0;
        }else {
            sortId=101;
        }

        PbJSONObject requestJson=new PbJSONObject();
        // The request fields are a single key "5" whose value is the string "10", serialized to
        // JSON text for the query.
        requestJson.put("5",""+10,false);
        String jsonFields=requestJson.toJSONString();
        if (mHQModule == null){
            mHQModule = new PbModuleObject();
            PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQModule);
        }
        PbHQService hqService = (PbHQService)mHQModule.mModuleObj;
        // The new id replaces any earlier one, so a reply to a request sent before a tab switch no
        // longer matches and onDataReturned does not consume it.
        mRequestCode = hqService.HQQueryContractRank(mOwner,mOwner,marketId,sortId,jsonFields);
        PbLog.d("==>","请求领涨跌数据");

    }

    /**
     * Reads only the first element of Data; its 801 and 800 values are read once and copied into
     * every row, and each RankSize entry gives one row. For example, an entry whose RankSize holds
     * 10 records yields 10 rows sharing the same sortField and range.
     */
    private ArrayList<PbTopRankData> parseTopRankData(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        JSONArray arrayData = (JSONArray) jsonObj.get("Data");
        if (arrayData != null && arrayData.size() > 0) {
            JSONObject obj = (JSONObject) arrayData.get(0);
            JSONArray array = (JSONArray) obj.get("RankSize");
            if (array != null) {
                int arrayCount = array.size();
                ArrayList<PbTopRankData> dataList = new ArrayList<PbTopRankData>(arrayCount);
                short sortFieldID = (short) PbSTD.StringToInt(obj.getAsString("801"));
                short rangeNum = (short) PbSTD.StringToInt(obj.getAsString("800"));
                for (int j = 0; j < array.size(); j++) {
                    PbTopRankData sData = new PbTopRankData();
                    JSONObject objRecord = (JSONObject) array.get(j);
                    sData.sortField = sortFieldID;// 801
                    sData.range = rangeNum;// 800
                    sData.code = objRecord.getAsString("10");
                    sData.market = (short) PbSTD.StringToInt(objRecord.getAsString("11"));
                    sData.fSortValue = PbSTD.StringToValue(objRecord.getAsString("802"));
                    sData.nLastClear = PbSTD.StringToInt(objRecord.getAsString("24"));
                    sData.nLastClose = PbSTD.StringToInt(objRecord.getAsString("23"));
                    sData.nLastPrice = PbSTD.StringToInt(objRecord.getAsString("29"));
                    dataList.add(sData);
                }
                return dataList;
            }
        }
        return null;
    }

    /**
     * Resolves a theme color id such as "c_1_1" through the current theme.
     */
    private int getColor(String colorId){
        return PbThemeManager.getInstance().getColorById(colorId);
    }
}
