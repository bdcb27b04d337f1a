/*
 * Drives a stock table page. setBundleData takes market, name, target, column set, sort and code
 * settings from the launch bundle, and a menu item's run parameters can override them. InitView
 * builds the table widget (the plain one, or the mode-1 variant), wires its row-request and
 * row-click callbacks, and sends one init request built from those fields through OnViewNotify.
 * The fields must be set before InitView runs for the request to carry them. Replies arrive in
 * onNotify as total-count, column-header and row-data messages and are forwarded to the table.
 * getZDInfo and GetCientOperaInfoParam serialize the current settings.
 */
package com.syvitix.DGView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.zxgListView.tdxHQGGInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqDgView extends UIViewBase {
    protected mobileDgView mDgView;
    private String mStrName = "";      /// 代码名
    private String mSubcode = "";  /// 消息:subcode
    private String mszDomain = "";        /// 市场
    private int mTarget = 0;         /// 目标
    private int mSortColId = 0;               /// 消息:排序code
    private String mStrColType = "";
    private String szSortType = "";

    private String mstrPageFlag = "";  /// 用于转入转出的标识

    private String mstrSetCode = "";
    private int mSCGLMask = 0;
    private int mTrackZs = 0;

    /**
     * Holds the result of the proxy query made in the constructor; when it is not 1, a menu item
     * other than "HQPM" that has run parameters turns mbUseZdyTitle off in setBundleData.
     */
    private int checkVerResult = 0;

    /**
     * 表格显示模式（配置项 DGSTYLEMODE）：
     * 0= 普通表格
     * 1= 使用 mobileXyHkDgView 表格
     */
    private int mMobileDgViewMode = 0;

    public UIHqDgView(Context context) {
        super(context);
        mNativeClass = "CUIHqDgView";
        mPhoneTobBarTxt = "";
        mPhoneTopbarType = 3;/// 表格状态
        mbUseZdyTitle = true;
        checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);
        mMobileDgViewMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("DGSTYLEMODE", 0);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Replaces any menu item stored earlier, such as the "HQPMSCGL" item that setBundleData
        // picks when SCGLMASK is positive.
        if(tdxFrameCfgV3.getInstance() != null) {
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQPM");///菜单项 通过ID获取
        }

        // In mode 1 the plain instance is discarded and the subclass instance is used for every
        // later call.
        mDgView = new mobileDgView(context);
        if (mMobileDgViewMode == 1){
            mDgView =  new mobileXyHkDgView(context);
        }

        /// 表格配置回调
        mDgView.SetMobileDgInitedListener(new mobileDgView.mobileDgViewListenr() {
            @Override
            public void onReqDgData(int pos, int num, int colType, int sortType) {
                // Each value is sent as decimal text in slots 0 to 3; for example pos 20 and num
                // 30 become "20" and "30".
                tdxParam param2 = new tdxParam();
                param2.setTdxParam(0, 0, pos + "");	    /// 起始行
                param2.setTdxParam(1, 0, num + "");	    /// 行数
                param2.setTdxParam(2, 0, colType + "");	    /// 消息:排序列
                param2.setTdxParam(3, 0, sortType + "");	    /// 消息:排序方向
                // Params are sent in the order first row, row count, sort column, sort direction.
                OnViewNotify(JAMSG_SETREQDATA, param2);
            }

            @Override
            public void onClickItem (SparseArray< tdxHQGGInfo > arrayList , int curStart , int curNum , int index , int nCount )
            {
                if ( mOemListener == null || arrayList == null )
                {
                    return;
                }

                try
                {
                    // 发消息通知OEM页面
                    tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
                    JSONArray array = new JSONArray();
                    int nItemIndex = 0 ;
                    int nEffectiveIndex = 0 ;
                    // At most 30000 indexes are scanned; indexes with no entry in the SparseArray
                    // give null and are skipped.
                    for ( int i = 0 ; i < MIN(nCount, 30000 ); ++i )
                    {
                        tdxHQGGInfo tdxHQGGInfo = arrayList.get( i );
                        if ( tdxHQGGInfo == null )
                        {
                            continue;
                        }

                        // Maps the clicked raw index to its position among non-null entries: with
                        // entries missing at 0 and 2, index 3 gives nItemIndex 1. If the clicked
                        // entry is null or past the cap, nItemIndex stays 0.
                        if ( i == index )
                        {
                            nItemIndex = nEffectiveIndex ;
                        }
                        nEffectiveIndex++;

                        JSONObject object = new JSONObject();
                        object.put( "zqdm" , tdxHQGGInfo.Code );
                        object.put( "ZQNAME" , tdxHQGGInfo.Name );
                        object.put( "setcode" , tdxHQGGInfo.setcode );
                        // Every entry carries target 0.
                        object.put( "target" , 0 );
                        array.put( object );
                    }

                    // A JSONException while building the array drops the whole notification
                    // without a message.
                    msg.SetParam(array);//把整个数据数组传过去
                    msg.SetParam(nItemIndex);//把当前点击的index传过去
                    mOemListener.onOemNotify(msg.GetMsgObj());
                }
                catch ( JSONException e )
                {
                }
            }
        });

        // The page flag becomes "11006_14_" followed by "-1" or "1". With a sort type from the
        // bundle, slot 4 is sent as "1" while the table receives the parsed value, so "-1" sends
        // "1" and sets the table to -1.
        if (mViewType == 790167552) {/// 次新股
            mstrPageFlag = "11006_14_";
            tdxParam param1 = new tdxParam();
            param1.setTdxParam(0, 0, 11006 + "");/// 市场
            param1.setTdxParam(1, 3, "次新股");
            param1.setTdxParam(2, 0, "0");       /// 目标
            param1.setTdxParam(3, 3, "AB");	//// 列集合
            if(TextUtils.isEmpty(szSortType)){
                param1.setTdxParam(4, 0, "-1");	    /// 消息:排序类型
                mstrPageFlag += "-1";
                //设置排序类型
                mDgView.SetSortType(-1);
            } else {
                param1.setTdxParam(4, 0, "1");	    // 消息:排序类型
                mstrPageFlag += "1";
                //设置排序类型
                mDgView.SetSortType(Integer.parseInt(szSortType));
            }

            param1.setTdxParam(5, 0, "14");	        /// 类型
            //设置列类型
            mDgView.SetColType(14);
            OnViewNotify(268488741, param1);
        } else {
            // For example domain "0", column set "AB" and sort column 5 give "0_AB_5_", with the
            // subcode appended below when it is not null.
            mstrPageFlag = mszDomain + "_" + mStrColType + "_" + mSortColId + "_";
            tdxParam param1 = new tdxParam();
            param1.setTdxParam(0, 3, mszDomain + "");/// 市场
            param1.setTdxParam(1, 3, mStrName);		//// 名称
            param1.setTdxParam(2, 0, mTarget + "");	//// 目标
            param1.setTdxParam(3, 3, mStrColType);	//// 列集合

            // TextUtils.isEmpty treats null as empty, so a missing sort type defaults to 1 here,
            // unlike -1 in the branch above.
            if (TextUtils.isEmpty(szSortType)) {
                param1.setTdxParam(4, 0, "1");	    /// 消息:排序类型
                mDgView.SetSortType(1);
            } else {
                param1.setTdxParam(4, 0, szSortType);	    /// 消息:排序类型
                mDgView.SetSortType(Integer.parseInt(szSortType));
            }

            param1.setTdxParam(5, 0, mSortColId + "");	    /// 消息:排序列
            //设置列类型
            mDgView.SetColType(mSortColId);

            // A null subcode is sent as an empty string and adds nothing to the page flag.
            if (mSubcode == null) {
                param1.setTdxParam(6, 3, "");
            } else {
                param1.setTdxParam(6, 3, mSubcode);
                mstrPageFlag += mSubcode;
            }

            param1.setTdxParam(7, 3, mstrSetCode);
            param1.setTdxParam(8, 0, mSCGLMask + "");
            param1.setTdxParam(9, 0, mTrackZs + "");
            /// 请求初始化表格请求
            OnViewNotify(268488741, param1);
        }

        View view = mDgView.GetShowView();
        SetShowView(view);
        return view;
    }

    @Override
    public int onNotify(int subMsg, tdxParam tdxParam, long lCallBack) {
        switch (subMsg) {
            // Integer.parseInt throws if the count text is not numeric; this case and the next
            // assume InitView has already created mDgView.
            case JAMSG_SETTOTALNUM:{//设置支持展示的最大股票数
                int nCount = Integer.parseInt( tdxParam.getParamByNo(0));
                mDgView.SetMaxStkNum(nCount);
            }
            break;
            case JAMSG_SETRECDATA://通知UI层更新数据
            {
                int startPage = Integer.parseInt(tdxParam.getParamByNo(0));
                String data = tdxParam.getParamByNo(1);
                mDgView.SetRecData(startPage, data);
            }
            break;
            case JAMSG_SETCOLINFO://收到表头
            {
                String colInfo = tdxParam.getParamByNo(1);
                if (mDgView != null) {
                    mDgView.SetColInfo(colInfo);
                    // The table is rebuilt only after the header arrives, so column info is in
                    // place before rows are drawn.
                    mDgView.initView(); /// 在此进行刷新
                }
            }
            break;
        }
        // Every message, handled above or not, also reaches the base class.
        return super.onNotify(subMsg, tdxParam, lCallBack);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle != null) {
            if (bundle.containsKey("domain")) {
                // Android's Bundle returns 0 from getInt when the value is a String and null from
                // getString when it is an int, so both reads are made and the non-empty string
                // wins.
                int domain = bundle.getInt("domain");
                String strDomain = bundle.getString("domain");
                if( (strDomain != null) && !strDomain.isEmpty()) {
                    try{
                        mszDomain = strDomain;
                    }catch (Exception e){
                        mszDomain = domain + "";
                    }
                } else {
                    mszDomain = domain + "";
                }
            }

            // Absent keys leave these fields null or 0; a null name falls back to "zqname" for the
            // title below.
            mStrName = bundle.getString("name");
            mTarget = bundle.getInt("target");
            mStrColType = bundle.getString("coltype"); /// 列集合
            if (mStrColType == null) {
                mStrColType = bundle.getString("ColName");
            }

            szSortType = bundle.getString("sorttype");//消息:排序类型

            // "2" is normalized to "-1" so later code and the serialized settings only see "-1".
            if(szSortType != null && szSortType.equals("2")){//降序
                szSortType = "-1";
            }

            // Defaults to -1 when the key is absent.
            mSortColId = bundle.getInt("sortcolid",-1);//消息:排序code
            mSubcode = bundle.getString("subcode");//消息:subcode

            mstrSetCode = bundle.getString("setcode");
            mSCGLMask = bundle.getInt("SCGLMASK", 0);
            // A positive mask switches the menu item to "HQPMSCGL", so the run-parameter block
            // below reads that item.
            if (mSCGLMask > 0) {
                if (tdxFrameCfgV3.getInstance() != null) {
                    mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQPMSCGL");
                }
            }

            // Kept non-null because it is sent as slot 7 and tested in the trackZs block.
            if (mstrSetCode == null) {
                mstrSetCode = "";
            }

            mPhoneTobBarTxt = mStrName;/// 设置标题
            if (mPhoneTobBarTxt == null || mPhoneTobBarTxt.isEmpty()) {//如果没有标题
                mPhoneTobBarTxt = bundle.getString("zqname");
            }

            mTrackZs = bundle.getInt("trackZs");
            // With trackZs 1 the old domain moves into the subcode, the setcode (or "0" if empty)
            // becomes the domain, and the setcode is cleared. For example domain "880" with a
            // setcode parsing to 0x66 gives subcode "GZ880"; 0x3E gives the "ZZ" prefix instead.
            if (mTrackZs == 1) {
                mSubcode = mszDomain;

                String domain = UtilFunc.IsEmpty(mstrSetCode) ? "0" : mstrSetCode;
                // 此处mszDomain改为setcode对应的市场
                mszDomain = domain;
                mstrSetCode = "";

                // 转换一下domain到subcode
                int idomain = UtilFunc.getInt(domain);
                if (idomain == 0x3E) {/// 中证行业
                    mSubcode = "ZZ" + mSubcode;
                } else if (idomain == 0x66) {///国证行业
                    mSubcode = "GZ" + mSubcode;
                }
            }
        }

        /// 从菜单项运行参数中读取表格配置
        if (mTdxBaseItemInfo != null) {
            if (mTdxBaseItemInfo.mstrRunParam != null && !mTdxBaseItemInfo.mstrRunParam.isEmpty()) {
                // This title switch applies whenever run parameters exist, even if the four keys
                // checked below are incomplete.
                if (checkVerResult != 1 && !TextUtils.equals(mTdxBaseItemInfo.mstrID, "HQPM")){
                    mbUseZdyTitle = false;
                }
                String strDomain = mTdxBaseItemInfo.getRunParamValue("Domain");
                String strHostType = mTdxBaseItemInfo.getRunParamValue("HostType");
                String strSortColID = mTdxBaseItemInfo.getRunParamValue("SortColID");
                String strSortType = mTdxBaseItemInfo.getRunParamValue("SortType");
                String strColType = mTdxBaseItemInfo.getRunParamValue("ColType");

                // The override happens only when Domain, HostType, SortColID and SortType are all
                // non-empty; ColType and SubCode may still be empty and replace the bundle values.
                if (!strDomain.isEmpty() && !strHostType.isEmpty() && !strSortColID.isEmpty() && !strSortType.isEmpty()) {
                    szSortType = strSortType;

                    if(szSortType != null && szSortType.equals("2")){//降序
                        szSortType = "-1";
                    }
                    // The domain is stored as the text of its parsed number rather than the raw
                    // run-parameter string.
                    mszDomain  = tdxTransfersDataTypeUtil.GetParseInt(strDomain)+"";//获取市场
                    mTarget = tdxTransfersDataTypeUtil.GetParseInt(strHostType);
                    mStrColType = strColType;
                    mSortColId = tdxTransfersDataTypeUtil.GetParseInt(strSortColID);
                    mSubcode = mTdxBaseItemInfo.getRunParamValue("SubCode");
                    mSCGLMask = tdxTransfersDataTypeUtil.GetParseInt(mTdxBaseItemInfo.getRunParamValue("SCGL"), 0);
                    mStrName =  mTdxBaseItemInfo.mstrTitle;
                    // With NoSetTitle "1" the top bar text keeps its bundle value while mStrName
                    // still takes the item title.
                    if(!TextUtils.equals(mTdxBaseItemInfo.getRunParamValue("NoSetTitle"), "1")){
                        mPhoneTobBarTxt  =  mStrName;
                    }
                }
            }
        }
    }

    @Override
    protected String GetCientOperaInfoParam() {
        JSONObject object = new JSONObject();
        try {
            // Uses the same keys setBundleData reads, but "name" takes the top bar text and
            // "sorttype" holds the normalized value, so "2" is written as "-1".
            object.put("domain", mszDomain);
            object.put("name", mPhoneTobBarTxt);
            object.put("target", mTarget);
            object.put("coltype", mStrColType);
            object.put("sorttype", szSortType);
            object.put("sortcolid", mSortColId);
            object.put("subcode", mSubcode);
            object.put("setcode", mstrSetCode);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns an empty string only when building the JSON fails.
        return "";
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        /// 激活更新表格数据
        if (mDgView != null) {
            mDgView.tdxActivity();
        }
    }

    /// 行情刷新
    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        // The refresh message carries no parameters; the native side decides what to reload.
        OnViewNotify(JAMSG_REFRESHHQ , null );
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        // Coming back to the page always triggers a full table refresh through onHqRefresh.
        this.onHqRefresh();
    }

    @Override
    public JSONObject getZDInfo() {
        JSONObject zdInfo = new JSONObject();
        try {
            zdInfo.put("FuncType", "tdxZDOpenHqdg");
            zdInfo.put("FuncName", mPhoneTobBarTxt);
            JSONObject param = new JSONObject();
            // The initial bundle is stored as a string under "__initBundle"; FuncUrl carries the
            // page flag built in InitView and stays empty until InitView has run.
            param.put("__initBundle", tdxStaticFuns.parcel2String(initBundle));
            zdInfo.put("FuncParam", param);
            zdInfo.put("FuncUrl", mstrPageFlag);
            return zdInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Falls back to the base class result only if JSON building fails.
        return super.getZDInfo();
    }

    /**
     * Message ids shared with the native side. JAMSG_SETREQDATA is sent from onReqDgData.
     */
    public static final int JAMSG_SETDOMAININFO = 1; //设置市场类型等信息
    /**
     * SETCOLINFO, SETRECDATA and SETTOTALNUM are handled in onNotify, and REFRESHHQ is sent by
     * onHqRefresh.
     */
    public static final int JAMSG_SETCOLINFO = 2;    //设置表头信息
    public static final int JAMSG_SETREQDATA = 3;    //发送请求表格数据请求
    public static final int JAMSG_SETRECDATA = 4;    //收到数据刷新表格

    public static final int JAMSG_SETTOTALNUM = 5;    //设置支持展示的最大股票数
    public static final int JAMSG_REFRESHHQ  = 6;    //刷新表格 数据
}
