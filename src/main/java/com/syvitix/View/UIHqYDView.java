/*
 * Builds a card with a fixed four-row list above a tappable "more" row, styled from color and size
 * settings. SetTdxItemInfo chooses the settings domains and loads colors, fonts and scaled sizes
 * into one CustomData instance. InitControl then builds the layout from those values, so the sizes
 * apply only if SetTdxItemInfo ran first. Rows are filled from four comma-separated string
 * resources, and the same CustomData is given to the list adapter. GetAddView hands out the root
 * layout that InitControl builds.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.ListViewAdapter;
import com.syvitix.HqCardViewUI.ListViewBean;
import com.syvitix.tdxhqdg.R;

import java.util.ArrayList;
import java.util.List;

public class UIHqYDView extends tdxHqContrlView{
    /**
     * Rebuilt by initData on each createYDView call; it holds exactly four rows and is the list
     * given to the adapter.
     */
    private List<ListViewBean> beanList;
    /**
     * One instance holds every color, size and font for this card. It is filled by initColor and
     * loadXtFontAndEdgeSet, and the same object is passed to ListViewAdapter, so the rows are
     * styled from it too.
     */
    private CustomData customData = new CustomData();
    private LinearLayout mLayout;
    /**
     * Default domains, kept unless the item info supplies others; both are replaced together or
     * not at all.
     */
    private String colorDomain = "HQ_HS_GGYD";
    private String sizeDomain = "HQ_HS_GGYD";
    private tdxItemInfo mtdxItemInfo = null;
    public UIHqYDView(Context context) {
        super(context);
        mszNativeCtrlClass = "UIHqYDView";
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo pItemInfo) {
        if (null != pItemInfo) {
            mtdxItemInfo = pItemInfo;
            // If either domain is "Setting" (case ignored), both defaults stay. For example,
            // mColorDomain "Setting" with mSizeDomain "X" still reads sizes from "HQ_HS_GGYD".
            if(!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain) && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }
            // Colors and sizes are loaded here, before the view is built. A null pItemInfo skips
            // this and leaves customData as constructed, but super is still called.
            initColor();
            loadXtFontAndEdgeSet();
        }
        super.SetTdxItemInfo(pItemInfo);
    }

    @Override
    public int InitControl(int CafID, long cbID, Handler parentHandle, Context context, UIViewBase pUIViewBase){
        super.InitControl(CafID, cbID, parentHandle, context, pUIViewBase);
        // The returned view is ignored here; GetAddView later hands out mLayout, which this call
        // assigns.
        initView(parentHandle,context);
        return 0;
    }

    private View initView(Handler handler, Context context){
        mHandler = handler;
        //设置区域
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // The list gets the Height value and the more row gets MoreHeight, both already scaled by
        // loadXtFontAndEdgeSet. Layout params copy these ints now, so later changes to customData
        // do not resize these views.
        LinearLayout.LayoutParams ydLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, customData.getHeight());
        ydLayoutParams.gravity = Gravity.CENTER;
        mLayout.addView(createYDView(),ydLayoutParams);
        LinearLayout.LayoutParams ydMoreLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, customData.getMoreHeight());
        ydMoreLayoutParams.gravity = Gravity.CENTER;
        mLayout.addView(createYDMoreView(),ydMoreLayoutParams);
        mLayout.setBackgroundColor(customData.getBackColor());
        return mLayout;
    }

    /**
     * 创建更多视图
     */
    private View createYDMoreView(){
        LinearLayout ydMoreLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams ydMoreLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ydMoreLayoutParams.gravity = Gravity.CENTER;
        ydMoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView ydMoreText = new TextView(mContext);
        ydMoreText.setText(R.string.lhb_grid_more);
        ydMoreText.setGravity(Gravity.CENTER);
        // MoreFont is stored as read and is converted to a text size here through
        // GetFontSize1080_JZ.
        ydMoreText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getMoreFont().m_fSize));
        ydMoreText.setTextColor(customData.getMoreColor());
        ydMoreLayout.addView(ydMoreText, ydMoreLayoutParams);
        ImageView ivAR = new ImageView(mContext);
        ivAR.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list"));
        LinearLayout.LayoutParams ivARParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, customData.getIconHeight());
        ivARParams.gravity = Gravity.CENTER;
        ydMoreLayout.addView(ivAR, ivARParams);
        ydMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target item is looked up at tap time by the open id held in customData and
                // passed to the shared click process with a null second argument.
                tdxItemInfo openItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(customData.getOpenId());
                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(openItemInfo,null);

            }
        });
        ydMoreLayout.setGravity(Gravity.CENTER);
        return ydMoreLayout;
    }

    /**
     * 创建榜单视图
     */
    private View createYDView(){
        // Must run before the adapter is created, because the adapter is built from beanList.
        initData();
        ListViewAdapter adapter = new ListViewAdapter(mContext,R.layout.yd_list_item_view,beanList,customData);
        ListView customListView = new ListView(mContext);
        customListView.setAdapter(adapter);
        customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Shows no divider, scroll bar or selection highlight; the transparent selector keeps taps
        // from tinting rows.
        customListView.setDivider(null);
        customListView.setVerticalScrollBarEnabled(false);
        customListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return customListView;
    }

    private void initData(){
        // Each resource is split on commas and read at indexes 0 to 3, so each must hold at least
        // four entries or the loop throws ArrayIndexOutOfBoundsException. Entries past the fourth
        // are ignored, and entry i of each array forms row i.
        String[] timeArr = getResources().getString(R.string.lhb_list_time).split(",");
        String[] nameArr = getResources().getString(R.string.lhb_list_name).split(",");
        String[] typeArr = getResources().getString(R.string.lhb_list_type).split(",");
        String[] numberArr = getResources().getString(R.string.lhb_list_number).split(",");
        beanList = new ArrayList<>();
        for (int i = 0; i < 4 ; i++) {
            ListViewBean bean = new ListViewBean();
            bean.setYdTime(timeArr[i]);
            bean.setZqName(nameArr[i]);
            bean.setTransactionType(typeArr[i]);
            bean.setTransactionNumber(numberArr[i]);
            beanList.add(bean);
        }
    }

    @Override
    public View GetAddView() {
        // Null until InitControl has run.
        return mLayout;
    }

    private void initColor(){
        /**
         * 涨跌异动颜色信息
         */
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NameColor"));
        customData.setTimeColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TimeColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setMoreColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "MoreColor"));
        customData.setMoreBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "MoreBackColor"));
        // The line color is read under the key "ShadekColor". Up and Down come from
        // GetTdxColorSetV2, the rest from GetTdxColorSet.
        customData.setLineColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "ShadekColor"));
    }

    //加载字体、边距信息
    protected void loadXtFontAndEdgeSet() {
        // Each edge value is scaled by the vertical rate and truncated to int; for example, Height
        // 100 at a rate of 1.5 gives 150. Fonts are stored as read.
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate()));

        customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont"));
        customData.setTimeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TimeFont"));
        customData.setMoreFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "MoreFont"));

        customData.setMoreHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "MoreHeight") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setIconHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "IconHeight") * tdxAppFuncs.getInstance().GetVRate()));
    }

}
