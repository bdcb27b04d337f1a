/*
 * Shows a row of market index quotes, each cell holding a name, latest price, change and change
 * percent, in a GridView. The grid either fills a fixed three-column width or sits in a horizontal
 * scroll strip followed by 更多 and 设置 buttons. SetTdxItemInfo loads skin values and the zone key,
 * then InitControl builds the layout, and createZSView calls initData, which fills placeholder
 * ZhiShuBean entries and sends quote requests. Each request is either one combined call whose
 * reply synchronizeData maps onto the whole beanList, or one call per index whose reply
 * updateZoneData writes into one slot; both then hand beanList to the adapter. The index list
 * comes from a JSON array saved under the zone key, or else from the zone defaults in
 * tdxHqZoneInfoUtil. Save-edit and screen-change messages rebuild the grid, while activity and
 * notify events only re-request quotes.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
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
import com.syvitix.HqCardViewUI.MyHorizontalScrollView;
import com.syvitix.HqCardViewUI.ZhiShuBean;
import com.syvitix.HqCardViewUI.ZhiShuViewAdapter;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/**
 * Registers for two operation names in the constructor and drops them in onDestroy; onSendOper
 * receives them. mLayout is the view handed to the host, and its single child scrollView is
 * swapped out on each rebuild.
 */
public class UIHqDPZSView extends tdxHqContrlView implements IRegWebInterface {
    /**
     * 九宫格数据
     */
    private CustomData customData = null;
    private Context myContext;
    /**
     * Skin domain for colors; it stays HQ_ZDYZS_LIST unless SetTdxItemInfo supplies two domains
     * that are both not Setting. sizeDomain follows the same rule.
     */
    private String colorDomain = "HQ_ZDYZS_LIST";
    private String sizeDomain = "HQ_ZDYZS_LIST";
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * Shared with the adapter and rewritten by every reply handler; position in this list is the
     * cell position in the grid, so slot i must hold the quote for request index i.
     */
    private List<ZhiShuBean> beanList = new ArrayList<>();
    /**
     * Zone key used both to read the saved JSON list from tdxSharedReferences and to look up
     * default entries in tdxHqZoneInfoUtil.mMapHqZontInfo; it also picks the request path and
     * which buttons appear. With an empty zone, requestData returns at once, and requestZoneData
     * returns when no list is saved under it.
     */
    private String zone = "";
    /**
     * Full display width after init; after TdxScreenChanged it holds GetShortSide() instead. It
     * feeds columnWidth and the layout widths.
     */
    private int screenWidth;
    private int columnWidth;//gridView的列宽
    /**
     * Column count set by requestZoneData, requestData and refreshZoneDisplay before any reply
     * arrives; createZSView uses it when passed 0, and ProcessRefresh skips the per-index zones
     * while it is 0.
     */
    private int columns;
    /**
     * Read only by updateZoneData, so it affects the per-index path alone; synchronizeData always
     * measures change from piece 4.
     */
    private int zdfType;//涨跌幅:0:涨跌,1:交易所定义,2: 交易习惯

    private Point globalOffset;
    private Rect rect;
    private Rect globalRect;
    /**
     * Root returned by GetAddView; it keeps its identity across rebuilds while its child is
     * replaced.
     */
    private LinearLayout mLayout;
    /**
     * Current child of mLayout: the bare GridView in fixed mode, else a MyHorizontalScrollView.
     * Each rebuild removes this reference from mLayout before assigning the new one, so it has to
     * point at the attached child.
     */
    private View scrollView;
    private GridView gridView;
    private LinearLayout scrollLayout;
    private LinearLayout endLayout;
    /**
     * Recreated by every createZSView call; reply callbacks read this field when they run, so they
     * update whichever adapter is current at that moment.
     */
    private ZhiShuViewAdapter arrayAdapter;

    /**
     * Subscribes to tdxSaveZSEditTap and TdxScreenChanged so onSendOper receives them, and creates
     * customData before any skin loading. zdfType is read here and read again in onCtrlActivity
     * when the flag becomes 1.
     */
    public UIHqDPZSView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";

        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSaveZSEditTap", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
        customData = new CustomData();
        zdfType = IniFileFunc.getQhQqZdfFlag();
    }

    /**
     * Reads colors from colorDomain, so it has to run after SetTdxItemInfo has settled the domain.
     * Up and Down use GetTdxColorSetV2, the other keys GetTdxColorSet.
     */
    private void initColor() {
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NameColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level"));
        customData.setDevideColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "DivideColor"));
        customData.setBtnTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BtnTxtColor"));
    }

    /**
     * Each edge value is multiplied by GetVRate and truncated to int; for example an Edge of 20 at
     * a rate of 1.5 becomes 30, and 7 at 1.5 becomes 10. Font entries are stored unscaled, and the
     * button font is converted later with GetFontSize1080_JZ. TdxScreenChanged calls this again,
     * but colors are not reloaded then.
     */
    protected void loadXtFontAndEdgeSet() {
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate()));//数据控件的高
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate()));//控件上下留白
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate()));//控件左右留白
        customData.setHorSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace") * tdxAppFuncs.getInstance().GetVRate()));//格子间隙
        customData.setTextSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "TxtSpace") * tdxAppFuncs.getInstance().GetVRate()));//上下文字两行的间距
        customData.setSpace1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1") * tdxAppFuncs.getInstance().GetVRate()));//间距1
        customData.setSpace2((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space2") * tdxAppFuncs.getInstance().GetVRate()));//间距2
        customData.setIconHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "IconHeight") * tdxAppFuncs.getInstance().GetVRate()));//图标高度

        customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont"));//名称的字体信息
        customData.setPriceFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "PriceFont"));//数值的字体信息
        customData.setZdfFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ZdfFont"));//涨跌幅的字体信息
        customData.setBtnFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "BtnFont"));//按钮的字体信息
    }


    @Override
    public void SetTdxItemInfo(tdxItemInfo item) {
        // A null item leaves every default in place but still reaches the super call.
        if (item != null) {
            mtdxItemInfo = item;

            //domain为"Setting"时使用默认自带的皮肤
            if (!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain) && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
                // Both domains are replaced only when neither is Setting, compared without case;
                // if just one of them is Setting, both keep the HQ_ZDYZS_LIST defaults.
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }

            //加载皮肤参数
            initColor();
            // initView reads these colors and sizes, so the first layout reflects them only if
            // this method runs before InitControl.
            loadXtFontAndEdgeSet();

            // Only the first zone unit is used; a null array or an empty first entry keeps the
            // previous zone.
            if (mtdxItemInfo.mHqZonesUnit != null && !mtdxItemInfo.mHqZonesUnit[0].isEmpty()) {
                zone = mtdxItemInfo.mHqZonesUnit[0];
            }

            // Only the exact text true turns fixed-column mode on; any other non-empty value turns
            // it off, and a missing or empty value leaves the CustomData default.
            if (mtdxItemInfo.getRunParamValue("FixedColumn") != null && !mtdxItemInfo.getRunParamValue("FixedColumn").isEmpty()) {
                customData.setFixedColumn(mtdxItemInfo.getRunParamValue("FixedColumn").equals("true") ? true : false);
            }
        }

        super.SetTdxItemInfo(item);
    }

    @Override
    public int InitControl(int id, long mvtype, Handler handler, Context context, UIViewBase perant) {
        // The base class runs first, then the view tree is built; the return value is always 0.
        super.InitControl(id, mvtype, handler, context, perant);

        initView(handler, context);
        myContext = context;

        return 0;
    }

    private View initView(Handler handler, Context context) {


        mHandler = handler;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setBackgroundColor(customData.getBackColor());
        mLayout.setGravity(Gravity.CENTER);

        DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();
        // Width comes from display metrics here, while a later screen change switches to the short
        // side reported by tdxAppFuncs.
        screenWidth = mDisplayMetrics.widthPixels;
        //该窗口的每一个子控件占比三分之一
        LinearLayout.LayoutParams theTagParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Fixed mode keeps an edge on both sides and two gaps between three cells. Example: width
        // 1080, Edge 30, HorSpace 15 gives (1080 - 60 - 30) / 3 = 330 per column and a layout
        // width of 1020.
        if (customData.isFixedColumn()) {//固定格子数量
            columnWidth = (screenWidth - customData.getEdge() * 2 - customData.getHorSpace() * 2) / 3;
            theTagParam.width = screenWidth - customData.getEdge() * 2;
            theTagParam.height = customData.getHeight() - customData.getSpace() * 2;
            theTagParam.setMargins(customData.getEdge(), customData.getSpace(), customData.getEdge(), customData.getSpace());
        } else {
            // Scrolling mode keeps only the left edge, reserves three gaps and 20 units scaled by
            // GetHRate, then divides by three. Example: 1080, Edge 30, HorSpace 15, rate 1.0 gives
            // (1080 - 30 - 45 - 20) / 3 = 328 with integer division; the right margin is 0 so the
            // strip runs to the screen edge.
            columnWidth = (screenWidth - customData.getEdge() - customData.getHorSpace() * 3 - (int) (tdxAppFuncs.getInstance().GetHRate() * 20)) / 3;
            theTagParam.width = screenWidth - customData.getEdge();
            theTagParam.height = customData.getHeight() - customData.getSpace() * 2;
            theTagParam.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
        }
        // Passing false makes createZSView call initData, which fills placeholders, sets columns
        // and starts the first requests; passing 0 then picks up that columns value.
        scrollView = createZSView(false, 0);


        mLayout.addView(scrollView, theTagParam);

        return mLayout;
    }

    /**
     * 创建GrideView
     */
    private View createZSView(boolean isRefresh, int inColumns) {
        // Rebuilds pass true so the current beanList and any quotes already received survive; only
        // the first build resets the list and requests data.
        if (!isRefresh) {//非刷新才初始化数据
            initData();
        }
        if (beanList == null) {
            return new MyHorizontalScrollView(mContext);
        }
        rect = new Rect();
        globalRect = new Rect();
        globalOffset = new Point();

        // initData sets columns synchronously before any reply, which is why it runs first; an
        // explicit count from the caller wins over it.
        if (inColumns == 0) {
            inColumns = columns;
        }
        gridView = new GridView(mContext);
        gridView.setNumColumns(inColumns);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(customData.getHorSpace());
        // STRETCH_COLUMN_WIDTH lets the grid widen columns beyond columnWidth to fill the width it
        // is given.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(false);
        // A transparent selector hides the press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));


        // Adapter and view receive the same beanList and customData; reply handlers later call
        // setData with that list and then notifyDataSetChanged.
        arrayAdapter = new ZhiShuViewAdapter(mContext, beanList, customData);
        gridView.setAdapter(arrayAdapter);
        // Fixed mode returns the grid alone, so the margins initView sets on both sides frame it
        // and no buttons are added.
        if (customData.isFixedColumn()) {//固定格子数量
            return gridView;
        } else {//不做格子数量限制，需要支持滑动查看多余的格子数
            MyHorizontalScrollView scrollView = new MyHorizontalScrollView(mContext);
            scrollLayout = new LinearLayout(mContext);
            scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The grid is sized to exactly n cells and n - 1 gaps so it can extend past the screen
            // inside the scroll view. Example: n = 4, columnWidth 328, HorSpace 15 gives 343 * 4 -
            // 15 = 1357; the end margin then adds one more gap before the buttons.
            LinearLayout.LayoutParams gridViewLp = new LinearLayout.LayoutParams((columnWidth + customData.getHorSpace()) * inColumns - customData.getHorSpace(), customData.getHeight());
            gridViewLp.setMarginEnd(customData.getHorSpace());
            scrollLayout.addView(gridView, gridViewLp);

            // The mg_zs_zst zone gets the grid only; every other zone gets the 更多 button followed
            // by the 设置 button, in that order.
            if (!zone.equals("mg_zs_zst")) {//美股的自选指数没有更多和设置按钮
                /*添加"更多"按钮*/
                addHorScrollView(scrollLayout, "hq_zst_more", tdxAppFuncs.getInstance().ConvertJT2FT("更多"));

                /*在GrideView后添加"设置"按钮*/
                addHorScrollView(scrollLayout, "hq_zst_set", tdxAppFuncs.getInstance().ConvertJT2FT("设置"));
            }

            // Scroll bars are hidden in both directions.
            scrollView.addView(scrollLayout);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);


            return scrollView;
        }
    }

    /**
     * 添加水平滑动布局View
     */
    private void addHorScrollView(ViewGroup scrollLayout, String imageName, String text) {
        // Builds one vertical button cell, icon above label, using IconHeight, Space1, Space2 and
        // the button font and color from customData, appends it to the given layout, and attaches
        // a click handler chosen by the label text.
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(mContext);//图标
        icon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(imageName));
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(customData.getIconHeight(), customData.getIconHeight());
        iconLp.setMargins(0, customData.getSpace1(), 0, 0);
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        item.addView(icon, iconLp);

        TextView btn = new TextView(mContext);
        btn.setText(text);
        // The skin font size goes through GetFontSize1080_JZ before reaching setTextSize.
        btn.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getBtnFont().m_fSize));
        btn.setTextColor(customData.getBtnTextColor());
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLp.setMargins(0, customData.getSpace2(), 0, 0);
        item.addView(btn, btnLp);

        // The label is compared with the converted 设置 text because that is the text createZSView
        // passes in.
        if (text.equals(tdxAppFuncs.getInstance().ConvertJT2FT("设置"))) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The target item key comes from the SettingItem run parameter and is read at
                    // click time, so a later SetTdxItemInfo changes where the button leads.
                    String theModuleId = mtdxItemInfo.getRunParamValue("SettingItem");
                    tdxLogOut.i("tdx", "lihua UIHqDPZSView onClick theModuleId: " + theModuleId);
                    tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(theModuleId);
                    if (itemInfo == null) {
                        return;
                    }
                    // Nothing opens when the key matches no item or when IsOemMode() reports true;
                    // otherwise the item goes to the shared click processor with a null second
                    // argument.
                    if (tdxAppFuncs.getInstance().IsOemMode()) {
                        return;
                    }
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, null);
                }
            });
        }
        if (text.equals("更多")) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only hs_zdy_zst and gg_zs_zst act on a tap; in other zones the handler does
                    // nothing.
                    if (zone.equals("hs_zdy_zst")) {
                        new tdxHqZoneInfoUtil();
                        // The hs_zdy_zst branch needs a zone entry for its column type and does
                        // nothing without one.
                        tdxHqZoneInfoUtil.tdxHqZoneInfo theZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
                        if (theZoneInfo == null) {
                            return;
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("fromweb", true);
                        mBundle.putString("action", "HOME_DPZS");
                        mBundle.putString("name", "大盘指数");
                        mBundle.putString("coltype", theZoneInfo.mstrColType);
                        mBundle.putString("param1", "");
                        mBundle.putString("param2", "");
                        mBundle.putString("param3", "");
                        tdxAppFuncs.getInstance().OpenMainView(544210944, 2, mBundle);
                    } else if (zone.equals("gg_zs_zst")) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", "香港指数");
                        mBundle.putInt("domain", 27);
                        mBundle.putInt("target", 1);
                        mBundle.putString("coltype", "OtherDyna");
                        tdxAppFuncs.getInstance().OpenMainView(537395200, 2, mBundle);
                    }

                }
            });
        }

        // Button cells have a fixed width of 69.33 scaled by GetHRate and truncated, e.g. 103 at a
        // rate of 1.5, and the full cell height.
        int width = (int) (69.33 * tdxAppFuncs.getInstance().GetHRate());

        LinearLayout.LayoutParams theTagParam = new LinearLayout.LayoutParams(
                width,
                customData.getHeight());
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollLayout.addView(item, theTagParam);
    }

    /**
     * 刷新数据
     */
    private void synchronizeData(List<String> name, List<tdxmobile.ProtocolMp.pb_list> listItemList) {

        // Null or empty replies leave beanList and the grid unchanged.
        if (listItemList == null) {
            return;
        }

        if (listItemList.isEmpty()) {
            return;
        }

        // Values are first collected into parallel lists, and beanList is touched only after the
        // loop; position i in each list belongs to reply item i.
        String[] nameStr = new String[listItemList.size()];
        List<String> now = new LinkedList<>();
        List<String> change = new LinkedList<>();
        List<String> changePercentage = new LinkedList<>();
        List<String> code = new LinkedList<>();
        List<String> setCode = new LinkedList<>();
        for (int i = 0; i < listItemList.size(); i++) {
            String itemString = listItemList.get(i).toString();
            // Each pb_list is turned into protobuf text and split on Item: , so piece 0 is the
            // text before the first Item field, and pieces 1, 2, 3, 4 and 8 are read here as code,
            // market, name, base price and latest price.
            String[] itemStrings = itemString.split("Item: ");
            tdxLogOut.i("tdx", "lihua synchronizeData original[3]:" + formatInput(itemStrings[3]));
            tdxLogOut.i("tdx", "lihua synchronizeData original[4]:" + formatInput(itemStrings[4]));
            tdxLogOut.i("tdx", "lihua synchronizeData original[8]:" + formatInput(itemStrings[8]));

            try {
                // Names come from the caller's list by position, so that list has to hold at least
                // as many entries as the reply; an empty name falls back to the name text decoded
                // from the reply.
                nameStr[i] = name.get(i);
                if (nameStr[i] == null || nameStr[i].isEmpty()) {
                    nameStr[i] = getStandardOutput(formatInput(itemStrings[3]));/*名称*/
                }
                DecimalFormat df = new DecimalFormat("#0.00");
                // Worked example with base 3000 and latest 3030: interval 30 gives +30.00 and
                // +1.00%; a latest of 2970 gives -30.00 and -1.00%, where the minus sign comes
                // from DecimalFormat. An interval of 0.0001 or less gets no plus sign.
                if (Double.parseDouble(formatInput(itemStrings[8])) > 0.0001) {/*最新价大于0.0001时使用最新价作为现价*/
                    now.add(df.format(Double.parseDouble(formatInput(itemStrings[8]))));/*最新*/

                    Double interval = Double.parseDouble(formatInput(itemStrings[8])) - Double.parseDouble(formatInput(itemStrings[4]));/*涨跌*/

                    change.add(interval > 0.0001 ? "+" + df.format(interval) : df.format(interval));/*涨跌：正数加“+”*/

                    Double percentage = (interval / Double.parseDouble(formatInput(itemStrings[4]))) * 100;
                    changePercentage.add(interval > 0.0001 ? "+" + df.format(percentage) + "%" : df.format(percentage) + "%");/*涨跌幅：正数加“+”*/
                } else {
                    // A latest price of 0.0001 or less shows the base price with zero change and
                    // zero percent, so the cell still shows a number.
                    now.add(df.format(Double.parseDouble(formatInput(itemStrings[4]))));/*最新*/
                    change.add("0.00");/*涨跌*/
                    changePercentage.add("0.00%");/*涨跌幅*/
                }
                code.add(formatInput(itemStrings[1]));/*代码*/
                setCode.add(formatInput(itemStrings[2]));/*市场*/

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        // When the reply count differs from the current list, the old list is dropped and rebuilt
        // from scratch; otherwise each slot is replaced in place below.
        if (listItemList.size() != beanList.size()) {
            beanList.clear();
        }

        // Removing and then adding at the same index keeps order; after a clear the remove is
        // skipped and beans are appended in order.
        for (int i = 0; i < listItemList.size(); i++) {
            if (i < beanList.size()) {
                beanList.remove(i);
            }
            ZhiShuBean bean = new ZhiShuBean();
            bean.setName(nameStr[i]);
            bean.setTotal(now.get(i));
            bean.setChangeNumber(change.get(i));
            bean.setChangePercentage(changePercentage.get(i));
            bean.setCode(code.get(i));
            bean.setSetCode(setCode.get(i));
            beanList.add(i, bean);
        }

    }

    /**
     * Turns backslash-separated octal escapes into UTF-8 text. Example: input \344\270\255AB
     * splits into an empty first piece and 344, 270, 255AB; 344 gives 3*64 + 4*8 + 4 = 228, stored
     * as -28, and the tail AB after the first three characters of the last piece is appended after
     * the decoded bytes.
     */
    private String getStandardOutput(String input) throws UnsupportedEncodingException {
        /*将接收到的字符串转化为码元字节，码源字节转化为中文字符*/
        tdxLogOut.i("tdx", "lihua getStandardOutput input:" + input);
        // The regex matches one literal backslash; text before the first backslash is discarded,
        // so input without any backslash yields no bytes and only the tail rule below applies to
        // it.
        String[] inputStrings = input.split("\\\\");
        String Output;
        if (inputStrings[inputStrings.length - 1].length() > 3) {/*获得因英文符号产生的字符串*/
            Output = inputStrings[inputStrings.length - 1].substring(3);
        } else {
            Output = "";
        }

        byte[] bytes = new byte[inputStrings.length - 1];
        for (int i = 1; i < inputStrings.length; i++) {
            char[] inputString = inputStrings[i].toCharArray();
            // Weights 64, 8 and 1 read up to three digits; integer division makes the weight 0
            // from the fourth character on, so trailing characters such as AB add nothing to the
            // byte.
            int cycle = 64;
            int result = 0;
            for (char c : inputString) {
                result += (c - '0') * cycle;
                cycle /= 8;
            }
            // Values from 128 to 255 are shifted down by 256 so the cast keeps the same bit
            // pattern, e.g. 228 becomes -28.
            if (result >= 128) {/*超过byte最大值的在加上byte最小值转化为补码*/
                result -= 256;
            }
            bytes[i - 1] = (byte) result;
        }
        Output = new String(bytes, "UTF-8") + Output;/*按utf-8转成中文*/
        return Output;
    }

    /**
     * Keeps the text between the first character and the last double quote, so a piece such as
     * "3030.00" followed by a newline gives 3030.00. Inputs shorter than three characters give an
     * empty string.
     */
    private String formatInput(String input) {
        if (input != null && input.length() >= 3) {
            return input.substring(1, input.lastIndexOf("\""));
        } else {
            return "";
        }
    }

    /**
     * Keeps each entry whose HideFlag is not 1, in the same order; a missing HideFlag reads as 0
     * and counts as visible. A non-object element makes getJSONObject throw JSONException to the
     * caller.
     */
    private JSONArray visibleEntries(JSONArray arr) throws JSONException {
        JSONArray visible = new JSONArray();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject data = arr.getJSONObject(i);
            if (data != null && data.optInt("HideFlag") != 1) {
                visible.put(data);
            }
        }
        return visible;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Resets the grid to blank cells sized to the expected count, so the row has its final
        // cell count before any reply arrives.
        if (beanList.size() != 0) {
            beanList.clear();
        }
        int size = getDisplaySize();

        if (customData.isFixedColumn()) {//固定格子数量
            // Fixed mode always shows three cells, whatever the saved or default list holds.
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            ZhiShuBean bean = new ZhiShuBean();
            bean.setName("");/*名称*/
            bean.setTotal("");/*最新*/
            bean.setChangeNumber("");/*涨跌*/
            bean.setChangePercentage("");/*涨跌幅*/
            bean.setCode("");/*代码*/
            bean.setSetCode("");/*市场*/
            beanList.add(bean);
        }
        // The path choice mirrors ProcessRefresh: fixed mode and the gg_zs_zst and mg_zs_zst zones
        // send one request per index, other zones one combined request. Here the per-index count
        // comes from getDisplaySize rather than from columns.
        if (customData.isFixedColumn()) {//固定格子数量
            requestZoneData(3);
        } else if (zone.equals("gg_zs_zst") || zone.equals("mg_zs_zst")) {
            requestZoneData(getDisplaySize());
        } else {
            requestData();
        }
    }

    /**
     * 获取需要显示的指数个数，隐藏的不计入
     */
    private int getDisplaySize() {
        // Counts visible entries. With a saved list it is the length minus entries with HideFlag
        // 1, e.g. five entries with two hidden give 3. Without one it is the zone default count
        // capped at 4, except for mg_zs_zst which is not capped; an unknown zone gives 0.
        int size = 0;
        //读取SharedPreferences
        String zoneString = new tdxSharedReferences(mContext).getStringValue(zone);
        if (zoneString == null || zoneString.isEmpty()) {
            new tdxHqZoneInfoUtil();
            tdxHqZoneInfoUtil.tdxHqZoneInfo theZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
            if (theZoneInfo == null) {
                return size;
            }
            size = theZoneInfo.mStkInfoList.size();
            if (size > 4 && !zone.equals("mg_zs_zst")) {
                size = 4;
            }
        } else {
            try {
                JSONArray tempArr = new JSONArray(zoneString);
                int length = tempArr.length();
                size = length;

                for (int i = 0; i < length; i++) {
                    JSONObject data = tempArr.getJSONObject(i);

                    if (data == null) {
                        continue;
                    }


                    int hidden = data.optInt("HideFlag");
                    if (hidden == 1) {
                        size--;
                        continue;
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * 固定格子数量或港股、美股分区使用，每个指数单独请求
     */
    private void requestZoneData(int size) {
        // Per-slot arrays of length size; a slot left null, for a hidden, absent or unreadable
        // entry, is skipped by sendRequest so its cell keeps its current bean.
        List<String> code[] = new ArrayList[size];
        List<Integer> setCode[] = new ArrayList[size];
        String theNameList[] = new String[size];
        int[] target = new int[size];
        String session_id[] = new String[size];
        //读取SharedPreferences

        String zoneString = new tdxSharedReferences(mContext).getStringValue(zone);
        if (zoneString == null || zoneString.isEmpty()) {
            if (zone.isEmpty()) {
                tdxLogOut.i("tdx", "lihua requestZoneData zone is empty");
                return;
            }

            new tdxHqZoneInfoUtil();
            tdxHqZoneInfoUtil.tdxHqZoneInfo theZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
            if (theZoneInfo == null) {
                return;
            }
            // Without a saved list, the first size defaults of the zone are used, and nothing is
            // sent if the zone has fewer than size of them; this return also leaves columns and
            // beanList untouched.
            if (size > theZoneInfo.mStkInfoList.size()) {
                return;
            }
            for (int i = 0; i < size; i++) {
                code[i] = new ArrayList<>();
                setCode[i] = new ArrayList<>();
                code[i].add(theZoneInfo.mStkInfoList.get(i).mstrCode);
                setCode[i].add(Integer.parseInt(theZoneInfo.mStkInfoList.get(i).mstrSetCode));
                theNameList[i] = theZoneInfo.mStkInfoList.get(i).mstrName;
                // Routing rule: markets 0 and 1 use target 0 on HQSession, switched to target 4 on
                // HQ2Session when IsLevel2Login() is positive; any other market uses target 1 on
                // HQSession, switched to target 3 on HQ2Session when IsSSGGLogin() is true and
                // IsHKStockDomain accepts the market.
                if (setCode[i].get(0) == 0 || setCode[i].get(0) == 1) {
                    target[i] = 0;
                    session_id[i] = "HQSession";
                    if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                        target[i] = 4;
                        session_id[i] = "HQ2Session";
                    }
                } else {
                    target[i] = 1;
                    session_id[i] = "HQSession";
                    if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(setCode[i].get(0))) {
                        target[i] = 3;
                        session_id[i] = "HQ2Session";
                    }
                }
            }

        } else {
            try {
                JSONArray tempArr = visibleEntries(new JSONArray(zoneString));
                int dateLen = tempArr.length();
                // Hidden entries are dropped first, so slots follow the visible order. Only the
                // first size visible entries are read.
                dateLen = dateLen > size ? size : dateLen;
                for (int i = 0; i < dateLen; i++) {
                    JSONObject data = tempArr.getJSONObject(i);
                    if (data == null) {
                        continue;
                    }
                    code[i] = new ArrayList<>();
                    setCode[i] = new ArrayList<>();
                    String stkStr = data.optString("Code");
                    int nameset = data.optInt("SetCode");
                    String name = data.optString("Name");
                    int hidden = data.optInt("HideFlag");
                    if (hidden == 1) {
                        continue;
                    }

                    code[i].add(stkStr);
                    setCode[i].add(nameset);
                    theNameList[i] = name;
                    if (setCode[i].get(0) == 0 || setCode[i].get(0) == 1) {
                        target[i] = 0;
                        session_id[i] = "HQSession";
                        if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                            target[i] = 4;
                            session_id[i] = "HQ2Session";
                        }
                    } else {
                        target[i] = 1;
                        session_id[i] = "HQSession";
                        if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(setCode[i].get(0))) {
                            target[i] = 3;
                            session_id[i] = "HQ2Session";
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // columns takes the requested size even when fewer visible entries exist, and beanList is
        // only trimmed down to it, never grown here; empty slots keep placeholder beans.
        columns = size;
        tdxLogOut.i("tdx", "lihua UIHqDPZS initData columns: " + columns);

        while (beanList.size() > columns) {
            beanList.remove(beanList.size() - 1);//超过当前的长度了，删除
        }
        // Each reply is placed by its own index in updateZoneData, so the final grid does not
        // depend on the order in which replies come back.
        for (int i = 0; i < size; i++) {
            sendRequest(i, code[i], setCode[i], theNameList[i], target[i], session_id[i]);
        }

    }

    /**
     * Builds one PBCombHQ request for a single slot and, on reply, writes that slot and refreshes
     * the adapter; index and name are captured by the callback for that purpose.
     */
    private void sendRequest(int index, List<String> code, List<Integer> setCode, String name, int target, String session_id) {
        if (code == null || code.isEmpty() || setCode == null || setCode.isEmpty()) {//隐藏或缺失的指数不请求
            return;
        }
        tdxmobile.ProtocolMp.pb_combhq_req.Builder requestBuilder = tdxmobile.ProtocolMp.pb_combhq_req.newBuilder();

        // The head carries the chosen target and asks for GBK text.
        requestBuilder.setHead(ProtocolMp.PBPublicReqHead.newBuilder()
                .setTarget(target)
                .setCharSet("GBK").build());
        requestBuilder.addAllCode(code);
        requestBuilder.addAllSetcode(setCode);

        // Six columns are requested in this order, the same set as the combined request built in
        // requestData.
        String want[] = new String[]{"CLOSE", "OPEN", "MAX", "MIN", "NOW", "VOL"};
        for (int i = 0; i < want.length; i++) {
            requestBuilder.addWantCol(want[i]);
        }
        // Only the first market decides this, and markets accepted by IsQQStockDomain or
        // IsQhStockDomain get one more requested column.
        if (tdxStaticFuns.IsQQStockDomain(setCode.get(0)) || tdxStaticFuns.IsQhStockDomain(setCode.get(0))) {
            requestBuilder.addWantCol("MGJZC");
        }
        tdxmobile.ProtocolMp.pb_combhq_req request = requestBuilder.build();

        tdxSessionUtil.getInstance().SendTqlData(session_id,
                "HQServ.PBCombHQ", request, null, new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object o, byte[] bytes) {
                        try {
                            tdxmobile.ProtocolMp.pb_combhq_ans tdxResponse = tdxmobile.ProtocolMp.pb_combhq_ans.parseFrom(bytes);
                            if (tdxResponse == null) {
                                return;
                            }
                            // A parse failure is only logged and leaves the cells as they were;
                            // the empty exception callback likewise changes nothing.
                            updateZoneData(index, name, tdxResponse.getListItemList());

                            arrayAdapter.setData(beanList);
                            arrayAdapter.notifyDataSetChanged();
                            tdxLogOut.i("tdx", "lihua onCallBack notifyDataSetChanged");
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(int i, String s) {

                    }
                });
    }

    /**
     * 刷新数据
     */
    private void updateZoneData(int index, String name, List<tdxmobile.ProtocolMp.pb_list> listItemList) {

        if (listItemList == null) {
            return;
        }

        if (listItemList.isEmpty()) {
            return;
        }

        String nameStr = "";
        String now = "";
        String change = "";
        String changePercentage = "";
        String code = "";
        String setCode = "";

        // Only the first item is read, since each per-index request carries one code.
        String itemString = listItemList.get(0).toString();
        String[] itemStrings = itemString.split("Item: ");

        try {
            nameStr = name;
            if (nameStr == null || nameStr.isEmpty()) {
                nameStr = getStandardOutput(formatInput(itemStrings[3]));/*名称*/
            }
            DecimalFormat df = new DecimalFormat("#0.00");


            // Base price choice: piece 4 by default; with a 13-piece reply, zdfType 1 uses piece
            // 10 and zdfType 2 uses piece 5. Any other length falls back to piece 4 whatever
            // zdfType says.
            int nShowIndex = 4;//默认显示昨收
            if (zdfType == 1 && itemStrings.length == 13) {//交易所定义 昨结算价
                nShowIndex = 10;
            } else if (zdfType == 2 && itemStrings.length == 13) {//交易习惯 日均价
                nShowIndex = 5;
            }

            // Change and percent are measured against the chosen base, with the same sign and
            // rounding rules as synchronizeData.
            if (Double.parseDouble(formatInput(itemStrings[8])) > 0.0001) {/*最新价大于0.0001时使用最新价作为现价*/
                now = df.format(Double.parseDouble(formatInput(itemStrings[8])));


                Double interval = Double.parseDouble(formatInput(itemStrings[8])) - Double.parseDouble(formatInput(itemStrings[nShowIndex]));/*涨跌*/

                change = interval > 0.0001 ? "+" + df.format(interval) : df.format(interval);/*涨跌：正数加“+”*/

                Double percentage = (interval / Double.parseDouble(formatInput(itemStrings[nShowIndex]))) * 100;
                changePercentage = interval > 0.0001 ? "+" + df.format(percentage) + "%" : df.format(percentage) + "%";/*涨跌幅：正数加“+”*/
            } else {
                now = df.format(Double.parseDouble(formatInput(itemStrings[nShowIndex])));
                change = "0.00";/*涨跌*/
                changePercentage = "0.00%";/*涨跌幅*/
            }
            code = formatInput(itemStrings[1]);/*代码*/
            setCode = formatInput(itemStrings[2]);/*市场*/

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Places the bean at index: an existing cell is replaced, and a short list is padded with
        // blank beans first. Example: with 1 bean and index 3, two blanks are added and the bean
        // goes in at 3, giving 4 beans; with 4 beans and index 1, cell 1 is swapped in place.
        if (index < beanList.size()) {
            beanList.remove(index);
        }
        while (beanList.size() < index) {
            ZhiShuBean placeholder = new ZhiShuBean();
            placeholder.setName("");
            placeholder.setTotal("");
            placeholder.setChangeNumber("");
            placeholder.setChangePercentage("");
            placeholder.setCode("");
            placeholder.setSetCode("");
            beanList.add(placeholder);
        }

        ZhiShuBean bean = new ZhiShuBean();
        bean.setName(nameStr);
        bean.setTotal(now);
        bean.setChangeNumber(change);
        bean.setChangePercentage(changePercentage);
        bean.setCode(code);
        bean.setSetCode(setCode);
        beanList.add(index, bean);

    }

    /**
     * 非港股、美股分区使用，所有指数合并为一个请求
     */
    private void requestData() {

        // Needs both a zone key and a zone entry in tdxHqZoneInfoUtil, even when a saved list
        // exists.
        if (zone.isEmpty()) {
            return;
        }

        new tdxHqZoneInfoUtil();
        tdxHqZoneInfoUtil.tdxHqZoneInfo theZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
        if (theZoneInfo == null) {
            return;
        }


        //读取SharedPreferences
        String zoneString = new tdxSharedReferences(mContext).getStringValue(zone);

        List<String> code = new LinkedList<>();
        List<Integer> setCode = new LinkedList<>();
        List<String> theNameList = new LinkedList<>();
        if (zoneString == null || zoneString.isEmpty()) {

            // Defaults are capped at the first 4 entries; an empty default list sends nothing and
            // leaves columns unchanged.
            int size = theZoneInfo.mStkInfoList.size();

            if (size == 0) {
                return;
            } else if (size > 4) {
                size = 4;
            }

            for (int i = 0; i < size; i++) {
                code.add(theZoneInfo.mStkInfoList.get(i).mstrCode);
                setCode.add(Integer.parseInt(theZoneInfo.mStkInfoList.get(i).mstrSetCode));
                theNameList.add(theZoneInfo.mStkInfoList.get(i).mstrName);
            }
        } else {
            try {
                JSONArray tempArr = new JSONArray(zoneString);
                int size = tempArr.length();


                // Saved entries with HideFlag 1 are skipped, so the request and the column count
                // hold only visible indexes, in saved order.
                for (int i = 0; i < size; i++) {
                    JSONObject data = tempArr.getJSONObject(i);
                    if (data == null) {
                        continue;
                    }
                    String stkStr = data.optString("Code");
                    int nameset = data.optInt("SetCode");
                    String name = data.optString("Name");
                    int hidden = data.optInt("HideFlag");
                    if (hidden == 1) {
                        continue;
                    }

                    code.add(stkStr);
                    setCode.add(nameset);
                    theNameList.add(name);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // columns is set before the request is sent, so createZSView, which runs right after
        // initData, already sees it.
        columns = code.size();
        tdxLogOut.i("tdx", "lihua UIHqDPZS initData columns: " + columns);
        String url = "HQServ.PBCombHQ";
        tdxmobile.ProtocolMp.pb_combhq_req.Builder requestBuilder = tdxmobile.ProtocolMp.pb_combhq_req.newBuilder();
        // Every index goes in one request on HQSession with target 0, without the per-market
        // routing that sendRequest applies.
        requestBuilder.setHead(ProtocolMp.PBPublicReqHead.newBuilder()
                .setTarget(0)
                .setCharSet("GBK").build());
        requestBuilder.addAllCode(code);
        requestBuilder.addAllSetcode(setCode);
        String want[] = new String[]{"CLOSE", "OPEN", "MAX", "MIN", "NOW", "VOL"};
        for (int i = 0; i < want.length; i++) {
            requestBuilder.addWantCol(want[i]);
        }
        tdxmobile.ProtocolMp.pb_combhq_req request = requestBuilder.build();

        tdxSessionUtil.getInstance().SendTqlData("HQSession",
                url, request, null, new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object o, byte[] bytes) {
                        try {
                            tdxmobile.ProtocolMp.pb_combhq_ans tdxResponse = tdxmobile.ProtocolMp.pb_combhq_ans.parseFrom(bytes);
                            if (tdxResponse == null) {
                                return;
                            }
                            // The captured name list pairs with reply items by position inside
                            // synchronizeData.
                            synchronizeData(theNameList, tdxResponse.getListItemList());


                            arrayAdapter.setData(beanList);
                            arrayAdapter.notifyDataSetChanged();
                            tdxLogOut.i("tdx", "lihua onCallBack notifyDataSetChanged");
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(int i, String s) {

                    }
                });
    }

    /**
     * 港股自选指数重新配置
     */
    private void refreshZoneDisplay(String zone) {
        //读取SharedPreferences
        String zoneString = new tdxSharedReferences(mContext).getStringValue(zone);

        // Does nothing when no list is saved for the zone.
        if (zoneString == null || zoneString.isEmpty()) {
            return;
        }
        try {
            JSONArray tempArr = visibleEntries(new JSONArray(zoneString));

            // The count is the number of visible entries in the saved list of the parameter zone.
            int mdisplaySize = tempArr.length();
            // An all-hidden list keeps the old columns value, while no requests are sent.
            if (mdisplaySize > 0) {
                columns = mdisplaySize;
            }

            List<String> code[] = new ArrayList[mdisplaySize];
            List<Integer> setCode[] = new ArrayList[mdisplaySize];
            String theNameList[] = new String[mdisplaySize];
            int[] target = new int[mdisplaySize];
            String session_id[] = new String[mdisplaySize];

            // Entries are read by position from the visible entries of the saved array.
            for (int i = 0; i < mdisplaySize; i++) {
                JSONObject data = tempArr.getJSONObject(i);
                if (data == null) {
                    continue;
                }
                code[i] = new ArrayList<>();
                setCode[i] = new ArrayList<>();
                String stkStr = data.optString("Code");
                int nameset = data.optInt("SetCode");
                String name = data.optString("Name");
                int hidden = data.optInt("HideFlag");
                if (hidden == 1) {
                    continue;
                }

                code[i].add(stkStr);
                setCode[i].add(nameset);
                theNameList[i] = name;
                if (setCode[i].get(0) == 0 || setCode[i].get(0) == 1) {
                    target[i] = 0;
                    session_id[i] = "HQSession";
                    if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                        target[i] = 4;
                        session_id[i] = "HQ2Session";
                    }
                } else {
                    target[i] = 1;
                    session_id[i] = "HQSession";
                    if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(setCode[i].get(0))) {
                        target[i] = 3;
                        session_id[i] = "HQ2Session";
                    }

                }
            }


            // Beans beyond the new count are dropped before requests go out; a longer list is
            // filled by the padding in updateZoneData as replies land.
            while (beanList.size() > columns) {
                beanList.remove(beanList.size() - 1);//超过当前的长度了，删除
            }

            for (int i = 0; i < mdisplaySize; i++) {
                sendRequest(i, code[i], setCode[i], theNameList[i], target[i], session_id[i]);
            }

            // The grid is rebuilt at once with the new column count, without waiting for replies,
            // and always with the scrolling-mode size and margins.
            mLayout.removeView(scrollView);
            LinearLayout.LayoutParams theTagParam = new LinearLayout.LayoutParams(
                    screenWidth - customData.getEdge(),
                    customData.getHeight() - customData.getSpace() * 2);

            theTagParam.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
            // isRefresh true keeps beanList, and the new adapter receives it right away.
            scrollView = createZSView(true, columns);
            mLayout.addView(scrollView, theTagParam);
            arrayAdapter.setData(beanList);
            arrayAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 自选指数重新配置
     */
    private void refreshDisplay(String zone) {
        //读取SharedPreferences
        String zoneString = new tdxSharedReferences(mContext).getStringValue(zone);


        List<String> code = new LinkedList<>();
        List<Integer> setCode = new LinkedList<>();
        List<String> theNameList = new LinkedList<>();
        // Uses only visible saved entries, in saved order; without a saved list nothing is added.
        if (zoneString != null && !zoneString.isEmpty()) {
            try {
                JSONArray tempArr = new JSONArray(zoneString);
                int size = tempArr.length();

                for (int i = 0; i < size; i++) {
                    JSONObject data = tempArr.getJSONObject(i);
                    if (data == null) {
                        continue;
                    }
                    String stkStr = data.optString("Code");
                    int nameset = data.optInt("SetCode");
                    String name = data.optString("Name");
                    int hidden = data.optInt("HideFlag");
                    if (hidden == 1) {
                        continue;
                    }

                    code.add(stkStr);
                    setCode.add(nameset);
                    theNameList.add(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty result, from no list, all entries hidden or a parse error, leaves the current
        // grid untouched.
        if (code.size() == 0 || setCode.size() == 0) {
            tdxLogOut.i("tdx", "UIHqDPZSView read SharedReference wrong");
            return;
        }


        // Same combined request as requestData: target 0 on HQSession with the six columns.
        tdxmobile.ProtocolMp.pb_combhq_req.Builder requestBuilder = tdxmobile.ProtocolMp.pb_combhq_req.newBuilder();
        requestBuilder.setHead(ProtocolMp.PBPublicReqHead.newBuilder()
                .setTarget(0)
                .setCharSet("GBK").build());
        requestBuilder.addAllCode(code);
        requestBuilder.addAllSetcode(setCode);
        String want[] = new String[]{"CLOSE", "OPEN", "MAX", "MIN", "NOW", "VOL"};
        for (int i = 0; i < want.length; i++) {
            requestBuilder.addWantCol(want[i]);
        }

        tdxmobile.ProtocolMp.pb_combhq_req request = requestBuilder.build();


        tdxSessionUtil.getInstance().SendTqlData("HQSession",
                "HQServ.PBCombHQ", request, null, new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object o, byte[] bytes) {
                        try {
                            tdxmobile.ProtocolMp.pb_combhq_ans tdxResponse = tdxmobile.ProtocolMp.pb_combhq_ans.parseFrom(bytes);
                            if (tdxResponse == null) {
                                return;
                            }
                            // Unlike refreshZoneDisplay, the grid is rebuilt only after the reply,
                            // with one column per bean, so the column count follows the number of
                            // items synchronizeData kept.
                            synchronizeData(theNameList, tdxResponse.getListItemList());
                            /*数据同步后重建显示控件*/
                            mLayout.removeView(scrollView);
                            LinearLayout.LayoutParams theTagParam = new LinearLayout.LayoutParams(
                                    screenWidth - customData.getEdge(),
                                    customData.getHeight() - customData.getSpace() * 2);

                            theTagParam.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
                            scrollView = createZSView(true, beanList.size());
                            mLayout.addView(scrollView, theTagParam);


                            arrayAdapter.setData(beanList);
                            arrayAdapter.notifyDataSetChanged();
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(int i, String s) {

                    }
                });


    }

    @Override
    public View GetAddView() {
        // mLayout is null until InitControl has built the view.
        return mLayout;
    }

    @Override
    public void onSendOper(String strSender, String strOperType, String strParam) {
        tdxLogOut.i("tdx", "lihua UIHqDPZSView onSendOper");

        if (strOperType == null || strOperType.isEmpty()) {
            return;
        }
        tdxLogOut.i("tdx", "lihua UIHqDPZSView onSendOper strOperType: " + strOperType + " strParam: " + strParam);

        if (strOperType.equals("tdxSaveZSEditTap")) {/*自选指数的保存指令*/
            if (strParam == null) {
                return;
            }
            // Only saves for this view's own zone are handled; saves for other zones are ignored.
            if (!strParam.equals(zone)) {
                return;
            }
            // gg_zs_zst uses the per-index refresh, which routes each index to its own session;
            // every other zone, mg_zs_zst included, takes the combined refreshDisplay path.
            if (strParam.equals("gg_zs_zst")) {
                refreshZoneDisplay(strParam);
                return;
            }
            refreshDisplay(strParam);


        } else if (strOperType.equals("TdxScreenChanged")) {
            // Reloads scaled sizes, takes the short side as the width, recomputes columnWidth with
            // the same two formulas as initView, then rebuilds the grid with one column per
            // current bean, keeping the values already shown.
            loadXtFontAndEdgeSet();
            screenWidth = tdxAppFuncs.getInstance().GetShortSide();
            tdxLogOut.i("tdx", "lihua KEY_ScreenChanged screenWidth: " + screenWidth);
            LinearLayout.LayoutParams theTagParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if (customData.isFixedColumn()) {//固定格子数量
                columnWidth = (screenWidth - customData.getEdge() * 2 - customData.getHorSpace() * 2) / 3;
                theTagParam.width = screenWidth - customData.getEdge() * 2;
                theTagParam.height = customData.getHeight() - customData.getSpace() * 2;
                theTagParam.setMargins(customData.getEdge(), customData.getSpace(), customData.getEdge(), customData.getSpace());
            } else {
                columnWidth = (screenWidth - customData.getEdge() - customData.getHorSpace() * 3 - (int) (tdxAppFuncs.getInstance().GetHRate() * 20)) / 3;
                theTagParam.width = screenWidth - customData.getEdge();
                theTagParam.height = customData.getHeight() - customData.getSpace() * 2;
                theTagParam.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
            }

            mLayout.removeView(scrollView);
            scrollView = createZSView(true, beanList.size());
            mLayout.addView(scrollView, theTagParam);
        }

    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the two subscriptions made in the constructor are
        // dropped.
        super.onDestroy();
        tdxLogOut.i("tdx", "lihua UIHqDPZSView onDestroy");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSaveZSEditTap");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");

    }

    @Override
    public int onNotify(int nEvtCategory, tdxParam tdxNotifyParam, long lParam) {
        // Only this event category triggers a quote refresh; every event is still passed on to the
        // base class.
        if (nEvtCategory == 268488812) {
            ProcessRefresh();
        }
        return super.onNotify(nEvtCategory, tdxNotifyParam, lParam);
    }

    @Override
    protected void onCtrlActivity(int nActivityAliveFlag) {

        // Flag 0 makes ProcessRefresh return early; flag 1 also re-reads zdfType so a changed
        // setting applies to the next replies.
        activityAliveFlag = nActivityAliveFlag;
        if (activityAliveFlag == 1) {
            zdfType = IniFileFunc.getQhQqZdfFlag();
        }
        ProcessRefresh();


    }

    /**
     * Re-requests quotes without rebuilding the grid or resetting beans. Fixed mode asks for 3
     * slots; gg_zs_zst and mg_zs_zst reuse columns and do nothing while it is 0; other zones send
     * the combined request.
     */
    private void ProcessRefresh() {
        if (activityAliveFlag == 0) {
            return;
        }

        if (customData.isFixedColumn()) {//固定格子数量
            requestZoneData(3);
        } else if (zone.equals("gg_zs_zst") || zone.equals("mg_zs_zst")) {
            if (columns == 0) {
                return;
            }
            requestZoneData(columns);
        } else {
            requestData();
        }
    }

    /**
     * 接收数据推送
     */
    @Override
    public int GetRegWebType() {
        return 2;
    }
}
