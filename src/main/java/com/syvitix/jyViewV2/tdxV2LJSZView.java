/*
 * Builds a settings screen that shows which quote, level2, trading and service hosts are in use,
 * and lets the user pin a fixed host for each cluster instead of leaving the choice to the session
 * manager. The constructor loads the cluster config into per-row host lists and reads the live
 * connection info from the session manager. InitView then lays out one row per cluster plus an
 * on/off switch whose state is kept in SharedPreferences. A row tap opens SelectZdPopupWindow with
 * that row's list, and setZzmc turns the pick into a SetDefConParam request. Labels and saved
 * names are refreshed later in OnTdxTxConn, which receives callbacks from the constructor until
 * ExitView unregisters.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.DialogView.FreshDialogView;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.javaControl.SelectZdPopupWindow;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControl.tdxLog;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxcfg.tdxTaapiCfgProcess;
import com.syvitix.tdxcfg.tdxTaapiCluster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class  tdxV2LJSZView extends V2JyBaseView implements tdxTxInterface.tdxTxOnConnListener, IRegWebInterface {

    protected JyFuncManage mJyManage = null; //交易管理单元

    private tdxTextView mHqzzTextView = null; // 显示当前行情主站名称
    private tdxTextView mHqzz2TextView = null; // 显示当前level2行情主站名称
    private tdxTextView mJyzzTextView = null; // 显示当前交易主站名称
    private tdxTextView mFwzzTextView = null; // 显示当前服务主站名称
    private tdxTextView mPtzzTextView = null; // 显示当前普通主站名称
    private tdxTextView mFwzzView = null; // 服务主站下方的分割线

    private CheckBox mCheckbox = null; // 自动链接开关

    /**
     * Clickable rows, one per cluster. When mZzszStyles is 1 their visibility follows the switch.
     * Their view IDs are the ZZSZ_* type constants that the popup is given.
     */
    private RelativeLayout mHqzzlayoutScroll = null;
    private RelativeLayout mHqzz2layoutScroll = null;
    private RelativeLayout mPtzzlayoutScroll = null;
    private RelativeLayout mJyzzlayoutScroll = null;
    private RelativeLayout mFwzzlayoutScroll = null;

    /**
     * Loaded from preferences in the constructor and read again after each switch change. While it
     * is 0, every row tap is refused with a toast. Checking the switch stores 1.
     */
    private int mIszdlj = 0; // 0是未貂就连接  1是自动连接 默认是0
    /**
     * Preferences file named ZZSZ_ISZDLJ. It holds the switch value under ZZSZ_ZDLJVAULE and the
     * last host names under the ZZSZ_HQZZ, ZZSZ_HQ2ZZ, ZZSZ_PTZZ, ZZSZ_JYZZ and ZZSZ_FWZZ keys.
     */
    private SharedPreferences sp = null;
    /**
     * Supplies the cluster list from GetTaapiCluster that feeds the host lists. It is loaded once
     * in the constructor and reused by resetHqZz.
     */
    private tdxTaapiCfgProcess mTdxTaapiCfgProcess= null;

    /**
     * Vertical column that holds every row; it is also the view the popup is shown against.
     */
    private LinearLayout layoutScroll=null;

    // 行情主站列表
    private ArrayList<Map<String,Object>> mHqzzList=null;
    // level2行情主站列表
    private ArrayList<Map<String,Object>> mHqzz2List=null;
    // 普通主站列表
    private ArrayList<Map<String,Object>> mPtzzList=null;
    // 交易主站列表
    private ArrayList<Map<String,Object>> mJyzzList=null;
    // 服务主站列表
    private ArrayList<Map<String,Object>> mFwzzList=null;

    /**
     * One popup reused by every row. Each tap rebuilds its content from that row's list and
     * registers the pick listener again through setZzmc.
     */
    private SelectZdPopupWindow mSelectZdPopupWindow=null;

    /**
     * Editor shared by every write path. Each path commits on its own, so the values reach the
     * file before getSharedPreferences reads them back.
     */
    private SharedPreferences.Editor editor= null;

    //当前登录的信息

    // 当前行情主站IP
    private String mDzHqzzIp="";
    // 当前行情主站端口
    private String mDzHqzzPort="";
    // 当前行情主站编号
    private String mDzHqzzHostId="";
    // 地址主站的名称
    private String mDzHqzzName="";

    // level2地址主站名称
    private String mDzHqzz2Name="";

    /**
     * Fallback name for the plain row when nothing is saved. The constructor fills it from the
     * ZZSZBT setting for host types 0 and 1 and leaves it empty for any other type.
     */
    private String mDzPtzzName="";

    private String mDzJyzzName="";

    /**
     * Live service host name taken from the service session's CurrentConnectInfoEx; it is
     * refreshed on each successful yht session callback.
     */
    private String mDzFwzzName="";

    private String mDzFwzzIp="";

    private String mDzFwzzPort="";

    private String mDzFwzzHostId="";

    /**
     * Built by appending a digit to QSID as text. With QSID 35 the plain cluster is "351" and the
     * protocol cluster is "352". With no QSID setting they become "01" and "02".
     */
    private String mPtClusterId = "";
    private String mXyClusterId = "";

    // 连接管理器
    private tdxSessionMgrProtocol mTdxSessionMgrProtocol=null;

    /**
     * Also the last quote host name the screen announced. OnTdxTxConn updates the label, saves and
     * toasts only when the live name differs from it, so a callback for the same host stays
     * silent.
     */
    private String mDqSzzzMc=""; //地址主编名称

    /**
     * OnTdxTxConn compares the level2 host name in the same way against this value before it
     * updates, saves or toasts.
     */
    private String mDqSzzz2Mc = ""; // level2 地址主站名称

    /**
     * Service host name last picked or reported; it is the value written under ZZSZ_FWZZ.
     */
    private String  mFwzzzMc="";

    /**
     * Copied from the current trading user in the constructor. It stays 0 when there is no user.
     */
    private int mHostType=0;

    /**
     * Row colours read in InitView. The pair is passed to tdxStaticFuns.getBkgDrawable for each
     * clickable row.
     */
    private int nBackgroundColor =0;
    private int nBackgroundColor_Sel =0;
    /**
     * View IDs given to the rows, and the type values that setZzmc's listener switches on.
     * ZZSZ_HZZZSZ2 is the level2 row even though its number comes last.
     */
    public static final int ZZSZ_HZZZSZ = 10;
    public static final int ZZSZ_PTZZSZ = 11;
    public static final int ZZSZ_JYZZSZ = 12;
    public static final int ZZSZ_FWZZSZ = 13;
    public static final int ZZSZ_HZZZSZ2 = 14;
    /**
     * Preference keys for the saved host names. Turning the switch off writes an empty string to
     * each of them, so the labels fall back to the live names.
     */
    public static final String ZZSZ_HQZZ = "ZZSZ_HQZZ"; // 获取商定保存的信息
    public static final String ZZSZ_HQ2ZZ = "ZZSZ_HQ2ZZ"; // 获取商定保存的信息
    public static final String ZZSZ_PTZZ = "ZZSZ_PTZZ"; // 获取商定保存的信息
    public static final String ZZSZ_JYZZ = "ZZSZ_JYZZ"; // 获取商定保存的信息
    public static final String ZZSZ_FWZZ = "ZZSZ_FWZZ"; // 获取商定保存的信息
    /**
     * Also used as the preferences file name. The switch value itself is stored under
     * ZZSZ_ZDLJVAULE.
     */
    public static final String ZZSZ_ISZDLJ = "ZZSZ_ISZDLJ"; // 是否自动链接
    public static final String ZZSZ_ZDLJVAULE = "ZZSZ_ZDLJVAULE";

    /**
     * Connecting dialog. showTime(3000) opens it after a quote or level2 pick. OnTdxTxConn closes
     * it on any quote session callback or on error -1.
     */
    protected tdxLoadingDialog mZzszDialog=null;

    /**
     * onSendOper closes mTdxLoadingDialog only when both this checkbox and the dialog are non-null
     * and the dialog is showing.
     */
    private CheckBox mtheL2Checkbox;

    private tdxLoadingDialog mTdxLoadingDialog;

    private String mCurHqzzId = ""; // 当前行情主站的ID
    private String mCurHqzz2Id = ""; // 当前level2主站ID

    private String mConnectionHqzzId = "";   // l1主站连接时选中的id

    /**
     * When it is 1, the rows are hidden while the switch is off and shown again when it is turned
     * on. When it is 0, row visibility does not follow the switch.
     */
    private int mZzszStyles = 0;// 0无结构，1有结构

    /**
     * While true, taps on the quote and level2 rows toast and return before the popup opens. The
     * plain and service rows ignore it.
     */
    private boolean mLockL2HqZz = false; // 是否锁定level2行情

    private Timer mTimer = null;

    /**
     * Quote cluster ID. It is matched against the config in the constructor and in resetHqZz, and
     * sent as ClusterId for quote picks and in ResetZzBalance.
     */
    private String mstrHqCulsterID = "100";

    /**
     * Needed together with a positive GetL2StatSelect before InitView or the switch listener shows
     * the level2 row.
     */
    private boolean mHasL2RightFlag = false;

    /**
     * Gathers what the screen needs before InitView runs. It registers for connection callbacks,
     * reads the switch state, loads the cluster config into the five host lists, then reads the
     * live quote, level2 and service hosts. InitView and the row taps depend on these lists and
     * names. A failed JSON parse only leaves the affected names at their defaults.
     */
    public tdxV2LJSZView(Context context) {
        super(context);

        mJyManage = new JyFuncManage(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "主站设置";
        mPhoneTopbarType = 8;
        tdxV2JyUserInfo UserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (UserInfo != null) {
            mHostType = UserInfo.mHostType;
        }
        // This registration is what makes OnTdxTxConn fire for this view; ExitView makes the
        // matching unregister call.
        tdxTx.mtdxTxEngine.RegistSessionConn(this);
        mSelectZdPopupWindow  = new SelectZdPopupWindow(context);

        mZzszDialog = new tdxLoadingDialog(context, "正在连接中,请稍后...");
        mZzszDialog.setDialogTransparent();
        // The switch value defaults to 0 when nothing has been saved, so on a fresh install row
        // taps are refused until the switch is checked.
        sp = mContext.getSharedPreferences(ZZSZ_ISZDLJ, Context.MODE_PRIVATE);
        editor = sp.edit();
        mIszdlj = sp.getInt(ZZSZ_ZDLJVAULE, 0);
        mTdxTaapiCfgProcess = new tdxTaapiCfgProcess(context);

        mHqzzList=new ArrayList<>();

        mHqzz2List=new ArrayList<>();

        mPtzzList=new ArrayList<>();

        mJyzzList=new ArrayList<>();

        mFwzzList=new ArrayList<>();
        // ZZSZSTYLES decides whether row visibility follows the switch (see mZzszStyles).
        mZzszStyles = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZZSZSTYLES", 0);
        mPtClusterId = (tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) + "1");//普通集群
        mXyClusterId = (tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) + "2");//协议集群
        // The config must be loaded before the loop below, which reads GetTaapiCluster on every
        // pass.
        mTdxTaapiCfgProcess.LoadTaapiCfg();

        //先存储当前行情主站列表
        for (int i=0;i<mTdxTaapiCfgProcess.GetTaapiCluster().size();i++){
            // Each cluster is tested against all five IDs independently. Every host becomes a map
            // with the keys name, addr and id, which is the shape handed to SelectZdPopupWindow.
            // If no cluster carries a given ID, that list stays empty.
            if(mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID.equals(mstrHqCulsterID)){
                for(int j=0;j<mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.size();j++){
                    Map<String,Object> map = new HashMap<>();
                    map.put("name",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrName);
                    map.put("addr",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrAddr);
                    map.put("id",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrID);
                    mHqzzList.add(map);
                }
            }
            // Cluster "400" feeds the level2 list. It is the same ID sent for level2 picks and in
            // ResetZzBalance.
            if (TextUtils.equals(mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID, "400")) {
                for (int j = 0; j < mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.size(); j++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrName);
                    map.put("addr", mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrAddr);
                    map.put("id", mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrID);
                    mHqzz2List.add(map);
                }
            }
            //普通主站
            if(mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID.equals(mPtClusterId)){
                for(int j=0;j<mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.size();j++){
                    Map<String,Object> map = new HashMap<>();
                    map.put("name",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrName);
                    map.put("addr",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrAddr);
                    map.put("id",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrID);
                    mPtzzList.add(map);
                }
            }
            if(mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID.equals(mXyClusterId)){
                for(int j=0;j<mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.size();j++){
                    Map<String,Object> map = new HashMap<>();
                    map.put("name",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrName);
                    map.put("addr",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrAddr);
                    map.put("id",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrID);
                    mJyzzList.add(map);
                }
            }
            //服务主站
            if(mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID.equals("200")){
                for(int j=0;j<mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.size();j++){
                    Map<String,Object> map = new HashMap<>();
                    map.put("name",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrName);
                    map.put("addr",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrAddr);
                    map.put("id",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrID);
                    mFwzzList.add(map);
                }
            }
        }

        // Kept in a field and reused by every SetSessionOpt call; OnTdxTxConn fetches it again on
        // quote callbacks.
        mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        //行情主站
        String  xxfCurrentConnectInfoEx = mTdxSessionMgrProtocol.GetSessionOpt("HQSession","CurrentConnectInfoEx");
        // The reply is parsed as JSON with IP, Port, HostId and HostName. On a JSONException, keys
        // read before the failing one keep their new values and the rest keep their previous ones.
        // For example, a reply without HostName leaves mDzHqzzName empty, so with nothing saved
        // the label later shows 未连接.
        try {
            JSONObject jsonObject = new JSONObject(xxfCurrentConnectInfoEx);
            mDzHqzzIp = jsonObject.getString("IP");
            mDzHqzzPort = jsonObject.getString("Port");
            mDzHqzzHostId = jsonObject.getString("HostId");
            mDzHqzzName = jsonObject.getString("HostName");
            // Seeding these with the live host has two effects. The first OnTdxTxConn for the same
            // host neither toasts nor overwrites the saved name, and picking this host is refused
            // as a duplicate.
            mDqSzzzMc = mDzHqzzName;
            mCurHqzzId = mDzHqzzHostId;
            tdxLog.e("xxfCurrentConnectInfoEx",mDzHqzzIp + mDzHqzzPort + mDzHqzzHostId + mDzHqzzName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reads the level2 host in the same way. No text views exist yet, so only the fields
        // change here.
        RefresLevel2Info();



        //服务主站
        String sessionName = null;
        // The service session name comes from the account when the message service reports a login
        // with account info. Otherwise "yht_session_nm" is queried, one of the names OnTdxTxConn
        // also accepts.
        if (tdxAppFuncs.getInstance().GetMsgServiceManager()!= null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()
                && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) {
            sessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszSessionName;
        } else {
            sessionName = "yht_session_nm";
        }
        String  xxfFwzz = mTdxSessionMgrProtocol.GetSessionOpt(sessionName,"CurrentConnectInfoEx");
        try {
            JSONObject jsonObject = new JSONObject(xxfFwzz);
            mDzFwzzIp = jsonObject.getString("IP");
            mDzFwzzPort = jsonObject.getString("Port");
            mDzFwzzHostId = jsonObject.getString("HostId");
            mDzFwzzName = jsonObject.getString("HostName");
            tdxLog.e("xxfCurrentConnectInfoEx",mDzFwzzIp + mDzFwzzPort + mDzFwzzHostId + mDzFwzzName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 默认显示普通主站
        if(mHostType == 0){
            // Host types 0 and 1 both label the plain row with the ZZSZBT setting, falling back to
            // 默认主站 when the setting is empty; type 0 also clears mDzJyzzName.
            mDzPtzzName = "";
            if (tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站").length() > 0) {
                mDzPtzzName = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站");
            }else{
                mDzPtzzName = "默认主站";
            }
            mDzJyzzName = "";
        }else if(mHostType==1) {
            mDzPtzzName = "";
            if (tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站").length() > 0) {
                mDzPtzzName = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站");
            }else{
                mDzPtzzName = "默认主站";
            }
        }

    }


    /**
     * Builds the row column inside the inherited mJyMainView and returns the base layout. Rows go
     * in this order: spacer, divider, switch, quote, level2, divider, plain (labelled 交易主站),
     * divider, and the service row with its divider only when the FWZZ setting is 1. Visibility is
     * then settled by the switch state, level2 rights and the account's rights string.
     * getSharedPreferences fills the labels.
     */
    @Override
    public View InitView(Handler handler, Context context) {

        tdxSizeSetV2.tdxFontInfo modelPZTxtInfo = tdxSizeSetV2.getInstance().GetTdxFontInfo("Setting", "FontFunc");
        tdxSizeSetV2.tdxFontInfo txtInforight = tdxSizeSetV2.getInstance().GetTdxFontInfo("Setting", "FontDes");
        int noteTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("Setting", "NoteTxtColor"); // 右侧文字颜色...
        int dividedColor = tdxColorSetV2.getInstance().GetSettingColor("DivideColor");

        // The icon size scales the Icon2X edge by the horizontal rate, while row heights use the
        // vertical rate.
        int icon2XWidth = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("Icon2X") * tdxAppFuncs.getInstance().GetHRate());

        int valueSwitchRight =  tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("Setting", "Edge"));
        // The left label inset is the scaled setting edge minus the app's left margin. The switch
        // and arrow icons use the full edge as their right margin.
        int valueHqTextviewLeft = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("Setting", "Edge"))
           - tdxAppFuncs.getInstance().GetMarginLeft();

        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        JD_MARGIN_T = 0;
        JD_MARGIN_B = 2;

        // Row height shared by the switch row and the cluster rows: the Height edge scaled by the
        // vertical rate.
        int nitemheghet = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("Height") * tdxAppFuncs.getInstance().GetVRate());

        nBackgroundColor = tdxColorSetV2.getInstance().GetSettingColor("BackColor1");
        nBackgroundColor_Sel = tdxColorSetV2.getInstance().GetSettingColor("BackColor1_sel");

        // The base layout is built first and is what this method returns; layoutScroll is attached
        // to the inherited mJyMainView at the end.
        RelativeLayout mlayoutTdxBase = (RelativeLayout)super.InitView(handler,context);
        mlayoutTdxBase.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("BackColor"));
        mHandler = handler;

        LinearLayout.LayoutParams mRootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutScroll = new LinearLayout(context);
        layoutScroll.setOrientation(LinearLayout.VERTICAL);
        layoutScroll.setLayoutParams(mRootParams);
        // The 60 * VRate height is replaced by the Space edge before these params are used by the
        // spacer.
        LinearLayout.LayoutParams mtdxTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,(int)(60 * tdxAppFuncs.getInstance().GetVRate()));
        LinearLayout.LayoutParams mNormalParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nitemheghet);
        // One-pixel-high params for the divider lines; lp4_2 is reused for several dividers.
        LinearLayout.LayoutParams lp4_1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        LinearLayout.LayoutParams lp4_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        int nSapce = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("Space") * tdxAppFuncs.getInstance().GetVRate());
        mtdxTextParams.height = nSapce;

        // 顶部空白
        tdxTextView mtdxTextView = new tdxTextView(mContext, 0);
        mtdxTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(modelPZTxtInfo));
        // Blank spacer text that keeps a gap of the Space height above the first divider.
        mtdxTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
        mtdxTextView.setGravity(Gravity.CENTER_VERTICAL);
        mtdxTextView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        layoutScroll.addView(mtdxTextView, mtdxTextParams);
        tdxTextView modeltextapline = new tdxTextView(mContext, 0);
        modeltextapline.setBackgroundColor(dividedColor);
        layoutScroll.addView(modeltextapline, lp4_1);
        // 启用自动链接
        RelativeLayout switchLayout = new RelativeLayout(context);
        switchLayout.setGravity(Gravity.CENTER_VERTICAL);

        switchLayout.setBackgroundColor(nBackgroundColor);

        RelativeLayout.LayoutParams viewAutoLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewAutoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        viewAutoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        viewAutoLayoutParams.leftMargin = valueHqTextviewLeft;
        tdxTextView viewAutoTextview = new tdxTextView(mContext, 0);
        viewAutoTextview.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(modelPZTxtInfo));
        viewAutoTextview.setText(tdxAppFuncs.getInstance().ConvertJT2FT("自动查找最快主站"));
        viewAutoTextview.setBackgroundColor(nBackgroundColor);
        viewAutoTextview.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        switchLayout.addView(viewAutoTextview, viewAutoLayoutParams);


        RelativeLayout.LayoutParams viewAutoLayoutParams2 = new RelativeLayout.LayoutParams(
                (int) (74 * tdxAppFuncs.getInstance().GetVRate()), tdxAppFuncs.getInstance().GetValueByVRate(53));
        viewAutoLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewAutoLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        viewAutoLayoutParams2.rightMargin = valueSwitchRight;


        // The drawable and the checked state both come from mIszdlj: 0 shows switch_on unchecked,
        // and 1 shows switch_off checked. setChecked runs before the listener is attached, so
        // restoring the state writes nothing to preferences.
        mCheckbox = new CheckBox(mContext);
        if(mIszdlj == 0){
            mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
        }else{
            mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
            mCheckbox.setChecked(true);
        }

        // A transparent button drawable leaves only the background image visible as the switch.
        mCheckbox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Each toggle stores the new state and adjusts row visibility when mZzszStyles is 1. It
        // then commits, refreshes the labels and reads mIszdlj again, so the row tap guards see
        // the new value at once.
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked){
                    mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));

                    // The level2 row reappears only when GetL2StatSelect is positive and
                    // mHasL2RightFlag is set. The other rows are null-checked before they are
                    // shown.
                    if (mZzszStyles == 1){
                        mHqzzlayoutScroll.setVisibility(View.VISIBLE);
                        if (tdxProcessHq.getInstance().GetL2StatSelect() > 0 && mHasL2RightFlag){
                            mHqzz2layoutScroll.setVisibility(View.VISIBLE);
                        }
                        if(mPtzzlayoutScroll != null){
                            mPtzzlayoutScroll.setVisibility(View.VISIBLE);
                        }
                        if(mJyzzlayoutScroll != null){
                            mJyzzlayoutScroll.setVisibility(View.VISIBLE);
                        }
                        // QSID为50时不显示服务主站
                        if(mFwzzlayoutScroll != null && tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) != 50){
                            mFwzzlayoutScroll.setVisibility(View.VISIBLE);
                        }
                        if(mFwzzView != null){
                            mFwzzView.setVisibility(View.VISIBLE);
                        }
                    }

                    // A stored 1 lets the row taps open the popup.
                    editor.putInt(ZZSZ_ZDLJVAULE,1);
                }else{
                    // Turning the switch off hides the rows (when mZzszStyles is 1), stores 0 and
                    // blanks every saved host name. It then returns all clusters to balancing
                    // through ResetZzBalance. Because the saved names are now empty,
                    // getSharedPreferences falls back to the live names.
                    mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));

                    if (mZzszStyles == 1){
                        mHqzzlayoutScroll.setVisibility(View.GONE);
                        mHqzz2layoutScroll.setVisibility(View.GONE);
                        if(mPtzzlayoutScroll != null){
                            mPtzzlayoutScroll.setVisibility(View.GONE);
                        }
                        if(mJyzzlayoutScroll != null){
                            mJyzzlayoutScroll.setVisibility(View.GONE);
                        }
                        if(mFwzzlayoutScroll != null){
                            mFwzzlayoutScroll.setVisibility(View.GONE);
                        }
                        if(mFwzzView != null){
                            mFwzzView.setVisibility(View.GONE);
                        }
                    }

                    editor.putInt(ZZSZ_ZDLJVAULE,0);
                    editor.putString(ZZSZ_HQZZ,"");
                    editor.putString(ZZSZ_PTZZ,"");
                    editor.putString(ZZSZ_JYZZ,"");
                    editor.putString(ZZSZ_FWZZ,"");
                    editor.putString(ZZSZ_HQ2ZZ,"");

                    ResetZzBalance();  // 清除自动链接下的主站

                }
                // The editor writes above are committed first, so this refresh reads the values
                // stored by this change.
                editor.commit();
                // Labels now reflect the committed values; after switching off, each row shows its
                // live host name or its placeholder.
                getSharedPreferences();
                mIszdlj = sp.getInt(ZZSZ_ZDLJVAULE, 0); // 重新获取连接信息
            }
        });

        switchLayout.addView(mCheckbox, viewAutoLayoutParams2);
        layoutScroll.addView(switchLayout, mNormalParams);
        tdxTextView mtdxTextlinwview = new tdxTextView(mContext, 0);
        mtdxTextlinwview.setBackgroundColor(dividedColor);
        layoutScroll.addView(mtdxTextlinwview, lp4_2);
        // 行情主站
         mHqzzlayoutScroll = new RelativeLayout(context);
        mHqzzlayoutScroll.setGravity(Gravity.CENTER_VERTICAL);

        mHqzzlayoutScroll.setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(nBackgroundColor, nBackgroundColor_Sel));
        // The quote row's ID is ZZSZ_HZZZSZ. The popup receives it, and setZzmc's listener
        // switches on it.
        mHqzzlayoutScroll.setId(ZZSZ_HZZZSZ);
        mHqzzlayoutScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdxLog.e("xxf","mTdxTaapiCfgProcess GetTaapiCluster"+mHqzzList);
                // Taps are refused while mIszdlj is 0, so a host can be picked only with the
                // switch checked.
                if (mIszdlj == 0){
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("此状态下无法操作(关闭自动查找主站操作)"));
                    return;
                }

                if (mLockL2HqZz){
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("主站数据切换中,请稍候"));
                    return;
                }

                // The popup is rebuilt from the current mHqzzList, which resetHqZz refills in
                // place. setZzmc registers the listener before the popup is shown, so the pick
                // reaches the current listener.
                mSelectZdPopupWindow.CreateSelectZdPopupWindow(mHqzzList, mHqzzlayoutScroll.getId());
                setZzmc();
                mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        RelativeLayout.LayoutParams viewHqLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHqLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        viewHqLayoutParams.leftMargin = valueHqTextviewLeft;
        tdxTextView mHqTextview = new tdxTextView(mContext, 0);
        mHqTextview.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(modelPZTxtInfo));
        mHqTextview.setText(tdxAppFuncs.getInstance().ConvertJT2FT("行情主站"));
        mHqTextview.setBackgroundColor(nBackgroundColor);
        mHqTextview.setGravity(Gravity.CENTER_VERTICAL);
        mHqTextview.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        mHqzzlayoutScroll.addView(mHqTextview, viewHqLayoutParams);

        RelativeLayout.LayoutParams hqzzlet_picparams = new RelativeLayout.LayoutParams(
                icon2XWidth, icon2XWidth);
        hqzzlet_picparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        hqzzlet_picparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        hqzzlet_picparams.rightMargin = valueSwitchRight;

        tdxImageButton hqzzlet_pic = new tdxImageButton(mContext);
        hqzzlet_pic.setImgPadding(0, 0, 0, 0);
        hqzzlet_pic.SetResName("img_hb", "img_hb");
        // A generated ID lets the name label be placed LEFT_OF the arrow icon.
        hqzzlet_pic.setId(View.generateViewId());
        mHqzzlayoutScroll.addView(hqzzlet_pic, hqzzlet_picparams);


        RelativeLayout.LayoutParams lpTxt4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTxt4.addRule(RelativeLayout.LEFT_OF, hqzzlet_pic.getId());
        lpTxt4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // Shows 未连接 until getSharedPreferences or a connection callback sets the host name.
        mHqzzTextView = new tdxTextView(mContext, 1);
        mHqzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("未连接"));
        mHqzzTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(txtInforight));
        mHqzzTextView.setTextColor(noteTxtColor);
        mHqzzlayoutScroll.addView(mHqzzTextView, lpTxt4);
        layoutScroll.addView(mHqzzlayoutScroll, mNormalParams);

        // The level2 row mirrors the quote row, using mHqzz2List and ID ZZSZ_HZZZSZ2. Its final
        // visibility is set at the end of InitView.
        mHqzz2layoutScroll = new RelativeLayout(context);
        mHqzz2layoutScroll.setGravity(Gravity.CENTER_VERTICAL);

        mHqzz2layoutScroll.setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(nBackgroundColor, nBackgroundColor_Sel));
        mHqzz2layoutScroll.setId(ZZSZ_HZZZSZ2);

        mHqzz2layoutScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdxLog.e("xxf","mTdxTaapiCfgProcess GetTaapiCluster"+mHqzzList);
                if (mIszdlj == 0){
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("此状态下无法操作(关闭自动查找主站操作)"));
                    return;
                }

                if (mLockL2HqZz){
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("主站数据切换中,请稍候"));
                    return;
                }

                mSelectZdPopupWindow.CreateSelectZdPopupWindow(mHqzz2List, mHqzz2layoutScroll.getId());
                setZzmc();
                mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        RelativeLayout.LayoutParams viewHq2LayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHq2LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        viewHq2LayoutParams.leftMargin = valueHqTextviewLeft;
        tdxTextView mHq2Textview = new tdxTextView(mContext, 0);
        mHq2Textview.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(modelPZTxtInfo));
        mHq2Textview.setText(tdxAppFuncs.getInstance().ConvertJT2FT("Level2主站"));
        mHq2Textview.setBackgroundColor(nBackgroundColor);
        mHq2Textview.setGravity(Gravity.CENTER_VERTICAL);
        mHq2Textview.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        mHqzz2layoutScroll.addView(mHq2Textview, viewHq2LayoutParams);

        RelativeLayout.LayoutParams hqzzlet2_picparams = new RelativeLayout.LayoutParams(
                icon2XWidth, icon2XWidth);
        hqzzlet2_picparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        hqzzlet2_picparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        hqzzlet2_picparams.rightMargin = valueSwitchRight;

        tdxImageButton hqzzlet2_pic = new tdxImageButton(mContext);
        hqzzlet2_pic.setImgPadding(0, 0, 0, 0);
        hqzzlet2_pic.SetResName("img_hb", "img_hb");
        hqzzlet2_pic.setId(View.generateViewId());
        mHqzz2layoutScroll.addView(hqzzlet2_pic, hqzzlet2_picparams);


        RelativeLayout.LayoutParams lpTxt5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTxt5.addRule(RelativeLayout.LEFT_OF, hqzzlet2_pic.getId());
        lpTxt5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        mHqzz2TextView = new tdxTextView(mContext, 1);
        mHqzz2TextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("未连接"));
        mHqzz2TextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(txtInforight));
        mHqzz2TextView.setTextColor(noteTxtColor);
        mHqzz2layoutScroll.addView(mHqzz2TextView, lpTxt5);
        layoutScroll.addView(mHqzz2layoutScroll, mNormalParams);

        tdxTextView mtdxTextlinwview3 = new tdxTextView(mContext, 0);
        mtdxTextlinwview3.setBackgroundColor(dividedColor);
        layoutScroll.addView(mtdxTextlinwview3, lp4_2);

        //普通主站
        mPtzzlayoutScroll = new RelativeLayout(context);
        // Plain row, labelled 交易主站 and backed by mPtzzList. Unlike the quote rows it is not
        // blocked by mLockL2HqZz.
        mPtzzlayoutScroll.setGravity(Gravity.CENTER_VERTICAL);

        mPtzzlayoutScroll.setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(nBackgroundColor, nBackgroundColor_Sel));
        mPtzzlayoutScroll.setId(ZZSZ_PTZZSZ);
        mPtzzlayoutScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdxLog.e("xxf","mTdxTaapiCfgProcess GetTaapiCluster"+mHqzzList);
                if (mIszdlj == 0){
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("此状态下无法操作(关闭自动查找主站操作)"));
                    return;
                }

                // In setZzmc, a pick from this list is sent to the plain, protocol and service
                // clusters.
                mSelectZdPopupWindow.CreateSelectZdPopupWindow( mPtzzList, mPtzzlayoutScroll.getId());
                setZzmc();
                mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        RelativeLayout.LayoutParams viewPtLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPtLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        viewPtLayoutParams.leftMargin = valueHqTextviewLeft;
        tdxTextView mPtTextview = new tdxTextView(mContext, 0);
        mPtTextview.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(modelPZTxtInfo));
        mPtTextview.setText(tdxAppFuncs.getInstance().ConvertJT2FT("交易主站"));
        mPtTextview.setBackgroundColor(nBackgroundColor);
        mPtTextview.setGravity(Gravity.CENTER_VERTICAL);
        mPtTextview.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        mPtzzlayoutScroll.addView(mPtTextview, viewPtLayoutParams);

        RelativeLayout.LayoutParams ptzzlet_picparams = new RelativeLayout.LayoutParams(
                icon2XWidth, icon2XWidth);
        ptzzlet_picparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ptzzlet_picparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ptzzlet_picparams.rightMargin = valueSwitchRight;

        tdxImageButton ptzzlet_pic = new tdxImageButton(mContext);
        ptzzlet_pic.setImgPadding(0, 0, 0, 0);
        ptzzlet_pic.SetResName("img_hb", "img_hb");
        ptzzlet_pic.setId(View.generateViewId());
        mPtzzlayoutScroll.addView(ptzzlet_pic, ptzzlet_picparams);


        RelativeLayout.LayoutParams lpTxt6 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTxt6.addRule(RelativeLayout.LEFT_OF, ptzzlet_pic.getId());
        lpTxt6.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        mPtzzTextView = new tdxTextView(mContext, 1);
        mPtzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("未连接"));
        mPtzzTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(txtInforight));
        mPtzzTextView.setTextColor(noteTxtColor);
        mPtzzlayoutScroll.addView(mPtzzTextView, lpTxt6);
        layoutScroll.addView(mPtzzlayoutScroll, mNormalParams);

        tdxTextView mtdxTextlinwview4 = new tdxTextView(mContext, 0);
        mtdxTextlinwview4.setBackgroundColor(dividedColor);
        layoutScroll.addView(mtdxTextlinwview4, lp4_2);
        //服务主站
        mFwzzlayoutScroll = new RelativeLayout(context);
        // The service row is always built but is added to the column only when the FWZZ setting is
        // 1. getSharedPreferences and OnTdxTxConn write to its label either way.
        mFwzzlayoutScroll.setGravity(Gravity.CENTER_VERTICAL);
        mFwzzlayoutScroll.setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(nBackgroundColor, nBackgroundColor_Sel));
        mFwzzlayoutScroll.setId(ZZSZ_FWZZSZ);
        mFwzzlayoutScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIszdlj == 0){
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("此状态下无法操作(关闭自动查找主站操作)"));
                    return;
                }
                mSelectZdPopupWindow.CreateSelectZdPopupWindow( mFwzzList, mFwzzlayoutScroll.getId());
                setZzmc();
                mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        RelativeLayout.LayoutParams viewFwLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewFwLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        viewFwLayoutParams.leftMargin = valueHqTextviewLeft;
        tdxTextView mFwTextview = new tdxTextView(mContext, 0);
        mFwTextview.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(modelPZTxtInfo));
        mFwTextview.setText(tdxAppFuncs.getInstance().ConvertJT2FT("服务主站"));
        mFwTextview.setBackgroundColor(nBackgroundColor);
        mFwTextview.setGravity(Gravity.CENTER_VERTICAL);
        mFwTextview.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        mFwzzlayoutScroll.addView(mFwTextview, viewFwLayoutParams);

        RelativeLayout.LayoutParams fwzzlet_picparams = new RelativeLayout.LayoutParams(
                icon2XWidth, icon2XWidth);
        fwzzlet_picparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        fwzzlet_picparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        fwzzlet_picparams.rightMargin = valueSwitchRight;

        tdxImageButton fwzzlet_pic = new tdxImageButton(mContext);
        fwzzlet_pic.setImgPadding(0, 0, 0, 0);
        fwzzlet_pic.SetResName("img_hb", "img_hb");
        fwzzlet_pic.setId(View.generateViewId());
        mFwzzlayoutScroll.addView(fwzzlet_pic, fwzzlet_picparams);


        RelativeLayout.LayoutParams lpTxt7 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTxt7.addRule(RelativeLayout.LEFT_OF, fwzzlet_pic.getId());
        lpTxt7.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        mFwzzTextView = new tdxTextView(mContext, 1);
        // The service label starts as 未设置 rather than 未连接.
        mFwzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("未设置"));
        mFwzzTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(txtInforight));
        mFwzzTextView.setTextColor(noteTxtColor);
        mFwzzlayoutScroll.addView(mFwzzTextView, lpTxt7);

        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("FWZZ",0) == 1){
            layoutScroll.addView(mFwzzlayoutScroll, mNormalParams);
            // mFwzzView is created only in this branch, which is why the switch listener
            // null-checks it.
            mFwzzView = new tdxTextView(mContext, 0);
            mFwzzView.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("DivideColor"));
            layoutScroll.addView(mFwzzView, lp4_1);
        }

        // With the switch off and mZzszStyles 1 the rows start hidden, matching what the listener
        // does when the switch is turned off.
        if (mIszdlj == 0 && mZzszStyles == 1){
            if(mHqzzlayoutScroll != null) mHqzzlayoutScroll.setVisibility(View.GONE);
            if(mHqzz2layoutScroll != null) mHqzz2layoutScroll.setVisibility(View.GONE);
            if(mPtzzlayoutScroll != null) mPtzzlayoutScroll.setVisibility(View.GONE);
            if(mFwzzlayoutScroll != null) mFwzzlayoutScroll.setVisibility(View.GONE);
        }

        // The level2 row is hidden without level2 selection or mHasL2RightFlag. The rights-string
        // check below runs later and sets the final visibility.
        if (tdxProcessHq.getInstance().GetL2StatSelect() == 0 || !mHasL2RightFlag){
            mHqzz2layoutScroll.setVisibility(View.GONE);
        }

        // Fills every label from saved names or live hosts. It needs all the text views built
        // above, mFwzzTextView in particular, which it sets without a null check.
        getSharedPreferences();

        //控制主站2的显示
        String myRightExStr = "";
        // The rights string comes from the message service account when both the manager and the
        // account info exist; otherwise it stays empty.
        if (null != tdxAppFuncs.getInstance().GetMsgServiceManager() && null != tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo()) {
            myRightExStr = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszRightEx;
        }
        // This runs last, so it overrides the level2 visibility set above. With a Z in the rights
        // string, the level2 row copies the quote row's visibility (hidden, for example, while the
        // switch is off and mZzszStyles is 1). Without a Z, the row is hidden.
        if (!TextUtils.isEmpty(myRightExStr) && myRightExStr.contains("Z")){
            if (null != mHqzz2layoutScroll) mHqzz2layoutScroll.setVisibility(mHqzzlayoutScroll.getVisibility());
        }else{
            if (null != mHqzz2layoutScroll) mHqzz2layoutScroll.setVisibility(View.GONE);
        }

        layoutScroll.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("BackColor"));
        // layoutScroll goes into the base view's container, while the base layout itself is what
        // the caller receives.
        mJyMainView.addView(layoutScroll);

        return mlayoutTdxBase;
    }


    /**
     * Handles only the tdxL2LoginStat notice; an empty or different target is ignored. Whether or
     * not level2 login succeeded, a showing loading dialog is closed. One second later resetHqZz
     * re-reads the quote and level2 hosts and their lists.
     */
    @Override
    public void onSendOper(String strFrom, String strTo, String strInfo) {
        if (TextUtils.isEmpty(strTo)) return;
        if (strTo.equals("tdxL2LoginStat")){
            if(tdxAppFuncs.getInstance().IsLevel2Login() > 0){ // 获得登录成功的状态

                if(mtheL2Checkbox != null && mTdxLoadingDialog != null && mTdxLoadingDialog.isShowing()){
                    mTdxLoadingDialog.dismiss();
                }


            }else{
                if(mtheL2Checkbox != null  && mTdxLoadingDialog != null && mTdxLoadingDialog.isShowing()){
                    mTdxLoadingDialog.dismiss();
                }

            }
            // The refresh runs 1000 ms after the notice, on a Handler bound to the looper of the
            // thread that delivered it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetHqZz();
                }
            }, 1000);


        }
    }

    //设置主站名称回调接口
    private void setZzmc(){
        // Replaces the popup's pick listener; each row tap calls this before showing the popup.
        // The type is the tapped row's ID, and the name and id come from the picked host map.
        // Quote and level2 picks only ask the session to reconnect and show the connecting dialog;
        // their labels change later in OnTdxTxConn. Plain and service picks update their label and
        // saved name at once, when SetSessionOpt returns a positive value.
        mSelectZdPopupWindow.setOnSeleZZSZListener(new tdxV2LJSZViewEx.OnSeleZZSZListener() {
            @Override
            public void setOnSeleZZSZListener(int type, String zzmc, String zzid) {
                switch (type){
                    case ZZSZ_HZZZSZ:
                        try {
                            // Picking the host already in use toasts and returns before dismiss,
                            // so the popup stays open. mCurHqzzId is kept current by HQSession
                            // callbacks and resetHqZz.
                            if (null != mCurHqzzId && mCurHqzzId.equals(zzid)){
                                ToastTs("操作失败:重复连接当前主站");
                                return;
                            }

                            mConnectionHqzzId = zzid;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ClusterId", mstrHqCulsterID);
                            jsonObject.put("HostId",zzid);
                            jsonObject.put("UseBalance", "0"); // 关闭自动链接下的主站链接
                            // A result of 0 or less toasts 未成功连接. The connecting dialog below is
                            // still shown, and the next quote session callback closes it.
                            if( mTdxSessionMgrProtocol.SetSessionOpt("HQSession","SetDefConParam",jsonObject.toString())<=0){
                                ToastTs("未成功连接");
                            }

                            // If a dialog is already showing it is left as it is, so only one is
                            // shown at a time.
                            if(null!=mZzszDialog && !mZzszDialog.isShowing()){
                                mZzszDialog.showTime(3000);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;
                    // When IsHqL2KickOut is true the duplicate check is skipped, so the current
                    // level2 host can be picked again. After dismiss, the root view is notified
                    // with 8280 in that case.
                    case ZZSZ_HZZZSZ2:

                        // 是否支持主站踢出
                        if (!tdxProcessHq.getInstance().IsHqL2KickOut() && null != mCurHqzz2Id && mCurHqzz2Id.equals(zzid)){
                            ToastTs("操作失败:重复连接当前主站");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Level2 picks always target cluster 400 on HQ2Session.
                            jsonObject.put("ClusterId", "400");
                            jsonObject.put("HostId",zzid);
                            jsonObject.put("UseBalance", "0"); // 关闭自动链接下的主站链接
                            if(mTdxSessionMgrProtocol.SetSessionOpt("HQ2Session", "SetDefConParam",jsonObject.toString())<=0){
                                ToastTs("未成功连接");
                            }

                            if(null!=mZzszDialog && !mZzszDialog.isShowing()){
                                mZzszDialog.showTime(3000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSelectZdPopupWindow.dismiss();

                        // 是否支持主站踢出
                        if (tdxProcessHq.getInstance().IsHqL2KickOut()){
                            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8280, null);
                        }
                        break;
                    case ZZSZ_PTZZSZ:
                        try {
                            // The picked host ID goes to three clusters, plain, protocol and
                            // service 200, each with an empty session name. Only the plain
                            // cluster's result decides the label, the saved ZZSZ_PTZZ name and the
                            // toast naming the host for the next login. The protocol and service
                            // results are not checked.
                            JSONObject ptParam = new JSONObject();
                            ptParam.put("ClusterId", mPtClusterId);
                            ptParam.put("HostId",zzid);
                            ptParam.put("UseBalance", "0"); // 关闭自动链接下的主站链接
                            if(mTdxSessionMgrProtocol.SetSessionOpt( "", "SetDefConParam",ptParam.toString())>0){
                                mPtzzTextView.setText(zzmc);
                                editor.putString(ZZSZ_PTZZ,zzmc);
                                editor.commit();
                                ToastTs("下次登录会连接到"+zzmc);
                            }else{
                                ToastTs("未成功设置");
                            }
                            JSONObject xyParam = new JSONObject();
                            xyParam.put("ClusterId", mXyClusterId);
                            xyParam.put("HostId",zzid);
                            xyParam.put("UseBalance", "0"); // 关闭自动链接下的主站链接
                            mTdxSessionMgrProtocol.SetSessionOpt( "", "SetDefConParam",xyParam.toString());


                            JSONObject fwParam = new JSONObject();
                            fwParam.put("ClusterId", "200");
                            fwParam.put("HostId",zzid);
                            fwParam.put("UseBalance", "0"); // 关闭自动链接下的主站链接
                            mTdxSessionMgrProtocol.SetSessionOpt( "", "SetDefConParam",fwParam.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;
                    case  ZZSZ_FWZZSZ:
                        try {
                            // mFwzzzMc takes the picked name before the request, so it holds that
                            // name even when SetSessionOpt fails. The label and the saved
                            // ZZSZ_FWZZ change only on a positive result.
                            mFwzzzMc=zzmc;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ClusterId", "200");
                            jsonObject.put("HostId",zzid);
                            jsonObject.put("UseBalance", "0"); // 关闭自动链接下的主站链接
                            if(mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam",jsonObject.toString())>0){
                                mFwzzTextView.setText(zzmc);
                                editor.putString(ZZSZ_FWZZ,mFwzzzMc);
                                editor.commit();
                            }else{
                                ToastTs("未成功设置");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Refills the quote and level2 host lists from the already loaded cluster config, without
     * calling LoadTaapiCfg again. It then re-reads the live quote host, sets that label directly
     * and refreshes level2 through RefresLevel2Info. Unlike OnTdxTxConn, it neither saves the
     * names nor toasts.
     */
    private void resetHqZz() {
        // Clearing first keeps the lists free of duplicate entries when the same clusters are
        // appended again.
        if (mHqzzList != null){
            mHqzzList.clear();
        }
        if (mHqzz2List != null){
            mHqzz2List.clear();
        }

        for (int i=0;i<mTdxTaapiCfgProcess.GetTaapiCluster().size();i++){
            if(mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID.equals(mstrHqCulsterID)){
                for(int j=0;j<mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.size();j++){
                    Map<String,Object> map = new HashMap<>();
                    map.put("name",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrName);
                    map.put("addr",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrAddr);
                    map.put("id",mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrID);
                    mHqzzList.add(map);
                }
            }
            if (TextUtils.equals(mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mstrID, "400")) {
                for (int j = 0; j < mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.size(); j++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrName);
                    map.put("addr", mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrAddr);
                    map.put("id", mTdxTaapiCfgProcess.GetTaapiCluster().get(i).mHostList.get(j).mstrID);
                    mHqzz2List.add(map);
                }
            }

        }

        //行情主站
        String  xxfCurrentConnectInfoEx = mTdxSessionMgrProtocol.GetSessionOpt("HQSession","CurrentConnectInfoEx");
        // The label takes the raw host name without ConvertJT2FT, and mDqSzzzMc is not updated
        // here. The next HQSession callback therefore still compares against the older announced
        // name.
        try {
            JSONObject jsonObject = new JSONObject(xxfCurrentConnectInfoEx);
            mDzHqzzIp = jsonObject.getString("IP");
            mDzHqzzPort = jsonObject.getString("Port");
            mDzHqzzHostId = jsonObject.getString("HostId");
            mDzHqzzName = jsonObject.getString("HostName");
            mCurHqzzId = mDzHqzzHostId;

            if(mHqzzTextView != null){
                mHqzzTextView.setText(mDzHqzzName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RefresLevel2Info();

    }

    /**
     * Reads HQ2Session's HostName and HostId into the level2 fields and mDqSzzz2Mc. It sets the
     * level2 label only once InitView has built the views, tested through mHqzzTextView, which is
     * created in the same method. On a JSONException, only fields read before the failing key
     * change.
     */
    private void RefresLevel2Info() {
        String  xxfHq2Info = mTdxSessionMgrProtocol.GetSessionOpt("HQ2Session","CurrentConnectInfoEx");
        try {
            JSONObject jsonObject = new JSONObject(xxfHq2Info);
            mDzHqzz2Name = jsonObject.getString("HostName");
            mCurHqzz2Id = jsonObject.getString("HostId");
            mDqSzzz2Mc = mDzHqzz2Name;

            if(null != mHqzzTextView){
                mHqzz2TextView.setText(mDqSzzz2Mc);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks each label's text in order of priority: the saved preference name, then the live host
     * name, then a fallback. With ZZSZ_HQZZ empty and mDzHqzzName "A", the quote label shows "A";
     * with both empty it shows 未连接. The plain and service labels instead fall back to the ZZSZBT
     * setting, and only when the live name is empty. All emptiness tests are made on ConvertJT2FT
     * output.
     */
    private void getSharedPreferences(){
        if(mHqzzTextView != null){
            mHqzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(sp.getString(ZZSZ_HQZZ, "")).length() == 0
                    ? tdxAppFuncs.getInstance().ConvertJT2FT(mDzHqzzName).length() == 0
                    ? "未连接" : tdxAppFuncs.getInstance().ConvertJT2FT(mDzHqzzName)
                    : tdxAppFuncs.getInstance().ConvertJT2FT(sp.getString(ZZSZ_HQZZ, "")));
        }

        if(mHqzz2TextView != null){
            mHqzz2TextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(sp.getString(ZZSZ_HQ2ZZ, "")).length() == 0
                    ? tdxAppFuncs.getInstance().ConvertJT2FT(mDzHqzz2Name).length() == 0
                    ? "未连接" : tdxAppFuncs.getInstance().ConvertJT2FT(mDzHqzz2Name)
                    : tdxAppFuncs.getInstance().ConvertJT2FT(sp.getString(ZZSZ_HQ2ZZ, "")));
        }

        if(mPtzzTextView != null){
            // The saved ZZSZ_PTZZ name wins. If it is empty, mDzPtzzName is empty and ZZSZBT is
            // set, the unconverted ZZSZBT text is shown. Otherwise the label shows the converted
            // mDzPtzzName, which may itself be empty.
            mPtzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(sp.getString(ZZSZ_PTZZ, "")).length() == 0
                    ? tdxAppFuncs.getInstance().ConvertJT2FT(mDzPtzzName).length() == 0 &&
                        tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站").length() > 0
                    ? tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站")
                    : tdxAppFuncs.getInstance().ConvertJT2FT(mDzPtzzName)
                    : tdxAppFuncs.getInstance().ConvertJT2FT(sp.getString(ZZSZ_PTZZ, "")));
        }
        // The service label follows the same rule with ZZSZ_FWZZ and mDzFwzzName. It is set
        // without a null check, so this method must run only after InitView.
        mFwzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(sp.getString(ZZSZ_FWZZ, "")).length() == 0
                ? tdxAppFuncs.getInstance().ConvertJT2FT(mDzFwzzName).length() == 0 &&
                    tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站").length() > 0
                ? tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZZSZBT", "默认主站")
                : tdxAppFuncs.getInstance().ConvertJT2FT(mDzFwzzName)
                : tdxAppFuncs.getInstance().ConvertJT2FT(sp.getString(ZZSZ_FWZZ, "")));

    }


    /**
     * Sets the quote, plain and service labels from live names only, ignoring saved preferences.
     * An empty name gives 未连接, or 未设置 for the service row. The level2 label is left unchanged.
     */
    private void setDqZzMc(){
        if(mHqzzTextView != null){
            mHqzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mDzHqzzName).length() == 0?"未连接": tdxAppFuncs.getInstance().ConvertJT2FT(mDzHqzzName));
        }
        if(mPtzzTextView != null){
            mPtzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mDzPtzzName).length() == 0?"未连接":tdxAppFuncs.getInstance().ConvertJT2FT(mDzPtzzName));
        }
        mFwzzTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mDzFwzzName).length() == 0?"未设置":tdxAppFuncs.getInstance().ConvertJT2FT(mDzFwzzName));

    }


    /**
     * Session connection callback. For HQSession or HQ2Session with error 0, it re-reads the quote
     * and level2 hosts; for each whose name changed it updates the label, saves the name and
     * toasts. Any quote callback then closes the connecting dialog. For the service sessions it
     * refreshes the service label and saved name on success and always closes FreshDialogView.
     */
    @Override
    public void OnTdxTxConn(String sessionName, int error) {
        tdxLog.e(" OnTdxTxConn   ",sessionName+"    "+error +"   " + mDqSzzzMc);
        if(sessionName.equals("HQSession") || sessionName.equals("HQ2Session")){
            if(error == 0){
                //行情主站
                mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
                // The quote info is read through the protocol object fetched just above, not the
                // copy from the constructor.
                String  xxfCurrentConnectInfoEx = mTdxSessionMgrProtocol.GetSessionOpt("HQSession","CurrentConnectInfoEx");
                try {
                    JSONObject jsonObject = new JSONObject(xxfCurrentConnectInfoEx);
                    mDzHqzzIp = jsonObject.getString("IP");
                    mDzHqzzPort = jsonObject.getString("Port");
                    mDzHqzzHostId = jsonObject.getString("HostId");
                    mDzHqzzName = jsonObject.getString("HostName");
                    mCurHqzzId = mDzHqzzHostId;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The test compares names, not IDs. A reconnect to a host with the same name
                // changes nothing here, although mCurHqzzId was already refreshed above.
                if (!TextUtils.equals(mDqSzzzMc, mDzHqzzName)) {
                    mDqSzzzMc = mDzHqzzName;
                    mHqzzTextView.setText(mDqSzzzMc);

                    // Once saved, the live name becomes the preferred label text in
                    // getSharedPreferences.
                    editor.putString(ZZSZ_HQZZ,mDqSzzzMc);
                    editor.commit();

                    mConnectionHqzzId = mDzHqzzHostId;
                    mCurHqzzId = mConnectionHqzzId;

                    // An empty name is shown and saved without a toast; only a non-empty name gets
                    // the success message.
                    if(!TextUtils.isEmpty(mDqSzzzMc)){
                        ToastTs( "成功连接到" +mDqSzzzMc);
                    }
                }

                //level2主站
                mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

                // A successful HQSession or HQ2Session connect refreshes the level2 host.
                String  xxfHq2Info = mTdxSessionMgrProtocol.GetSessionOpt("HQ2Session","CurrentConnectInfoEx");

                try {
                    JSONObject jsonObject = new JSONObject(xxfHq2Info);
                    String mHq2Hostname = jsonObject.getString("HostName");
                    mCurHqzz2Id = jsonObject.getString("HostId");

                    // Level2 uses the same change test against mDqSzzz2Mc; mCurHqzz2Id is updated
                    // even when the name has not changed.
                    if (!TextUtils.equals(mHq2Hostname, mDqSzzz2Mc)) {
                        mDzHqzz2Name = mHq2Hostname;  // 赋值给level2主站
                        mDqSzzz2Mc = mHq2Hostname;
                        mHqzz2TextView.setText(mDqSzzz2Mc);
                        // 保存level2主站的信息
                        editor.putString(ZZSZ_HQ2ZZ, mDzHqzz2Name);
                        editor.commit();

                        if(!TextUtils.isEmpty(mDzHqzz2Name)){
                            ToastTs( "成功连接到" + mDzHqzz2Name);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

           // The connecting dialog is closed on every quote session callback, success or failure.
           if(null!=mZzszDialog) mZzszDialog.dismiss();
        }

        // Service sessions are matched by the exact name yht_session_nm or by any name containing
        // yht_session_sm. They use the protocol object already held in the field.
        if(sessionName.equals("yht_session_nm") || sessionName.contains("yht_session_sm")){
            if(error == 0){
                //服务主站
                String  xxfFwzz = mTdxSessionMgrProtocol.GetSessionOpt(sessionName,"CurrentConnectInfoEx");
                try {
                    JSONObject jsonObject = new JSONObject(xxfFwzz);
                    mDzFwzzIp = jsonObject.getString("IP");
                    mDzFwzzPort = jsonObject.getString("Port");
                    mDzFwzzHostId = jsonObject.getString("HostId");
                    mDzFwzzName = jsonObject.getString("HostName");
                    // Name, label and saved value are updated and the toast shown only when the
                    // reply parsed.
                    mFwzzzMc = mDzFwzzName;
                    mFwzzTextView.setText(mFwzzzMc);

                    editor.putString(ZZSZ_FWZZ, mFwzzzMc);
                    editor.commit();
                    ToastTs( "成功连接到" + mFwzzzMc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Closed after every service session callback, success or failure.
            FreshDialogView.getInstance().dismiss();
        }

        // Checked for every session after the blocks above. Only -1 counts as a failure here, so
        // other non-zero errors give no toast. For a quote session the dialog was already closed
        // above.
        if(error == -1 && null!=mZzszDialog){
            ToastTs("未成功连接");
            mZzszDialog.dismiss();
        }
    }

    /**
     * Hands the quote, level2, plain, protocol and service ("200") clusters back to balancing with
     * UseBalance "1".
     */
    private void ResetZzBalance(){
        try {
            JSONObject hqParam = new JSONObject(); // 关闭自动查找主站后，让程序自动去取最优的主站
            // Quote and level2 go to their named sessions. The plain, protocol and service
            // clusters are sent with an empty session name, as in setZzmc.
            hqParam.put("ClusterId", mstrHqCulsterID);
            hqParam.put("HostId","1");
            hqParam.put("UseBalance", "1");
            mTdxSessionMgrProtocol.SetSessionOpt("HQSession","SetDefConParam",hqParam.toString());

            JSONObject level2Param = new JSONObject();
            level2Param.put("ClusterId", "400"); // 关闭自动查找主站后，让程序自动去取最优的主站
            level2Param.put("HostId","1");
            level2Param.put("UseBalance", "1");
            mTdxSessionMgrProtocol.SetSessionOpt("HQ2Session","SetDefConParam", level2Param.toString());

            JSONObject ptParam = new JSONObject(); // 普通
            ptParam.put("ClusterId", mPtClusterId);
            ptParam.put("HostId","1");
            ptParam.put("UseBalance", "1");
            mTdxSessionMgrProtocol.SetSessionOpt( "", "SetDefConParam",ptParam.toString());

            JSONObject xyParam = new JSONObject(); // 协议
            xyParam.put("ClusterId", mXyClusterId);
            xyParam.put("HostId","1");
            xyParam.put("UseBalance", "1");
            mTdxSessionMgrProtocol.SetSessionOpt( "", "SetDefConParam",xyParam.toString());

            JSONObject fwParam = new JSONObject(); // 服务
            fwParam.put("ClusterId", "200");
            fwParam.put("HostId","1");
            fwParam.put("UseBalance", "1");
            mTdxSessionMgrProtocol.SetSessionOpt( "", "SetDefConParam",fwParam.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /***
     *
     * 销毁
     */
    @Override
    public void ExitView() {
        // The session listener is removed before super.ExitView, so OnTdxTxConn stops reaching
        // this view once it is torn down. It undoes the constructor's RegistSessionConn.
        tdxTx.mtdxTxEngine.UnRegistSessiononConn(this);
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxL2LoginStat");
        super.ExitView();
    }


    @Override
    public int GetRegWebType() {
        return 2;
    }

    /**
     * Pick callback shape: type is the row ID, zzmc the host name and zzid the host ID. setZzmc
     * registers the tdxV2LJSZViewEx interface of the same shape with the popup, not this one.
     */
    public interface OnSeleZZSZListener {
        void setOnSeleZZSZListener(int type, String zzmc, String zzid);
    }
}
