/*
 * Screen around a list widget, mobileZsZxg or mobileZsZxgV2 depending on the "HQ_DLZXG" config,
 * that exchanges JAMSG_* messages with its counterpart. It sends them through OnViewNotify and
 * handles the replies in onNotify. InitView creates the widget, wires its listeners, sends the
 * index entries from the "ZXGZSINFO" preference or the zone config, and finally sends
 * JAMSG_LOADZXGINFO. A JAMSG_SETZXGINFO reply stores the list JSON in mZxgJsonArray, gives it to
 * the widget and requests row data, which comes back as JAMSG_ANSZXGDATA. With the V2 widget,
 * recordZxg writes a drag-reordered order back on group clicks, before sync, and on deactivation
 * and exit. mZsZxg and mSharedPref exist only after InitView, so the other methods that use them
 * need it to have run first.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.tdxUtil.tdxSharedReferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZsHqZxgView extends UIViewBase {
    /**
     * Codes passed to OnViewNotify and matched in onNotify. JAMSG_SETZSSTKINFO (10) is declared
     * further down.
     */
    private static final int JAMSG_LOADZXGINFO = 1;// 加载自选信息
    private static final int JAMSG_SETZXGINFO = 2;// 设置自选信息
    private static final int JAMSG_REQZXGDATA = 3;// 请求自选数据
    private static final int JAMSG_ANSZXGDATA = 4;// 应答自选数据
    private static final int JAMSG_SETZSINFO = 5;// 设置指数信息
    private static final int JAMSG_DELETZXG = 6;// 删除自选
    private static final int JAMSG_REFRESHDATA = 7;// 刷新数据
    private static final int JAMSG_SETZXGINFO_SX = 8;// 设置自选信息，刷新时调用
    private static final int JAMSG_SETXGXXDATA = 9;
    private static final int JAMSG_UPDATEZXGDATA = 11;// 同步自选股
    private static final int JAMSG_SETGROUPNAME = 12;// 设置分组
    private static final int JAMSG_SETV2MODE = 13;
    private static final int JAMSG_SETZXGCOLINFO = 14;

    private LinearLayout mLayout;		//自己的View

    /**
     * Default 76 is replaced in the constructor by the "Height" grid size; InitView scales it by
     * the vertical rate.
     */
    private float mEdge_ZxgRowHeight = 76;	//自选股每个股票显示区高度
    protected void LoadXtFontAndEdgeSet(){
        mEdge_ZxgRowHeight = tdxSizeSetV2.getInstance().GetZXGridEdge("Height");
    }

    private tdxZxgInterface mZsZxg;

    /**
     * Latest list JSON from a JAMSG_SETZXGINFO or _SX reply. processZxg keeps entries outside the
     * current fixed sub group from here, so it must hold the entries that the widget may not show.
     */
    private JSONArray mZxgJsonArray;	//当前自选股票代码信息

    private static final int JAMSG_SETZSSTKINFO = 10;// 指数股票信息

    private tdxSharedReferences mSharedPref;

    public UIZsHqZxgView(Context context) {
        super(context);

        //加载调整字体
        LoadXtFontAndEdgeSet();

        mNativeClass="CUIZsHqZxgView";//C++中对应的类名
        mPhoneTobBarTxt="我的自选";//手机风格下顶部标题栏显示
        mPhoneTopbarType = 2;		//手机风格下顶部标题栏样式
        // With FrameV3 in use, the item info comes from the "HQZXG" config entry.
        if(tdxFrameCfgV3.getInstance()!=null&& tdxAppFuncs.getInstance().IsUseFrameV3()){
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQZXG");
        }
        mbUseZdyTitle = true;
    }

    @Override
    public View InitView(Handler mHandler, Context context) {
        super.InitView(mHandler, context);
        this.mHandler = mHandler;
        mLayout = new LinearLayout(context);
        SetShowView(mLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // 0 selects mobileZsZxg; any other value selects mobileZsZxgV2.
        int zsZxgVersion = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQ_DLZXG", 0);
        if (zsZxgVersion == 0) {
            mZsZxg = new mobileZsZxg(context);
        }else {
            mZsZxg = new mobileZsZxgV2(context);
        }

        // Fixed 76 width scaled by the horizontal rate; for example, a rate of 1.5 gives 114.
        mZsZxg.SetBtnWidth((int) (76 * tdxAppFuncs.getInstance().GetHRate()));
        mZsZxg.SetCellHeight((int) (mEdge_ZxgRowHeight * tdxAppFuncs.getInstance().GetVRate()));
        mZsZxg.SetOnZxgFzListener(new OnZxgFzListener() {
            @Override
            public void OnZxgFzClick(int inID) {
                // A pending reorder is saved before the group dialog opens, so switching groups
                // does not lose it.
                recordZxg();
                V2ZxgFzDialog fz = new V2ZxgFzDialog(mContext, UIZsHqZxgView.this.mHandler);
                fz.ShowDialog(inID);
                fz.SetOnXzZbClickListener(new V2ZxgFzDialog.OnXzFzClickListener() {
                    @Override
                    public void OnXzFzClick(boolean refresh, String groupID, String groupName) {
                        ProcessGroupClick(refresh, groupID, groupName);
                    }
                });
            }
        });


        // 左右滑动事件通知
        mZsZxg.SetTdxMobileZsZxgListener(new tdxMobileZsZxgListener() {

            @Override
            public void OnDeleteZxg(int wMarket, String Code) {
                tdxParam tdxParam = new tdxParam();
                // Market is sent as an int and code as a string, in slots 0 and 1.
                tdxParam.setTdxParam(0, tdxParam.PARAM_INT, "" + wMarket);
                tdxParam.setTdxParam(1, tdxParam.PARAM_STRING, Code);

                OnViewNotify(JAMSG_DELETZXG, tdxParam);
            }

            @Override
            public void OnClickMore(int iMarket, String Code, String Name) {
                // Market, code and name go into the "ZXGCLICKMORE" message in that order; with no
                // OEM listener nothing is sent.
                tdxCallBackMsg waitMsg = new tdxCallBackMsg("ZXGCLICKMORE");
                waitMsg.SetParam(iMarket);
                waitMsg.SetParam(Code);
                waitMsg.SetParam(Name);
                if (mOemListener != null) {
                    mOemListener.onOemNotify(waitMsg.GetMsgObj());
                }
            }

            @Override
            public void onClickNotify(JSONObject jsonObject){
                // ClickSync 1 means save the current order. A null object, or any other value, is
                // forwarded unchanged to the OEM listener.
                if(jsonObject!=null&&jsonObject.optInt("ClickSync")==1){
                    recordZxg();
                }else{
                    if (mOemListener != null) {
                        mOemListener.onOemNotify(jsonObject);
                    }
                }
            }

            @Override
            public void onClickAddZxg() {
                if (mOemListener != null) {
                    tdxCallBackMsg waitMsg = new tdxCallBackMsg("ZXGVIEWADDZXG");
                    waitMsg.SetParam("FindFzStk");
                    mOemListener.onOemNotify(waitMsg.GetMsgObj());
                }
            }
        });
        // V2 mode is announced before the V2 view is created and before the widget is added to the
        // layout.
        if(mZsZxg instanceof mobileZsZxgV2) {
            OnViewNotify(JAMSG_SETV2MODE, null);
            //创建V3版自选View
            ((mobileZsZxgV2)mZsZxg).CreateZxgView();
        }
        mLayout.addView(mZsZxg.GetShowView(), layoutParams);

        // 读取自选指数
        mSharedPref=new tdxSharedReferences(mContext);
        // A saved index list takes priority; the zone config is used only when nothing is saved.
        String str = mSharedPref.getStringValue("ZXGZSINFO");
        if(TextUtils.isEmpty(str)) {
            SetZsStkInfo();
        }else {
            setZsStkInfoFromPref(str);
        }

        // 第一次加载
        tdxParam tdxParam = new tdxParam();
        // "1" marks this first load.
        tdxParam.setTdxParam(0, tdxParam.PARAM_INT, "1");
        OnViewNotify(JAMSG_LOADZXGINFO, tdxParam);
        // Registered here and unregistered in ExitView.
        tdxAppFuncs.getInstance().GetRootView().RegistSyncTimeChangedListener(mSyncTimeChangedListener);
        return mLayout;
    }

    // 设置股票信息
    protected void SetZsStkInfo() {

        // Reads the "zxg_zs_zst" zone and sends one JAMSG_SETZSSTKINFO per entry, with the slot
        // index, set code, code and name. A missing zone or an empty list sends nothing.
        int i = 0;
        String strindex = null;
        tdxHqZoneInfoUtil.tdxHqZoneInfo mCurHqZoneInfo = null;
        tdxHqZoneInfoUtil.tdxHqZoneStkInfo mCurHqZoneStkInfo = null;

        tdxHqZoneInfoUtil hqZoneInfoUtil = new tdxHqZoneInfoUtil();
        strindex = "zxg_zs_zst";

        mCurHqZoneInfo = hqZoneInfoUtil.mMapHqZontInfo.get(strindex);
        if (mCurHqZoneInfo == null)
            return;

        if (mCurHqZoneInfo.mStkInfoList == null
                || mCurHqZoneInfo.mStkInfoList.size() == 0) {
            return;
        }

        for (i = 0; i < mCurHqZoneInfo.mStkInfoList.size(); i++) {
            mCurHqZoneStkInfo = mCurHqZoneInfo.mStkInfoList.get(i);
            tdxParam tdxParam = new tdxParam();

            tdxParam.setTdxParam(0, tdxParam.PARAM_INT, "" + i);
            tdxParam.setTdxParam(1, tdxParam.PARAM_INT,mCurHqZoneStkInfo.mstrSetCode);
            tdxParam.setTdxParam(2, tdxParam.PARAM_STRING,
                    mCurHqZoneStkInfo.mstrCode);
            tdxParam.setTdxParam(3, tdxParam.PARAM_STRING,
                    mCurHqZoneStkInfo.mstrName);

            OnViewNotify(JAMSG_SETZSSTKINFO, tdxParam);
        }
    }

    // 按保存的指数列表设置指数股票信息
    private void setZsStkInfoFromPref(String jsoneStr) {
        // Each inner array is [name, set code, code]. Example: [["N","1","000001"]] sends slot 0,
        // set code "1", code "000001", name "N". A JSON error stops the loop, but slots already
        // sent remain.
        if(jsoneStr==null||jsoneStr.isEmpty()) return;
        try {
            JSONArray jsonArray = new JSONArray(jsoneStr);
            for (int i=0;i<jsonArray.length();i++) {
                JSONArray subArray = jsonArray.getJSONArray(i);

                tdxParam tdxParam = new tdxParam();
                tdxParam.setTdxParam(0, tdxParam.PARAM_INT, "" + i);
                tdxParam.setTdxParam(1, tdxParam.PARAM_INT,subArray.optString(1));
                tdxParam.setTdxParam(2, tdxParam.PARAM_STRING,subArray.optString(2));
                tdxParam.setTdxParam(3, tdxParam.PARAM_STRING,subArray.optString(0));
                OnViewNotify(JAMSG_SETZSSTKINFO, tdxParam);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        if(mZsZxg != null) mZsZxg.ScrollToItem();
    }

    /* 点击分组 */
    private void ProcessGroupClick(boolean refresh, String groupid, String groupName){
        // An empty group name is ignored. The widget's group info is reset only when refresh is
        // true, and the native side receives the file group ID derived from the name.
        if(groupName == null || groupName.isEmpty()) return;
        tdxProcessHq.getInstance().SetGroupInfo(groupid, groupName);
        if(mZsZxg != null && refresh) mZsZxg.ResetGroupInfo();

        String szGroupid = tdxProcessHq.GetZxgRealFileGroupID(groupName);
        tdxParam param = new tdxParam();
        param.setTdxParam(0, tdxParam.PARAM_STRING, szGroupid);
        OnViewNotify(JAMSG_SETGROUPNAME, param);
    }

    // 固定子分组下，把排序结果合并回完整的自选列表
    private String processZxg(String fz){
        JSONArray rArray=new JSONArray();
        // Outside a fixed sub group the widget already holds the whole list, so the input is
        // returned unchanged. Unparsable input falls back to the stored full list.
        if(!tdxProcessHq.IsFixedSubZxgGroup(tdxProcessHq.GROUP_INFO.mszGroupID))
            return fz;
        JSONArray mJSFz=null;
        try {
            mJSFz=new JSONArray(fz);
        } catch (Exception e) {
            return mZxgJsonArray.toString();
        }
        int reIdx=0;
        // Each stored entry whose flag (element 0) belongs to the current group is replaced by the
        // next reordered entry; other entries stay where they are. Example: full [A(1),B(2),C(1)]
        // with group flag 1 and reordered [C,A] gives [C,B,A].
        for(int i=0;i<mZxgJsonArray.length();i++){
            JSONArray subStockFromFut;
            int mPfFlag;
            try {
                subStockFromFut=mZxgJsonArray.getJSONArray(i);
                if(subStockFromFut==null) continue;
                mPfFlag=subStockFromFut.getInt(0);
            } catch (Exception e) {
                continue;
            }
            if(tdxProcessHq.IsShowInFixedSubZxgGroup(mPfFlag,tdxProcessHq.GROUP_INFO.mszGroupID)){
                // If the reordered list is shorter, the remaining group entries are dropped.
                // Unreadable entries are skipped.
                if(mJSFz.length()>reIdx){
                    JSONArray subStockFromPf;
                    try {
                        subStockFromPf=mJSFz.getJSONArray(reIdx);
                        reIdx++;
                    } catch (Exception e) {
                        continue;
                    }
                    if(subStockFromPf==null)continue;
                    rArray.put(subStockFromPf);
                }
            }else{
                rArray.put(subStockFromFut);
            }
        }
        return rArray.toString();
    }

    private void recordZxg(){
        // Only a V2 widget that reports a reorder sends anything; the merged JSON goes to the root
        // view under 8258.
        if(mZsZxg instanceof mobileZsZxgV2&&((mobileZsZxgV2) mZsZxg).reordered()){
            String mReorder=processZxg(((mobileZsZxgV2) mZsZxg).getReorderedResult());
            tdxParam tdxParam = new tdxParam();
            tdxParam.setTdxParam(0, tdxParam.PARAM_STRING, mReorder);
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8258, tdxParam);
        }
    }

    @Override
    public int onNotify(int msg, tdxParam tdxParam, long mlAsynPrivate) {
        switch (msg) {
            case 268488776:
                OnViewNotify(JAMSG_LOADZXGINFO, null);// 重新加载基本数据端口信息
                break;
            case JAMSG_SETZXGINFO:// 设置自选信息
            case JAMSG_SETZXGINFO_SX:// 设置自选信息
                Integer.parseInt(tdxParam.getParamByNo(0));
                String jsondata = tdxParam.getParamByNo(1);
                // Unparsable list JSON returns 0 at once, skipping the widget update and super.
                try {
                    mZxgJsonArray = new JSONArray(jsondata);// 当前自选股信息格式
                } catch (Exception e) {
                    return 0;
                }

                this.mZsZxg.ResetGroupInfo();
                this.mZsZxg
                        .SetZxgInfo(tdxProcessHq.ProcessZxgInfo(mZxgJsonArray));
                // Only the plain set message requests row data; the _SX variant updates the list
                // alone.
                if (msg == JAMSG_SETZXGINFO) {
                    tdxParam tdxParams = new tdxParam();
                    tdxParams.setTdxParam(0, tdxParam.PARAM_INT, "1");
                    OnViewNotify(JAMSG_REQZXGDATA, tdxParams);// 请求自选股信息
                }
                break;
            case JAMSG_ANSZXGDATA:// UI请求自选股信息
                int dataId = Integer.parseInt(tdxParam.getParamByNo(0));
                String szResponaData = tdxParam.getParamByNo(1);
                this.mZsZxg.SetZxgData(szResponaData);
                break;
            case JAMSG_SETZSINFO:// 设置指数信息
                int iKind = Integer.parseInt(tdxParam.getParamByNo(0));
                String szCode = tdxParam.getParamByNo(1);
                this.mZsZxg.SetZsInfoByNo(iKind, szCode);
                break;
            case 1342181502:
                // Acts only on exactly two params whose first is an int: type 11 saves the order
                // and then posts a handler message, and type 12 notifies the top bar.
                if (tdxParam.getParamNum() == 2 && tdxParam.getParamTypeByNo(0) == tdxParam.PARAM_INT) {
                    int nNotifyType = Integer.parseInt(tdxParam.getParamByNo(0));
                    if (nNotifyType == 11) {
                        //同步之前先调保存顺序
                        int zxgSynWeb = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGSYNCWEB",0);
                        // When the current group is the Jycc group and ZXGSYNCWEB is 0, a toast is
                        // shown and 1 is returned with no save and no super call.
                        if(tdxProcessHq.getInstance().IsCurZxgJyccFz() && zxgSynWeb == 0 ){
                            Toast.makeText(mContext, "不能编辑持仓分组股票", Toast.LENGTH_LONG).show();
                            return 1;
                        }
                        recordZxg();

                        Message msg_bd = new Message();
                        msg_bd.what = 1342177281;
                        msg_bd.arg1 = 790495232;
                        msg_bd.arg2 = 2;
                        mHandler.sendMessage(msg_bd);
                    } else if (nNotifyType == 12 && GetUITopBar() != null) {
                        GetUITopBar().SendNotify(1342177373, 1, 0, 0L);
                    }
                }
                break;
            case JAMSG_REFRESHDATA: // 请求刷新
                tdxParam tdxParam2 = new tdxParam();
                // The first param is "1" while the layout is shown and "0" otherwise.
                if (mLayout.isShown()) {
                    tdxParam2.setTdxParam(0, tdxParam.PARAM_INT, "1");
                } else {
                    tdxParam2.setTdxParam(0, tdxParam.PARAM_INT, "0");
                }

                // mobileZsZxg always requests; mobileZsZxgV2 requests unless it is scrolling; any
                // other widget type never requests.
                if (!(mZsZxg instanceof mobileZsZxg) && (!(mZsZxg instanceof mobileZsZxgV2) || ((mobileZsZxgV2)mZsZxg).isScrolling())) {
                    break;
                }

                OnViewNotify(JAMSG_REQZXGDATA, tdxParam2);// 请求自选股信息
                break;
            case JAMSG_SETXGXXDATA:
                String xgxxData = tdxParam.getParamByNo(1);
                try {
                    JSONArray xgxxArray = new JSONArray(xgxxData);
                    int xgxx0 = xgxxArray.getInt(0);
                    int xgxx1 = xgxxArray.getInt(1);
                    int xgxx2 = xgxxArray.getInt(2);
                    // Elements 1 and 2 are passed in swapped order; for example, [5,7,9] calls
                    // SetXgxx(5,9,7).
                    this.mZsZxg.SetXgxx(xgxx0, xgxx2, xgxx1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case JAMSG_SETZXGCOLINFO:
                String colInfo = tdxParam.getParamByNo(1);
                mZsZxg.SetColInfo(colInfo);
                break;
            default:
                break;
        }

        // Every case except the early returns goes on to super.
        return super.onNotify(msg, tdxParam, mlAsynPrivate);
    }

    @Override
    public void onHqRefresh() {
        // 刷新数据
        mZsZxg.ResetZxgListPos();//滑动至顶部
        tdxParam tdxParam = new tdxParam();
        tdxParam.setTdxParam(0, tdxParam.PARAM_INT, "1");
        OnViewNotify(JAMSG_REQZXGDATA, tdxParam);// 请求自选股信息
    }

    @Override
    protected int onCallBackMsgNotify(JSONObject jsobj) {
        try {
            // A missing MSGTYPE or bad PARAM0 throws, and 0 is returned without super.
            String MSGTYPE = jsobj.getString("MSGTYPE");
            if (MSGTYPE.equalsIgnoreCase("reqzxgdata")) { // 请求刷新
                tdxParam tdxParam2 = new tdxParam();
                tdxParam2.setTdxParam(0, tdxParam.PARAM_INT, "1");

                OnViewNotify(JAMSG_REQZXGDATA, tdxParam2);// 请求自选股信息
            }else if(MSGTYPE.equalsIgnoreCase("setzxgzsinfo")){
                String PARAM0 = jsobj.getString("PARAM0");
                JSONArray zsjArray = new JSONArray(PARAM0);
                int zxgcount = zsjArray.length();
                // At most three entries are applied: 5 entries fill slots 0 to 2. Element 0 is the
                // set code and element 1 the code, and no name is sent.
                if(zxgcount>3) zxgcount= 3;

                for(int i=0; i<zxgcount; i++){
                    JSONArray array = zsjArray.getJSONArray(i);

                    tdxParam tdxParam = new tdxParam();

                    tdxParam.setTdxParam(0, tdxParam.PARAM_INT, "" + i);
                    tdxParam.setTdxParam(1, tdxParam.PARAM_INT,array.getString(0));
                    tdxParam.setTdxParam(2, tdxParam.PARAM_STRING,array.getString(1));
                    OnViewNotify(JAMSG_SETZSSTKINFO, tdxParam);
                }
            }

        } catch (JSONException e) {
            return 0;
        }

        return super.onCallBackMsgNotify(jsobj);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        mZsZxg.onViewActivity();
        // The saved index list is applied again on each activation. An empty saved value changes
        // nothing here, whereas InitView falls back to the zone config.
        String str = mSharedPref.getStringValue("ZXGZSINFO");
        setZsStkInfoFromPref(str);
    }

    @Override
    public void tdxUnActivity() {
        recordZxg();
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // The order is saved after super.ExitView and before the sync listener is removed.
        recordZxg();
        tdxAppFuncs.getInstance().GetRootView().UnRegistSyncTimeChangedListener(mSyncTimeChangedListener);
    }

    RootView.tdxSyncTimeChangedListener mSyncTimeChangedListener = new RootView.tdxSyncTimeChangedListener() {
        @Override
        public void onSyncTimeChanged() {
            mZsZxg.ReFreshSyncTime();
        }
    };

    private PopupWindow popupWindow = null;


}
