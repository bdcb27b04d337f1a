/*
 * Shows a sortable, paged list of sector blocks with each block's change, change speed and leading
 * stock, and opens the stock detail view when a row is tapped. setBundleData and the HQPM item's
 * run parameters fix the block type, component field and initial sort column. InitView builds the
 * grid, sends those values with JAMSG_SETBLOCKTYPE and installs a listener that turns the grid's
 * page requests into JAMSG_SETREQDATA messages. Rows come back through onNotify as JSON arrays;
 * the inner tdxLzbkxxInfo parses them and they are written into the grid by absolute position,
 * while JAMSG_SETTOTALNUM sets the row count. InitView reads these fields, so setBundleData has to
 * run first for them to take effect.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DGView.mobileDgView;
import com.syvitix.DGView.mobileXyHkDgView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.zxgListView.tdxHQGGInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//龙头板块分类列表==领涨行业分类
//通过 BundleData 传递初始化参数 ：{"blocktype","flphcoltype"}
public class UIHqLzbkxxViewV2 extends UIViewBase {

    /**
     * Grid columns as [title, column ID, 0]; IDs 14 and 46 equal COL_ZAF and COL_ZHANGSU, so the
     * sort column given to SetColType and checked in onReqDgData is one of these IDs.
     */
    protected final static String  mHeadJsonInfo = "[[\"涨幅\",14,0],[\"涨速\",46,0],[\"领涨\",9001,0]]";
    protected final static String[] mHeadInfo = {"名称","涨幅","涨速","领涨"};
    private final static int  COL_ZAF = 14;//默认按涨幅
    private final static int  COL_ZHANGSU = 46;//点击涨速按钮时排序用

    //与Native层交互的消息类型
    private final static int  JAMSG_SETBLOCKTYPE = 1;
    /**
     * Of these codes, SETV2MODE, SETBLOCKTYPE and SETREQDATA are sent from InitView and its
     * listener, and SETBLOCKINFO and SETTOTALNUM are handled in onNotify.
     */
    private final static int  JAMSG_SETBLOCKINFO = 2;
    private final static int  JAMSG_GETNEXTPAGE = 3;
    private final static int  JAMSG_GETPREPAGE = 4;
    private final static int  JAMSG_SETPAGEINFO = 5;
    private final static int  JAMSG_SETREQDATA = 6;
    public final static int   JAMSG_SETTOTALNUM = 7;
    private final static int  JAMSG_SETV2MODE = 8;

    /**
     * Block type goes out as parameter 0 of JAMSG_SETBLOCKTYPE and is part of the cache page ID.
     * It is set from the bundle, then replaced by a non-empty blocktype run parameter.
     */
    protected int             mBlockType = 0;        //版块类型
    /**
     * Not assigned anywhere in this class, so it stays 0 in the JAMSG_SETBLOCKTYPE message and in
     * the cache page ID.
     */
    protected int             mSortType = 0;         //排序类型
    /**
     * Becomes "AB" when the bundle gives none, and "AB" or "HK" when a numeric HostType run
     * parameter is present.
     */
    protected String          mszFlphColType = "";   //板块成分股分类字段
    /**
     * Kept only so getZDInfo can write it back; its effect on sorting is carried by mSortColID.
     */
    protected String          mszZhangsu = "";       //如果涨速字段不为空，且不为“0”，默认按涨速排序。

    protected mobileDgView    mDgView;
    private tdxTextView       mZdfTextView;
    private tdxTextView       mZhangsuTextView;

    /**
     * Initial sort column for the grid: COL_ZHANGSU when the bundle's BKZhangsu is a non-empty
     * value other than "0", otherwise COL_ZAF.
     */
    private int               mSortColID = COL_ZAF; //排序ColID
    private int               mLastStartPos = 0;
    /**
     * The constructor overwrites this with the DGSTYLEMODE setting, whose default is 0, so the
     * initial 1 does not survive construction.
     */
    private int               mMobileDgViewMode = 1; // 0 = 默认 ， 1 = 星云手炒样式
    
    /**
     * Looks up the HQPM item info, whose run parameters can override bundle values in
     * setBundleData and whose ID keys the page cache.
     */
    public UIHqLzbkxxViewV2(Context context) {
        super(context);
        mNativeClass = "CUIHqLzbkxxView";
        mPhoneTobBarTxt = "";
        mPhoneTopbarType = 4;
        LoadXtColorSet();       //加载配置
        LoadXtFontAndEdgeSet(); //加载配置

        if (tdxFrameCfgV3.getInstance() != null) {
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQPM");
        }
        mbUseZdyTitle = true;

        //读取Dg显示样式配置
        mMobileDgViewMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("DGSTYLEMODE",0);
    }

    /**
     * Builds the grid in a fixed order: choose the grid class, configure columns and sort, send
     * the block settings, attach the listener, then call initView and publish its view. All
     * settings are made after the possible replacement by mobileXyHkDgView, so they apply to the
     * grid actually shown.
     */
    @Override
    public View InitView(Handler hander, Context context) {
        super.InitView(hander, context);
        OnViewNotify(JAMSG_SETV2MODE,null);

        //创建Dg显示页面
        mDgView = new mobileDgView(context);

        //如果使用星云手炒样式，就使用星云手炒的Dg
        if (mMobileDgViewMode == 1)
            mDgView = new mobileXyHkDgView(context);

        //不支持横向滚动
        mDgView.SetCanHScroll(false);
        mDgView.SetCanSortByCodeFlag(false);//不支持通过代码排序

        //设置表头
        mDgView.SetColInfoArray(mHeadJsonInfo);
        mDgView.SetColType(mSortColID);
        mDgView.SetSortType(1);//设置排序类型

        //初始化数据 字符串
        tdxParam param = new tdxParam();
        // Block type and sort type go out as decimal strings and the component field as set by
        // setBundleData, e.g. "5", "0" and "AB".
        param.setTdxParam(0,0,""+ mBlockType);
        param.setTdxParam(1,0,""+ mSortType);
        param.setTdxParam(2,3,mszFlphColType);
        OnViewNotify(JAMSG_SETBLOCKTYPE,param);

        mDgView.SetMobileDgInitedListener(new mobileDgView.mobileDgViewListenr() {
            // Turns a grid page request into JAMSG_SETREQDATA. Start and length pass through
            // unchanged. The sort column becomes 1 for COL_ZHANGSU and 0 for any other column.
            // Direction is 0 for sortType >= 0 and 1 for a negative value. For example, (40, 20,
            // 46, -1) sends "40", "20", "1", "1".
            @Override
            public void onReqDgData(int startpos, int startlen, int sortcol, int sortType) {
                tdxParam param = new tdxParam();
                param.setTdxParam(0,0,""+ startpos );
                param.setTdxParam(1,0,""+ startlen );
                param.setTdxParam(2,0,""+ (sortcol == COL_ZHANGSU? 1:0 )); //涨速=1，其它=0
                param.setTdxParam(3,0,""+ (sortType >= 0? 0:1 )); //排序方向
                OnViewNotify(JAMSG_SETREQDATA, param);
            }

            // Builds the list handed to the stock view from positions startPos to
            // startPos+nSize-1, skipping null records. It stores the selected row's index within
            // that packed list, not its absolute position. For example, startPos 20 and nSize 3
            // with rows at 20 and 22 and SelPos 22 give two entries and index 1. If the selected
            // record is null, the index stays 0.
            @Override
            public void onClickItem(SparseArray<tdxHQGGInfo> records, int startPos, int nSize, int SelPos, int nSortType) {
                // 发出切换指令
                if (mOemListener != null) {
                    tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GGVIEW");
                    JSONArray jsonArray = new JSONArray();
                    int indexPos = 0;
                    int index = 0;
                    for (int i = startPos; i < (startPos + nSize); i++) {
                        tdxHQGGInfo keyInfo = records.get(i);
                        if (keyInfo != null) {
                            if (i == SelPos)
                                indexPos = index;
                            index++;
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("zqdm", keyInfo.Code);
                                jsonObj.put("ZQNAME", keyInfo.Name);
                                jsonObj.put("setcode", keyInfo.setcode);
                                jsonObj.put("target", 0);
                                jsonObj.put("BEFROM", "领涨行业");
                                jsonArray.put(jsonObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A failed put ends the handler, so no partial list is sent.
                                return;
                            }
                        }
                    }
                    // 带着参数切换
                    callBackMsg.SetParam(jsonArray);
                    // The list is added as a parameter first and the selected index second.
                    callBackMsg.SetParam(indexPos);
                    mOemListener.onOemNotify(callBackMsg.GetMsgObj());
                }
            }
        });

        //创建DGView
        mDgView.initView();

        //返回消息
        View showView = mDgView.GetShowView();
        SetShowView(showView);
        return showView;
    }

    //设置页面缓存页面ID
    public String GetCachePageID() {
        //打开时不更新页面，内存中自动保留页面（如是动态生成页面，只更新数据）
        if(mTdxBaseItemInfo != null )
            return mTdxBaseItemInfo.mstrID + "_" + mSortType + "_" + mBlockType;
        else
            return super.GetCachePageID();
    }

    /**
     * Handles block rows and the total count, then forwards every message, these two included, to
     * the base class.
     */
    @Override
    public int onNotify(int nMessageType, tdxParam tdxParam, long nToID) {

        switch (nMessageType) {
            case JAMSG_SETBLOCKINFO: {
                // Parameter 0 is the absolute position of the first row in this batch and
                // parameter 1 a JSON array of row arrays. Row i is stored at nBlockNum + i, so 3
                // rows starting at 40 fill positions 40 to 42 and the range is set to (40, 3).
                int nBlockNum = Integer.parseInt(tdxParam.getParamByNo(0));
                String jsonInfos = tdxParam.getParamByNo(1);
                try {
                    JSONArray jsonArrays = new JSONArray(jsonInfos);
                    int nCount = jsonArrays.length();
                    for (int i = 0; i < nCount; i++) {
                        JSONArray objs = jsonArrays.getJSONArray(i);
                        tdxLzbkxxInfo lzbkxxInfo = new tdxLzbkxxInfo(objs);
                        mDgView.SetHQGGInfo(nBlockNum + i,lzbkxxInfo.ConverToHQGGInfo());
                    }
                    //设置数据范围
                    mDgView.SetCurRecDataRange(nBlockNum,nCount);
                } catch (JSONException e) {
                    // On malformed JSON, rows stored before the error stay in the grid but the
                    // data range is not updated.
                    e.printStackTrace();
                }
            }
            break;
            case JAMSG_SETTOTALNUM: {
                // Sets the total number of rows the grid can page through.
                int nTotalStockNum = Integer.parseInt(tdxParam.getParamByNo(0));
                mDgView.SetMaxStkNum(nTotalStockNum);
            }
            break;
            default:
                break;
        }
        //基类实现列表滚动效果
        return super.onNotify(nMessageType, tdxParam, nToID);
    }

    /**
     * Reads bundle values first, then lets the HQPM run parameters override block type and
     * component field. With blocktype "3" in the bundle and "5" as run parameter, the page uses 5.
     * A null bundle keeps the defaults, and the run parameters still apply.
     */
    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle != null) {
            //板块类型
            mBlockType = tdxTransfersDataTypeUtil.GetParseInt(bundle.getString("blocktype"));

            //板块成分股分类字段
            mszFlphColType = bundle.getString("flphcoltype");
            // A missing or empty field falls back to "AB".
            if (mszFlphColType == null || mszFlphColType.isEmpty() )
                mszFlphColType = "AB";

            //初始化页面名称
            mPhoneTobBarTxt = bundle.getString("name");

            //初始化涨速字段
            mszZhangsu = bundle.getString("BKZhangsu");
            // Any value other than null, "" or "0" selects sorting by change speed, e.g. "1" gives
            // COL_ZHANGSU and "0" gives COL_ZAF.
            if (mszZhangsu != null && !mszZhangsu.isEmpty() && !mszZhangsu.equals("0") )
                mSortColID = COL_ZHANGSU;//按涨速排序
            else
                mSortColID = COL_ZAF;
        }

        if (mTdxBaseItemInfo != null) {
            String szBlockType = mTdxBaseItemInfo.getRunParamValue("blocktype");
            if (szBlockType!=null && !szBlockType.isEmpty())
                mBlockType = tdxTransfersDataTypeUtil.GetParseInt(szBlockType);
            String szMarketType = mTdxBaseItemInfo.getRunParamValue("HostType");
            if (szMarketType!=null && !szMarketType.isEmpty()) {
                try {
                    // HostType 0 maps to "AB" and any other integer to "HK"; a non-numeric value
                    // is ignored and the field from the bundle stays.
                    int ntype = Integer.parseInt(szMarketType);
                    if (ntype == 0) {
                        mszFlphColType = "AB";
                    } else {
                        mszFlphColType = "HK";
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * Describes how to reopen this page. The four bundle keys that setBundleData reads are packed
     * into __initBundle, and FuncUrl joins block type, field and speed flag, e.g.
     * "tdxOpenLzbkxx_5_AB_1". Returns null if any put fails.
     */
    @Override
    public JSONObject getZDInfo() {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FuncType","tdxOpenLzbkxx");
            jsonObject.put("FuncName",mPhoneTobBarTxt);
            JSONObject ParamObject = new JSONObject();
            Bundle bundleData = new Bundle() ;

            bundleData.putString("blocktype",""+mBlockType);
            bundleData.putString("flphcoltype",mszFlphColType);
            bundleData.putString("BKZhangsu",mszZhangsu);
            bundleData.putString("name",mPhoneTobBarTxt);

            ParamObject.put("__initBundle",tdxStaticFuns.parcel2String(bundleData));
            jsonObject.put("FuncParam", ParamObject);
            jsonObject.put("FuncUrl","tdxOpenLzbkxx_" + mBlockType + "_" + mszFlphColType + "_"+mszZhangsu);
            return jsonObject;
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 方法 ：GetCientOperaInfoParam
     * 描述 : 获取客户端日志参数
     * */
    @Override
    protected String GetCientOperaInfoParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", mPhoneTobBarTxt);
            jsonObject.put("blocktype", mBlockType);
            jsonObject.put("flphcoltype", mszFlphColType);
            // Reports 1 when sorting by change speed and 0 otherwise, taken from mSortColID rather
            // than the raw BKZhangsu string.
            jsonObject.put("BKZhangsu", (mSortColID == COL_ZAF ? 0: 1));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }


    //获取GGK颜色
    protected void LoadXtColorSet() {
    }

    //获取GGK字体和边框
    protected void LoadXtFontAndEdgeSet() {
    }

    /////////////////////////////////////////////////////////

    protected class tdxLzbkxxInfo {
        /**
         * One row, parsed from a nine-element JSON array in the order: setcode, code, name,
         * previous close, price, change speed, then the leading stock's setcode, code and name.
         */
        public int mSetcode;        //市场
        public String mstrCode;     //代码
        public String mstrName;     //版块名称
        public double mdClose;      //昨收
        public double mdNow;        //价格
        public double mdOther;      //涨速
        public int mLzgSetcode;     //领涨股 市场
        public String mstrLzgCode;  //领涨股 代码
        public String mstrLzgName;  //领涨股 名称
        /**
         * All fields get defaults first. If an element is missing or has the wrong type, fields
         * read before it keep their parsed values and the rest keep the defaults.
         */
        public tdxLzbkxxInfo(JSONArray objs) {
            mSetcode = 0;
            mstrCode = "";
            mstrName = "";
            mdClose = 0.0;
            mdNow = 0.0;
            mdOther = 0.0;
            mLzgSetcode = 0;
            mstrLzgCode = "";
            mstrLzgName = "";
            try {
                mSetcode = objs.getInt(0);
                mstrCode = objs.getString(1);
                mstrName = objs.getString(2);
                mdClose = objs.getDouble(3);
                mdNow = objs.getDouble(4);
                mdOther = objs.getDouble(5);
                mLzgSetcode = objs.getInt(6);
                mstrLzgCode = objs.getString(7);
                mstrLzgName = objs.getString(8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //计算涨跌幅
        public String getBkZdf() {
            double dclose = mdClose;
            // A previous close within 0.00001 of zero returns an empty string instead of dividing
            // by zero.
            if (dclose < 0.00001 && dclose > -0.00001 )
                return "";
            double dnow = mdNow;
            // A zero price counts as unchanged, so the change reads "0.00%".
            if(dnow < 0.00001 && dnow > -0.00001){
                dnow = dclose;
            }

            // Example: close 10.0 and price 10.5 give (10.5 - 10.0) / 10.0 * 100 = 5.0, formatted
            // as "5.00%".
            double dzaf = (dnow - dclose)/dclose * 100;
            return String.format("%.2f%%", dzaf);
        }
        //获取涨速
        public String getBkZhangsu() {
            // mdOther is formatted as a value already in percent, e.g. 0.123 gives "0.12%".
            return String.format("%.2f%%", mdOther);
        }

        //获取涨跌幅颜色
        public int GetBkZdfColor()
        {
            int nColor;
            // A price above close by more than 0.0001 selects Up, below by more than that Down,
            // otherwise Level; close 10.0 and price 10.5 give Up.
            if (mdClose - mdNow < -0.0001)
                nColor = tdxColorSetV2.getInstance().GetGridColor("Up");
            else if (mdClose - mdNow > 0.0001)
                nColor = tdxColorSetV2.getInstance().GetGridColor("Down");
            else
                nColor = tdxColorSetV2.getInstance().GetGridColor("Level");

            return nColor;
        }

        //获取涨速颜色
        public int GetBkZhangsuColor()
        {
            int nColor;
            // Uses the same 0.0001 dead band as the change colour, applied directly to the change
            // speed.
            if (mdOther > 0.0001)
                nColor = tdxColorSetV2.getInstance().GetGridColor("Up");
            else if (mdOther < -0.0001)
                nColor = tdxColorSetV2.getInstance().GetGridColor("Down");
            else
                nColor = tdxColorSetV2.getInstance().GetGridColor("Level");

            return nColor;
        }

        /**
         * Copies the identity and leading-stock fields and fills text and colour for the change
         * and speed columns. The leading stock's code and name always use the Level colour.
         */
        public tdxHQGGInfo ConverToHQGGInfo(){
            tdxHQGGInfo hqggInfo = new tdxHQGGInfo();
            hqggInfo.setcode = mSetcode;
            hqggInfo.Code = mstrCode;
            hqggInfo.Name = mstrName;

            hqggInfo.ZAF = getBkZdf();
            hqggInfo.CLR_ZAF = GetBkZdfColor();

            hqggInfo.Zhangsu = getBkZhangsu();
            hqggInfo.CLR_Zhangsu = GetBkZhangsuColor();

            hqggInfo.LZGCODE = mstrLzgCode;
            hqggInfo.LZGNAME = mstrLzgName;

            //领涨股代码和名称,颜色为系统默认颜色
            hqggInfo.CLR_LZGNAME = hqggInfo.CLR_LZGCODE = tdxColorSetV2.getInstance().GetGridColor("Level");
            return hqggInfo;
        }
    }
}
