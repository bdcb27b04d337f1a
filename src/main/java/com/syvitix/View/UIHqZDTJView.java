/*
 * Draws an eleven-bar histogram in one of two modes, chosen by the Blockid run parameter of the
 * parent item. With no block id, it requests quote info for one fixed code and fills the bars from
 * five buy/sell volume levels. With a block id, it requests the block's JSON, folds 21 values into
 * the eleven bars, and broadcasts the update time and the totals of the outer five bars on each
 * side. Callbacks write into the shared data array, viewed through mData, and redraw it with the
 * label set for the mode. A notification refreshes the data while the control is active, and a
 * screen-change subscription reloads sizes and re-adds the histogram.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.HistogramView;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tdxmobile.ProtocolMp;

public class UIHqZDTJView extends tdxHqContrlView implements IRegWebInterface {
    private CustomData customData = new CustomData();
    private LinearLayout mLayout;
    private String colorDomain = "HQ_ZDTJ_HISTOGRAMVIEW";
    private String sizeDomain = "HQ_ZDTJ_HISTOGRAMVIEW";
    private tdxItemInfo mtdxItemInfo = null;
    private HistogramView histogramView;
    /**
     * Holds eleven slots, one per bar. mData is made by Arrays.asList over this array, so it
     * reflects each write without copying, and passing mData redraws the latest values.
     */
    private Integer[] data = {0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Labels for the mode with no block id; the array below labels block mode. Both have eleven
     * entries, and index i labels data[i].
     */
    private String[] hsColumn = {"涨停",">7%","7-5%","5-3%","3-0%","平停","3-0%","5-3%","7-5%",">7%","跌停"};
    private String[] column = {">9%","9-7%","7-5%","5-3%","3-0%","平","3-0%","5-3%","7-5%","9-7%",">9%"};
    private List<Integer> mData;
    private List<String> hsNames;
    private List<String> names;
    /**
     * An empty value selects the fixed-code quote mode. It is set from the parent item's Blockid
     * run parameter in SetTdxItemInfo.
     */
    private String blockId = "";
    private int ptNum = 0;

    public UIHqZDTJView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        // Subscribes to screen changes, which onSendOper handles; the subscription is removed in
        // onDestroy.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
        histogramView = new HistogramView(mContext);
        mData = Arrays.asList(data);
        hsNames = Arrays.asList(hsColumn);
        names = Arrays.asList(column);
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo pItemInfo) {
        if (null != pItemInfo) {
            mtdxItemInfo = pItemInfo;
            // The block id is read here, and the mode is chosen when InitControl builds the view,
            // so SetTdxItemInfo must come first for block mode to be used.
            if(mtdxItemInfo.mParantItemInfo != null) {
                blockId = mtdxItemInfo.mParantItemInfo.getRunParamValue("Blockid");
            }
            // If either domain is "Setting" (case ignored), both defaults stay.
            if(!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain) && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }
            initColor();
            loadXtFontAndEdgeSet();
            // Hands the freshly loaded styles to the histogram before any data is drawn.
            histogramView.setCustomInfo(customData);
        }
        super.SetTdxItemInfo(pItemInfo);
    }

    @Override
    public int InitControl(int CafID, long cbID, Handler parentHandle, Context context, UIViewBase pUIViewBase){
        super.InitControl(CafID, cbID, parentHandle, context, pUIViewBase);
        initView(parentHandle,context);
        return 0;
    }

    private View initView(Handler handler, Context context){
        //设置区域
        mLayout = new LinearLayout(context);
        LinearLayout.LayoutParams tjLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, customData.getHeight());
        tjLayoutParams.gravity = Gravity.CENTER;
        // Edge gives the left and right margins, and Space gives the top and bottom margins.
        tjLayoutParams.setMargins(customData.getEdge(),customData.getSpace(),customData.getEdge(),customData.getSpace());
        mLayout.addView(createZDTJView(),tjLayoutParams);
        mLayout.setBackgroundColor(customData.getBackColor());
        return mLayout;
    }

    private void initDataById(String blockId){
        ProtocolMp.pb_xmlblock_req.Builder zdtjReqBuilder = ProtocolMp.pb_xmlblock_req.newBuilder();
        zdtjReqBuilder.setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(1).setCharSet("1").setExHQFlag(1).build());
        zdtjReqBuilder.setBlockid(blockId);
        ProtocolMp.pb_xmlblock_req zdtjReq = zdtjReqBuilder.build();
        tdxSessionUtil.getInstance().SendTqlData("HQSession",
                "HQServ.PBXmlBlock", zdtjReq, null, new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object o, byte[] bytes) {
                        try {
                            ProtocolMp.pb_xmlblock_ans zdTjAns = ProtocolMp.pb_xmlblock_ans.parseFrom(bytes);
                            if(zdTjAns == null){
                                return;
                            }
                            String buf = zdTjAns.getBuf();
                            tdxLogOut.i("tdx","dev UIHqZDTJView bufStr: " + buf);
                            // The answer's buf must be a JSON array whose first element is itself
                            // an array of exactly 22 strings. An empty array or any other length
                            // returns early and leaves the bars unchanged.
                            JSONArray aryZDTJ = new JSONArray(buf);
                            if(aryZDTJ.length() == 0){
                                return;
                            }
                            JSONArray aryZDTJChild = (JSONArray) aryZDTJ.opt(0);
                            if(aryZDTJChild.length() != 22){
                                return;
                            }
                            // Element 0 is a time in seconds. It is multiplied in long arithmetic
                            // to milliseconds and formatted as month-day hour:minute in the
                            // default time zone, with 0 passed as the parse fallback.
                            long crTime = tdxTransfersDataTypeUtil.GetParseLong((String) aryZDTJChild.opt(0),0L);
                            Date date = new Date();
                            date.setTime(1000 * crTime);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                            String createTime = dateFormat.format(date);
                            //通知刷新时间
                            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxSCGKDate",blockId + "_" + createTime);
                            List<Integer> dataList = new ArrayList<>();
                            // Collects elements 21 down to 1 in reverse, 21 values in all. So
                            // dataList.get(0) is element 21 and dataList.get(20) is element 1.
                            for (int i = aryZDTJChild.length() - 1; i > 0; i--) {
                                dataList.add(tdxTransfersDataTypeUtil.GetParseInt((String) aryZDTJChild.opt(i),0));
                            }
                            // The 21 values fold into the eleven slots in groups of
                            // 1,2,2,2,3,1,3,2,2,2,1. For example, data[4] sums dataList 7, 8 and
                            // 9, which are elements 14, 13 and 12.
                            data[0] = dataList.get(0);
                            data[1] = dataList.get(1) + dataList.get(2);
                            data[2] = dataList.get(3) + dataList.get(4);
                            data[3] = dataList.get(5) + dataList.get(6);
                            data[4] = dataList.get(7) + dataList.get(8) + dataList.get(9);
                            data[5] = dataList.get(10);
                            data[6] = dataList.get(11) + dataList.get(12) + dataList.get(13);
                            data[7] = dataList.get(14) + dataList.get(15);
                            data[8] = dataList.get(16) + dataList.get(17);
                            data[9] = dataList.get(18) + dataList.get(19);
                            data[10] = dataList.get(20);
                            // Both totals leave out the middle slot data[5]. With blockId "B" and
                            // totals 120 and 80, the message is "B_120_80".
                            int topCount = data[0] + data[1] + data[2] + data[3] + data[4];
                            int downCount = data[6] + data[7] + data[8] + data[9] + data[10];
                            //通知刷新涨跌统计
                            String values = blockId + "_" + topCount + "_" + downCount;
                            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxSCGKZDInfo",values);
                            // Because mData is a view over data, the values just written are drawn
                            // without building a new list.
                            histogramView.updateThisData(mData,names);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void exception(int i, String s) {}
                });
    }

    private void initHSData(){
        ProtocolMp.pb_hqinfo_req.Builder zdtjReqBuilder = ProtocolMp.pb_hqinfo_req.newBuilder();
        zdtjReqBuilder.setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build());
        // Asks for quote info plus five buy/sell levels for one fixed code and set code.
        zdtjReqBuilder.setCode("880005");
        zdtjReqBuilder.setSetcode(1);
        zdtjReqBuilder.setHasHQInfo(1);
        zdtjReqBuilder.setBspNum(5);
        ProtocolMp.pb_hqinfo_req zdtjReq = zdtjReqBuilder.build();
        tdxSessionUtil.getInstance().SendTqlData("HQSession",
                "HQServ.PBHQInfo", zdtjReq, null, new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object o, byte[] bytes) {
                        try {
                            ProtocolMp.pb_hqinfo_ans zdTjAns = ProtocolMp.pb_hqinfo_ans.parseFrom(bytes);
                            if(zdTjAns == null){
                                return;
                            }
                            ProtocolMp.pb_hqinfo hqInfo = zdTjAns.getHQInfo();
                            if(hqInfo != null){
                                // The middle slot is computed from the quote's MaxP, Now and
                                // Average and truncated to int. It is written even when the level
                                // check below returns early, and in that case the bars are not
                                // redrawn.
                                data[5] = (int) (hqInfo.getMaxP() - hqInfo.getNow() - hqInfo.getAverage());
                            }
                            List<ProtocolMp.pb_bspinfo> bspInfoList = zdTjAns.getBspInfoList();
                            // Exactly five levels are required, because the loop maps them onto
                            // slots 0 to 4 and 6 to 10.
                            if(bspInfoList == null || bspInfoList.size() != 5){
                                return;
                            }
                            // Level i sets data[4 - i] from its buy volume and data[i + 6] from
                            // its sell volume. Level 0 fills slots 4 and 6 beside the middle, and
                            // level 4 fills the outer slots 0 and 10.
                            for (int i = bspInfoList.size() - 1; i > -1 ; i--) {
                                ProtocolMp.pb_bspinfo pb_bspinfo = bspInfoList.get(i);
                                data[4 - i] = (int) pb_bspinfo.getBuyV();
                                data[i + 6] = (int) pb_bspinfo.getSellV();
                            }
                            histogramView.updateThisData(mData,hsNames);
                            tdxLogOut.i("tdx","dev onCallBack notifyDataSetChanged");
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void exception(int i, String s) {}
                });
    }

    private View createZDTJView(){
        // Draws the current values, all zero on first build, with the label set for the mode, then
        // starts the asynchronous request whose callback redraws.
        requestData();
        return histogramView;
    }

    private void requestData(){
        if(TextUtils.isEmpty(blockId)) {
            histogramView.updateThisData(mData, hsNames);
            initHSData();
        } else {
            histogramView.updateThisData(mData, names);
            initDataById(blockId);
        }
    }


    @Override
    public View GetAddView() {
        return mLayout;
    }

    private void initColor(){
        /**
         * 涨跌统计颜色信息
         */
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NameColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Level"));
    }

    //加载字体、边距信息
    protected void loadXtFontAndEdgeSet() {
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate()));
        // Edge and Edge1 scale by the horizontal rate, and the other edges by the vertical rate.
        // For example, Edge 20 at a rate of 0.9 gives 18. AlphaRatio is stored unscaled.
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetHRate()));
        customData.setEdge1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge1") * tdxAppFuncs.getInstance().GetHRate()));
        customData.setSpace1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace2((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space2") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont"));
        customData.setValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ValueFont"));
        customData.setAlphaRatio(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "AlphaRatio"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in the constructor.
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
    }

    @Override
    public int onNotify(int nNotifyID, tdxParam pParam, long lParam) {
        // Only this notification id triggers a refresh; every id is still passed on to the base
        // class.
        if (nNotifyID == 268488812) {
            ProcessRefresh();
        }
        return super.onNotify(nNotifyID, pParam, lParam);
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx","dev UIHqZDTJVIew onCtrlActivity nActivityFlag: " + nActivityFlag);
        // The stored flag gates ProcessRefresh, and a value of 0 makes it skip the request.
        this.activityAliveFlag = nActivityFlag;
    }

    /**
     * Re-sends the request for the current mode without redrawing first, so the bars keep their
     * values until the answer arrives.
     */
    private void ProcessRefresh() {
        if (activityAliveFlag == 0) {
            return;
        }
        if(TextUtils.isEmpty(blockId)) {
            initHSData();
        } else {
            initDataById(blockId);
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String strOper, String strFrom, String strData) {
        // Handles only the screen-change subscription and relies on mLayout having been built by
        // InitControl. Sizes and fonts are reloaded but colors are not. The histogram is then
        // removed and re-added so the new height and margins take effect, and it is redrawn with
        // the label set for the mode.
        if(strFrom != null && !strFrom.isEmpty() && strFrom.equals("TdxScreenChanged")){
            mLayout.removeView(histogramView);
            loadXtFontAndEdgeSet();
            histogramView.setCustomInfo(customData);
            histogramView.updateThisData(mData, TextUtils.isEmpty(blockId) ? hsNames : names);
            LinearLayout.LayoutParams tjLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, customData.getHeight());
            tjLayoutParams.gravity = Gravity.CENTER;
            tjLayoutParams.setMargins(customData.getEdge(),customData.getSpace(),customData.getEdge(),customData.getSpace());
            mLayout.addView(histogramView,tjLayoutParams);
            mLayout.setBackgroundColor(customData.getBackColor());
        }
    }
}
