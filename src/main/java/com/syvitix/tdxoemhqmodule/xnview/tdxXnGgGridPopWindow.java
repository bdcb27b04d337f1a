/*
 * Builds a full-width popup anchored to the bottom of the current view, showing configured items
 * as paged four-column grids under a title bar, with an optional dot indicator and an optional row
 * of bottom buttons. showView sizes the popup and assembles the title bar (createTopLayout), a
 * ViewPager whose XnGGMorePagerAdapter makes one GridView per "GridView" child, each backed by an
 * XnGGMoreGridViewAdapter, and the bottom bar (createBottomLayout). Taps on grid cells or bottom
 * buttons go to the PopWindowListener and then dismiss the popup. Showing dims the host window,
 * and dismissing restores it. The listener and SetStkinfo should be set before showView, since
 * views built from then on read them.
 */
package com.syvitix.tdxoemhqmodule.xnview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.javaControlV2.tdxCheckBox;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxframework.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxXnGgGridPopWindow {
    /**
     * Preference key holding the checkbox state as 1 or 0, read and written in createTopLayout.
     */
    public static final String HQGGBJJY_FLAG = "HQGGBJJY_FLAG";
    /**
     * Name of the private SharedPreferences file that holds HQGGBJJY_FLAG.
     */
    public static final String SHARED_HQGGBJJY_FLAG = "SHARED_HQGGBJJY_FLAG";

    private Context mContext;
    private tdxColorSetV2 colorSet = tdxColorSetV2.getInstance();
    private tdxSizeSetV2 sizeSet = tdxSizeSetV2.getInstance();
    private PopupWindow mPopupView;
    private tdxItemInfo gridInfo;
    private PopWindowListener mPopWindowListener;
    private List<tdxItemInfo> bottomList;
    /**
     * Row count used by the pager adapter to size each page's GridView; showView takes its own
     * rowNum argument to size the popup and the pager.
     */
    private int rowNum;
    private ImageView bottomDot;
    /**
     * Horizontal margin already converted to pixels by GetValueByVRate, unlike topHeight and
     * bottomHeight, which are scaled where they are used.
     */
    private int edge;
    private float topHeight;
    private float bottomHeight;
    private tdxSizeSetV2.tdxFontInfo titleFont;
    private tdxSizeSetV2.tdxFontInfo font;
    private int backColor;
    private int txtColor;
    private int fgxColor;

    /**
     * Config switch read in the constructor (default 1); the title-bar checkbox appears only when
     * this is 1 and the grid's "HqggBjjy" run parameter is "1".
     */
    private int mHqggBjjyFlag = 0;

    /**
     * Reads every size, font and colour once from gridInfo's size and colour domains, so later
     * changes to those sets do not reach an instance already built.
     */
    public tdxXnGgGridPopWindow(Context context, tdxItemInfo gridInfo, int rowNum){
        mContext = context;
        this.gridInfo = gridInfo;
        this.rowNum = rowNum;
        edge = tdxAppFuncs.getInstance().GetValueByVRate(sizeSet.GetTdxEdge(gridInfo.mSizeDomain, "Edge"));
        topHeight = sizeSet.GetTdxEdge(gridInfo.mSizeDomain, "TitleHeight");
        bottomHeight = sizeSet.GetTdxEdge(gridInfo.mSizeDomain, "BottomBtnHeight");
        titleFont = sizeSet.GetTdxFontInfo(gridInfo.mSizeDomain, "TitleFont");
        font = sizeSet.GetTdxFontInfo(gridInfo.mSizeDomain, "Font");
        backColor = colorSet.GetTdxColorSet(gridInfo.mColorDomain, "BackColor");
        txtColor = colorSet.GetTdxColorSet(gridInfo.mColorDomain, "TxtColor");
        fgxColor = colorSet.GetTdxColorSet(gridInfo.mColorDomain, "DivideColor");

        mHqggBjjyFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggBjjyFlag", 1);
    }

    /**
     * JSON text read by the grid adapter for the "AddZxg2" cell; while it is empty that cell's
     * title and image are not set.
     */
    private String szSetStkinfo = "";
    protected void SetStkinfo(String stkinfo)
    {
        szSetStkinfo = stkinfo;
    }

    /**
     * Height in unscaled units is title + 121.6 per row + 0.5 + bottom bar, e.g. topHeight 40,
     * rowNum 2, bottomHeight 50 gives 40 + 243.2 + 0.5 + 50 = 333.7, and bottomMode 2 adds 19.2
     * for the dot row, giving 352.9 before GetValueByVRate. The bottom height is counted even when
     * createBottomLayout later returns null.
     */
    public void showView(int bottomMode, int rowNum) {
        float height = topHeight + 121.6f * rowNum + 0.5f + bottomHeight;
        if (bottomMode == 2) {
            height = height + 19.2f;
            // The dot is created only for bottomMode 2; it must exist before createViewPager runs
            // so the pager adapter can hide it when there are not exactly two pages.
            bottomDot = new ImageView(mContext);
            bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot1"));
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(42.24f),
                    tdxAppFuncs.getInstance().GetValueByVRate(19.2f));
            bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
            bottomDot.setLayoutParams(bottomParams);
        }
        // The same pixel height is applied to the content layout and to the PopupWindow so the two
        // match.
        int popHeight = tdxAppFuncs.getInstance().GetValueByVRate(height);
        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The "black" skin directory selects the dark background; any other skin uses the light
        // one.
        if(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black")) {
            contentLayout.setBackgroundResource(R.drawable.more_popup_bkg_black);
        }
        else{
            contentLayout.setBackgroundResource(R.drawable.more_popup_bkg);
        }
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                popHeight));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(topHeight));
        titleParams.setMargins(this.edge, 0, this.edge, 0);
        contentLayout.addView(createTopLayout(), titleParams);
        LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(121.6f * rowNum));
        // The pager is given the height of rowNum grid rows, matching the middle term of the
        // height sum above.
        contentLayout.addView(createViewPager(), gridViewParams);
        if (bottomDot != null) {
            contentLayout.addView(bottomDot);
        }

        // The divider and bottom bar are added only when a non-empty "BottomButton" list was
        // found.
        View bottomLayout = createBottomLayout();
        if (bottomLayout != null) {
            LinearLayout divideLine = new LinearLayout(mContext);
            divideLine.setBackgroundColor(fgxColor);
            contentLayout.addView(divideLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(0.25f)));
            contentLayout.addView(bottomLayout);
        }

        // Outside-touchable and focusable together let a tap outside or the back key close the
        // popup, which triggers the dismiss listener below.
        mPopupView = new PopupWindow(mContext);
        mPopupView.setAnimationStyle(tdxResourceUtil.getStyleId(mContext, "BottomPopAnimation"));
        mPopupView.setContentView(contentLayout);
        mPopupView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupView.setOutsideTouchable(true);
        mPopupView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupView.setHeight(popHeight);
        mPopupView.setFocusable(true);
        mPopupView.setBackgroundDrawable(new ColorDrawable(0));
        mPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The window alpha is restored to fully opaque 20 ms after dismissal; the
                // listener's onDismiss is called straight away, before that restore runs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TdxFunctionUtil.setWindowAlpha(mContext, 1.0f);
                    }
                }, 20);
                if (mPopWindowListener != null) {
                    mPopWindowListener.onDismiss();
                }
            }
        });
        // The popup is shown only when the view manager has a current view with a show view;
        // otherwise it is built but not displayed.
        if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null
                && tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView() != null) {
            mPopupView.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Dimming to 0.55 is posted 100 ms later on the content layout, so it runs after the show
        // animation has begun; onDismiss sets it back to 1.0.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                TdxFunctionUtil.setWindowAlpha(mContext, 0.55f);
            }
        }, 100);
    }

    /**
     * Scans gridInfo's children for type "BottomButton"; when several match, the last one wins.
     * Its children become bottomList, and the method returns null if none are found or the list is
     * empty.
     */
    private View createBottomLayout() {
        if (gridInfo.mChildList != null && gridInfo.mChildList.size() != 0) {
            for (int i = 0; i < gridInfo.mChildList.size(); i++) {
                if (gridInfo.mChildList.get(i).mstrType.equals("BottomButton")) {
                    bottomList = gridInfo.mChildList.get(i).mChildList;
                }
            }
        }
        if (bottomList == null || bottomList.size() == 0) {
            return null;
        }

        LinearLayout mainRl = new LinearLayout(mContext);
        mainRl.setOrientation(LinearLayout.HORIZONTAL);
        mainRl.setBackgroundColor(backColor);

        // Entries whose ID starts with "GGMORE_SWITCH_TRADE" are replaced in place by the
        // configured item chosen by the bottom switch-trade flag. This writes into the
        // configuration's own list, so the swap persists across popups. Null entries are skipped
        // here and in the loop below.
        for (int i = 0; i < bottomList.size(); i++) {
            // 按交易标志替换底部的便捷交易项
            tdxItemInfo pTBarInfo = bottomList.get(i);
            if (pTBarInfo == null) {
                continue;
            }

            if (pTBarInfo.mstrID.startsWith("GGMORE_SWITCH_TRADE")) {
                if (tdxAppFuncs.getInstance().getBottomSwitchTradeFlag() == 1) {
                    pTBarInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("GGMORE_SWITCH_TRADE_XY");
                }
                else {
                    pTBarInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("GGMORE_SWITCH_TRADE");
                }

                bottomList.set(i, pTBarInfo);
            }
        }

        for(int i = 0; i < bottomList.size(); i++){
            if (bottomList.get(i) == null) {
                continue;
            }
            LinearLayout itemLayout = new LinearLayout(mContext);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The view ID is the list index, which the click handler reads back with getId to find
            // the clicked item in bottomList.
            itemLayout.setId(i);

            // Each button takes a quarter of the screen width, so four fit across one row.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((tdxAppFuncs.getInstance().GetWidth()) / 4,
                    tdxAppFuncs.getInstance().GetValueByVRate(bottomHeight));
            ImageView icon = new ImageView(mContext);
            icon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(bottomList.get(i).mstrImage));
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(20.48f),
                    tdxAppFuncs.getInstance().GetValueByVRate(20.48f));
            iconParams.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(5.0f));
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            itemLayout.addView(icon,iconParams);

            TextView title = new TextView(mContext);
            title.setText(bottomList.get(i).mstrTitle);
            title.setTextColor(txtColor);
            title.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(font));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER_VERTICAL;
            itemLayout.addView(title, titleParams);

            // A click reports the item to the listener first, then dismisses, which in turn fires
            // the dismiss callback.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (mPopWindowListener != null) {
                        mPopWindowListener.onItemClick(bottomList.get(id));
                    }
                    if (mPopupView != null) {
                        mPopupView.dismiss();
                    }
                }
            });
            itemLayout.setGravity(Gravity.CENTER);

            // BtnRight 为 1 且已有两项时，先插入一个空白占位
            String strSplit = bottomList.get(i) != null ? bottomList.get(i).getRunParamValue("BtnRight") : "";
            // When an item has run parameter BtnRight "1" and exactly two views are already in the
            // row, an empty quarter-width spacer goes first. With items A, B, C where C has
            // BtnRight "1", the row becomes A, B, spacer, C, pushing C to the fourth slot. The
            // spacer has no click listener.
            if (TextUtils.equals("1", strSplit) && mainRl.getChildCount() == 2) {
                LinearLayout myLl = new LinearLayout(mContext);
                myLl.setOrientation(LinearLayout.HORIZONTAL);
                myLl.setId(i);

                LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams((tdxAppFuncs.getInstance().GetWidth()) / 4,
                        tdxAppFuncs.getInstance().GetValueByVRate(bottomHeight));
                mainRl.addView(myLl, myParams);
            }
            mainRl.addView(itemLayout,lParams);
        }
        return mainRl;
    }

    /**
     * Swaps the dot image only once a page has settled (offset 0): page 0 shows "dot1" and page 1
     * shows "dot2". Other pages leave the image unchanged, which is why the adapter hides the dot
     * unless there are exactly two pages.
     */
    private View createViewPager() {
        final ViewPager pager = new ViewPager(mContext);
        pager.setAdapter(new XnGGMorePagerAdapter(mContext, gridInfo));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (bottomDot != null && position == 0 && positionOffsetPixels == 0) {
                    bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot1"));
                }
                else if (bottomDot != null && position == 1 && positionOffsetPixels == 0) {
                    bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot2"));
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return pager;
    }

    /**
     * Lays out the checkbox on the left, the centred title and the close button on the right in a
     * RelativeLayout, using the same skin-dependent background as the popup.
     */
    private View createTopLayout() {
        RelativeLayout mainRl = new RelativeLayout(mContext);
        if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black")) {
            mainRl.setBackgroundResource(R.drawable.more_popup_bkg_black);
        }
        else {
            mainRl.setBackgroundResource(R.drawable.more_popup_bkg);
        }

        if (mHqggBjjyFlag == 1) {
            if (gridInfo != null && TextUtils.equals(gridInfo.getRunParamValue("HqggBjjy"), "1")) {
                final SharedPreferences sharedPrefs = mContext.getSharedPreferences(SHARED_HQGGBJJY_FLAG, Context.MODE_PRIVATE);
                // A missing key reads as 0, so the checkbox starts unchecked the first time.
                int bjjyFlag = sharedPrefs.getInt(HQGGBJJY_FLAG, 0);

                float textSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSettingEdge("FontFunc"));
                tdxCheckBox myCheckBox = new tdxCheckBox(mContext, null,1);
                // Button and text-margin sizes are multiplied by GetVRate and truncated to int
                // pixels.
                myCheckBox.setBtnLayoutParams((int)(tdxAppFuncs.getInstance().GetVRate() *52.00f), (int)(tdxAppFuncs.getInstance().GetVRate() *37.00f), 0);
                myCheckBox.setTextMargins((int)(tdxAppFuncs.getInstance().GetVRate() *8.00f), (int)(tdxAppFuncs.getInstance().GetVRate() *0.00f), (int)(tdxAppFuncs.getInstance().GetVRate() *0.00f), (int)(tdxAppFuncs.getInstance().GetVRate() *0.00f));
                myCheckBox.SetTextColor(txtColor);
                myCheckBox.SetText("便捷交易");
                myCheckBox.SetTextSize((int)(textSize * 0.9));

                if (bjjyFlag == 1) {
                    myCheckBox.SetChecked(true);
                }else{
                    myCheckBox.SetChecked(false);
                }

                myCheckBox.SetOnTdxCheckedChangedListener(new tdxCheckBox.OnTdxCheckedChangedListener() {
                    @Override
                    public void OnCheckedChanged(View sender) {
                        // The sender is cast to CheckBox, so this handler depends on tdxCheckBox
                        // passing a CheckBox view.
                        CheckBox curCb = (CheckBox)sender;
                        boolean checkedFlag = curCb.isChecked();
                        int iChecked = checkedFlag ? 1 : 0;

                        // 保存便捷交易的选中状态
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putInt(HQGGBJJY_FLAG, iChecked);
                        // commit writes synchronously, so the new state is stored before the
                        // recreate or web operation below reads it.
                        editor.commit();

                        // With "BothWayTradeMode" 0 (the default) the quote screen is asked to
                        // rebuild; otherwise the new state is sent as "1" or "0" through the web
                        // manager.
                        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("BothWayTradeMode", 0) == 0) {
                            PackFunc.NotifyHqggRecreate(true);
                        }
                        else {
                            String szParam = checkedFlag ? "1" : "0";

                            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "KEY_SET_CTRL_BOTHWAY_TRADE", szParam);
                        }
                    }
                });

                RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
                mainRl.addView(myCheckBox.GetShowView(), checkBoxParams);
                myCheckBox.setBackgroundColor(backColor);
            }
        }

        TextView title = new TextView(mContext);
        // The title is the grid's title with a fixed suffix, passed through ConvertJT2FT before
        // display.
        title.setText(tdxAppFuncs.getInstance().ConvertJT2FT(gridInfo.mstrTitle + "功能"));
        title.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(titleFont));
        title.setTextColor(txtColor);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainRl.addView(title, textParams);

        ImageView close = new ImageView(mContext);
        close.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggmore_close"));
        // Closing only dismisses the popup; the dismiss listener set in showView restores the
        // alpha and notifies the listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupView != null) {
                    mPopupView.dismiss();
                }
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(28.16f),
                tdxAppFuncs.getInstance().GetValueByVRate(28.16f));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainRl.addView(close, closeParams);

        return mainRl;
    }

    /**
     * Supplies one page's cells. Its constructor applies the same switch-trade replacement as the
     * bottom bar directly to the passed item's child list, which must not be null.
     */
    public class XnGGMoreGridViewAdapter extends BaseAdapter {

        private Context myContext;
        private tdxItemInfo gridInfo;

        public XnGGMoreGridViewAdapter(Context context, tdxItemInfo mwInfo) {
            gridInfo = mwInfo;
            this.myContext = context;

            for (int i = 0; i < gridInfo.mChildList.size(); i++) {
                tdxItemInfo pTBarInfo = gridInfo.mChildList.get(i);
                if (pTBarInfo == null) {
                    continue;
                }

                // 按交易标志替换便捷交易项
                if (pTBarInfo.mstrID.startsWith("GGMORE_SWITCH_TRADE")) {
                    if (tdxAppFuncs.getInstance().getBottomSwitchTradeFlag() == 1) {
                        pTBarInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("GGMORE_SWITCH_TRADE_XY");
                    }
                    else {
                        pTBarInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("GGMORE_SWITCH_TRADE");
                    }

                    gridInfo.mChildList.set(i, pTBarInfo);
                }
            }
        }

        /**
         * Replaces the source item without calling notifyDataSetChanged and without repeating the
         * switch-trade replacement.
         */
        public void setData(tdxItemInfo mwInfo){
            gridInfo = mwInfo;
        }

        @Override
        public int getCount() {
            return gridInfo.mChildList.size();
        }

        @Override
        public Object getItem(int position) {
            return gridInfo.mChildList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports ID 0; clicks are resolved by position through getItem instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                int childHeight = tdxAppFuncs.getInstance().GetValueByVRate(121.6F);
                int childWidth = (tdxAppFuncs.getInstance().GetWidth() - edge - edge) / 4;
                convertView = LayoutInflater.from(myContext).inflate(R.layout.gg_grid_item_view, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(childWidth, childHeight));
                convertView.setBackgroundColor(backColor);

                holder = new ViewHolder();
                holder.itemImage = convertView.findViewById(R.id.item_view_image);
                holder.itemTitle = convertView.findViewById(R.id.item_view_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            tdxItemInfo itemInfo = gridInfo.mChildList.get(position);
            // Cells missing an image name or title are left as inflated or as recycled, with no
            // text, image or layout updates.
            if (itemInfo != null && itemInfo.mstrImage != null && itemInfo.mstrTitle != null) {
                if (TextUtils.equals("AddZxg2", itemInfo.mstrID)){
                    // For "AddZxg2", the stock JSON decides between the delete and add title and
                    // icon according to IsInZxg. A missing "zqdm" throws, is caught and logged,
                    // and leaves the cell unset, while a missing "setcode" reads as 0.
                    if (!TextUtils.isEmpty(szSetStkinfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(szSetStkinfo);
                            String szCode = jsonObject.getString("zqdm");
                            int iSetCode = jsonObject.optInt("setcode");
                            boolean bInZxg = tdxAppFuncs.getInstance().IsInZxg(szCode, iSetCode);
                            if (bInZxg) {
                                holder.itemTitle.setText("删自选");
                                holder.itemImage.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("bottomtool_delzxg"));
                            }else{
                                holder.itemTitle.setText("加自选");
                                holder.itemImage.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("bottomtool_addzxg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    holder.itemImage.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable(itemInfo.mstrImage));
                    holder.itemTitle.setText(itemInfo.mstrTitle);
                }

                // Layout parameters, text size and colour are reapplied on every call, so recycled
                // cells pick them up too.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        tdxAppFuncs.getInstance().GetValueByVRate(51.2f),
                        tdxAppFuncs.getInstance().GetValueByVRate(51.2f));
                imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                imageParams.setMargins(0, 0, 0, tdxAppFuncs.getInstance().GetValueByVRate(6.4f));
                holder.itemImage.setLayoutParams(imageParams);

                holder.itemTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(font));
                holder.itemTitle.setTextColor(txtColor);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                holder.itemTitle.setLayoutParams(params);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView itemImage;
            TextView itemTitle;
        }
    }

    /**
     * Builds one page per child of type "GridView", in configuration order.
     */
    public class XnGGMorePagerAdapter extends PagerAdapter {
        private Context context;
        private List<tdxItemInfo> list;

        public XnGGMorePagerAdapter(Context mContext, tdxItemInfo mwInfo) {
            context = mContext;
            list = new ArrayList<tdxItemInfo>();

            if (mwInfo != null && mwInfo.mChildList != null && mwInfo.mChildList.size() != 0) {
                for (int i = 0; i < mwInfo.mChildList.size(); i++) {
                    if (mwInfo.mChildList.get(i).mstrType.equals("GridView")) {
                        list.add(mwInfo.mChildList.get(i));
                    }
                }
            }
            // bottomDot belongs to the outer popup and is set in showView before this adapter is
            // built; the dot is hidden unless there are exactly two pages.
            if (list.size() != 2 && bottomDot != null) {
                bottomDot.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Four stretched columns with no spacing and a transparent selector, so a press shows no
         * highlight. A cell tap passes the adapter item at that position to the listener and then
         * dismisses the popup.
         */
        private void createGridView(GridView gridView, tdxItemInfo child) {
            tdxLogOut.i("tdx", "XnGGMorePagerAdapter createGridView");
            final XnGGMoreGridViewAdapter mGridViewAdapter = new XnGGMoreGridViewAdapter(context, child);
            // Column width uses the same (screen width − 2 × edge) / 4 as the cell views.
            int childWidth = (tdxAppFuncs.getInstance().GetWidth() - edge - edge) / 4;

            gridView.setAdapter(mGridViewAdapter);
            gridView.setColumnWidth(childWidth);      //设置每列的宽度，也就是Item的宽度
            gridView.setNumColumns(4);                //设置列数量
            gridView.setHorizontalSpacing(0);
            gridView.setVerticalSpacing(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setSelector(new ColorDrawable(0));
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mPopWindowListener != null) {
                        mPopWindowListener.onItemClick((tdxItemInfo) mGridViewAdapter.getItem(position));
                    }
                    if (mPopupView != null) {
                        mPopupView.dismiss();
                    }
                }
            });
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.vp_item, null);
            view.setBackgroundColor(backColor);
            GridView gridView = (GridView) view.findViewById(R.id.vp_gridview);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() - edge - edge,
                    rowNum * tdxAppFuncs.getInstance().GetValueByVRate(121.6F));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            gridView.setLayoutParams(params);
            if (getCount() > 0) {
                createGridView(gridView, list.get(position));
            }
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem (ViewGroup container,  int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject (View view,  Object object) {
            return view == object;
        }
    }

    /**
     * Stores the listener read at click and dismiss time; it may be null, in which case those
     * events are not reported.
     */
    public void setPopWindowListener(PopWindowListener listener) {
        mPopWindowListener = listener;
    }

    /**
     * onItemClick receives the item from either a grid cell or a bottom button, including
     * swapped-in switch-trade items. onDismiss runs on every dismissal, whether from an item
     * click, the close button or an outside touch.
     */
    public interface PopWindowListener {
        void onItemClick(tdxItemInfo mwInfo);

        void onDismiss();
    }
}
