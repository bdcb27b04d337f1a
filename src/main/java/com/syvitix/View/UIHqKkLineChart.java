/*
 * Fetches two comma-separated series from the quote session, parses them into high and low string
 * lists, and draws them as a line chart under a title row and a legend row. SetTdxItemInfo fills
 * the shared CustomData with colors, sizes and fonts, and the views read that data when
 * InitControl builds them. InitControl sends the request before it creates the chart, and the
 * reply callback then replaces both lists and pushes them into the chart. Refresh notifications
 * send the request again, but only while the recorded activity flag is nonzero.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.LineChartView;
import com.syvitix.javaControlV2.tdxHqSubCtrl;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects SetTdxItemInfo with non-null info before InitControl, because the title row reads fields
 * of mtdxItemInfo and every view takes its colors and sizes from customData.
 */
public class UIHqKkLineChart extends tdxHqContrlView{

    private LinearLayout mLayout;
    /**
     * Shared style holder: written by initColor and loadXtFontAndEdgeSet, then read by the layout
     * code and handed to the chart view.
     */
    private CustomData customData = new CustomData();
    private LineChartView lineChartView;
    /**
     * Each entry is one unparsed number string from the reply. Both lists start empty, so the
     * chart is first drawn with no points.
     */
    private List<String> highList;
    private List<String> lowList;
    private String colorDomain = "HQ_KKZS_LIST";
    private String sizeDomain = "HQ_KKZS_LIST";

    private tdxItemInfo mtdxItemInfo = null;

    public UIHqKkLineChart(Context ctx) {
        super(ctx);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        highList = new ArrayList<>();
        lowList = new ArrayList<>();
    }

    private void initColor() {
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "High"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Low"));
        customData.setSubTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "SubTxtColor"));
    }

    protected void loadXtFontAndEdgeSet() {
        // Each configured edge value is scaled by the vertical rate and cut to an int, so a
        // LineHeight of 100 at a rate of 1.5 gives a chart height of 150 pixels.
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "LineHeight") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setSubTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "LegendFont"));
        customData.setTimeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "AxiasFont"));
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo szTdxItemInfo) {
        // With null info, colors and sizes are not loaded, but the superclass still receives the
        // null.
        if (szTdxItemInfo!=null)
        {
            mtdxItemInfo = szTdxItemInfo;
            initColor();
            loadXtFontAndEdgeSet();
        }
        super.SetTdxItemInfo(szTdxItemInfo);
    }

    @Override
    public int InitControl(int nID, long nCtrlValue, Handler hand, Context ctx, UIViewBase szOwnerView) {
        super.InitControl(nID,nCtrlValue,hand,ctx,szOwnerView);
        // Sending first means the reply callback must find lineChartView already created by
        // initView if it is to update the chart.
        sendDateRequest();
        initView(hand,ctx);
        return 0;
    }

    /**
     * Stacks the title row, the legend row and the chart top to bottom. Only the chart gets a
     * fixed height, taken from customData; the other rows wrap their content.
     */
    private View initView(Handler hand, Context mContext){
        mHandler = hand;
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(customData.getBackColor());

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View titleView = createTitleView();
        if (titleView != null){
            mLayout.addView(titleView, layoutParams1);
        }

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View subTitleView = createsubTitleView();
        if (subTitleView != null){
            mLayout.addView(subTitleView, layoutParams4);
        }

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                customData.getHeight());
        layoutParams2.gravity = Gravity.CENTER;
        // Horizontal margins come from the configured Edge; the vertical margins are 5 units
        // scaled by the vertical rate.
        layoutParams2.setMargins(customData.getEdge(), tdxAppFuncs.getInstance().GetValueByVRate(5.0f),
                customData.getEdge(), tdxAppFuncs.getInstance().GetValueByVRate(5.0f));
        mLayout.addView(createLineChartView(), layoutParams2);

        return mLayout;
    }

    private View createLineChartView(){
        lineChartView = new LineChartView(mContext);
        lineChartView.setCustomInfo(customData);
        // Draws the current lists, which are still empty unless a reply has already been parsed.
        lineChartView.updateThisData(highList, lowList);
        return lineChartView;
    }

    /**
     * The legend is chained from the right: the low text sits at the parent's right edge, the low
     * icon is left of it, the high text is left of that icon, and the high icon is left of the
     * high text. The LEFT_OF rules need the ids generated for each view.
     */
    private View createsubTitleView(){
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setBackgroundColor(customData.getBackColor());

        TextView lowView = new TextView(mContext);
        lowView.setId(View.generateViewId());
        lowView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("低流动性"));
        float txtSize1 = tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getSubTxtFont().m_fSize);
        lowView.setTextSize(txtSize1);
        lowView.setTextColor(customData.getSubTxtColor());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5.12f),
                tdxAppFuncs.getInstance().GetValueByVRate(8.96f),
                tdxAppFuncs.getInstance().GetValueByVRate(17.78f),
                tdxAppFuncs.getInstance().GetValueByVRate(8.96f));
        relativeLayout.addView(lowView, layoutParams);

        ImageView lowImage = new ImageView(mContext);
        lowImage.setId(View.generateViewId());
        lowImage.setImageResource(R.drawable.kuanke_line_low);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(15.36f),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.LEFT_OF, lowView.getId());
        relativeLayout.addView(lowImage, layoutParams1);

        TextView hightView = new TextView(mContext);
        hightView.setId(View.generateViewId());
        hightView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("高流动性"));
        float txtSize2 = tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getSubTxtFont().m_fSize);
        hightView.setTextSize(txtSize2);
        hightView.setTextColor(customData.getSubTxtColor());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.LEFT_OF, lowImage.getId());
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5.12f),
                tdxAppFuncs.getInstance().GetValueByVRate(8.96f),
                tdxAppFuncs.getInstance().GetValueByVRate(15.36f),
                tdxAppFuncs.getInstance().GetValueByVRate(8.96f));
        relativeLayout.addView(hightView, layoutParams2);

        ImageView hightImage = new ImageView(mContext);
        hightImage.setId(View.generateViewId());
        hightImage.setImageResource(R.drawable.kuanke_line_high);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(15.36f),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams3.addRule(RelativeLayout.LEFT_OF, hightView.getId());
        relativeLayout.addView(hightImage, layoutParams3);

        return relativeLayout;
    }

    /**
     * Builds a separate tdxItemInfo from the control's id and title with fixed template, image and
     * style domains, so the shared item info is left unchanged.
     */
    private View createTitleView(){
        tdxItemInfo titleInfo = new tdxItemInfo();
        titleInfo.mstrID = mtdxItemInfo.mstrID;
        titleInfo.mstrTitle = mtdxItemInfo.mstrTitle;
        titleInfo.mstrImage = "img_hq_more";
        titleInfo.mstrTemplate = "HqSubCtrl";
        titleInfo.mstrRunTag = "HQTITLE";
        titleInfo.mSizeDomain = "HQ_TITLE";
        titleInfo.mColorDomain = "HQ_TITLE";
        return new tdxHqSubCtrl(mContext, titleInfo, mOwnerView).InitView();
    }

    private void sendDateRequest() {
        // The request payload is a JSON array with one object that holds the request id, date and
        // module name.
        String reqStr = "[{\"ReqId\":\"200220\",\"Date\":\"0\",\"modname\":\"mod_dxqx.dll\"}]";
        tdxLogOut.i("tdx", "UIHqKkLineChartView reqStr: "+reqStr);
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp", reqStr, "",
                new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object o, String s) {
                        try {
                            JSONObject jsonArray = new JSONObject(s);
                            // optInt returns 0 when ErrorCode is absent, so a reply without that
                            // key is treated as a success.
                            int errorCode = jsonArray.optInt("ErrorCode");
                            if(errorCode != 0){
                                return;
                            }
                            JSONArray resultSets = jsonArray.optJSONArray("ResultSets");
                            if(resultSets == null)
                                return;
                            // An empty ResultSets array makes getJSONObject(0) throw
                            // JSONException, which is caught below, as is a missing Content key.
                            String value = resultSets.getJSONObject(0).getString("Content");
                            if(value == null)
                                return;

                            getDisplayHqData(value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(int i, String s) {
                        tdxLogOut.i("tdx",  "UIHqKkLineChartView SendTqlData exception");
                    }
                });
    }

    /**
     * Expects Content shaped as two bracketed rows of quoted fields, with the series in the third
     * field. A string shorter than 10 characters is ignored.
     */
    private void getDisplayHqData(String responseHqData){
        if(responseHqData.length() < 10)
            return;
        // strip the outer "[[" and "]]", then split into the row arrays
        String tmp = responseHqData.substring(2, responseHqData.length() -2);
        // For the input [["a","b","1,2"],["a","b","3,4"]], the stripped text splits at "],[" into
        // the rows "a","b","1,2" and "a","b","3,4".
        String[] values = tmp.split("],\\[");
        if(values.length < 2){
            tdxLogOut.i("tdx",  "devuser getDisplayHqData data result wrong");
            return;
        }
        // In the first row, splitting on "," between quotes gives the pieces "a, b and 1,2" with
        // stray quotes. Index 2 with its quotes removed is 1,2, which splits into the high values
        // "1" and "2".
        String[] values1 = values[0].split("\\\",\\\"")[2].replace("\"","").split(",");
        // Arrays.asList returns a fixed-size list backed by the split array. The field is
        // replaced, not appended to.
        highList = Arrays.asList(values1);

        // The second row is parsed the same way, so the example above gives the low values "3" and
        // "4".
        String[] values2 = values[1].split("\\\",\\\"")[2].replace("\"","").split(",");
        lowList = Arrays.asList(values2);

        lineChartView.updateThisData(highList, lowList);
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int nID, tdxParam szParam, long nControlID) {
        // Only the one notification id refreshes the data; every id, including that one, is still
        // passed on to the superclass.
        switch (nID)
        {
            case 268488812:
                ProcessRefresh();
                break;
            default:
                break;
        }
        return super.onNotify(nID, szParam, nControlID);
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx", "devuser UIHqKkLineChartView onCtrlActivity nActivityFlag: "+nActivityFlag);
        // The stored flag is what ProcessRefresh checks before it sends a new request.
        activityAliveFlag = nActivityFlag;
    }

    private void ProcessRefresh(){
        // A flag of zero skips the request, so refresh notifications trigger no network traffic
        // while the flag is zero.
        if (activityAliveFlag==0)
            return;
        sendDateRequest();
    }
}
