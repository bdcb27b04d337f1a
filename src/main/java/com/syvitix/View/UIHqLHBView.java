/*
 * Builds a card that shows a grid of items fetched from the market session, with a "more" row
 * under it that opens another item. SetTdxItemInfo fills the shared customData with colours,
 * scaled sizes and run parameters. InitControl then builds the layout, so it must come after
 * SetTdxItemInfo, because the grid's width, spacing and column divisor come from customData.
 * Building the grid seeds placeholder beans and starts two chained requests: the first reply gives
 * a date string, and the second request uses that date and returns rows. getDisplayHqData parses
 * those rows into beans in the list that the adapter also holds. A matching notify re-runs the
 * requests while the control is active, and a screen-change message rebuilds the views from the
 * current beans.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.GridViewAdapter;
import com.syvitix.HqCardViewUI.GridViewBean;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes to "TdxScreenChanged" in the constructor and unsubscribes in onDestroy, so each
 * instance stays registered for its whole life.
 */
public class UIHqLHBView extends tdxHqContrlView implements IRegWebInterface {
    /**
     * Root view returned by GetAddView; it stays null until InitControl runs initView.
     */
    private LinearLayout mLayout;
    /**
     * Shared by this view and every GridViewAdapter built here, so changes to it reach the adapter
     * without being passed again.
     */
    private CustomData customData = new CustomData();
    /**
     * Pixel width that the grid and column widths are computed from: display metrics at first
     * build, GetShortSide after a screen change.
     */
    private int screenWidth;
    /**
     * Defaults that SetTdxItemInfo replaces with the item's domains unless either of them is
     * "Setting".
     */
    private String colorDomain = "HQ_HS_LHB";
    private String sizeDomain = "HQ_HS_LHB";
    private String domain = "00103";
    /**
     * Fallback item ID for the more row when no MoreOpenId is configured.
     */
    private String openId = "HQ_SC_HS_KZSJ_LHBD2";
    private tdxItemInfo mtdxItemInfo = null;
    private GridViewAdapter mGridViewAdapter = null;
    /**
     * This one list instance is handed to the adapter and refilled in place, so the adapter sees
     * placeholders first and parsed rows later.
     */
    private volatile List<GridViewBean> gridViewBeanList = new ArrayList<>();;

    public UIHqLHBView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        // 注册屏幕切换通知
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
    }

    /**
     * Reads every colour by key from colorDomain, so it has to run after SetTdxItemInfo has
     * settled the domain; Up and Down go through GetTdxColorSetV2.
     */
    private void initColor() {
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TxtColor"));
        customData.setMrTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "MrTxtColor"));
        customData.setMcTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "McTxtColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level"));
        customData.setMoreColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "MoreColor"));
        customData.setMoreBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "MoreBackColor"));
        customData.setLineColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "ShadekColor"));
        customData.setNoDataColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NoDataColor"));
    }

    /**
     * Every edge value is multiplied by GetVRate and truncated, e.g. Height 100 at a rate of 1.5
     * gives 150. Fonts are stored unscaled and converted with GetFontSize1080_JZ where they are
     * used. The method runs again on a screen change.
     */
    protected void loadXtFontAndEdgeSet() {
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int) ((tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space")*tdxAppFuncs.getInstance().GetVRate())));
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace2((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space2")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge1((int) ((tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge1")*tdxAppFuncs.getInstance().GetVRate())));
        customData.setVerSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "VerSpace")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setHorSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TxtFont"));
        customData.setZdfFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ZdfFont"));
        customData.setJmTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "JmTxtFont"));
        customData.setJmValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "JmValueFont"));
        customData.setMoreFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "MoreFont"));
        customData.setNoDataFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NoDataFont"));
        customData.setMoreHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "MoreHeight")*tdxAppFuncs.getInstance().GetVRate() ));
        customData.setIconHeight((int) ((tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "IconHeight")*tdxAppFuncs.getInstance().GetVRate())));
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo info) {
        // A null info skips all setup, but it is still passed to super below.
        if(null != info){
            mtdxItemInfo = info;
            // The item's domains replace the defaults only when neither equals "Setting", ignoring
            // case; if either does, both defaults are kept.
            if( !"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain) && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)){
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }

            // Colours and sizes are loaded only after the domain is chosen, because both read from
            // it.
            initColor();
            loadXtFontAndEdgeSet();

            // 显示的item个数
            int num = 6;
            // A missing or empty ShowNum keeps 6. A non-numeric value makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            if(null != mtdxItemInfo.getRunParamValue("ShowNum") && !mtdxItemInfo.getRunParamValue("ShowNum").isEmpty()){
                num = Integer.parseInt(mtdxItemInfo.getRunParamValue("ShowNum"));
            }
            customData.setShowNum(num);
            // 列数
            int column = 3;
            // A missing or empty ColumnNum keeps 3. The value later divides the available width
            // into column widths.
            if(null != mtdxItemInfo.getRunParamValue("ColumnNum") && !mtdxItemInfo.getRunParamValue("ColumnNum").isEmpty()){
                column = Integer.parseInt(mtdxItemInfo.getRunParamValue("ColumnNum"));
            }
            customData.setColumnNum(column);
            // 查询数据类型
            customData.setDomain(mtdxItemInfo.getRunParamValue("Domain"));
            // 更多的OpenId
            customData.setOpenId(mtdxItemInfo.getRunParamValue("MoreOpenId"));
        }
        // Runs for null info too, after the local setup.
        super.SetTdxItemInfo(info);
    }

    @Override
    public int InitControl(int nCtrlID, long nUserParam, Handler mHandler, Context mContext, UIViewBase mUIViewBase) {
        super.InitControl(nCtrlID, nUserParam, mHandler, mContext, mUIViewBase);
        // The view that initView returns is ignored here; the root is kept in mLayout for
        // GetAddView.
        initView(mHandler, mContext);
        return 0;
    }

    /**
     * Lays out the grid and then the more row in a vertical root. The grid is built here, which
     * also starts the data requests.
     */
    private View initView(Handler mHandler, Context mContext) {
        this.mHandler = mHandler;
        //设置根view
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        //获取手机屏幕宽度
        screenWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;

        // The grid is screenWidth minus an Edge on each side, with a fixed Height; e.g. 1080 wide
        // with Edge 30 gives 1020.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth - customData.getEdge() * 2, customData.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, customData.getSpace(), 0, 0);
        // The grid view's background uses the line colour, so the gaps left by the spacings show
        // that colour.
        View lhbGridView = createLHBGridView();
        lhbGridView.setBackgroundColor(customData.getLineColor());
        mLayout.addView(lhbGridView, layoutParams);

        // The more row spans the full width, with Space above and below it.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, customData.getMoreHeight());
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, customData.getSpace(),0, customData.getSpace());
        View lhbMoreView = createLHBMoreView();
        mLayout.addView(lhbMoreView, layoutParams);
        mLayout.setBackgroundColor(customData.getBackColor());
        return mLayout;
    }

    /**
     * A text label followed by a square arrow icon, both IconHeight in size, centred in one
     * horizontal row that handles the click.
     */
    private View createLHBMoreView() {
        LinearLayout mLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView mTextView = new TextView(mContext);
        mTextView.setText(R.string.lhb_grid_more);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getMoreFont().m_fSize));
        mTextView.setTextColor(customData.getMoreColor());
        mLinearLayout.addView(mTextView, layoutParams);

        ImageView mImageView = new ImageView(mContext);
        mImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list"));
        layoutParams = new LinearLayout.LayoutParams(customData.getIconHeight(), customData.getIconHeight());
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLinearLayout.addView(mImageView, layoutParams);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the configured MoreOpenId item, or the openId field when none is configured.
                String moreOpenId = customData.getOpenId();
                tdxProcessHq.getInstance().OpenUIItemByID((moreOpenId != null && !moreOpenId.isEmpty()) ? moreOpenId : openId, null);
            }
        });
        mLinearLayout.setGravity(Gravity.CENTER);
        return mLinearLayout;
    }

    /**
     * Creates the adapter over the shared list, sets the column layout and then seeds the data.
     */
    private GridView createLHBGridView() {
        GridView mGridView = new GridView(mContext);
        tdxLogOut.i("tdx", "UIHqLHBView createLHBGridView");
        mGridViewAdapter = new GridViewAdapter(mContext, gridViewBeanList, customData);
        //列宽度均分
        int columnWidth = (screenWidth - customData.getEdge() * 2 - (customData.getColumnNum()-1) * customData.getHorSpace())/ customData.getColumnNum();
        mGridView.setAdapter(mGridViewAdapter);
        // E.g. width 1080, Edge 30, 3 columns, HorSpace 15 gives (1080-60-30)/3 = 330. Then
        // (int)(GetHRate()*0.5) is added, which is 1 at a rate of 2 and 0 at 1.5.
        // STRETCH_COLUMN_WIDTH can widen the columns further to fill the row.
        mGridView.setColumnWidth(columnWidth + (int)(tdxAppFuncs.getInstance().GetHRate() * 0.5));
        mGridView.setNumColumns(customData.getColumnNum());
        //设置GridView的x和y间隔
        mGridView.setHorizontalSpacing(customData.getHorSpace());
        mGridView.setVerticalSpacing(customData.getVerSpace());
        // 列宽拉伸填充
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        //去除点击时选中颜色
        mGridView.setSelector(new ColorDrawable(0));
        // The request starts only after the adapter is attached, so the placeholder cells exist
        // before any reply arrives.
        mGridView.setVerticalScrollBarEnabled(false);
        // 初始 item 数据，并向行情系统请求数据
        initData();
        return mGridView;
    }

    /**
     * Resets the list to exactly ShowNum empty beans, so the grid shows that many cells even
     * before data comes in, then sends the first request.
     */
    private void initData() {
        if(gridViewBeanList.size() != 0){
            gridViewBeanList.clear();
        }
        for(int i =0; i<customData.getShowNum();i++){
            GridViewBean listItem = new GridViewBean();
            gridViewBeanList.add(listItem);
        }
        sendDateRequest();
    }

    /**
     * The first query uses fixed parameters. Its reply's first result set carries, in Content, the
     * date string used by the second query.
     */
    private void sendDateRequest() {
        String reqStr = "{\"Params\":[\"00301\",\"\"]}";
        tdxLogOut.i("tdx", "UIHqLHBView reqStr: "+ reqStr);
        // The same TQL function serves both requests; only the Params array differs.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession","CWServ.ph_zt_lhbkp_sy", "{\"Params\":[\"00301\",\"\"]}", "", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object o, String theJsonResult) {
                JSONObject temp_json;
                try {
                    temp_json = new JSONObject(theJsonResult);
                    int nErrorCode = temp_json.optInt("ErrorCode");
                    tdxLogOut.i("tdx", "UIHqLHBView theJsonResult: "+ temp_json.toString());
                    // optInt yields 0 when ErrorCode is absent, so a reply without it is treated
                    // as success; any non-zero code ends the update silently.
                    if(0 != nErrorCode){
                        return;
                    }
                    JSONArray jsonArray = temp_json.optJSONArray("ResultSets");
                    if(null == jsonArray){
                        return;
                    }
                    // An empty ResultSets array or a missing Content key throws JSONException,
                    // which the catch below only prints.
                    String dateString = jsonArray.getJSONObject(0).getString("Content");
                    if(dateString == null){
                        return;
                    }
                    // 获取交易日期
                    dateString = getDateFromJson(dateString);
                    // The extracted date is posted under "tdxLHBSetTime" before the second request
                    // goes out.
                    sendCreatorMsg("tdxLHBSetTime", dateString);
                    // 根据交易日期向行情服务器申请龙虎榜数据
                    sendHqDataRequest(dateString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int i, String s) {
                // Transport failure is only logged; nothing retries, and the grid keeps whatever
                // beans it had.
                tdxLogOut.i("tdx", "UIHqLHBView SendTqlData exception");
            }
        });
    }
    /**
     * Returns the text between the first and last double quote, e.g. ["X"] gives X. Text with no
     * quote comes back unchanged.
     */
    private String getDateFromJson(String timeString) {
        int start = timeString.indexOf("\"");
        int end = timeString.lastIndexOf("\"");
        if(start == -1 && end == -1)
            return timeString;
        return timeString.substring(start+1, end);
    }

    /**
     * Builds the Params array from Domain and the date; e.g. Domain D and date T give
     * {"Params":["D","T"]}. A null Domain is concatenated as "null".
     */
    private void sendHqDataRequest(String timeDate){
        String reqStr = "{\"Params\":[\""+customData.getDomain()+"\",\""+timeDate+"\"]}";
        tdxLogOut.i("tdx", "UIHqLHBView reqStr: "+ reqStr);
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession","CWServ.ph_zt_lhbkp_sy", reqStr, "", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object o, String theJsonResult) {
                JSONObject temp_json;
                try {
                    temp_json = new JSONObject(theJsonResult);
                    int nErrorCode = temp_json.optInt("ErrorCode");
                    if(0 != nErrorCode){
                        return;
                    }
                    JSONArray jsonArray = temp_json.optJSONArray("ResultSets");
                    if(null == jsonArray){
                        return;
                    }
                    String contentString = jsonArray.getJSONObject(0).getString("Content");
                    if(contentString == null){
                        return;
                    }
                    tdxLogOut.i("tdx", "UIHqLHBView contentString: "+ contentString);
                    getDisplayHqData(contentString);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // A failure of this request does nothing, so the grid keeps its previous beans.
            @Override
            public void exception(int i, String s) {
            }
        });

    }

    /**
     * Content is read as an array of arrays of quoted fields. E.g. [["a","b"],["c","d"]] loses two
     * characters at each end, becomes "a","b"],["c","d", and splits into rows "a","b" and "c","d".
     * Each row then splits on commas, so a comma inside a field would shift the columns.
     */
    private void getDisplayHqData(String bBufferData){
        // Content shorter than 10 characters is treated as no data, and the list is left as it
        // was.
        if (bBufferData.length() < 10) {
            return;
        }
        String modifiedString = bBufferData.substring(2, bBufferData.length() - 2);
        String[] stringArray = modifiedString.split("],\\[");
        // Fewer rows than ShowNum updates nothing; rows beyond ShowNum are ignored.
        if(stringArray.length < customData.getShowNum()){
            tdxLogOut.i("tdx", "tester getDisplayHqData data result wrong");
            return;
        }
        for(int i=0; i<customData.getShowNum(); i++){
            GridViewBean item = new GridViewBean();
            // Fields 0, 4, 5, 8 and 9 are read, so a row needs at least ten fields; a shorter row
            // throws IndexOutOfBoundsException, which the caller catches.
            String[] resultArray = stringArray[i].split(",");
            // 名称
            int end = resultArray[0].lastIndexOf("\"");
            // Each field keeps its text from after the first character up to the last quote, which
            // drops the surrounding quotes.
            item.setName(resultArray[0].substring(1, end));
            item.setTitleSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTxtFont().m_fSize));
            // 涨跌
            end = resultArray[4].lastIndexOf("\"");
            float upOrDown = Float.parseFloat(resultArray[4].substring(1, end));
            item.setUpOrDown(upOrDown);
            // The 0.0001 threshold counts zero, negatives and tiny positives such as 0.00005 as
            // not up, so they get the down colour.
            item.setUpFlag(upOrDown > 0.0001F);
            item.setZdfSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getZdfFont().m_fSize));
            // 买入还是卖出
            end = resultArray[5].lastIndexOf("\"");
            float buyOrSell = Float.parseFloat(resultArray[5].substring(1, end));
            item.setBuyFlag(buyOrSell > 0.0001F);
            // The flag uses the raw value, while the cell shows the text from
            // NativeFunc.AS_AnalMoney.
            item.setBuyOrSell(NativeFunc.AS_AnalMoney(buyOrSell, 1));
            item.setJmSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getJmTxtFont().m_fSize));
            item.setJmValueSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getJmValueFont().m_fSize));
            // 设置颜色
            item.setUpOrDown_color(upOrDown > 0.0001F? customData.getUpColor() : customData.getDownColor());
            item.setBuyOrSell_color(buyOrSell > 0.0001F? customData.getMrTxtColor() : customData.getMcTxtColor());
            end = resultArray[8].lastIndexOf("\"");
            item.setCode(resultArray[8].substring(1, end));
            end = resultArray[9].lastIndexOf("\"");
            // A non-numeric value in column 9 throws NumberFormatException, which ends the update
            // in the callback's catch.
            item.setSetCode(Integer.valueOf(resultArray[9].substring(1, end)));
            // Removing and then inserting at i keeps the list size at ShowNum and replaces each
            // placeholder or old row in place.
            if(i< gridViewBeanList.size()){
                // 恢复数据，先移除之前的数据，再增加新数据
                gridViewBeanList.remove(i);
            }
            //将数据添加到集合内
            gridViewBeanList.add(i,item);
        }
        // The adapter shares the list already, so setData plus notifyDataSetChanged is what makes
        // the grid redraw.
        if(mGridViewAdapter != null){
            mGridViewAdapter.setData(gridViewBeanList);
            mGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the grid and more row from the current beans and sizes into the emptied root.
     * Unlike initView it does not reseed the list or send a request. It also turns off overscroll.
     */
    private void refreshView(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth - customData.getEdge() * 2, customData.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, customData.getSpace(), 0, 0);
        GridView mGridView = new GridView(mContext);
        mGridViewAdapter = new GridViewAdapter(mContext, gridViewBeanList, customData);
        //列宽度均分
        int columnWidth = (screenWidth - customData.getEdge() * 2 - (customData.getColumnNum()-1) * customData.getHorSpace())/ customData.getColumnNum();
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setColumnWidth(columnWidth + (int)(tdxAppFuncs.getInstance().GetHRate() * 0.5));
        mGridView.setNumColumns(customData.getColumnNum());
        //设置GridView的x和y间隔
        mGridView.setHorizontalSpacing(customData.getHorSpace());
        mGridView.setVerticalSpacing(customData.getVerSpace());
        // 列宽拉伸填充
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        //去除点击时选中颜色
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mGridView.setBackgroundColor(customData.getLineColor());
        // The grid is added before the more row, keeping the same order as initView.
        mLayout.addView(mGridView, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, customData.getMoreHeight());
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, customData.getSpace(),0, customData.getSpace());
        View lhbMoreView = createLHBMoreView();
        mLayout.addView(lhbMoreView, layoutParams);
        mLayout.setBackgroundColor(customData.getBackColor());
    }

    /**
     * Returns null until InitControl has built the layout.
     */
    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销屏幕切换通知
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
    }

    @Override
    public int onNotify(int nMask, tdxParam iParam, long cParam) {
        // Only this mask triggers a refresh; every mask is still passed to super.
        if (nMask == 0x1000D06C){
            ProcessRefresh();
        }
        return super.onNotify(nMask, iParam, cParam);
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx", "tester UIHqLHBView onCtrlActivity nActivityFlag: "+nActivityFlag);
        // A stored value of 0 makes ProcessRefresh skip its requests.
        activityAliveFlag = nActivityFlag;
    }

    /**
     * Re-runs both requests without resetting the beans, so the old rows stay visible until new
     * data replaces them.
     */
    private void ProcessRefresh(){
        if(activityAliveFlag==0)
        {
            return;
        }
        sendDateRequest();
    }

    @Override
    public void onSendOper(String OperStr, String szCode, String szName) {
        // Only the "TdxScreenChanged" code is handled; any other code, null or empty, is ignored.
        if (szCode != null && !szCode.isEmpty()) {
            if (szCode.equals("TdxScreenChanged")) {
                // 重新载入字体边距配置
                loadXtFontAndEdgeSet();
                // 重新获取屏幕宽度
                screenWidth = tdxAppFuncs.getInstance().GetShortSide();
                // 移除所有控件，重新添加
                mLayout.removeAllViews();
                // Sizes and screenWidth are refreshed first so the rebuilt views use them. Colours
                // are not reloaded, and the mode-specific run parameters stay as they were.
                refreshView();
            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
