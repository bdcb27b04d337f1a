/*
 * Builds a sideways-scrolling, four-column grid of cards for market fund groups and fills it from
 * a server query. SetTdxItemInfo loads colours, sizes and fonts into a CustomData that the adapter
 * shares. InitControl then lays out the view from those values, and building the grid first fills
 * the bean list with placeholder rows and sends the query. getDisplayHqData parses the JSON reply,
 * replaces the four beans in place and tells the KuanKeAdapter to redraw. Later refreshes resend
 * the same query on a notification, but not while the flag set by onCtrlActivity is zero.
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

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.KuanKeAdapter;
import com.syvitix.HqCardViewUI.KuanKeBean;
import com.syvitix.HqCardViewUI.MyHorizontalScrollView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqKkCardView extends tdxHqContrlView {
    /**
     * Both domains stay HQ_KKZS_LIST unless the item info names a domain other than "Setting".
     */
    private String colorDomain = "HQ_KKZS_LIST";
    private String sizeDomain = "HQ_KKZS_LIST";
    private View scrollView;
    private LinearLayout mLayout;
    private LinearLayout scrollLayout;
    private int screenWidth;
    private int columnWidth;
    private int columns;
    private GridView gridView;
    private KuanKeAdapter arrayAdapter;
    /**
     * The KuanKeAdapter is built with this same CustomData, so the colours, sizes and fonts loaded
     * here are the ones it draws with.
     */
    private CustomData customData = new CustomData();
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * After initData this list holds four beans, and getDisplayHqData swaps them index by index,
     * so each grid position keeps its order.
     */
    private List<KuanKeBean> beanList = new ArrayList<>();

    public UIHqKkCardView(Context context) {
        super(context);
        // Names the native control class the base control reads for this view.
        mszNativeCtrlClass = "UMobileCtrlBarV3";
    }
    private void initColor() {
        //背景
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "BackColor"));
        //标题
        customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "NameColor"));
        //涨幅涨停色
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(this.colorDomain, "Up"));
        //跌幅跌停色
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(this.colorDomain, "Down"));
        //数据等级色
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "Level"));
        //价格成交额
        customData.setSubTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "SubTxtColor"));
    }
    /**
     * Each edge value from the size domain is scaled by the vertical rate before it is truncated
     * to int, so a configured Space of 10 at a rate of 1.5 becomes 15 pixels.
     */
    protected void loadXtFontAndEdgeSet() {
        //通用（字体及间距）
        //表头高度
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate()));
        //行间距
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate()));
        //左右边距
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate()));
        //两两块间距
        customData.setHorSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace") * tdxAppFuncs.getInstance().GetVRate()));
        //名字到内容的间距
        customData.setTextSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "TxtSpace") * tdxAppFuncs.getInstance().GetVRate()));
        //小单元行间距
        customData.setSpace1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "TopSpace") * tdxAppFuncs.getInstance().GetVRate()));

        //名字字体
        customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "NameFont"));
        //指数点位
        customData.setSubTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "PriceFont"));
        //涨跌幅
        customData.setZdfFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "ZdfFont"));
    }
    @Override
    public void SetTdxItemInfo(tdxItemInfo hiInfo)
    {
        // Colours and sizes are read only when item info is given; with null, CustomData keeps
        // whatever values it already has.
        if( hiInfo != null ) {
            mtdxItemInfo = hiInfo;

            if (!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain))// 配置的颜色域
                colorDomain = mtdxItemInfo.mColorDomain;
            if (!"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain))
                sizeDomain = mtdxItemInfo.mSizeDomain;
            // initView reads CustomData for width, height and background, so this loading has to
            // happen before InitControl for the configured values to show.
            initColor();
            loadXtFontAndEdgeSet();

            //固定列宽或自适应宽度  true:固定列宽；false:自适应宽度
            if (mtdxItemInfo.getRunParamValue("FixedColumn") != null && !mtdxItemInfo.getRunParamValue("FixedColumn").isEmpty()) {
                // Only the exact text "true" turns fixed columns on; any other non-empty value
                // turns them off, and an absent or empty value leaves the CustomData setting as it
                // was.
                customData.setFixedColumn(mtdxItemInfo.getRunParamValue("FixedColumn").equals("true"));
            }

        }
        super.SetTdxItemInfo(hiInfo);
    }
    @Override
    public int InitControl(int nKey, long hWnd, Handler handler, Context context, UIViewBase view)
    {
        super.InitControl(nKey, hWnd, handler, context, view);
        // The returned layout is stored in mLayout, which GetAddView hands back; before this call
        // GetAddView returns null.
        initView(handler, context);
        return 0;
    }
    private View initView(Handler handler, Context context) {
        this.mHandler = handler;

        LinearLayout allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.HORIZONTAL);
        allLayout.setBackgroundColor(customData.getBackColor());
        allLayout.setGravity(Gravity.CENTER);

        screenWidth = tdxAppFuncs.getInstance().GetWidth();
        LinearLayout.LayoutParams allLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The screen minus the left edge, three gaps and a margin of 20 scaled by the horizontal
        // rate is split into three. With 1080 wide, edge 30, gap 15 and rate 1 this gives
        // (1080-30-45-20)/3 = 328, so about three of the four columns fit on screen and the fourth
        // is reached by scrolling.
        columnWidth = (screenWidth - customData.getEdge() - customData.getHorSpace() * 3 - (int)(tdxAppFuncs.getInstance().GetHRate() * 20)) / 3;
        allLayoutParams.width = screenWidth - customData.getEdge();
        // The space value is taken off the height twice because it is also used as the top and
        // bottom margin on the next line.
        allLayoutParams.height = customData.getHeight() - customData.getSpace() * 2;
        allLayoutParams.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
        scrollView = createZSView();
        allLayout.addView(scrollView, allLayoutParams);

        mLayout = allLayout;

        return mLayout;
    }

    private View createZSView() {

        // Placeholder beans are added before the adapter is built, so the grid shows four
        // zero-valued cards until the reply arrives.
        initData();

        if(beanList == null)
            return new MyHorizontalScrollView(mContext);

        columns = 4;
        gridView = new GridView(mContext);
        gridView.setNumColumns(columns);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(customData.getHorSpace());
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        //不显示垂直滚动条
        gridView.setVerticalScrollBarEnabled(false);
        // 去除默认选择效果
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        arrayAdapter = new KuanKeAdapter(mContext, beanList, customData);
        gridView.setAdapter(arrayAdapter);

        MyHorizontalScrollView scrollView = new MyHorizontalScrollView(mContext);
        scrollLayout = new LinearLayout(mContext);
        scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The grid is given the full width of all four columns plus the three gaps between them.
        // With width 328 and gap 15 this is (328+15)*4-15 = 1357, wider than the screen, which is
        // what lets the scroll view move sideways.
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams((columnWidth + customData.getHorSpace())*columns - customData.getHorSpace(), customData.getHeight());
        scrollLayoutParams.setMarginEnd(customData.getHorSpace());
        scrollLayout.addView(gridView, scrollLayoutParams);
        scrollView.addView(scrollLayout);
        scrollView.setHorizontalScrollBarEnabled(false);
        //不显示垂直滚动条
        scrollView.setVerticalScrollBarEnabled(false);

        return scrollView;
    }
    /**
     * Splits the text on backslashes and skips the part before the first one. Each later part is
     * read as three octal digits weighted 64, 8 and 1, then the bytes are decoded as UTF-8. For
     * example "345" gives 3*64+4*8+5 = 229, which is folded to -27 to fit a signed byte. Anything
     * after the first three characters of the last part is appended undecoded.
     */
    private String getStandardOutput(String content) throws UnsupportedEncodingException {
        tdxLogOut.i("tdx", "devx getStandardOutput input:" + content);

        String[] strings = content.split("\\\\");
        String trueStr = "";
        if(strings[strings.length - 1].length() > 3)
            trueStr = strings[strings.length - 1].substring(3);

        // each backslash-separated part is an octal byte value
        byte[] bytes = new byte[strings.length - 1];
        for(int i = 1;i < strings.length;i++){
            char[] chars = strings[i].toCharArray();
            int sum = 0,j = 64;
            for(int k = 0;k < chars.length;k++){
                sum += ((int) chars[k] - 48) * j;
                j = j / 8;
            }
            if(sum >= 128) sum -= 256;
            bytes[i-1] = (byte) sum;
        }

        return new String(bytes, "UTF-8") + trueStr;
    }
    private void initData() {
        // Clearing first keeps the list at exactly four beans when the view is rebuilt.
        if(beanList.size() != 0) beanList.clear();

        String[] names = {"中小散户", "中型游资", "中型机构", "大型游资"};
        String[] averages = {"0.00%", "0.00%", "0.00%", "0.00%"};
        int[] averageFlags = {0, 0, 0, 0};
        String[] dealVolumes = {"0.00亿", "0.00亿", "0.00亿", "0.00亿"};
        String[] tbNums = {"0.00亿", "0.00亿", "0.00亿", "0.00亿"};
        int[] tbNumFlags = {0, 0, 0, 0};
        for(int i = 0;i < 4;i++) {
            KuanKeBean bean = new KuanKeBean();
            bean.setName(names[i]);
            bean.setAverage(averages[i]);
            bean.setAverageFlag(averageFlags[i]);
            bean.setDealVolume(dealVolumes[i]);
            bean.setTbNum(tbNums[i]);
            bean.setTbNumFlag(tbNumFlags[i]);

            beanList.add(bean);
        }

        sendDateRequest();
    }
    private void sendDateRequest() {
        String reqStr = "[{\"ReqId\":\"200222\",\"Date\":\"0\",\"Type\":\"0\",\"modname\":\"mod_dxqx.dll\"}]";
        tdxLogOut.i("tdx", "UIHqKkCardView reqStr: "+reqStr);

        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp", reqStr, "", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object o, String s) {
                try {
                    JSONObject jObject = new JSONObject(s);
                    int error = jObject.optInt("ErrorCode");
                    // A nonzero ErrorCode, or a missing ResultSets on the next check, drops the
                    // reply quietly and the cards keep their current values.
                    if (error != 0) return;

                    JSONArray resultSets = jObject.optJSONArray("ResultSets");
                    if (resultSets == null) return;

                    // If the first result set has no Content, getString throws a JSONException,
                    // which the catch below logs.
                    String dataContent = resultSets.getJSONObject(0).getString("Content");
                    if(dataContent == null) return;
                    getDisplayHqData(dataContent);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int i, String s) {
                tdxLogOut.i("tdx", "UIHqLHBView SendTqlData exception");
            }
        });
    }
    private void getDisplayHqData(String dataContent) {
        // Content shorter than ten characters cannot hold the four rows and is ignored.
        if(dataContent.length() < 10)
            return;
        // Removes the two outer characters at each end, which strips the outer and first-row
        // brackets, so splitting on "],[" yields one string per row.
        String content = dataContent.substring(2, dataContent.length()-2);

        String[] list = content.split("],\\[");
        if(list.length < 4){
            tdxLogOut.i("tdx", "devx getDisplayHqData data result wrong");
            return;
        }

        for(int i = 0;i < 4;i++) {
            KuanKeBean bean = new KuanKeBean();

            //每行取出数据
            String[] listItems = list[i].split("\",\"");

            String obj = listItems[0].substring(1);
            // A row whose tag matches none of these four keys gets a bean with no name set.
            if(obj != null && obj.equals("MRKET_ZXSH"))
                bean.setName("中小散户");
            else if(obj != null && obj.equals("MRKET_ZXYZ"))
                bean.setName("中型游资");
            else if(obj != null && obj.equals("MRKET_ZXJG"))
                bean.setName("中型机构");
            else if(obj != null && obj.equals("MRKET_HXZC"))
                bean.setName("核心资产");

            String[] content2 = listItems[2].split(",");
            if(content2 == null || content2.length < 1) return;
            float num = Float.parseFloat(content2[0]);
            // Values within 0.0001 of zero set no flag, so the bean keeps its default flag; above
            // that the flag is 1, below it is 2.
            if(num > 0.0001f)
                bean.setAverageFlag(1);
            else if(num < -0.0001f)
                bean.setAverageFlag(2);
            bean.setAverage(content2[0] + "%");

            String[] content3 = listItems[3].split(",");
            if(content3 == null || content3.length < 1) return;
            // Takes the first comma-separated number of the fourth field and formats it through
            // the native money formatter with a unit of 10000.
            bean.setDealVolume(NativeFunc.AS_AnalMoney(Float.parseFloat(content3[0]),10000));

            String[] content4 = listItems[4].split(",");
            if(content4 == null || content4.length < 1) return;
            num = Float.parseFloat(content4[0].replace("\"",""));
            if(num > 0.0001f)
                bean.setTbNumFlag(1);
            else if(num < -0.0001f)
                bean.setTbNumFlag(2);
            bean.setTbNum(NativeFunc.AS_AnalMoney(num,10000));

            // Replacing at the same index keeps the card order fixed even when the server sends
            // rows in a different order than the placeholders.
            if(i < beanList.size()) beanList.remove(i);
            beanList.add(i, bean);
        }

        // The adapter is null only if the grid was never built; the list is still updated so a
        // later grid shows the data.
        if(arrayAdapter != null) {
            arrayAdapter.setData(beanList);
            arrayAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int nOp, tdxParam nObj, long dwParam) {
        // refresh notification
        if(nOp == 268488812){
            ProcessRefresh();
        }

        return super.onNotify(nOp, nObj, dwParam);
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx", "devx UIHqKkCardView onCtrlActivity nActivityFlag: " + nActivityFlag);
        // The stored flag gates ProcessRefresh, so refresh notifications are ignored while it is
        // zero.
        activityAliveFlag = nActivityFlag;
    }

    private void ProcessRefresh()
    {
        if( activityAliveFlag == 0 )
            return;
        // Resends the same query without rebuilding the beans, so the cards keep their last values
        // until the new reply replaces them.
        sendDateRequest();
    }
}
