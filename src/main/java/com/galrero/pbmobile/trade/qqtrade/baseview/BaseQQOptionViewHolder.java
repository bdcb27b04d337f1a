/*
 * Builds the header row of an options table from a JSON column config and turns header taps into
 * row comparators. onFinishInstantiate pulls the config from the subclass, then initTitles adds
 * one auto-scaling text cell per visible column, sized either by a share of the screen width or by
 * the config width in dp. Sortable cells carry a SortBean tag holding a field id and a direction.
 * A tap resets every other sortable cell, advances its own direction and hands the comparator
 * built by getComparator to the registered callback. getComparator picks a date, string,
 * contract-code or numeric comparator by field id.
 */
package com.galrero.pbmobile.trade.qqtrade.baseview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.BaseTradeAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Comparator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Subclasses supply the column config through getConfig. The row list and the head scroll view are
 * exposed so callers can fill rows and work with the header scroller.
 */
public abstract class BaseQQOptionViewHolder<T extends Context> extends BaseViewHolder<T> {

    /**
     * Protected so subclasses can reach the row list directly; it is bound to the adapter in
     * setAdapter.
     */
    protected PbOverScrollListView contentListView;
    private PbTradeHrScrollView headScrollView;
    private LinearLayout llCellContainer;
    /**
     * Held only so initViewColors can redraw the rows after a theme change; it stays null until
     * setAdapter is called.
     */
    private BaseTradeAdapter mAdapter;
    /**
     * Header cells that have a sort field id, in the order they were added. The list is created on
     * the first sortable column, so it stays null when no column sorts, and getComparator then
     * returns null.
     */
    private ArrayList<PbAutoScaleTextView> mSortViews;
    /**
     * Receives each new comparator. If it is registered after the header is built, the comparator
     * fired for the name column's initial NORMAL_SPECIAL state is not delivered.
     */
    private PbCallBack.onObjectCallback mCallback;
    /**
     * Column config read once in onFinishInstantiate; each entry is a JSONObject read for name,
     * width, tag and the optional isExtra and isMoneyInfo flags.
     */
    JSONArray config;

    protected BaseQQOptionViewHolder(T paramContext) {
        super(paramContext);
    }

    @Override
    protected void assignViews(View view) {
        contentListView = findViewById(R.id.lv_content);
        llCellContainer = findViewById(R.id.ll_header_container);
        headScrollView = findViewById(R.id.pb_qq_new_trade_cc_head_scroll);
        // Runs last because it colors llCellContainer, which must already be assigned.
        initViewColors();
    }

    /**
     * Colors the background, header strip and divider from the current theme. It can be called
     * again after a theme change, and it refreshes the rows only once an adapter is set.
     */
    public void initViewColors() {
        findViewById(R.id.ll_background).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        llCellContainer.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        findViewById(R.id.divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public PbOverScrollListView getContentList() {
        return contentListView;
    }

    public PbTradeHrScrollView getHeadScrollView() {
        return headScrollView;
    }

    @Override
    protected void onFinishInstantiate() {
        // The config must be loaded before initTitles iterates it. initTitles also adds cells to
        // llCellContainer, so assignViews has to have run first.
        config = getConfig();
        initTitles();
    }

    /**
     * Entries whose isExtra or isMoneyInfo is "true" (case-insensitive) get no header cell. A
     * missing width falls back to "0.25". The tag selects the gravity, the sort field id and, for
     * four tags, a screen-share width.
     */
    private void initTitles() {
        for (int i = 0; i < config.size(); i++) {
            JSONObject titleInfo = (JSONObject) config.get(i);
            if ("true".equalsIgnoreCase(titleInfo.getAsString("isExtra"))
                    || "true".equalsIgnoreCase(titleInfo.getAsString("isMoneyInfo"))) {
                continue;
            }
            CharSequence title = filterCellName(titleInfo.getAsString("name"));
            String width = titleInfo.getAsString("width");
            if (TextUtils.isEmpty(width)) {
                width = "0.25";
            }
            addToTitle(title, OptionStockUtils.getGravity(getGravity(titleInfo.getAsString("tag"))),
                    PbSTD.StringToValue(width), getSort(titleInfo.getAsString("tag")),titleInfo.getAsString("tag"));
        }
    }

    /**
     * Only the position name column is left aligned; any other tag, including null or empty, is
     * centered.
     */
    private String getGravity(String tag){
        if(TextUtils.isEmpty(tag)){
            return "middle";
        }
        switch (tag){
            case "position_name":
                return "left";
            default:
                break;
        }
        return "middle";
    }

    /**
     * Maps a column tag to the row field id used for sorting; an empty result makes the column
     * unsortable in addToTitle. Field id "64" (position name) is the one column with the
     * three-state cycle and the month-aware string sort.
     */
    private String getSort(String tag){
        if(TextUtils.isEmpty(tag)){
            return "";
        }
        switch (tag){
            case "position_code":
                return "40010";
            case "position_name":
                return "64";
            case "position_bdcode":
                return "40008";
            case "position_mark":
                return "40011";
            case "position_cc_ky":
                return "135";
            case "position_fdyk":
                return "141";
            case "position_ljyk":
                return "40012";
            case "position_kcj_xj":
                return "136";
            case "position_delta":
                return "40001";
            case "position_gamma":
                return "40002";
            case "position_theta":
                return "40004";
            case "position_rho":
                return "40005";
            case "position_vega":
                return "40003";
            case "position_time_value":
                return "40006";
            case "position_sz":
                return "40007";
            default:
                break;
        }
        return "";
    }

    /**
     * Keeps the adapter so initViewColors can refresh it later.
     */
    public void setAdapter(BaseTradeAdapter pAdapter) {
        mAdapter = pAdapter;
        contentListView.setAdapter(mAdapter);
    }

    /**
     * Hook for subclasses to reshape a header label; the base version only turns a null or empty
     * name into an empty string.
     */
    protected CharSequence filterCellName(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    /**
     * @param gravity       一般是左右居中
     * @param sortFieldId   可以为null，表示该列无排序功能
     */
    protected void addToTitle(CharSequence cellName, int gravity, float cellWeight, String sortFieldId,String key) {
        PbAutoScaleTextView tv = new PbAutoScaleTextView(mActivity);
        // Usable width is the screen width less 20dp. For the four keys that isUseWidth accepts,
        // the cell takes getWidth(key)/22 of it. On a 1080px screen at density 3 that is 1080 - 60
        // = 1020, and position_name (share 6) gets 1020 * 6 / 22 = 278px after integer division.
        // Other cells use the config weight as dp.
        int screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels - PbDisplayUtils.dp2px(mActivity,20);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(PbDisplayUtils.dp2px(mActivity,cellWeight), ViewGroup.LayoutParams.MATCH_PARENT);
        if(isUseWidth(key)){
            headerParams.width = screenWidth * getWidth(key)/22;
            headerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            headerParams.width = PbDisplayUtils.dp2px(mActivity,cellWeight);
            headerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mActivity.getResources().getDimension(R.dimen.pb_xxh_font33);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PbDisplayUtils.dp2px(mActivity, 15));
        tv.setGravity(gravity);
        tv.setText(cellName);
        tv.setLayoutParams(headerParams);
        // The name column gets right padding equal to its width minus its text width minus 20px,
        // so with left gravity its text keeps to the left. With a 278px width and 100px of text,
        // that padding is 158px.
        if(TextUtils.equals(sortFieldId, "64")){
            tv.setPadding(0,0,(int)((screenWidth * getWidth(key)/22) - tv.getPaint().measureText(tv.getText().toString())-20),0);
        }
        this.llCellContainer.addView(tv);
        // Only cells with a sort field id become tappable sort headers.
        if (!TextUtils.isEmpty(sortFieldId)) {
            if (mSortViews == null) {
                mSortViews = new ArrayList<PbAutoScaleTextView>();
            }
            mSortViews.add(tv);
            SortBean sortbean = new SortBean(sortFieldId);
            // The name column starts in NORMAL_SPECIAL, not NORMAL, so it counts as active. If a
            // callback is already registered, its contract-code comparator is sent at once.
            if(TextUtils.equals(sortFieldId, "64")){
                 sortbean = new SortBean(sortFieldId, SortBean.SORT_TYPE_NORMAL_SPECIAL);
            }
            tv.setTag(sortbean);
            setSortViewDrawable(tv, sortbean.mSortDirect);
            if (sortbean.mSortDirect != SortBean.SORT_TYPE_NORMAL) {
                if (mCallback != null) {
                    mCallback.onObjectCallback(getComparator());
                }
            }

            // The tapped cell's direction is read first. Then every sortable cell, this one
            // included, is reset to NORMAL before the new direction is set, so after the tap this
            // cell is the only active one.
            tv.setOnClickListener(v -> {
                SortBean currentBean = (SortBean) tv.getTag();

                int dirct = SortBean.SORT_TYPE_NORMAL;
                if (currentBean != null) {
                    dirct = currentBean.mSortDirect;
                }
                for (PbAutoScaleTextView others : mSortViews) {
                    SortBean tag = (SortBean) others.getTag();
                    if (tag != null) {
                        tag.mSortDirect = SortBean.SORT_TYPE_NORMAL;
                    }
                    setSortViewDrawable(others, tag.mSortDirect);
                }
                // The name column cycles NORMAL_SPECIAL(3) → DOWN(1) → UP(2) → NORMAL_SPECIAL. A 3
                // is bumped to 4 and (4+1)%4 gives 1, then 2 gives 3. If another column's tap left
                // it at NORMAL(0), the next tap gives 1.
                if(TextUtils.equals(sortFieldId, "64")){
                    if(dirct == SortBean.SORT_TYPE_NORMAL_SPECIAL){
                        dirct+=1;
                    }
                    dirct = (dirct+1)%4;
                }else{
                    // Other columns start with DOWN and then alternate between DOWN and UP.
                    if (dirct == SortBean.SORT_TYPE_NORMAL || dirct == SortBean.SORT_TYPE_UP) {
                        dirct = SortBean.SORT_TYPE_DOWN;
                    } else {
                        dirct = SortBean.SORT_TYPE_UP;
                    }
                }


                // A fresh SortBean replaces the tag and keeps the field id of the bean read at the
                // start of the tap.
                tv.setTag(new SortBean(currentBean.mSortFieldId, dirct));
                setSortViewDrawable(tv, dirct);
                // The comparator is rebuilt from all the tags on every tap.
                if (mCallback != null) {
                    mCallback.onObjectCallback(getComparator());
                }

            });
        }
    }

    /**
     * These four keys are sized by screen share, and getWidth gives each of them a non-zero share
     * out of 22.
     */
    private boolean isUseWidth(String key){
        return TextUtils.equals(key, "position_name")
                || TextUtils.equals(key, "position_cc_ky")
                || TextUtils.equals(key, "position_kcj_xj")
                || TextUtils.equals(key, "position_fdyk");
    }

    /**
     * Returns a share of the usable screen width in twenty-seconds. The shares are 6 + 5 + 6 + 5 =
     * 22, so these four columns together span the whole usable width.
     */
    private int getWidth(String key){
        if(TextUtils.isEmpty(key)){
            return 0;
        }
        switch (key){
            case "position_name":
                return 6;
            case "position_cc_ky":
                return 5;
            case "position_kcj_xj":
                return 6;
            case "position_fdyk":
                return 5;
        }
        return 0;
    }

    /**
     * Sort state carried as a header cell's tag: the row field id and one of four directions.
     * NORMAL_SPECIAL marks the name column's resting state, which still counts as active in
     * getComparator.
     */
    private class SortBean {
        public static final int SORT_TYPE_NORMAL = 0; // 无排序
        public static final int SORT_TYPE_DOWN = 1;    // 降序
        public static final int SORT_TYPE_UP = 2;    // 升序
        public static final int SORT_TYPE_NORMAL_SPECIAL = 3;    //特殊无序
        /**
         * 排序字段id
         */
        public String mSortFieldId;
        /**
         * 排序方式
         */
        private int mSortDirect = SORT_TYPE_NORMAL;

        /**
         * Parses "id" or "id|direction": "64|3" gives field 64 in NORMAL_SPECIAL, while a plain
         * "135" gives NORMAL. A non-numeric direction part throws NumberFormatException, and null
         * or empty input leaves the id null.
         */
        public SortBean(String sort) {
            if (!TextUtils.isEmpty(sort)) {
                String[] params = sort.split("\\|");
                if (params.length > 1) {
                    mSortFieldId = params[0];
                    mSortDirect = Integer.valueOf(params[1]);
                } else {
                    mSortFieldId = params[0];
                    mSortDirect = SORT_TYPE_NORMAL;
                }
            }
        }

        public SortBean(String sortfieldid, int sortdirect) {
            mSortFieldId = sortfieldid;
            mSortDirect = sortdirect;
        }

        public void setSortState( String sortfieldid, int sortdirect){
            mSortFieldId = sortfieldid;
            mSortDirect = sortdirect;
        }

        public int getSortDirect() {
            return mSortDirect;
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_qq_new_pulic_layout;
    }

    /**
     * 获取标题配置
     */
    protected abstract JSONArray getConfig();

    /**
     * Shows the direction icon, 5dp wide, at the right of the cell. NORMAL clears the compound
     * drawables instead, and an unknown direction leaves the cell unchanged.
     */
    private void setSortViewDrawable(PbAutoScaleTextView v, int dirction) {
        SortBean tag = (SortBean) v.getTag();
        if (tag != null && !(tag.mSortFieldId instanceof String)) {
            return;
        }

        int imgid = 0;
        if (dirction == SortBean.SORT_TYPE_NORMAL) {

            imgid = R.drawable.pb_zx_img_xiala;

        } else if (dirction == SortBean.SORT_TYPE_UP) {

            imgid = R.drawable.pb_zx_img_zdf;

        } else if (dirction == SortBean.SORT_TYPE_DOWN) {

            imgid = R.drawable.pb_zx_img_zdf_jiangxu;
        }else if (dirction == SortBean.SORT_TYPE_NORMAL_SPECIAL){

            imgid = R.drawable.pb_zx_img_heng;

        }
        if (imgid == 0) {
            return;
        }

        Drawable drawable = getActivity().getResources().getDrawable(imgid);
        drawable.setBounds(0, 0, PbDisplayUtils.dp2px(mActivity,5), drawable.getMinimumHeight());
        if (dirction != SortBean.SORT_TYPE_NORMAL) {
            //drawable在textview的右方
            v.setCompoundDrawables(null, null, drawable, null);
        } else {
            v.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Puts the direction image on a separate ImageView; NORMAL and unknown directions leave the
     * image as it is.
     */
    private void setSortView(PbAutoScaleTextView v, ImageView imgView, int dircetion) {
        SortBean tag = (SortBean) v.getTag();
        if (tag != null && !(tag.mSortFieldId instanceof String)) {
            return;
        }

        int imgid = 0;
        if (dircetion == SortBean.SORT_TYPE_NORMAL_SPECIAL) {

            imgid = R.drawable.pb_zx_img_heng;

        } else if (dircetion == SortBean.SORT_TYPE_UP) {

            imgid = R.drawable.pb_zx_img_zdf;

        } else if (dircetion == SortBean.SORT_TYPE_DOWN) {

            imgid = R.drawable.pb_zx_img_zdf_jiangxu;
        }
        if (imgid == 0) {
            return;
        }

        Drawable drawable = getActivity().getResources().getDrawable(imgid);
        drawable.setBounds(0, 0, 23, drawable.getMinimumHeight());

        imgView.setImageResource(imgid);

    }

    /**
     * The first sortable cell whose direction is not NORMAL decides the comparator. Date fields
     * 116 and 159 sort by date, and 40008 to 40011 and 64 sort as strings, except 64 in
     * NORMAL_SPECIAL, which uses the contract-code chain. Every other field sorts numerically.
     * With no active cell the default comparator from PbOptionTradeUtils is used, and with no
     * sortable cells at all null is returned.
     */
    public Comparator<? super JSONObject> getComparator() {

        if (mSortViews == null || mSortViews.size() <= 0) {
            PbLog.d("sort7","没找到说明不须排序");
            return null;
        }

        for (PbAutoScaleTextView v : mSortViews) {
            SortBean tag = (SortBean) v.getTag();
            if (tag == null) {
                PbLog.d("sort9","tag == null");
                continue;
            }
            int sortDirect = tag.mSortDirect;
            String sortFieldID = tag.mSortFieldId;
            if (sortDirect != SortBean.SORT_TYPE_NORMAL) {
                if ("116".equals(sortFieldID) || "159".equals(sortFieldID)) {
                    PbLog.d("sort1",sortFieldID);
                    return createComparatorByDate(sortDirect, sortFieldID);
                } else if("40009".equals(sortFieldID) || "40008".equals(sortFieldID) || "40010".equals(sortFieldID) || "64".equals(sortFieldID) || "40011".equals(sortFieldID)){
                    PbLog.d("sort2",sortFieldID);
                    if(sortDirect == SortBean.SORT_TYPE_NORMAL_SPECIAL && "64".equals(sortFieldID)){
                        PbLog.d("sort4",sortFieldID);
                        return createComparatorBySortNormal(sortFieldID);
                    }else{
                        PbLog.d("sort5",sortFieldID);
                        return createStringComparatorBySortFieldId(sortDirect,sortFieldID);
                    }
                }else{
                    PbLog.d("sort3",sortFieldID);
                    return createComparatorBySortFieldId(sortDirect, sortFieldID);
                }
            }
        }
        PbLog.d("sort6","无排序逻辑");
        return PbOptionTradeUtils.getDefaultComparator();
    }

    /**
     * Field 159 is compared through getDateComparator with "65" as a second key. DOWN keeps the
     * date comparator's sign, and UP negates it.
     */
    private Comparator<? super JSONObject> createComparatorByDate(int sortDirection, String sortFieldId) {
        Comparator<JSONObject> fromDateCompator = PbDataTools.getDateComparator(String.valueOf(sortFieldId),
                "159".equals(sortFieldId) ? "65" : null);
        return (jsonObject1, jsonObject2) -> {
            int fromDateCompatorValue = fromDateCompator.compare(jsonObject1, jsonObject2);
            // For 116, equal dates are ordered by field 113 descending (object2 minus object1, so
            // the larger comes first), then by trade code. These tie-breaks ignore the sort
            // direction.
            if (fromDateCompatorValue == 0
                    && "116".equals(sortFieldId)) {//相等时再加个排序，否则会被遮盖
                int fromDateCompatorValue2 = PbSTD.StringToInt(jsonObject2.getAsString("113")) - PbSTD.StringToInt(jsonObject1.getAsString("113"));
                if (fromDateCompatorValue2 != 0) {
                    return fromDateCompatorValue2;
                }
                return PbOptionTradeUtils.compareTradeCode(jsonObject1, jsonObject2);
            }

            if (sortDirection == SortBean.SORT_TYPE_NORMAL) {
                return fromDateCompatorValue;
            } else if (sortDirection == SortBean.SORT_TYPE_DOWN) {
                return fromDateCompatorValue;
            } else if (sortDirection == SortBean.SORT_TYPE_UP) {
                return -fromDateCompatorValue;
            }
            return 0;
        };
    }

    /**
     * 按数值比较的比较器
     */
    private Comparator<JSONObject> createComparatorBySortFieldId(int sortDirection, String sortFieldID) {

        // Parses both values as doubles and turns their difference into -1, 0 or 1. UP keeps that
        // order, so 3 comes before 5, and DOWN reverses it.
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject jsonObject1, JSONObject jsonObject2) {
                int ret = 0;
                if (TextUtils.isEmpty(sortFieldID)) {
                    ret = -1;
                } else {
                    // 由sortfieldID判断大小
                    double lhvalue = PbSTD.StringToDouble(jsonObject1.getAsString(sortFieldID));
                    double rhvalue = PbSTD.StringToDouble(jsonObject2.getAsString(sortFieldID));

                    double fvalue = lhvalue - rhvalue;
                    int intValue = 0;

                    if (fvalue < 0) {
                        intValue = -1;
                    } else if (fvalue > 0) {
                        intValue = 1;
                    } else if (fvalue == 0) {
                        // Equal values for 135 or 141 are ordered by field 1001 ascending, then by
                        // the same-code rule. The result is returned directly, so the sort
                        // direction does not flip it.
                        if ("135".equals(sortFieldID) || "141".equals(sortFieldID)) {
                            //数值相等时用1001字段比较，仍相等时再按同代码规则比较
                            String str1 = jsonObject1.getAsString("1001");
                            String str2 = jsonObject2.getAsString("1001");
                            if (str1 == null || str2 == null) {//万一没有，只有不相等了
                                return -1;
                            }
                            int increaseOrder = str1.compareTo(str2);
                            if (increaseOrder == 0) {
                                return PbOptionTradeUtils.getSameCodeComparedRet(jsonObject1,jsonObject2);
                            }
                            return increaseOrder;

                        }else if("113".equals(sortFieldID)){
                            //按116字段比较
                            int compareNameRet = PbDataTools.comparedToWithKey("116", null, jsonObject1, jsonObject2);
                            //相等时按交易代码比较
                            if(compareNameRet == 0){
                                compareNameRet = PbOptionTradeUtils.compareTradeCode(jsonObject1,jsonObject2);
                            }
                            // As with 135 and 141, this tie-break for 113 (field 116, then trade
                            // code) skips the direction handling below.
                            return compareNameRet;
                        }
                        else {
                            // Remaining ties count as equal.
                            intValue = 0;
                        }
                    }

                    if (sortDirection == SortBean.SORT_TYPE_UP) {
                        ret = intValue;
                    } else if (sortDirection == SortBean.SORT_TYPE_DOWN) {
                        ret = -intValue;
                    } else {
                        ret = -1;
                    }
                }
                return ret;
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }
        };
    }
    private Comparator<JSONObject> createStringComparatorBySortFieldId(int sortDirection, String sortFieldID) {

        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject jsonObject1, JSONObject jsonObject2) {
                int ret = 0;
                if (TextUtils.isEmpty(sortFieldID)) {
                    ret = -1;
                } else {
                    // 由sortfieldID判断大小
                    String lhvalue = jsonObject1.getAsString(sortFieldID);
                    String rhvalue = jsonObject2.getAsString(sortFieldID);
                    // Only field 64 is normalized through HydmmcString; the other string fields
                    // are compared raw.
                    if(TextUtils.equals(sortFieldID, "64")){
                        lhvalue = HydmmcString(lhvalue);
                        rhvalue = HydmmcString(rhvalue);
                    }
                    int lefIsBigger = 0;

                    // Equal values fall back to field 64 in descending string order (object2
                    // against object1), then to the same-code rule, or to trade code when either
                    // name is missing. This result is not flipped by the direction.
                    if (TextUtils.equals(lhvalue, rhvalue)) {
                        if(jsonObject1 != null && jsonObject2 != null){
                            String str1 = jsonObject1.getAsString("64");
                            String str2 = jsonObject2.getAsString("64");
                            str1 = HydmmcString(str1);
                            str2 = HydmmcString(str2);
                            if (str1 == null || str2 == null) {//万一没有，只有不相等了
                                lefIsBigger = PbOptionTradeUtils.compareTradeCode(jsonObject1, jsonObject2);
                            }else{
                                int increaseOrder = str2.compareTo(str1);
                                if (increaseOrder == 0) {
                                    lefIsBigger =  PbOptionTradeUtils.getSameCodeComparedRet(jsonObject1,jsonObject2);
                                }else{
                                    lefIsBigger = increaseOrder;
                                }
                            }
                        }
                        return lefIsBigger;
                    }else{
                        // Unequal values use String.compareTo, ascending for UP and reversed for
                        // DOWN. For example, "03月" against "10月" gives a negative value, so UP
                        // puts it first.
                        int increaseOrder = lhvalue.compareTo(rhvalue);
                        if (sortDirection == SortBean.SORT_TYPE_UP) {
                            ret = increaseOrder;
                        } else if (sortDirection == SortBean.SORT_TYPE_DOWN) {
                            ret = -increaseOrder;
                        } else {
                            ret = -1;
                        }

                    }
                }
                return ret;
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }
        };
    }

    /**
     * Strips newlines and zero-pads the first single-digit month found ("N月"), so months compare
     * correctly as strings. For example "3月" becomes "03月" and sorts before "10月". Unpadded, "3月"
     * would sort after it because '3' > '1'. Months 12 to 10 are looked for first and kept as they
     * are, so "11月" is not taken for "1月". Only the first matching month is handled.
     */
    private String HydmmcString(String sreing){
        if (sreing == null) {
            return null;
        }
        String value = sreing.replaceAll("\n","");
        try {
            for(int i = 12;i>0;i--) {
                if (value.contains(i + "月")) {
                    if (i < 10) {
                        value = value.replace(i + "月", "0" + i + "月");
                    }
                    return value;
                }
            }
        }catch (Exception e){
           e.printStackTrace();
        }
        return value;
    }

    /**
     * 合约代码排序
     */
    private Comparator<JSONObject> createComparatorBySortNormal(String sortFieldID) {

        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject jsonObject1, JSONObject jsonObject2) {
                int ret = 0;
                if (TextUtils.isEmpty(sortFieldID)) {
                    ret = -1;
                } else {
                    // Chains compareHyscCode, compareHydmCode, compareMmlbCode and
                    // compareBdbzCode, each consulted only when the previous one ties. The
                    // direction plays no part, and if either row is null the rows count as equal.
                    if(jsonObject1 != null&& jsonObject2 != null){
                        ret = PbOptionTradeUtils.compareHyscCode(jsonObject1,jsonObject2);
                        if(ret == 0){
                            ret = PbOptionTradeUtils.compareHydmCode(jsonObject1,jsonObject2);
                        }
                        if(ret == 0){
                            ret = PbOptionTradeUtils.compareMmlbCode(jsonObject1,jsonObject2);
                        }
                        if(ret == 0){
                            ret = PbOptionTradeUtils.compareBdbzCode(jsonObject1,jsonObject2);
                        }
                    }

                }
                return ret;
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }
        };
    }

    /**
     * A callback registered after the header is built misses the comparator sent during
     * construction; getComparator gives the current one on demand.
     */
    public void setComparatorChangedListener(PbCallBack.onObjectCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Hides the pb_option_moni view when the layout has one; layouts without it are left alone.
     */
    public void setMoniCCView() {
        View moniViews = findViewById(R.id.pb_option_moni);
        if (moniViews == null) {
            return;
        }
        moniViews.setVisibility(View.GONE);
    }
}
