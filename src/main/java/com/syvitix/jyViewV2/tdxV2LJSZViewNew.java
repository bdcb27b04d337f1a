/*
 * Builds a settings screen that lists server groups (quote, level-two quote, trade, service and
 * others) and lets the user pin a host for each group or go back to automatic balancing. The
 * constructor maps each row id to a cluster id and to a preference key, loads host lists from
 * tdxTaapiCfgProcess into TdxZzInfo objects keyed by cluster id, and reads the current connections
 * from the session manager. InitView builds a switch row, the station list and an optional
 * speed-test row. Tapping a row opens SelectZdPopupWindow, whose listener sends SetDefConParam to
 * the session manager. Connection results come back through OnTdxTxConn, which refreshes the row
 * texts; ExitView removes that callback.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.javaControl.SelectZdPopupWindow;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV3.JyLx;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxcfg.tdxTaapiCfgProcess;
import com.syvitix.tdxcfg.tdxTaapiCluster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a session connection listener in the constructor and unregistered only in
 * ExitView, so an instance keeps getting OnTdxTxConn calls until ExitView runs.
 */
public class tdxV2LJSZViewNew extends V2JyBaseView implements tdxTxInterface.tdxTxOnConnListener {

    private tdxSizeSetV2.tdxFontInfo fontFuncInfo;//功能字体
    private tdxSizeSetV2.tdxFontInfo fontDesInfo;//说明字体
    private int nOffMargin;//前空
    /**
     * Row height in pixels. initConfig sets it when InitView runs, so it stays 0 until then.
     */
    private int nCtrlHeight;
    /**
     * Side of the square arrow icon on each row, scaled by GetHRate instead of GetVRate.
     */
    private int nRightImgWidth;
    /**
     * Right margin of the switch and the icons, in pixels scaled by GetVRate.
     */
    private int nEdge;

    protected JyFuncManage mJyManage = null;

    /**
     * Holds the ListView from createMainStationListView. With mZzszStyles 1 the switch shows or
     * hides it.
     */
    private View listView = null; //主站设置列表

    private CheckBox mCheckbox = null;
    /**
     * Switch value stored under ZZSZ_ZDLJVAULE: 0 means automatic, and any nonzero value lets rows
     * open the host picker. It is read back from preferences after every switch change.
     */
    private int mIszdlj = 0;
    /**
     * Preferences file that holds the switch value and one saved host name per row, under the keys
     * in mZzSpKeyMap.
     */
    private SharedPreferences sp = null;
    private tdxTaapiCfgProcess mTdxTaapiCfgProcess = null;
    private LinearLayout layoutScroll = null;
    //主站列表选择弹出框
    private SelectZdPopupWindow mSelectZdPopupWindow = null;
    /**
     * Stays null until createMainStationListView runs, which is why the callbacks check it before
     * use.
     */
    private StationListAdapter stationListAdapter = null;
    //记录按键是否点击
    private SharedPreferences.Editor editor = null;
    /**
     * Used as the preferences file name, not as a key inside it.
     */
    public static final String ZZSZ_ISZDLJ = "ZZSZ_ISZDLJ";
    /**
     * Int key inside the ZZSZ_ISZDLJ file for the switch value.
     */
    public static final String ZZSZ_ZDLJVAULE = "ZZSZ_ZDLJVAULE";
    public static final String ZZSZ_PTZZ = "ZZSZ_PTZZ";//普通交易主站
    public static final String ZZSZ_JYZZ = "ZZSZ_JYZZ";//信用交易主站
    public static final String ZZSZ_QQZZ = "ZZSZ_QQZZ";//期权交易主站
    public static final String ZZSZ_GMPT = "ZZSZ_GMPT";//商密普通交易主站
    public static final String ZZSZ_GMXY = "ZZSZ_GMXY";//商密信用交易主站

    /**
     * These numbers double as row ids: getStationList returns them, getView sets them as row view
     * ids, and they key mZzClusterMap and mZzSpKeyMap. All of them are above 0, which setSeledZd
     * relies on.
     */
    public static final int ZZSZ_HZZZSZ = 10;//行情主站
    public static final int ZZSZ_PTZZSZ = 11;//普通交易主站
    public static final int ZZSZ_JYZZSZ = 12;//信用交易主站
    public static final int ZZSZ_FWZZSZ = 13;//服务主站
    public static final int ZZSZ_GMPTSZ = 14;//商密普通交易主站
    public static final int ZZSZ_GMXYSZ = 15;//商密信用交易主站
    public static final int ZZSZ_QQZZSZ = 16;//期权主站
    public static final int ZZSZ_HZZZSZ2 = 17;//二级行情主站

    private int nDesColor = 0;
    private int nDivideColor = 0;
    private int nBackgroundColor = 0;
    private int nBackgroundColor_Sel = 0;

    private tdxSessionMgrProtocol mTdxSessionMgrProtocol = null;
    protected tdxLoadingDialog mZzszDialog = null;

    /**
     * Only the value 1 is tested below. With 1, the list is hidden whenever the switch is off.
     */
    private int mZzszStyles = 0; //主站设置列表样式 0：选择按钮选择主站 1： 事件去掉选择按钮，点击列表中事件选择

    private String mstrHqCulsterID = "100";

    /**
     * Row id to cluster id string. Rows that are missing here get an empty host list in
     * getStationInfoList.
     */
    private HashMap<Integer, String> mZzClusterMap;
    /**
     * Row id to the preference key that holds that row's saved host name. Turning the switch off
     * blanks every key listed here.
     */
    private HashMap<Integer, String> mZzSpKeyMap;
    /**
     * Cluster id to its host list and current host. It holds only the configured clusters whose id
     * appears as a value in mZzClusterMap.
     */
    private HashMap<String, TdxZzInfo> mZzInfoMap;
    /**
     * True when the guomi flag is 1 or 2. It gates the two guomi rows and their cluster entries.
     */
    private boolean gmShowFlag = true;

    /**
     * Filled in createMainStationListView before the adapter exists. getStationList reads its mKey
     * values 0, 1 and 4.
     */
    private ArrayList<JyLx> mJyLxArr = null;
    private int mGuomiZzszPtxyVis = 0;//国密模式下，普通主站/信用主站开关（0：默认关 1：打开）
    /**
     * Result of the OEMKEY_XC_VERSION query. Only the value 1 adds the level-two row and the
     * HQ2Session read.
     */
    private int checkVerResult = 0;//是否二级行情功能

    /**
     * Does all setup that needs no view. Order matters here: mZzClusterMap must be complete before
     * mZzInfoMap filters clusters by it, and GetSessionInfo at the end needs both mZzInfoMap and
     * mTdxSessionMgrProtocol already set.
     */
    public tdxV2LJSZViewNew(Context context) {
        super(context);
        if(tdxAppFuncs.getInstance().IsLevel2Login()>0){
            mstrHqCulsterID = "400";
        }
        mJyManage = new JyFuncManage(context);

        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "主站设置";
        mPhoneTopbarType = 8;

        // The matching unregistration is in ExitView.
        tdxTx.mtdxTxEngine.RegistSessionConn(this);
        mSelectZdPopupWindow = new SelectZdPopupWindow(context);

        mZzszDialog = new tdxLoadingDialog(context, "正在连接中,请稍后...");
        mZzszDialog.setDialogTransparent();

        sp = mContext.getSharedPreferences(ZZSZ_ISZDLJ, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Defaults to 0, so on first run the switch is off and automatic balancing applies.
        mIszdlj = sp.getInt(ZZSZ_ZDLJVAULE, 0);

        mTdxTaapiCfgProcess = new tdxTaapiCfgProcess(context);
        mZzszStyles = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZZSZSTYLES", 0);

        int qsId = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0);
        // Read for the current QS id, while qsId above comes from the frame setting QSID with
        // default 0.
        mGuomiZzszPtxyVis = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),
                "GUOMIZZSZVISPTXYJY", 0);
        checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);

        mTdxTaapiCfgProcess.LoadTaapiCfg();
        if(tdxProcessJy.getInstance().getUseGuomiFlag() == 1 || tdxProcessJy.getInstance().getUseGuomiFlag() == 2){
            gmShowFlag = true;
        }
        else{
            gmShowFlag = false;
        }

        // Trade cluster ids are formed by string concatenation, not by addition. For example, qsId
        // 12 gives "121" for ordinary trade, "122" for credit and "124" for options. The quote ids
        // "100" and "400" are always added.
        mZzClusterMap = new HashMap<>();
        mZzClusterMap.put(ZZSZ_HZZZSZ, "100"); //行情
        mZzClusterMap.put(ZZSZ_HZZZSZ2, "400"); //行情2
        //普通交易主站/信用交易主站, 国密标志为2且未打开普通/信用主站开关时隐藏;配置QQZZSZ显示期权主站
        if(tdxProcessJy.getInstance().getUseGuomiFlag() != 2 || mGuomiZzszPtxyVis == 1) {
            mZzClusterMap.put(ZZSZ_PTZZSZ, qsId + "1"); //普通交易主站
            mZzClusterMap.put(ZZSZ_JYZZSZ, qsId + "2"); //信用交易主站
            //期权主站设置显示
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("QQZZSZ", 0) == 1) {
                mZzClusterMap.put(ZZSZ_QQZZSZ, qsId + "4");
            }
        }
        mZzClusterMap.put(ZZSZ_FWZZSZ, "200"); //服务主站

        //商密普通主站/信用主站
        if(gmShowFlag) {
            // Guomi cluster suffixes come from settings, with defaults "5" and "6", so with qsId
            // 12 the default ids are "125" and "126".
            String gmptZdNo = tdxAppFuncs.getInstance().GetQsCfgStringFrame("GMPTZDNO", "5");
            String gmxyZdNo = tdxAppFuncs.getInstance().GetQsCfgStringFrame("GMXYZDNO", "6");
            mZzClusterMap.put(ZZSZ_GMPTSZ, qsId + gmptZdNo); //商密普通交易主站
            // A suffix of "4" would give the guomi credit cluster the same id as the option
            // cluster. For example, with qsId 12 both would be "124". Removing the option entry
            // keeps one row per cluster id, so the reverse lookup in setSeledZd resolves to
            // ZZSZ_GMXYSZ.
            if (!TextUtils.isEmpty(gmxyZdNo) && "4".equals(gmxyZdNo)) {
                if (mZzClusterMap != null && mZzClusterMap.containsKey(ZZSZ_QQZZSZ)) {
                    mZzClusterMap.remove(ZZSZ_QQZZSZ);
                }
            }
            mZzClusterMap.put(ZZSZ_GMXYSZ, qsId + gmxyZdNo); //商密信用交易主站
        }

        // The guomi keys are added even when gmShowFlag is false. The two quote rows map to "100"
        // and "400", so turning the switch off also blanks those preference strings.
        mZzSpKeyMap = new HashMap<>();
        mZzSpKeyMap.put(ZZSZ_HZZZSZ, "100"); //行情
        mZzSpKeyMap.put(ZZSZ_HZZZSZ2, "400"); //二级行情
        //普通交易主站/信用交易主站/期权主站, 国密标志为2且未打开普通/信用主站开关时隐藏
        if(tdxProcessJy.getInstance().getUseGuomiFlag() != 2 || mGuomiZzszPtxyVis == 1) {
            mZzSpKeyMap.put(ZZSZ_PTZZSZ, ZZSZ_PTZZ); //普通交易主站
            mZzSpKeyMap.put(ZZSZ_JYZZSZ, ZZSZ_JYZZ); //信用交易主站
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("QQZZSZ", 0) == 1) {
                mZzSpKeyMap.put(ZZSZ_QQZZSZ, ZZSZ_QQZZ); //期权主站
            }
        }
        mZzSpKeyMap.put(ZZSZ_GMPTSZ, ZZSZ_GMPT); //商密普通交易主站
        mZzSpKeyMap.put(ZZSZ_GMXYSZ, ZZSZ_GMXY); //商密信用交易主站

        // Skips clusters with an empty id and clusters no row refers to. If the config repeats a
        // cluster id, the later entry replaces the earlier one in the map.
        mZzInfoMap = new HashMap<>();
        for (int i = 0; i < mTdxTaapiCfgProcess.GetTaapiCluster().size(); i++) {
            String clusterId = mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID;
            if(TextUtils.isEmpty(clusterId)) continue;
            if(!mZzClusterMap.containsValue(clusterId)) continue;

            TdxZzInfo zzInfo = new TdxZzInfo();
            zzInfo.clusterID = mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID;
            for (int j = 0; j < mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.size(); j++) {
                TdxZdInfo zdInfo = new TdxZdInfo();
                zdInfo.id = mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrID;
                zdInfo.ip = mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrAddr;
                zdInfo.port = mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrPort;
                zdInfo.name = mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrName;
                zzInfo.zdInfos.add(zdInfo);
            }
            mZzInfoMap.put(zzInfo.clusterID, zzInfo);
        }

        // The session manager must be set before GetSessionInfo below and before any selection is
        // sent.
        mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

        GetSessionInfo();
    }

    /**
     * Fills curZdInfo of the quote, level-two and service clusters from the JSON each session
     * returns for CurrentConnectInfoEx, using the keys IP, Port, HostId and HostName. It runs at
     * the end of the constructor and again on each successful quote session event in OnTdxTxConn.
     */
    private void GetSessionInfo() {
        String strReturn = mTdxSessionMgrProtocol.GetSessionOpt("HQSession",
                "CurrentConnectInfoEx");

        try {
            JSONObject object = new JSONObject(strReturn);

            // Returns null when the config has no "100" cluster, and the parsed JSON is then
            // ignored.
            TdxZzInfo zzInfo = getHqzzInfo();
            if (zzInfo != null) {
                zzInfo.curZdInfo.ip = object.getString("IP");
                zzInfo.curZdInfo.port = object.getString("Port");
                zzInfo.curZdInfo.id = object.getString("HostId");
                zzInfo.curZdInfo.name = object.getString("HostName");

                // curZzid is copied so setZzmc can reject reconnecting to the host already in use.
                zzInfo.curZzid = zzInfo.curZdInfo.id;
            }

            // 是否拥有二级行情
            if(checkVerResult == 1){
                strReturn = mTdxSessionMgrProtocol.GetSessionOpt("HQ2Session",
                        "CurrentConnectInfoEx");
                JSONObject l2ConnectInfo = new JSONObject(strReturn);
                zzInfo = getL2HqzzInfo();
                if (zzInfo != null) {
                    zzInfo.curZdInfo.ip = l2ConnectInfo.getString("IP");
                    zzInfo.curZdInfo.port = l2ConnectInfo.getString("Port");
                    zzInfo.curZdInfo.id = l2ConnectInfo.getString("HostId");
                    zzInfo.curZdInfo.name = l2ConnectInfo.getString("HostName");

                    zzInfo.curZzid = zzInfo.curZdInfo.id;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //服务主站  MSG会话
        String fwSessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
        strReturn = mTdxSessionMgrProtocol.GetSessionOpt(fwSessionName, "CurrentConnectInfoEx");
        try {
            TdxZzInfo zzInfo = getFwzzInfo();
            // The JSON is parsed only when a "200" cluster exists, so a missing cluster never
            // raises an error here.
            if (zzInfo != null) {
                JSONObject object = new JSONObject(strReturn);
                zzInfo.curZdInfo.ip = object.getString("IP");
                zzInfo.curZdInfo.port = object.getString("Port");
                zzInfo.curZdInfo.id = object.getString("HostId");
                zzInfo.curZdInfo.name = object.getString("HostName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View InitView(Handler mHandler, Context context) {
        initConfig();
        // The inherited JD_MARGIN fields are set by initConfig before this call.
        RelativeLayout layout = (RelativeLayout) super.InitView(mHandler, context);
        this.mHandler = mHandler;

        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutScroll = new LinearLayout(context);
        layoutScroll.setOrientation(LinearLayout.VERTICAL);
        layoutScroll.setLayoutParams(mParam);

        //设置主站
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                nCtrlHeight);
        //分区线
        LinearLayout.LayoutParams divide_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);

        RelativeLayout mStationLy = new RelativeLayout(context);
        mStationLy.setGravity(Gravity.CENTER_VERTICAL);
        mStationLy.setBackgroundColor(nBackgroundColor);
        RelativeLayout.LayoutParams mFuncTitleTvlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mFuncTitleTvlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mFuncTitleTvlp.addRule(RelativeLayout.CENTER_VERTICAL);
        mFuncTitleTvlp.leftMargin = nOffMargin;
        tdxTextView mFuncTitleTextView = new tdxTextView(mContext, 0);
        mFuncTitleTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(fontFuncInfo));
        mFuncTitleTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("自动查找最快主站"));
        mFuncTitleTextView.setBackgroundColor(nBackgroundColor);
        mFuncTitleTextView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        mStationLy.addView(mFuncTitleTextView, mFuncTitleTvlp);

        //右侧开关按钮
        RelativeLayout.LayoutParams mCheckBoxlp = new RelativeLayout.LayoutParams(
                 (int)(74 * tdxAppFuncs.getInstance().GetVRate()), tdxAppFuncs.getInstance().GetValueByVRate(53));
        mCheckBoxlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mCheckBoxlp.addRule(RelativeLayout.CENTER_VERTICAL);
        mCheckBoxlp.rightMargin = nEdge;

        mCheckbox = new CheckBox(mContext);
        // The background and the checked state both follow the stored value.
        if(mIszdlj == 0) {
            mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
        }
        else {
            mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
        }
        // A transparent drawable hides the default check mark, so only the background art is
        // visible.
        mCheckbox.setButtonDrawable(new ColorDrawable(0));
        // The checked state is set before the listener is attached, so building the view does not
        // trigger a preference write.
        mCheckbox.setChecked(mIszdlj != 0);

        // Checked means manual mode: it stores 1, shows the list for style 1, and in XG mode shows
        // a notice (a module action for SDK mode 3, otherwise a message box). Unchecked stores 0,
        // blanks every saved host name and sends every loaded cluster back to balancing through
        // ResetZzBalance.
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
                    if(mZzszStyles == 1){
                        if(listView != null) {
                            listView.setVisibility(View.VISIBLE);
                            if(stationListAdapter != null) {
                                stationListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Writes on both branches are buffered in the editor and saved by the single
                    // commit after the if.
                    editor.putInt(ZZSZ_ZDLJVAULE, 1);
                    if(tdxAppFuncs.getInstance().IsXGMode()) {
                        if(tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3){
                            tdxAppFuncs.getInstance().SetModuleActionsEx(mContext, "tdxopenJHZZSZTS", "", null, null);
                        }
                        else {
                            tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0, "温馨提示",
                                    "为保证您始终处于最优体验，主站设置功能将在24小时后自动恢复到最优设置。",
                                    "确认", null);
                        }
                    }
                }
                else{
                    mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
                    if(mZzszStyles == 1){
                        if(listView != null) {
                            listView.setVisibility(View.GONE);
                        }
                    }
                    editor.putInt(ZZSZ_ZDLJVAULE, 0);
                    // Blanking these names makes getSetJyZdName fall back to the ZZSZBT default
                    // text for every trade row.
                    Iterator<String> iter = mZzSpKeyMap.values().iterator();
                    while (iter.hasNext()) {
                        String value = iter.next();
                        editor.putString(value, "");
                    }
                    ResetZzBalance();
                }
                editor.commit();
                // Reading the value back keeps mIszdlj equal to the committed value, which the row
                // click handler checks.
                mIszdlj = sp.getInt(ZZSZ_ZDLJVAULE, 0);
            }
        });

        mStationLy.addView(mCheckbox, mCheckBoxlp);
        layoutScroll.addView(mStationLy, params);

        //分区线
        tdxTextView mDivisionLine = new tdxTextView(mContext, 0);
        mDivisionLine.setBackgroundColor(nDivideColor);
        layoutScroll.addView(mDivisionLine, divide_param);

        //主站列表
        listView = createMainStationListView();
        layoutScroll.addView(listView);

        //网络测速
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("HBZzcsAddWlcs", 0) == 1) {
            tdxTextView mTdxTextView = new tdxTextView(mContext, 0);
            mTdxTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(fontFuncInfo));
            mTdxTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("网络测速"));
            mTdxTextView.setBackgroundColor(nBackgroundColor);
            mTdxTextView.setGravity(Gravity.CENTER_VERTICAL);
            mTdxTextView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
            RelativeLayout mHbLy = new RelativeLayout(mContext);
            mHbLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    tdxProcessHq.getInstance().OpenUIItemByID("WLCS", data);
                }
            });
            RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            mlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mlp.leftMargin = nOffMargin;
            mHbLy.addView(mTdxTextView, mlp);

            RelativeLayout.LayoutParams mBtnlp = new RelativeLayout.LayoutParams(nRightImgWidth, nRightImgWidth);
            mBtnlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mBtnlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mBtnlp.rightMargin = nEdge;

            tdxImageButton mImageButton = new tdxImageButton(mContext);
            mImageButton.setImgPadding(0,0,0,0);
            mImageButton.SetResName("img_hb", "img_hb");
            mHbLy.addView(mImageButton, mBtnlp);
            // Shares params with the switch row, so both rows are nCtrlHeight tall.
            layoutScroll.addView(mHbLy, params);

            tdxTextView mDivisionLine1 = new tdxTextView(mContext, 0);
            mDivisionLine1.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("DivideColor"));
            layoutScroll.addView(mDivisionLine1, divide_param);
        }

        // 开关闭，主站列表隐藏
        if(mIszdlj == 0) {
            if(mZzszStyles == 1) {
                if(listView != null) {
                    listView.setVisibility(View.GONE);
                }
            }
        }

        layoutScroll.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("BackColor"));
        mJyMainView.addView(layoutScroll);

        return layout;
    }

    //主站列表
    private class StationListAdapter extends BaseAdapter {
        List<Integer> stationList = getStationList();
        Map<Integer, tdxTextView> itemMap = new HashMap<>();

        public StationListAdapter() {

        }

        @Override
        public int getCount() {
            return stationList.size();
        }

        @Override
        public Object getItem(int position) {
            // Looks up by row id, not by position. OnTdxTxConn and setSeledZd pass ids such as
            // ZZSZ_HZZZSZ (10). Positions 0 to 9 find nothing, because row ids start at 10.
            return itemMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout ret = null;
            // A recycled row gets the new row id and fresh texts. itemMap is filled only when a
            // row is first built.
            if(convertView != null){
                ret = (RelativeLayout)convertView;
                // Both texts are rebuilt from current state, so a recycled row shows names saved
                // since it was first drawn.
                ret.setId(stationList.get(position));

                ViewHolder vh = (ViewHolder)ret.getTag();
                vh.zzName.setText(getTitleString(ret.getId()));
                vh.zzInfo.setText(getItemString(ret.getId()));
            }
            else{
                ViewHolder vh = new ViewHolder();

                ret = new RelativeLayout(mContext);
                // The click handler reads the id from this reference when clicked, so it follows
                // the setId done when the row is recycled.
                final RelativeLayout layout = ret;
                ret.setGravity(Gravity.CENTER_VERTICAL);
                ret.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        nCtrlHeight));
                ret.setBackground(tdxStaticFuns.getBkgDrawable(nBackgroundColor, nBackgroundColor_Sel));
                ret.setId(stationList.get(position));

                ret.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While automatic mode is on (mIszdlj 0), a tap only shows a toast and no
                        // picker opens.
                        if(mIszdlj == 0) {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("此状态下无法操作(关闭自动查找主站操作)"));
                            return;
                        }

                        // The popup is rebuilt with this row's hosts on every tap. setZzmc
                        // attaches the selection listener before the popup is shown.
                        mSelectZdPopupWindow.CreateSelectZdPopupWindow(getStationInfoList(layout.getId()), layout.getId());
                        setZzmc();
                        mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });

                RelativeLayout.LayoutParams mFuncTitleTvlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                mFuncTitleTvlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                mFuncTitleTvlp.leftMargin = nOffMargin;

                tdxTextView mFuncTitleTextView = new tdxTextView(mContext, 0);
                mFuncTitleTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(fontFuncInfo));
                mFuncTitleTextView.setText(getTitleString(layout.getId()));
                mFuncTitleTextView.setBackgroundColor(nBackgroundColor);
                mFuncTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
                mFuncTitleTextView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
                vh.zzName = mFuncTitleTextView;
                ret.addView(mFuncTitleTextView, mFuncTitleTvlp);

                RelativeLayout.LayoutParams mFuncIconImgViewlp =
                    new RelativeLayout.LayoutParams(nRightImgWidth, nRightImgWidth);
                mFuncIconImgViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mFuncIconImgViewlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                mFuncIconImgViewlp.rightMargin = nEdge;
                tdxImageButton mFuncIconImgView = new tdxImageButton(mContext);
                mFuncIconImgView.setImgPadding(0,0,0,0);
                mFuncIconImgView.SetResName("img_hb", "img_hb");
                // A generated id lets the note text be placed LEFT_OF the icon.
                mFuncIconImgView.setId(View.generateViewId());
                vh.imageView = mFuncIconImgView;
                ret.addView(mFuncIconImgView, mFuncIconImgViewlp);

                RelativeLayout.LayoutParams mFuncNoteTvlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mFuncNoteTvlp.addRule(RelativeLayout.LEFT_OF, mFuncIconImgView.getId());
                mFuncNoteTvlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                tdxTextView mFuncNoteTextView = new tdxTextView(mContext, 1);
                mFuncNoteTextView.setText(getItemString(layout.getId()));
                mFuncNoteTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(fontDesInfo));
                mFuncNoteTextView.setTextColor(nDesColor);

                vh.zzInfo = mFuncNoteTextView;
                // Registered only when the row is first built. getItem and the callbacks reach the
                // note text through this map.
                itemMap.put(layout.getId(), mFuncNoteTextView);
                ret.addView(mFuncNoteTextView, mFuncNoteTvlp);

                // The tag carries the ViewHolder that the recycling branch reads back.
                ret.setTag(vh);
            }
            return ret;
        }

        class ViewHolder {
            tdxTextView zzName;
            tdxImageButton imageView;
            tdxTextView zzInfo;
        }

    }

    /**
     * Converts the theme settings into pixels and colors. For example, if the Setting Edge scales
     * to 45 px and GetMarginLeft is 10, titles start 35 px in, while right-side controls keep the
     * full 45 px margin.
     */
    private void initConfig(){
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        JD_MARGIN_T = 0;
        JD_MARGIN_B = 2;

        // Height uses GetVRate, for example 50 times 2.0 gives 100 px per row.
        nCtrlHeight = (int)(tdxSizeSetV2.getInstance().GetSettingEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
        nOffMargin = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("Setting", "Edge")) -
                tdxAppFuncs.getInstance().GetMarginLeft();
        nRightImgWidth = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("Icon2X") * tdxAppFuncs.getInstance().GetHRate());
        nEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("Setting", "Edge"));
        fontFuncInfo = tdxSizeSetV2.getInstance().GetTdxFontInfo("Setting", "FontFunc");
        fontDesInfo = tdxSizeSetV2.getInstance().GetTdxFontInfo("Setting", "FontDes");
        nDesColor = tdxColorSetV2.getInstance().GetTdxColorSet("Setting", "NoteTxtColor");
        nDivideColor = tdxColorSetV2.getInstance().GetSettingColor("DivideColor");
        nBackgroundColor = tdxColorSetV2.getInstance().GetSettingColor("BackColor1");
        nBackgroundColor_Sel = tdxColorSetV2.getInstance().GetSettingColor("BackColor1_sel");
    }

    /**
     * mJyLxArr must be set before the adapter is created, because the adapter's field initializer
     * calls getStationList, which reads it.
     */
    private View createMainStationListView() {
        mJyLxArr = tdxFWRootView.getInstance().GetCurJyLxInfo();
        ListView lv = new ListView(tdxV2LJSZViewNew.this.mContext);

        stationListAdapter = new StationListAdapter();
        lv.setAdapter(stationListAdapter);
        lv.setBackgroundColor(nBackgroundColor);
        lv.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetSettingColor("DivideColor")));
        // The 0.5 divider height is passed through GetValueByVRate to get the pixel thickness.
        lv.setDividerHeight(tdxAppFuncs.getInstance().GetValueByVRate(0.5f));
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lv.setLayoutParams(mlp);

        return lv;
    }

    /**
     * Quote and level-two rows switch the live connection through their own sessions and wait for
     * OnTdxTxConn. Other rows go to TdxZzInfo.setSeledZd, which stores a default host. The
     * duplicate-host returns leave the popup open; every other path dismisses it.
     */
    private void setZzmc(){
        mSelectZdPopupWindow.setOnSeleZZSZListener(new tdxV2LJSZViewEx.OnSeleZZSZListener() {
            @Override
            public void setOnSeleZZSZListener(int nKey, String name, String id) {
                if (nKey == ZZSZ_HZZZSZ) {
                    try {
                        TdxZzInfo zzInfo = getHqzzInfo();
                        // curZzid comes from GetSessionInfo. Picking the host already in use only
                        // shows a toast.
                        if (zzInfo != null && TextUtils.equals(id, zzInfo.curZzid)) {
                            ToastTs("操作失败:重复连接当前主站");
                            return;
                        }

                        JSONObject object = new JSONObject();
                        object.put("ClusterId", "100");
                        object.put("HostId", id);
                        // UseBalance "0" pins the chosen host, while setBalance sends "1" to
                        // restore balancing.
                        object.put("UseBalance", "0");

                        // A result of 0 or less shows a toast, but the dialog below is still
                        // shown. OnTdxTxConn dismisses it when the session reports back.
                        if (mTdxSessionMgrProtocol.SetSessionOpt("HQSession",
                                "SetDefConParam", object.toString()) <= 0) {
                            ToastTs("未成功连接");
                        }

                        if(mZzszDialog != null && !mZzszDialog.isShowing()) {
                            // The loading dialog is capped at 3000 ms.
                            mZzszDialog.showTime(3 * 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }//二级行情
                else if (nKey == ZZSZ_HZZZSZ2) {
                    try {
                        TdxZzInfo zzInfo = getL2HqzzInfo();
                        if (zzInfo != null && TextUtils.equals(id, zzInfo.curZzid)) {
                            ToastTs("操作失败:重复连接当前主站");
                            return;
                        }

                        JSONObject object = new JSONObject();
                        object.put("ClusterId", "400");
                        object.put("HostId", id);
                        object.put("UseBalance", "0");

                        if (mTdxSessionMgrProtocol.SetSessionOpt("HQ2Session",
                                "SetDefConParam", object.toString()) <= 0) {
                            ToastTs("未成功连接");
                        }

                        if(mZzszDialog != null && !mZzszDialog.isShowing()) {
                            mZzszDialog.showTime(3 * 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Other rows resolve their cluster through mZzClusterMap and then mZzInfoMap.
                    // If either lookup fails, the tap just closes the popup.
                    if(mZzClusterMap.containsKey(nKey)) {
                        String cluster = mZzClusterMap.get(nKey);
                        TdxZzInfo zzInfo = mZzInfoMap.get(cluster);
                        if(zzInfo != null) {
                            zzInfo.setSeledZd(id, name);
                        }
                    }
                }
                mSelectZdPopupWindow.dismiss();
            }
        });
    }

    /**
     * Returns one map per configured host of the row's cluster. The list is empty when the row has
     * no cluster entry or the config lacks that cluster.
     */
    private ArrayList<Map<String, Object>> getStationInfoList(int id) {
        ArrayList<Map<String, Object>> ret = new ArrayList<>();
        if(mZzClusterMap.containsKey(id)) {
            String cluster = mZzClusterMap.get(id);
            TdxZzInfo zzInfo = mZzInfoMap.get(cluster);
            if(zzInfo != null) {
                ret = zzInfo.getSelListInfos();
            }
        }

        return ret;
    }

    /**
     * Builds the row ids in display order. For example, with mJyLxArr keys {0, 1}, checkVerResult
     * 0, guomi flag 1, FWZZ 0 and HIDEXYGUOMIZD 0, the result is [10, 11, 12, 14, 15]. With
     * mJyLxArr null, only the quote rows and, if FWZZ is 1, the service row appear.
     */
    private List<Integer> getStationList() {
        List<Integer> ret = new ArrayList<>();
        boolean isPt = false;
        boolean isJy = false;
        boolean isQq = false;

        if(mJyLxArr != null) {
            for (int i = 0; i < mJyLxArr.size(); i++) {
                if (0 == mJyLxArr.get(i).mKey) {
                    isPt = true;
                }
                if (1 == mJyLxArr.get(i).mKey) {
                    isJy = true;
                }
                if (4 == mJyLxArr.get(i).mKey) {
                    isQq = true;
                }
            }
        }

        // The quote row is always first, whatever the trade types.
        ret.add(ZZSZ_HZZZSZ);
        // 是否拥有二级行情
        if(checkVerResult == 1) {
            ret.add(ZZSZ_HZZZSZ2);
        }

        if(tdxProcessJy.getInstance().getUseGuomiFlag() != 2 || mGuomiZzszPtxyVis == 1) {
            if (isPt) {
                ret.add(ZZSZ_PTZZSZ);
            }
            if (isJy) {
                ret.add(ZZSZ_JYZZSZ);
            }
            if (isQq) {
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("QQZZSZ", 0) == 1) {
                    ret.add(ZZSZ_QQZZSZ);
                }
            }
        }
        // The service row needs FWZZ set to 1, even though the constructor always maps cluster
        // "200".
        if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("FWZZ", 0) == 1) {
            ret.add(ZZSZ_FWZZSZ);
        }
        if(gmShowFlag) {
            if (isPt) {
                ret.add(ZZSZ_GMPTSZ);
            }
            if (isJy) {
                // The guomi credit row can be hidden on its own with HIDEXYGUOMIZD, while the
                // guomi ordinary row needs only key 0 in mJyLxArr.
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEXYGUOMIZD", 0) == 0) {
                    ret.add(ZZSZ_GMXYSZ);
                }
            }
        }

        return ret;
    }

    /**
     * Returns the converted row title, or an empty string for an id not listed.
     */
    private String getTitleString(int id){
        String ret = "";

        switch (id){
            case ZZSZ_HZZZSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT("行情主站");
                break;
            case ZZSZ_HZZZSZ2:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT("L2行情主站");
                break;
            case ZZSZ_PTZZSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT("普通交易主站");
                break;
            case ZZSZ_JYZZSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT("信用交易主站");
                break;
            case ZZSZ_FWZZSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT("服务主站");
                break;
            case ZZSZ_GMPTSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT("商密普通交易主站");
                break;
            case ZZSZ_GMXYSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT("商密信用交易主站");
                break;
            case ZZSZ_QQZZSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT("期权主站");
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Starts from the converted "未连接" text. Quote rows show the live host name, trade rows show
     * the saved or default name from getSetJyZdName, and the service row falls back to "未设置".
     */
    private String getItemString(int id) {
        String ret = tdxAppFuncs.getInstance().ConvertJT2FT("未连接");

        switch (id){
            case ZZSZ_HZZZSZ: {
                TdxZzInfo zzInfo = getHqzzInfo();
                if (zzInfo != null) {
                    if (!TextUtils.isEmpty(zzInfo.curZdInfo.name)) {
                        ret = tdxAppFuncs.getInstance().ConvertJT2FT(zzInfo.curZdInfo.name);
                    }
                }
            }
                break;
            case ZZSZ_HZZZSZ2:{
                TdxZzInfo zzInfo = getL2HqzzInfo();
                if (zzInfo != null) {
                    if (!TextUtils.isEmpty(zzInfo.curZdInfo.name)) {
                        ret = tdxAppFuncs.getInstance().ConvertJT2FT(zzInfo.curZdInfo.name);
                    }
                }
            }
                break;
            case ZZSZ_PTZZSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT(getSetJyZdName(id));
                break;
            case ZZSZ_JYZZSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT(getSetJyZdName(id));
                break;
            case ZZSZ_FWZZSZ: {
                TdxZzInfo zzInfo = getFwzzInfo();
                if (zzInfo != null && !TextUtils.isEmpty(zzInfo.curZdInfo.name)) {
                    ret = tdxAppFuncs.getInstance().ConvertJT2FT(zzInfo.curZdInfo.name);
                } else {
                    ret = tdxAppFuncs.getInstance().ConvertJT2FT("未设置");
                }
            }
                break;
            case ZZSZ_GMPTSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT(getSetJyZdName(id));
                break;
            case ZZSZ_GMXYSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT(getSetJyZdName(id));
                break;
            case ZZSZ_QQZZSZ:
                ret = tdxAppFuncs.getInstance().ConvertJT2FT(getSetJyZdName(id));
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Called by the tdxTx engine with a session name and a status. Status 0 on a quote session
     * means connected, and -1 from any session means failure.
     */
    @Override
    public void OnTdxTxConn(String s, int i) {
        tdxLogOut.e(" OnTdxTxConn   ", s + "    " + i + "   ");
        if(s.equals("HQSession") || s.equals("HQ2Session")) {
            if(i == 0) {
                // Re-reads the quote, level-two and service connections before the texts below are
                // updated.
                GetSessionInfo();

                TdxZzInfo zzInfo = getHqzzInfo();
                if(zzInfo != null && s.equals("HQSession")) {
                    // Looks up the note text by row id 10 through getItem.
                    if(stationListAdapter != null && stationListAdapter.getItem(ZZSZ_HZZZSZ)  != null && stationListAdapter.getItem(ZZSZ_HZZZSZ) instanceof tdxTextView) {
                        ((tdxTextView)stationListAdapter.getItem(ZZSZ_HZZZSZ)).setText(zzInfo.curZdInfo.name);
                        stationListAdapter.notifyDataSetChanged();
                    }
                    ToastTs("成功连接到" + zzInfo.curZdInfo.name);
                }

                // L2 is refreshed from either quote session event because GetSessionInfo reads
                // both sessions.
                if(checkVerResult == 1) {
                    // Runs after either quote session event, because GetSessionInfo refreshed both
                    // sessions.
                    zzInfo = getL2HqzzInfo();
                    if (zzInfo != null) {
                        if (stationListAdapter != null && stationListAdapter != null && stationListAdapter.getItem(ZZSZ_HZZZSZ2)  != null && stationListAdapter.getItem(ZZSZ_HZZZSZ2) instanceof tdxTextView) {
                            ((tdxTextView) stationListAdapter.getItem(ZZSZ_HZZZSZ2)).setText(zzInfo.curZdInfo.name);
                            stationListAdapter.notifyDataSetChanged();
                        }
                        ToastTs("成功连接到" + zzInfo.curZdInfo.name);
                    }
                }
            }
            else{
                ToastTs("未成功连接");
            }

            // Each quote session event closes the loading dialog, whether it succeeded or not.
            if(mZzszDialog != null){
                mZzszDialog.dismiss();
            }
        }
        // A failure from any session, including ones not handled above, shows a toast and closes
        // the dialog.
        if(i == -1){
            if(mZzszDialog != null) {
                ToastTs("未成功连接");
                mZzszDialog.dismiss();
            }
        }
    }

    /**
     * Sends every loaded cluster, including quote and service, back to balancing with a fixed host
     * id.
     */
    private void ResetZzBalance() {
        Iterator<TdxZzInfo> iterator = mZzInfoMap.values().iterator();
        while (iterator.hasNext()) {
            TdxZzInfo entryValue = iterator.next();
            entryValue.setBalance();
        }
    }

    @Override
    public void ExitView() {
        // Stops OnTdxTxConn calls after the view is gone.
        tdxTx.mtdxTxEngine.UnRegistSessiononConn(this);
        super.ExitView();
    }

    /**
     * One cluster: its configured candidate hosts, the current host read from its session, and
     * curZzid, which is set only for the two quote clusters.
     */
    public class TdxZzInfo {
        public String clusterID;
        public String curZzid;
        public TdxZdInfo curZdInfo;
        public ArrayList<TdxZdInfo> zdInfos;

        public TdxZzInfo() {
            clusterID = "";
            curZzid = "";
            curZdInfo = new TdxZdInfo();
            zdInfos = new ArrayList<>();
        }

        /**
         * Converts each host to a name, addr and id map. The result is empty when the cluster has
         * no hosts.
         */
        public ArrayList<Map<String, Object>> getSelListInfos() {
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            if (zdInfos != null && zdInfos.size() != 0) {
                for (int i = 0; i < zdInfos.size(); i++) {
                    list.add(zdInfos.get(i).getMapInfo());
                }
            }
            return list;
        }

        /**
         * Sends the chosen host as the default with an empty session name and UseBalance 0. On
         * success it finds this cluster's row id, updates that row's note text and saves the name
         * so it appears after rebinding and on the next visit. The toast says the host is used at
         * the next login.
         */
        public void setSeledZd(String zdid, String name) {
            try {
                JSONObject object = new JSONObject();
                object.put("ClusterId", clusterID);
                object.put("HostId", zdid);
                object.put("UseBalance", "0");
                if(mTdxSessionMgrProtocol.SetSessionOpt("",
                        "SetDefConParam", object.toString()) > 0) {
                    int nid = -1;
                    // HashMap iteration has no fixed order and the first match wins, which is why
                    // the constructor keeps one row per cluster id.
                    Iterator<Map.Entry<Integer, String>> iterator = mZzClusterMap.entrySet().iterator();
                    while(iterator.hasNext()) {
                        Map.Entry<Integer, String> entry = iterator.next();
                        if(TextUtils.equals(entry.getValue(), clusterID)) {
                            nid = entry.getKey();
                            break;
                        }
                    }

                    // A match always gives a row id of at least 10, so only a missing cluster
                    // leaves nid at -1.
                    if(nid > 0) {
                        if(stationListAdapter != null && stationListAdapter.getItem(nid) != null) {
                            ((tdxTextView) stationListAdapter.getItem(nid)).setText(name);
                        }

                        if(mZzSpKeyMap.containsKey(nid)) {
                            // The saved name is what getSetJyZdName returns for this row until the
                            // switch is turned off.
                            editor.putString(mZzSpKeyMap.get(nid), name);
                            editor.commit();
                        }
                    }

                    ToastTs("下次登录会连接到" + name);
                }
                else {
                    ToastTs("未成功设置");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends UseBalance 1 with host id "1", so the session manager balances hosts again for
         * this cluster. JSON errors are only printed.
         */
        public void setBalance() {
            JSONObject object = new JSONObject();
            try {
                object.put("ClusterId", clusterID);
                object.put("HostId", "1");
                object.put("UseBalance", "1");
                mTdxSessionMgrProtocol.SetSessionOpt("",
                        "SetDefConParam", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One configured host. Every field starts as an empty string, so curZdInfo reads as empty
     * until GetSessionInfo fills it.
     */
    public class TdxZdInfo {
        public String id;
        public String ip;
        public String port;
        public String name;

        public TdxZdInfo() {
            id = "";
            ip = "";
            port = "";
            name = "";
        }

        /**
         * The port is left out, and ip is stored under the key addr.
         */
        public Map<String, Object> getMapInfo() {
            Map<String, Object> ret = new HashMap<>();
            ret.put("name", name);
            ret.put("addr", ip);
            ret.put("id", id);

            return ret;
        }
    }

    /**
     * Always looks up the literal cluster "100". Returns null when the config has none.
     */
    private TdxZzInfo getHqzzInfo() {
        TdxZzInfo ret = null;
        String cluster = "100";
        ret = mZzInfoMap.get(cluster);
        return ret;
    }

    // 获取二级行情主站
    private TdxZzInfo getL2HqzzInfo() {
        TdxZzInfo ret = null;
        String cluster = "400";
        ret = mZzInfoMap.get(cluster);
        return ret;
    }

    /**
     * Looks up the literal cluster "200" used by the service row.
     */
    private TdxZzInfo getFwzzInfo() {
        TdxZzInfo ret = null;
        String cluster = "200";
        ret = mZzInfoMap.get(cluster);
        return ret;
    }

    /**
     * Starts from the ZZSZBT setting, default "默认主站", and a non-empty saved name overrides it. For
     * example, after host "A" is chosen for row 11, ZZSZ_PTZZ holds "A" and this returns "A";
     * after the switch is turned off the key is blank and the default returns.
     */
    private String getSetJyZdName(int id) {
        String ret = "";
        ret = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站");

        if(!mZzSpKeyMap.containsKey(id)) return ret;
        String key = mZzSpKeyMap.get(id);
        String tmp = sp.getString(key, "");
        if(!TextUtils.isEmpty(tmp)) {
            ret = tmp;
        }

        return ret;
    }
}
