/*
 * Shows a card with a title bar, a header row holding two sortable column titles (change percent
 * and opening change) and an eight-row list of securities, using colours and sizes from the item's
 * configured domains. SetTdxItemInfo must run with a non-null item before InitControl, because
 * building the views reads the stored item, the request type and the sizes loaded there. Data
 * comes from a SendTqlData request whose Content string is split into rows and written into fixed
 * list slots. Header clicks post a delayed sort message to mLocalHandler. A refresh notification
 * sends the request again only while no column is sorted and the activity flag is non-zero.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.KKAllListViewBean;
import com.syvitix.HqCardViewUI.KKListViewAdapter;
import com.syvitix.HqCardViewUI.KkComparator;
import com.syvitix.javaControlV2.tdxHqSubCtrl;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout built in InitControl is also what GetAddView returns, so the host can only place the
 * view after InitControl.
 */
public class UIHqKkListView extends tdxHqContrlView {
    /**
     * Holds the colours, fonts and scaled sizes that both this view and the list adapter read; it
     * is filled by initColor and loadXtFontAndEdgeSet.
     */
    private CustomData customData = new CustomData();
    /**
     * Default domains, kept unless the item supplies its own domains and neither of them is
     * "Setting".
     */
    private String colorDomain = "HQ_HS_KKLIST";
    private String sizeDomain = "HQ_HS_KKLIST";
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * Pixel width of each header sort arrow, set in loadXtFontAndEdgeSet.
     */
    private int mArrowImageWidth;
    private List<KKAllListViewBean> beanList; //基本信息数组
    private KKListViewAdapter arrayAdapter; //适配器
    /**
     * Keys 0 and 1 are the change-percent and opening-change columns; the name column has no arrow
     * and no entry here.
     */
    private HashMap<Integer,ImageView> mImageMap; //箭头图片map
    private HashMap<Integer,TextView> mTextMap; //列标题文字map
    /**
     * -1 means no sortable column has been clicked since the header row was built; otherwise it
     * holds the tag (0 or 1) of the last clicked column.
     */
    private int lastIndex; //上次箭头的位置
    /**
     * Cycles 1 (arrow down), 2 (arrow up), then on the third click back to 0 with the neutral
     * arrow.
     */
    private int arrowClickCount = 0; //箭头的点击次数
    /**
     * True when no column shows a sort arrow; ProcessRefresh sends nothing while it is false, so a
     * sorted list is not refreshed.
     */
    private boolean refreshFlag; //是否可刷新标志
    /**
     * Taken from the item's TYPE run parameter; only "1", "2" and "3" pick a request string, and
     * any other value, including null, leaves the request empty.
     */
    private String type; //请求类型：1、2、3
    /**
     * Shared comparator; each header click sets its current column number before the delayed sort
     * runs.
     */
    private KkComparator kkComp;
    private LinearLayout mLayout;
    /**
     * Posting MSG_STARTSORT after removing pending ones means header clicks less than mDelayTime
     * (100 ms) apart produce a single sort.
     */
    private static final int MSG_STARTSORT = 1;
    private static final int MSG_NOTIFYDATACHANGED = 2;
    private static final int mDelayTime = 100;

    public UIHqKkListView(Context context) {
        super(context);
        // Sets the native control class name that the base control uses for this component.
        mszNativeCtrlClass = "UMobileCtrlBarV3";
    }

    //初始化颜色
    private void initColor(){
        // Single colours come from GetTdxColorSet, while Up, Down and Level use GetTdxColorSetV2.
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor")); //背景色
        customData.setTitleColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor")); //标题色
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));//上涨色
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));//下跌色
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Level"));//平盘色
        customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NameColor"));//股票名颜色
        customData.setCodeColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "CodeColor"));//股票代码颜色
    }

    //加载本地Edge字体
    protected void loadXtFontAndEdgeSet() {
        // Each edge value is scaled by the vertical rate and truncated to int; for example, a
        // configured Height of 400 with a rate of 1.5 gives 600 px.
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") *
                tdxAppFuncs.getInstance().GetVRate())); //列表高度
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") *
                tdxAppFuncs.getInstance().GetVRate())); //间隔
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") *
                tdxAppFuncs.getInstance().GetVRate())); //边缘
        customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont")); //股票名
        customData.setTitleFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TitleFont"));//标题字体
        customData.setValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ValueFont"));//值字体
        customData.setCodeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "CodeFont"));//股票代码字体
        // With a horizontal rate of 2.0, 8.9 × 2.0 = 17.8 is truncated to a 17 px arrow.
        mArrowImageWidth = (int)(8.9 * tdxAppFuncs.getInstance().GetHRate()); //箭头宽度
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo tdxItemInfo) {
        // With a null item, nothing is stored and no colours or fonts are loaded, so customData
        // keeps its initial values and the later title build has no item to read.
        if(tdxItemInfo!=null){
            //1、保存配置项
            mtdxItemInfo = tdxItemInfo;
            //2、如设置了色彩、字体、Edge，则从分类中取，没则加载默认
            if(!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain)
                    && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)){
                // Both domains are replaced together, and only when neither is "Setting" (case is
                // ignored); if either one is "Setting", both stay on the HQ_HS_KKLIST defaults.
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }
            // The domains must be settled before these two loads, since both read colorDomain and
            // sizeDomain.
            initColor();
            loadXtFontAndEdgeSet();
            //3、从Item中运行参数取出本组件要用的参数
            type = mtdxItemInfo.getRunParamValue("TYPE");
        }
        // The base class receives the item even when it is null.
        super.SetTdxItemInfo(tdxItemInfo);
    }

    @Override
    public int InitControl(int nFlag,long mCtrlHandle,
                           android.os.Handler mParentHandle,Context mContext,
                           UIViewBase mOwnerView){
        // The base call runs first; initView then uses mContext and mOwnerView, which the code
        // reads but never assigns itself.
        super.InitControl(nFlag,mCtrlHandle,mParentHandle,mContext,mOwnerView);
        initView(mParentHandle,mContext);

        // Always reports 0, whatever happens while the views are built.
        return 0;
    }

    private View initView(Handler mParentHandle, Context context) {
        // The parent's handler is stored in mHandler, while header clicks use mLocalHandler for
        // sorting.
        mHandler = mParentHandle;
        kkComp = new KkComparator();

        //1、创建Layout
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        //2、标题栏
        LinearLayout.LayoutParams HQPlateLayoutParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View titleView = createTitleView();
        if (titleView != null)
            mLayout.addView(titleView, HQPlateLayoutParms);

        //3、第一行
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                customData.getHeight()/8);
        // The header row gets one eighth of the configured list height; for example, a height of
        // 800 gives a 100 px row, with the Edge margin on the left and right.
        layoutParams.setMargins(customData.getEdge(), 0, customData.getEdge(), 0);
        // createFirstRowView also resets lastIndex and the two maps, so each build starts with no
        // column selected.
        mLayout.addView(createFirstRowView(), layoutParams);

        //4、列表view
        LinearLayout.LayoutParams allListLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                customData.getHeight());
        // The list has the full configured height, with Space margins above and below; building it
        // in createKKListView also sends the first data request.
        allListLayout.setMargins(customData.getEdge(),customData.getSpace(),customData.getEdge(),customData.getSpace());
        mLayout.addView(createKKListView(), allListLayout);

        mLayout.setBackgroundColor(customData.getBackColor());

        return mLayout;
    }

    //第一行view(包括股票名称、涨跌幅和开盘涨幅)
    private View createFirstRowView() {
        // Starting at -1 sends the first click on either sortable column into the same-column
        // branch of its listener.
        lastIndex = -1;
        mImageMap = new HashMap<>();
        mTextMap = new HashMap<>();

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        //股票名称
        Integer column0 = 0;
        TextView nameView = new TextView(mContext);
        nameView.setText("股票名称");
        nameView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTitleFont().m_fSize));
        nameView.setTextColor(customData.getTitleColor());
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Equal weights with zero width split the row into three equal parts: name, change percent
        // and opening change.
        nameParams.weight = 1;
        nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxLogOut.i("tdx", "UIHqKkListView column0 onClick");
                // A name click clears any sort arrow, so refreshes may run again; the rows
                // themselves are re-sorted by column 0 of the comparator.
                refreshFlag = true;
                kkComp.SetCurColNo(0);
                // Removing pending messages before posting a new delayed one keeps rapid clicks
                // from queuing several sorts.
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT,mDelayTime);
                // Keys 0 and 1 match the loop indices, so both arrows and both title colours are
                // reset. lastIndex and arrowClickCount are left as they are.
                for (int i = 0; i < mImageMap.size(); i++) {
                    mImageMap.get(i).setImageDrawable(
                            tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
                    mTextMap.get(i).setTextColor(customData.getTitleColor());
                }
            }
        });
        linearLayout.addView(nameView, nameParams);

        // 涨跌幅
        Integer column1 = 1;
        // Refresh is allowed while the view is being built, before any column is sorted.
        refreshFlag = true;
        RelativeLayout zdfLayout = new RelativeLayout(mContext);
        ImageView imageView_1 = new ImageView(mContext);
        imageView_1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
        imageView_1.setId(View.generateViewId());
        // The change-percent column uses key 0 in both maps and tag 0 on its layout, so its
        // listener sees selTag 0.
        mImageMap.put(column0,imageView_1);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                mArrowImageWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL); //在父容器中垂直居中
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); //放在最右边

        TextView zdf = new TextView(mContext);
        zdf.setText("涨跌幅");
        zdf.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTitleFont().m_fSize));
        zdf.setTextColor(customData.getTitleColor());
        zdf.setPadding(0,0,5,0);
        zdf.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        mTextMap.put(column0,zdf);
        RelativeLayout.LayoutParams rightParams_2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The generated id lets the title sit to the left of the arrow, which is pinned to the
        // right edge of the cell.
        rightParams_2.addRule(RelativeLayout.LEFT_OF, imageView_1.getId());
        zdfLayout.addView(zdf, rightParams_2);
        zdfLayout.addView(imageView_1,rightParams);
        zdfLayout.setTag(column0);
        zdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxLogOut.i("tdx", "UIHqKkListView column1 onClick");
                // Reads back the tag set below (0 for this column), which is compared with
                // lastIndex to tell a repeat click from a column switch.
                int selTag = (Integer) v.getTag(); //点击位置
                int color_sel = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor_Sel");
                kkComp.SetCurColNo(1);
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT,mDelayTime);

                // Switching from the other sortable column: that column's arrow and colour are
                // reset, and the count restarts, so this click always shows the down arrow. The
                // first click after a build (lastIndex -1) or a repeat click goes to the else
                // branch.
                if (lastIndex != selTag && lastIndex != -1) {
                    //显示为第一次点击
                    lastIndex = selTag;
                    for (int i = 0; i < mImageMap.size(); i++) {
                        if (i != lastIndex) {
                            mImageMap.get(i).setImageDrawable(tdxAppFuncs.getInstance().
                                    GetResDrawable("img_zxgChange"));
                            mTextMap.get(i).setTextColor(customData.getTitleColor());
                        }
                    }
                    // Resetting to 0 and adding 1 always leaves 1 here, so only the first branch
                    // below can run in this path.
                    arrowClickCount = 0;
                    arrowClickCount += 1;
                    if (arrowClickCount == 1) {
                        refreshFlag = false;
                        imageView_1.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange_down"));
                        zdf.setTextColor(color_sel);
                    } else if (arrowClickCount == 2) {
                        refreshFlag = false;
                        imageView_1.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange_up"));
                        zdf.setTextColor(color_sel);
                    } else {
                        refreshFlag = true;
                        imageView_1.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange"));
                        zdf.setTextColor(customData.getTitleColor());
                        arrowClickCount = 0;
                    }
                } else {
                    // Repeat-click trace: counts 0→1 gives the down arrow and stops refresh, 1→2
                    // gives the up arrow, 2→3 falls to the last branch, which restores the neutral
                    // arrow and title colour, allows refresh and sets the count back to 0.
                    arrowClickCount += 1;
                    if (arrowClickCount == 1) {
                        refreshFlag = false;
                        imageView_1.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange_down"));
                        zdf.setTextColor(color_sel);
                    } else if (arrowClickCount == 2) {
                        refreshFlag = false;
                        imageView_1.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange_up"));
                        zdf.setTextColor(color_sel);
                    } else {
                        refreshFlag = true;
                        imageView_1.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange"));
                        zdf.setTextColor(customData.getTitleColor());
                        arrowClickCount = 0;
                    }
                    // Recorded only after the count changes, so the next click on this column is
                    // treated as a repeat.
                    lastIndex = selTag;
                }
            }
        });

        LinearLayout.LayoutParams zdfLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        zdfLayoutParams.weight = 1;
        linearLayout.addView(zdfLayout, zdfLayoutParams);

        //开盘涨幅
        RelativeLayout kpzfLayout = new RelativeLayout(mContext);
        ImageView imageView_2 = new ImageView(mContext);
        imageView_2.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
        imageView_2.setId(View.generateViewId());
        // The opening-change column uses key 1 and tag 1; its listener mirrors the one above but
        // sets comparator column 2 and changes its own arrow and title.
        mImageMap.put(column1,imageView_2);
        RelativeLayout.LayoutParams rightParams2 = new RelativeLayout.LayoutParams(
                mArrowImageWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams2.addRule(RelativeLayout.CENTER_VERTICAL); //在父容器中垂直居中
        rightParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); //放在最右边

        TextView kpzf = new TextView(mContext);
        kpzf.setText("开盘涨幅");
        kpzf.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTitleFont().m_fSize));
        kpzf.setTextColor(customData.getTitleColor());
        kpzf.setPadding(0,0,5,0);
        kpzf.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        mTextMap.put(column1,kpzf);
        RelativeLayout.LayoutParams rightParams2_2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams2_2.addRule(RelativeLayout.LEFT_OF, imageView_2.getId());
        kpzfLayout.addView(kpzf, rightParams2_2);
        kpzfLayout.addView(imageView_2, rightParams2);
        kpzfLayout.setTag(column1);
        kpzfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxLogOut.i("tdx", "UIHqKkListView column2 onClick");
                int selTag = (Integer) v.getTag(); //点击位置
                int color_sel = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor_Sel");
                kkComp.SetCurColNo(2);
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT,mDelayTime);
                // Same switch-or-repeat logic as the change-percent column, with this column's
                // arrow and title and a lastIndex of 1.
                if (lastIndex != selTag && lastIndex != -1) {
                    //显示为第一次点击
                    lastIndex = selTag;
                    for (int i = 0; i < mImageMap.size(); i++) {
                        if (i != lastIndex) {
                            mImageMap.get(i).setImageDrawable(tdxAppFuncs.getInstance().
                                    GetResDrawable("img_zxgChange"));
                            mTextMap.get(i).setTextColor(customData.getTitleColor());
                        }
                    }
                    arrowClickCount = 0;
                    arrowClickCount += 1;
                    if (arrowClickCount == 1) {
                        refreshFlag = false;
                        imageView_2.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange_down"));
                        kpzf.setTextColor(color_sel);
                    } else if (arrowClickCount == 2) {
                        refreshFlag = false;
                        imageView_2.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange_up"));
                        kpzf.setTextColor(color_sel);
                    } else {
                        refreshFlag = true;
                        imageView_2.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange"));
                        kpzf.setTextColor(customData.getTitleColor());
                        arrowClickCount = 0;
                    }
                } else {
                    arrowClickCount += 1;
                    if (arrowClickCount == 1) {
                        refreshFlag = false;
                        imageView_2.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange_down"));
                        kpzf.setTextColor(color_sel);
                    } else if (arrowClickCount == 2) {
                        refreshFlag = false;
                        imageView_2.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange_up"));
                        kpzf.setTextColor(color_sel);
                    } else {
                        refreshFlag = true;
                        imageView_2.setImageDrawable(tdxAppFuncs.getInstance().
                                GetResDrawable("img_zxgChange"));
                        kpzf.setTextColor(customData.getTitleColor());
                        arrowClickCount = 0;
                    }
                    lastIndex = selTag;
                }
            }
        });

        LinearLayout.LayoutParams kpzfLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        kpzfLayoutParams.weight = 1;
        kpzf.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        linearLayout.addView(kpzfLayout, kpzfLayoutParams);

        return linearLayout;
    }

    //标题view
    private View createTitleView() {
        // The local item shadows the field and describes a separate title control; it copies the
        // id and title from the stored item, which must already be set.
        tdxItemInfo mtdxItemInfo = new tdxItemInfo();
        mtdxItemInfo.mstrID = this.mtdxItemInfo.mstrID;
        mtdxItemInfo.mstrTitle = this.mtdxItemInfo.mstrTitle; //标题
        mtdxItemInfo.mstrImage="img_hq_more";
        mtdxItemInfo.mstrTemplate = "HqSubCtrl";  //模板名
        mtdxItemInfo.mstrRunTag = "HQTITLE";
        mtdxItemInfo.mSizeDomain = "HQ_TITLE";
        mtdxItemInfo.mColorDomain = "HQ_TITLE";

        List<String> listParam = new ArrayList<>();
        listParam.add("MoreBtn:1"); //更多
        // When type is null, the parameter becomes "Type:null".
        listParam.add("Type:"+type);
        mtdxItemInfo.mRunParams = listParam.toArray(new String[listParam.size()]);
        tdxHqSubCtrl mHqSubCtrl = new tdxHqSubCtrl(mContext, mtdxItemInfo,mOwnerView);
        // The title control builds its own view; initView adds it only when the result is
        // non-null.
        return mHqSubCtrl.InitView();
    }

    //创建整个列表view
    private View createKKListView() {
        // Creates the eight placeholder rows and sends the first request before the adapter is
        // attached, so the list shows eight rows before any data arrives.
        initData();
        arrayAdapter = new KKListViewAdapter(mContext, R.layout.kk_list_item_view,
                beanList, customData);
        ListView listView = new ListView(mContext);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // An empty list sends no notification.
                    if (beanList.size() == 0)
                        return;
                    tdxCallBackMsg mTdxCallBackMsg=new tdxCallBackMsg("GGVIEW");
                    JSONArray jsonArray = new JSONArray();
                    // Every current row goes into the array in list order, after any sort, so the
                    // position sent below indexes the same row in that array.
                    for (int i = 0; i<beanList.size();i++){
                        KKAllListViewBean tempList = beanList.get(i);
                        JSONObject mItemJson = new JSONObject();
                        mItemJson.put("zqdm", tempList.getCode()); //代码
                        mItemJson.put("ZQNAME", tempList.getName()); //名称
                        mItemJson.put("setcode",tempList.getMarket()); //市场代码
                        jsonArray.put(mItemJson);
                    }
                    mTdxCallBackMsg.SetParam(jsonArray);
                    // SetParam is called twice, adding the array first and then the clicked
                    // position.
                    mTdxCallBackMsg.SetParam(position); //当前选中位置

                    // The message is sent to the root view with a fixed notification id, carrying
                    // the serialised message string.
                    tdxAppFuncs.getInstance().GetRootView().SendNotify(
                            268496899,
                            0,mTdxCallBackMsg.GetMsgString(),0L);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // The red divider is the default; the black one replaces it only when the current skin
        // directory is exactly "black".
        Drawable divider = mContext.getResources().getDrawable(R.drawable.list_divider_red);
        if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black"))
            divider = mContext.getResources().getDrawable(R.drawable.list_divider_black);
        listView.setDivider(divider); //颜色
        // A divider height of 1 px, whichever drawable is chosen.
        listView.setDividerHeight(1); //高度

        listView.setVerticalScrollBarEnabled(false);
        // A transparent selector shows no highlight when a row is pressed.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return listView;
    }

    //初始化数据
    private void initData() {
        // 初始化数据
        beanList = Collections.synchronizedList(new ArrayList<>());
        // Stays empty when type is null or not 1, 2 or 3, and the empty string is still sent.
        String reqStr = "";
        // Eight placeholders match the PageSize of 8 in each request and the eight rows that
        // getDisplayData requires.
        for (int i=0; i<8; i++) {
            KKAllListViewBean bean = new KKAllListViewBean();
            bean.setName("- - - -");
            bean.setCode("");
            bean.setZdf("0.00%");
            bean.setKpzf("0.0%");
            bean.setnNo(i);
            beanList.add(bean);
        }
        if(type !=null && type.equals("3"))
            reqStr = "[{\"ReqId\":\"200223\",\"Date\":\"0\",\"Page\":\"0\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
        else if(type !=null && type.equals("2"))
            reqStr = "[{\"ReqId\":\"200221\",\"Date\":\"0\",\"Type\":\"2\",\"Page\":\"0\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
        else if(type !=null && type.equals("1"))
            reqStr = "[{\"ReqId\":\"200221\",\"Date\":\"0\",\"Type\":\"1\",\"Page\":\"0\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
        tdxLogOut.i("tdx", "UIHqKkListView reqStr: " + reqStr);
        // The reply arrives in sendRequest's callback, which writes the parsed rows into these
        // slots.
        sendRequest(reqStr);
    }

    // 发送请求
    private void sendRequest(String reqStr) {
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp",
                reqStr, "", new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object userData, String resultJson) {
                        try {
                            // Replies with a non-zero ErrorCode, or without ResultSets, are
                            // dropped and the rows keep their current values.
                            JSONObject result = new JSONObject(resultJson);
                            if (result.optInt("ErrorCode") != 0)
                                return;

                            JSONArray rows = result.optJSONArray("ResultSets");
                            if (rows == null)
                                return;

                            // Only the first result set is read, and its Content string is passed
                            // to getDisplayData. A parse failure is printed and skipped.
                            JSONObject rowsJO = rows.getJSONObject(0);
                            String content = rowsJO.getString("Content");
                            if (content == null)
                                return;

                            // 更新基本信息
                            getDisplayData(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(int what, String errorInfo) {
                        // 处理网络异常
                        tdxLogOut.i("tdx", "UIHqLHBView SendTqlData exception");
                    }
                });
    }

    /**
     * Content is parsed as text, not as JSON: the outer brackets are removed, rows are split on
     * "],[" and fields on "\",\"".
     */
    private void getDisplayData(String content) {
        int size = 8;

        // Anything shorter than 10 characters is treated as having no rows.
        if (content.length() < 10)
            return;
        // Removes two characters from each end; for example, [["a","b"],["c","d"]] becomes
        // "a","b"],["c","d".
        content = content.substring(2, content.length() - 2);

        // Continuing that example, the split gives "a","b" and "c","d" as separate rows.
        String[] resultArray = content.split("],\\[");
        // Fewer than eight rows leaves the whole list unchanged; extra rows beyond eight are
        // ignored.
        if (resultArray.length < size) {
            tdxLogOut.i("tdx", "devuser getSJQDDisplayData data result wrong");
            return;
        }

        // For example, 1.234 is formatted as 1.23 and -0.5 as -0.50, then "%" is appended.
        final DecimalFormat formatPercent = new DecimalFormat("#0.00");
        // 数值为空时沿用上一行的值判断涨跌
        float zdf = 0;
        float kpzf = 0;
        // zdf and kpzf are declared outside the loop, so an empty field reuses the previous row's
        // value for the rise or fall flag, and the first row falls back to 0.
        for (int i = 0; i < size; i++) {
            String tmp = "";
            KKAllListViewBean bean = new KKAllListViewBean();
            // Field 0 keeps its leading quote after this split, which substring(1) removes below.
            String[] line = resultArray[i].split("\",\"");

            try {
            bean.setCode(line[0].substring(1));
            bean.setName(line[1]);
            bean.setMarket(line[2]);

            tmp = line[3];
            if (tmp != null && !tmp.isEmpty()) {
                zdf = Float.parseFloat(line[3]);
                tmp = formatPercent.format(zdf);
                bean.setZdf(tmp + "%");
            }

            // Values within ±0.0001 set no flag, so the bean keeps its default; above that the
            // flag is 1, below it is 2.
            if (zdf > 0.0001F)
                bean.setZdfFlag(1);
            else if (zdf < -0.0001F)
                bean.setZdfFlag(2);

            tmp = line[4];
            if (tmp != null && !tmp.isEmpty()) {
                kpzf = Float.parseFloat(line[4]);
                tmp = formatPercent.format(kpzf);
                bean.setKpzf(tmp + "%");
            }

            // The same thresholds apply to the opening change: 0.5 gives flag 1, -0.5 gives flag
            // 2, and 0.00005 gives no flag.
            if (kpzf > 0.0001F)
                bean.setKpzfFlag(1);
            else if (kpzf < -0.0001F)
                bean.setKpzfFlag(2);
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                // A row with too few fields or a non-numeric value leaves slot i as it was.
                continue;
            }

            // Removing and then inserting at i keeps the list at eight rows and puts the new bean
            // in slot i, whatever order an earlier sort left there.
            if (i < beanList.size())
                beanList.remove(i);
            bean.setnNo(i);
            beanList.add(i, bean);
        }

        // The adapter is created right after initData, so it may still be null if a reply arrives
        // before that.
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int nID, tdxParam param, long lP) {
        // Only this notification id triggers a refresh; every id, including this one, is still
        // passed to the base class.
        if(nID == 268488812){
            ProcessRefresh();
        }
        return super.onNotify(nID,param,lP);
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx", "devuser UIHqKkListView onCtrlActivity nActivityFlag: " + nActivityFlag);
        // A value of 0 makes ProcessRefresh return without sending anything.
        activityAliveFlag = nActivityFlag;
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it runs on the
     * Looper of the thread that constructs the view.
     */
    private Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_STARTSORT:
                    try {
                        // Asks for the legacy merge sort before sorting; if the comparator breaks
                        // its contract, the sort can still throw, and that is caught below.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        // Sorts the shared list in place, using the column most recently set on
                        // kkComp, then redraws the adapter.
                        Collections.sort(beanList, kkComp);
                        arrayAdapter.notifyDataSetChanged();
                    } catch (IllegalArgumentException ex) {
                        // The failure is reported as a short toast posted through the
                        // application's handler.
                        tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "排序异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;

                case MSG_NOTIFYDATACHANGED:
                    arrayAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    private void ProcessRefresh(){
        // Skips the request while a column shows a sort arrow or the activity flag is 0, so a
        // sorted order is not overwritten.
        if (refreshFlag == false || activityAliveFlag == 0) {
            return;
        }

        tdxLogOut.i("tdx", "UIHqKkListView processRefresh");
        String reqStr = "";
        if(type !=null && type.equals("3"))
            reqStr = "[{\"ReqId\":\"200223\",\"Date\":\"0\",\"Page\":\"0\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
        else if(type !=null && type.equals("2"))
            reqStr = "[{\"ReqId\":\"200221\",\"Date\":\"0\",\"Type\":\"2\",\"Page\":\"0\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
        else if(type !=null && type.equals("1"))
            reqStr = "[{\"ReqId\":\"200221\",\"Date\":\"0\",\"Type\":\"1\",\"Page\":\"0\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
        tdxLogOut.i("tdx", "UIHqKkListView reqStr: " + reqStr);
        // Builds the same request string as initData for the current type, so each refresh fetches
        // the same eight rows again.
        sendRequest(reqStr);
    }
}
