/*
 * Shows a grid of market cards, each pairing a sector's change with one company's name and change,
 * inside a vertical LinearLayout sized from the screen's short side. SetTdxItemInfo reads color
 * and size domains, ShowNum, ColumnNum and a zone from the item config. InitControl then builds
 * the layout and grid, and initData fills placeholder beans and sends one of three requests chosen
 * by zone and item ID. Each response rewrites gridViewBeanList slot by slot and tells the shared
 * adapter to redraw. A specific notify id re-sends the request, and a "TdxScreenChanged" operation
 * rebuilds the grid for the new width.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.QSGridViewAdapter;
import com.syvitix.HqCardViewUI.QSGridViewBean;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

public class UIHqGridView extends tdxHqContrlView implements IRegWebInterface {

    /**
     * Holds every color, size, font, ShowNum, ColumnNum and Domain value the adapter reads; each
     * QSGridViewAdapter built here gets this same instance.
     */
    private CustomData customData = new CustomData();
    /**
     * Both domains start as "HQGRIDVIEW" and are replaced together by the item's domains in
     * SetTdxItemInfo.
     */
    private String colorDomain = "HQGRIDVIEW" ;
    private String sizeDomain = "HQGRIDVIEW";
    /**
     * Stays empty unless the item supplies a first HQ zone unit; only an empty zone allows the
     * theme or hot-spot request, a non-empty one always leads to the strong-sector request.
     */
    private String zone = "";
    private LinearLayout mLayout;
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * The short side is used so the width matches in both orientations; it is read again on each
     * screen change.
     */
    private int screenWidth;
    private QSGridViewAdapter mGridViewAdapter = null;
    /**
     * The one list handed to the adapter; responses replace entries by index so the adapter keeps
     * drawing the same list object.
     */
    private volatile List<QSGridViewBean> gridViewBeanList = new ArrayList<QSGridViewBean>();

    public UIHqGridView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        // This subscription feeds onSendOper and is removed again in onDestroy.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxScreenChanged","");
        screenWidth = tdxAppFuncs.getInstance().GetShortSide();
    }

    /**
     * Reads from colorDomain, so it must run after SetTdxItemInfo has picked the domain; Up and
     * Down come from the V2 lookup, the rest from the plain one.
     */
    private void initColor(){
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"BackColor"));
        customData.setTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"TxtColor"));
        customData.setSubTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"SubTxtColor"));

        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain,"Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level"));
        customData.setLineColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "LineColor"));
        customData.setNoDataColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NoDataColor"));
    }


    /**
     * Edges and spacings are scaled by the vertical rate and truncated to int, e.g. a Height of
     * 101 at rate 1.5 becomes 151; fonts are stored as read.
     */
    protected void loadXtFontAndEdgeSet() {
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge")* tdxAppFuncs.getInstance().GetVRate()));

        customData.setSpace1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace2((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space2")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge1")* tdxAppFuncs.getInstance().GetVRate()));

        customData.setVerSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "VerSpace")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setHorSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace")* tdxAppFuncs.getInstance().GetVRate()));

        customData.setTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TxtFont"));
        customData.setZdfFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ZdfFont"));
        customData.setSubTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "SubTxtFont"));
        customData.setNoDataFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NoDataFont"));
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo objItem) {
        if (objItem != null) {
            mtdxItemInfo = objItem;
            // The item's domains are taken only when neither one is "Setting"; if either is, both
            // keep their current values.
            if (!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain)
                    && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }

            //初始化颜色
            initColor();
            //初始化字体边界尺
            loadXtFontAndEdgeSet();

            // Defaults to 6 cards; a non-numeric ShowNum makes parseInt throw
            // NumberFormatException.
            int showNum = 6;
            if (mtdxItemInfo.getRunParamValue("ShowNum") != null &&
                    !mtdxItemInfo.getRunParamValue("ShowNum").isEmpty()){
                showNum = Integer.parseInt(mtdxItemInfo.getRunParamValue("ShowNum"));
            }
            customData.setShowNum(showNum);

            // Defaults to 3 columns, so the default 6 cards fill two rows.
            int columnNum = 3;
            if (mtdxItemInfo.getRunParamValue("ColumnNum") != null&&
                    !mtdxItemInfo.getRunParamValue("ColumnNum").isEmpty()){
                columnNum = Integer.parseInt(mtdxItemInfo.getRunParamValue("ColumnNum"));
            }
            customData.setColumnNum(columnNum);
            // Copied as given; the adapter receives whatever the item holds, including null.
            customData.setDomain(mtdxItemInfo.getRunParamValue("Domain"));

            // Only the first zone unit is used.
            if (mtdxItemInfo.mHqZonesUnit != null
                    && !mtdxItemInfo.mHqZonesUnit[0].isEmpty()) {
                zone = mtdxItemInfo.mHqZonesUnit[0];
            }
        }

        // The parent is called even when objItem is null, after local settings are applied.
        super.SetTdxItemInfo(objItem);
    }

    @Override
    public int InitControl(int dRunMode, long dPan, Handler pMainHand,
                           Context pFrame, UIViewBase pFormView) {
        // The parent is initialized first; the view built next is kept in mLayout and returned
        // later by GetAddView.
        super.InitControl(dRunMode, dPan, pMainHand, pFrame, pFormView);


        initView(pMainHand, pFrame);


        return 0;
    }

    private View initView(Handler pMainHand, Context mContext) {

        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // Grid width is the short side minus Edge on both sides, e.g. 1080 - 2*30 = 1020; height
        // is the fixed Height value.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWidth- customData.getEdge()*2,customData.getHeight());
        param.gravity = Gravity.CENTER;
        param.setMargins(0,customData.getSpace(),0,0);

        View gridView = createGridView();

        if(gridView != null){
            // Whatever the cells do not cover, including the spacing gaps between them, shows
            // LineColor.
            gridView.setBackgroundColor(customData.getLineColor());
            mLayout.addView(gridView,param);
        }

        mLayout.setBackgroundColor(customData.getBackColor());

        return mLayout;
    }


    private GridView createGridView() {

        // Runs before the adapter exists, so the request may go out first; every response checks
        // mGridViewAdapter for null before notifying.
        initData();

        GridView gridview = new GridView(mContext);
        tdxLogOut.i("tdx","UIHqQSBKView createGridView");

        mGridViewAdapter = new QSGridViewAdapter(mContext,gridViewBeanList,customData);

        //item的宽
        int itemWidth = (screenWidth-customData.getEdge()*2-(customData.getColumnNum()-1)*customData.getHorSpace())/customData.getColumnNum();

        // Item width is (screenWidth - 2*Edge - (ColumnNum-1)*HorSpace) / ColumnNum with integer
        // division, e.g. (1080 - 60 - 2*12) / 3 = 332; half the horizontal rate is then added,
        // truncated.
        gridview.setAdapter(mGridViewAdapter);
        double rate = tdxAppFuncs.getInstance().GetHRate();
        gridview.setColumnWidth(itemWidth + (int)(0.5*rate));
        gridview.setNumColumns(customData.getColumnNum());
        gridview.setHorizontalSpacing(customData.getHorSpace());
        gridview.setVerticalSpacing(customData.getVerSpace());
        // Stretching lets the grid widen columns to absorb any width the integer division left
        // over.
        gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A transparent selector hides the press highlight on cells.
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setVerticalScrollBarEnabled(false);

        return gridview;

    }

    private void initData() {

        // The list is cleared and refilled so it holds exactly ShowNum entries that responses can
        // replace by index.
        if(gridViewBeanList.size() != 0){
            gridViewBeanList.clear();
        }

        // Blank beans keep the grid at full size until data arrives. After this, the theme request
        // is sent only for an empty zone with ID "HS_BK_HQ_ZTTZ", the hot-spot request for an
        // empty zone with "HS_BK_HQ_JQRD", and the strong-sector request otherwise. mtdxItemInfo
        // must already be set.
        for(int i=0;i<customData.getShowNum();i++){
            QSGridViewBean bean = new QSGridViewBean();
            gridViewBeanList.add(bean);
        }


                //如果是专题投资 或者 今日热点
                if(zone.isEmpty() && mtdxItemInfo.mstrID.equals("HS_BK_HQ_ZTTZ")  ){
                    //发送专题投资数据请求
                    sendThemeDataRequest();
                }else if(zone.isEmpty() && mtdxItemInfo.mstrID.equals("HS_BK_HQ_JQRD")){
                    //发送热点内容的请求
                    sendHotSpotRequest();

                } else{

                    //发送强势板块数据请求
                    sendStrongDataRequest();

                }

    }


    //热门涨停
    private void sendHotSpotRequest(){
        // First of two steps: this reply carries a Content string of ids, which sendDataRequest
        // turns into a quote request.
        final String reqStr = "{\"Params\":[\"rmztws\",\"\"]}";

        tdxLogOut.i("tdx", "UIHqGridView reqStr: " + reqStr);

        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "CWServ.ph_tdxdatacenter_zttz", reqStr, "", new ITdxJsonCallBack(){


            @Override
            public void onCallBack(Object sender, String theJsonResult) {
                try {
                    JSONObject jsonObject = new JSONObject(theJsonResult);

                    // optInt yields 0 when ErrorCode is absent, so a reply without it is treated
                    // as success.
                    int errorCode =  jsonObject.optInt("ErrorCode");

                    tdxLogOut.i("tdx", "UIHqGridView theJsonResult: " + jsonObject.toString());

                    if(errorCode!=0){
                        return;
                    }
                    // optJSONArray returns null when ResultSets is missing or not an array.
                    JSONArray resultSets = jsonObject.optJSONArray("ResultSets");
                    if(resultSets == null){
                        return;
                    }

                    // Only the first result set is read; an empty array or a missing Content key
                    // throws JSONException, which the catch below logs.
                    JSONObject  contentsJson = resultSets.getJSONObject(0);

                    String  contentsJsonString = contentsJson.getString("Content");

                    if(contentsJsonString == null){
                        return;
                    }
                    sendDataRequest(contentsJsonString);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int errorCode, String errorMsg) {
                // A failure is only logged; the grid keeps its placeholders or earlier data.
                tdxLogOut.i("tdx", "UIHqGridView SendTqlData exception");
            }
        });
    }

    private void sendDataRequest(String data){

        // Text shorter than 10 characters is treated as having no rows.
        if(data.length()<10){
            return;
        }

        // Two characters are cut from each end and rows are split on "],[", e.g.
        // [["880","x"],["881","y"]] becomes the rows "880","x" and "881","y".
        String  contentsJsonString = data.substring(2,data.length()-2);
        String  contentsJsonStrings[] = contentsJsonString.split("],\\[");

        // At least ShowNum rows are required; with fewer, no second request is sent.
        if(contentsJsonStrings.length<customData.getShowNum()){
            tdxLogOut.i("tdx", "chenke sendHotSpotRequest result wrong");
            return;
        }

        int requestNum = customData.getShowNum();
        String ids[] = new String[requestNum];
        // The id is the first field minus its first character and everything from its last quote,
        // e.g. "880" gives 880.
        for(int i=0;i<customData.getShowNum();i++){
            String string[] =  contentsJsonStrings[i].split(",");
            int lastIndex = string[0].lastIndexOf("\"");
            ids[i] = string[0].substring(1,lastIndex);
        }

        if(requestNum != customData.getShowNum()){
            return;
        }

        // The ids are joined as quoted, comma-separated values, e.g. "880","881".
        StringBuilder sb  = new StringBuilder();

        for(int i=0;i<requestNum;i++){
            sb.append("\"");
            sb.append(ids[i]);
            sb.append("\"");
            if(i!=requestNum-1){
                sb.append(",");
            }
        }

        final String reqStr = "{\"ids\":["+sb.toString()+ "],\"type\":0,\"ver\":\"3.0\"}";
        tdxLogOut.i("tdx", "UIHqQSGridView reqStr: " + reqStr);

        // Uses the same service as the theme request, and the reply goes through the same parser.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "ZYWebMobile.ZdfTopTailZT", reqStr, "", new ITdxJsonCallBack(){

            @Override
            public void onCallBack(Object sender, String theJsonResult) {
                try {
                    JSONObject jsonObject = new JSONObject(theJsonResult);

                    // getString throws JSONException when "data" is missing, which is logged
                    // below.
                    String data = jsonObject.getString("data");

                    if(data  == null || data.isEmpty()){
                        return;
                    }

                    getDisplayHqData(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int errorCode, String errorMsg) {

            }
        });

    }

    //pb协议请求强势数据
    private void sendStrongDataRequest() {

        // Zone settings come from the util's map; an unknown zone sends nothing.
        tdxHqZoneInfoUtil hqZoneInfoUtil = new tdxHqZoneInfoUtil();

        tdxHqZoneInfoUtil.tdxHqZoneInfo mHqZoneInfo = hqZoneInfoUtil.mMapHqZontInfo.get(zone);
        if (null == mHqZoneInfo) {
            return;
        }

        String blockType = mHqZoneInfo.mstrBlockType;
        String showNum = mHqZoneInfo.mstrShowNum;
        String sortColType = mHqZoneInfo.mstrSortColType;
        String isZhangSu = mHqZoneInfo.mstrIsZhangSu;

        // All four settings must be non-empty; they are then passed to parseInt, which throws on
        // non-numeric text.
        if (blockType.isEmpty()
                || showNum.isEmpty()
                || sortColType.isEmpty()
                || isZhangSu.isEmpty()) {
            return;
        }


        // The protobuf request copies count, block type, sort order and the ZhangSu flag from the
        // zone settings, with a GBK header and fixed pos and total values.
        ProtocolMp.pb_hystat_req.Builder pb_hystat_req = ProtocolMp.pb_hystat_req.newBuilder();
        ProtocolMp.PBPublicReqHead.Builder builder = ProtocolMp.PBPublicReqHead.newBuilder();
        builder.setTarget(0);
        builder.setCharSet("GBK");
        pb_hystat_req.setHead(builder.build());
        pb_hystat_req.setNum(Integer.parseInt(showNum));
        pb_hystat_req.setBlocktype(Integer.parseInt(blockType));
        pb_hystat_req.setDescOrder(Integer.parseInt(sortColType));
        pb_hystat_req.setIszangsu(Integer.parseInt(isZhangSu));
        pb_hystat_req.setPos(-1);
        pb_hystat_req.setNeedtotalnum(20);
        ProtocolMp.pb_hystat_req req_message = pb_hystat_req.build();

        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBHYStat", req_message, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object sender, byte[] arrayByte) {

                try {
                    // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which
                    // is caught at the end.
                    ProtocolMp.pb_hystat_ans message = ProtocolMp.pb_hystat_ans.parseFrom(arrayByte);

                    if (null == message) {
                        return;
                    }

                    // The answer is a flat list of row pairs: the sector row at index 2i and its
                    // company row at 2i+1.
                    List<ProtocolMp.pb_list> listArray = message.getListItemList();
                    if (listArray == null || listArray.size() == 0) {
                        return;
                    }

                    // Walks ShowNum slots and reads entries i*2 and i*2+1, stopping once the
                    // answer has no pair left for the slot. Slot 2, for example, reads entries 4
                    // and 5.
                    for(int i=0;i<customData.getShowNum() && i*2+1<listArray.size();i++){

                        // Slot i is removed first and the new bean is inserted back at i once the
                        // company row is read, so the list length is unchanged.
                        if(i<gridViewBeanList.size()){
                         gridViewBeanList.remove(i);
                        }

                        QSGridViewBean bean = new QSGridViewBean();


                        //板块信息
                        ProtocolMp.pb_list pGroup = listArray.get(i * 2);
                        ProtocolStringList pList = pGroup.getItemList();

                        if(pList !=null){
                            // Sector row columns: 0 set code, 1 code, 2 name, 4 change percent.
                            bean.setFieldName(pList.get(2));
                            bean.setFieldCode(pList.get(1));
                            bean.setFieldSetCode(pList.get(0));

                            float hqZf  = Float.parseFloat(pList.get(4));
                            bean.setFieldZdf(hqZf);
                            // Changes above +0.0001 set flag 1 and below -0.0001 set flag 2;
                            // values in between leave the bean's default flag.
                            if (hqZf > 0.0001F) {
                                bean.setFieldUpFlag(1);
                            }
                            if (hqZf < -0.0001F) {
                                bean.setFieldUpFlag(2);
                            }

                        }else{
                            continue;
                        }


                        //公司信息
                        ProtocolMp.pb_list pGroup2 = listArray.get(i * 2 + 1);
                        ProtocolStringList pList2 = pGroup2.getItemList();
                        if(pList2 !=null){
                            // Company row columns: 2 name, 3 and 5 two prices, 4 a fallback
                            // change.
                            bean.setCompanyName(pList2.get(2));

                            float zsjg = Float.parseFloat(pList2.get(3));
                            float zsp = Float.parseFloat(pList2.get(5));
                            float companyBKzf = Float.parseFloat(pList2.get(4));



                            // When both prices are positive, the change is recomputed as (col3 -
                            // col5) * 100 / col5, e.g. 10.5 and 10.0 give 5.0; otherwise column 4
                            // is kept.
                            if (zsjg > 0.0001F && zsp > 0.0001F) {
                                companyBKzf = (zsjg - zsp) * 100.0F / zsp;
                            }

                            // Rounds to two decimals with US symbols so the "." separator parses
                            // back, e.g. 5.006 becomes 5.01; the up/down flags use the unrounded
                            // value.
                            DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                            bean.setCompanyZdf(Float.parseFloat(df.format(companyBKzf)));
                            if (companyBKzf > 0.0001F) {
                                bean.setCompanyUpFlag(1);
                            }
                            if (companyBKzf < -0.0001F) {
                                bean.setCompanyUpFlag(2);
                            }

                            gridViewBeanList.add(i,bean);


                        }else{
                            continue;
                        }

                    }


                    // The adapter is null until the grid is built, so an earlier reply only
                    // updates the list.
                    if (mGridViewAdapter != null) {

                        mGridViewAdapter.setData(gridViewBeanList);
                        mGridViewAdapter.notifyDataSetChanged();
                    }
                    tdxLogOut.i("tdx","sendStrongDataRequest notifyDataSetChanged");



                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void exception(int errorCode, String errorMsg) {
                // A failure is only logged; current cards stay.
                tdxLogOut.e("tdx","onCallBack exception");

            }
        });
    }


    //专题投资
    private void sendThemeDataRequest(){
        // The request is sent as fixed text; getDisplayHqData then uses only the first ShowNum
        // rows of the reply.
        final String reqStr = "{\"top\":200,\"tail\":0,\"type\":\"0\",\"tdxPageID\":\"_UrlEncode\",\"ver\":\"3.0\"}";
        tdxLogOut.i("tdx", "UIHqQSGridView reqStr: " + reqStr);

            tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "ZYWebMobile.ZdfTopTailZT", reqStr, "", new ITdxJsonCallBack(){
                @Override
                public void onCallBack(Object sender, String theJsonResult) {
                    try {
                        JSONObject jsonObject = new JSONObject(theJsonResult);

                        String data = jsonObject.getString("data");

                        if(data  == null || data.isEmpty()){
                            return;
                        }

                        getDisplayHqData(data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void exception(int errorCode, String errorMsg) {

                }
            });

    }




    /**
     * Parses the same nested-array text as sendDataRequest. Per row it uses field 0 as id, 1 as
     * sector name, 2 as sector change, 6 as company name and 7 as company change. Quoted fields
     * are unwrapped by dropping the first character and everything from the last quote.
     */
    private void getDisplayHqData(String data) {
        if(data.length()<10){
            return;
        }

        String  contentsJsonString = data.substring(2,data.length()-2);
        String  contentsJsonStrings[] = contentsJsonString.split("],\\[");

        if(contentsJsonStrings.length<customData.getShowNum()){
            tdxLogOut.i("tdx", "chenke getDisplayHqData data result wrong");
            return;
        }


        // Each row is split on every comma, so fields must not contain commas or later indexes
        // shift.
        for(int i=0;i<customData.getShowNum() ;i++){

            QSGridViewBean bean = new QSGridViewBean();

            String string[] = contentsJsonStrings[i].split(",");



            int lastIndex = string[0].lastIndexOf("\"");
            String ztId = string[0].substring(1,lastIndex);
            bean.setZtId(ztId);

            int lastIndex2 = string[1].lastIndexOf("\"");
            String ztName = string[1].substring(1,lastIndex2);
            bean.setFieldName(ztName);

            float zf = Float.parseFloat(string[2]);
            // Same thresholds as the strong-sector path: flag 1 above +0.0001, flag 2 below
            // -0.0001.
            if (zf > 0.0001F) {
                bean.setFieldUpFlag(1);
            }else if (zf < -0.0001F) {
                bean.setFieldUpFlag(2);
            }
            bean.setFieldZdf(zf);

            int lastIndex3 = string[6].lastIndexOf("\"");
            String commonName = string[6].substring(1,lastIndex3);
            bean.setCompanyName(commonName);

            float comZf = Float.parseFloat(string[7]);
            if (comZf > 0.0001F) {
                bean.setCompanyUpFlag(1);
            }else if (comZf < -0.0001F) {
                bean.setCompanyUpFlag(2);
            }
            bean.setCompanyZdf(comZf);

            // Replaces slot i in place so the list length stays at ShowNum.
            if(i<gridViewBeanList.size()){
                gridViewBeanList.remove(i);
            }
            gridViewBeanList.add(i,bean);

        }

        if (mGridViewAdapter != null) {

            mGridViewAdapter.setData(gridViewBeanList);
            mGridViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Rebuilds the grid from the current list and settings without sending a request; mLayout must
     * exist and must be emptied by the caller first.
     */
    private void refreshView(){

        // The short side is read again because the screen has changed.
        screenWidth = tdxAppFuncs.getInstance().GetShortSide();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWidth- customData.getEdge()*2,customData.getHeight());
        param.gravity = Gravity.CENTER;
        param.setMargins(0,customData.getSpace(),0,0);


        GridView gridview = new GridView(mContext);
        tdxLogOut.i("tdx","UIHqQSBKView createGridView");

        // The field is replaced so later responses notify the adapter of the visible grid.
        mGridViewAdapter = new QSGridViewAdapter(mContext,gridViewBeanList,customData);

        //item的宽
        int itemWidth = (screenWidth-customData.getEdge()*2-(customData.getColumnNum()-1)*customData.getHorSpace())/customData.getColumnNum();

        gridview.setAdapter(mGridViewAdapter);
        double rate = tdxAppFuncs.getInstance().GetHRate();
        gridview.setColumnWidth(itemWidth + (int)(0.5*rate));
        gridview.setNumColumns(customData.getColumnNum());
        gridview.setHorizontalSpacing(customData.getHorSpace());
        gridview.setVerticalSpacing(customData.getVerSpace());
        gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setVerticalScrollBarEnabled(false);

        gridview.setBackgroundColor(customData.getLineColor());
        mLayout.addView(gridview,param);


        mLayout.setBackgroundColor(customData.getBackColor());

    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in the constructor.
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxScreenChanged");
    }


    @Override
    public int onNotify(int notifyId, tdxParam result, long pPara) {

        // Only this id triggers a refresh; every id is still passed on to the parent.
        if (notifyId == 268488812) {
            ProcessRefresh();
        }
        return super.onNotify(notifyId, result, pPara);
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx","chenke UIHqGridView onCtrlActivity nActivityFlag: "+ nActivityFlag);
        // Stores the flag that ProcessRefresh checks; the parent is not called here.
        activityAliveFlag = nActivityFlag;
    }

    private void ProcessRefresh() {
        // While the flag is 0 nothing is sent. Otherwise the same three-way choice as initData
        // follows, without resetting placeholders, so current cards stay until replaced slot by
        // slot.
        if (0 == activityAliveFlag) {//已入栈
            return;
        }


                //如果是专题投资 或者 今日热点
                if(zone.isEmpty() && mtdxItemInfo.mstrID.equals("HS_BK_HQ_ZTTZ")  ){
                    //发送专题投资数据请求
                    sendThemeDataRequest();
                }else if(zone.isEmpty() && mtdxItemInfo.mstrID.equals("HS_BK_HQ_JQRD")){
                    //发送热点内容的请求
                    sendHotSpotRequest();

                } else{

                    //发送强势板块数据请求
                    sendStrongDataRequest();

                }


    }

    @Override
    public void onSendOper(String srcName, String oper, String param) {
        // A null or empty operation is ignored.
        if (null == oper || oper.isEmpty()) {
            return;
        }

        // Sizes and fonts are reloaded but not colors; the old grid is removed and a new one is
        // built over the kept list, so cards reappear without a request.
        if (oper.equals("TdxScreenChanged")) {
            loadXtFontAndEdgeSet();
            mLayout.removeAllViews();
            this.refreshView();
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }



}
