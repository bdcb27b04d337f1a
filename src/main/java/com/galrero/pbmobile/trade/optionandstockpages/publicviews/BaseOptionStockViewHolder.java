/*
 * Builds a sortable, themed header row for an option or stock trade list from a JSON config, and
 * turns the chosen sort column into a row comparator. onFinishInstantiate reads getConfig() and
 * adds one weighted text cell per entry to the header container. Entries with a "sort" value
 * become clickable sort cells whose SortBean tag holds a field id and a direction. A click resets
 * every sort cell to direction 0, advances the clicked one, and passes getComparator() to the
 * listener set with setComparatorChangedListener. getComparator uses the first sort cell with a
 * nonzero direction: date ordering for fields "116" and "159", numeric ordering otherwise.
 */
package com.galrero.pbmobile.trade.optionandstockpages.publicviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.BaseTradeAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;
import java.util.Comparator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 股票期权通用的ViewHolder
 */

public abstract class BaseOptionStockViewHolder<T extends Context> extends BaseViewHolder<T> {

    /**
     * Set by setAdapter so that initViewColors can redraw the rows after a theme change.
     */
    private BaseTradeAdapter mAdapter;

    protected PbOverScrollListView lvContent;
    private LinearLayout llCellContainer;
    /**
     * Filled by getConfig() in onFinishInstantiate; each element is read as a JSONObject with keys
     * such as cellName, cellWidth, pos, sort, isExtra and isMoneyInfo.
     */
    JSONArray config;
    /**
     * Created on the first sort cell and kept in header order; getComparator scans it in that
     * order, and a click resets every cell in it.
     */
    private ArrayList<PbAutoScaleTextView> mSortViews;
    /**
     * Gets a fresh comparator on each sort change; while null, sort changes are not reported.
     */
    private PbCallBack.onObjectCallback mCallback;

    protected BaseOptionStockViewHolder(T context) {
        super(context);
    }

    @Override
    protected void assignViews(View root) {
        lvContent = (PbOverScrollListView) findViewById(R.id.lv_content);
        llCellContainer = (LinearLayout) findViewById(R.id.ll_header_container);
        // Must follow the findViewById calls, because initViewColors colors llCellContainer.
        initViewColors();
    }

    public void initViewColors() {
        View background = findViewById(R.id.ll_background);
        background.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        llCellContainer.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        findViewById(R.id.divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        // Rows are redrawn only once an adapter has been set; before that, only the header views
        // are colored.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public PbOverScrollListView getContentList() {
        return lvContent;
    }

    @Override
    protected void onFinishInstantiate() {
        // config has to be set before initTitles, which iterates it.
        config = getConfig();
        initTitles();
    }

    /**
     * 初始化列表标题栏描述
     */
    private void initTitles( ) {
        for (int i = 0; i < config.size(); i++) {
            JSONObject item = (JSONObject) config.get(i);
            // Entries whose isExtra or isMoneyInfo is "true" (any case) get no header cell.
            if ("true".equalsIgnoreCase(item.getAsString("isExtra"))
                    || "true".equalsIgnoreCase(item.getAsString("isMoneyInfo"))) {
                continue;
            }

            CharSequence title = filterCellName(item.getAsString("cellName"));
            String weight = item.getAsString("cellWidth");
            // A missing width counts as weight 1; for example, widths "2", "1" and "1" give the
            // first cell half the row.
            weight = TextUtils.isEmpty(weight) ? "1" : weight;
            addToTitle(title, OptionStockUtils.getGravity(item.getAsString("pos")),
                    PbSTD.StringToValue(weight), item.getAsString("sort"));
        }
    }

    public void setAdapter(BaseTradeAdapter adapter) {
        mAdapter = adapter;
        lvContent.setAdapter(adapter);
    }

    /**
     * 子类可重新该方法，以实现列表标题的修改
     */
    protected CharSequence filterCellName(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        return title;
    }

    /**
     * 添加列表标题
     * @param title 列表标题
     * @param weight 权重，代表占列表宽度的比重
     */
    protected void addToTitle(CharSequence title, int pos, float weight, String sortInfo) {
        // A non-empty sortInfo of the form "fieldId" or "fieldId|direction" makes this a clickable
        // sort cell; otherwise it is a plain label.
        PbAutoScaleTextView tv = new PbAutoScaleTextView(mActivity);
        if (!TextUtils.isEmpty(sortInfo)) {
            if (mSortViews == null) {
                mSortViews = new ArrayList<>();
            }
            mSortViews.add(tv);
            SortBean sort = new SortBean(sortInfo);
            tv.setTag(sort);
            setSortViewDrawable(tv, sort.getSortDirect());

            // A direction preset in the config is reported at once, but only if the listener was
            // registered before the header was built.
            if (sort.getSortDirect() != 0 && mCallback != null) {
                mCallback.onObjectCallback(getComparator());
            }

            tv.setOnClickListener(v -> {
                SortBean sort1 = (SortBean) tv.getTag();
                int direct1 = 0;
                if (sort1 != null) {
                    direct1 = sort1.getSortDirect();
                }

                // Every sort cell is set back to direction 0, so only one column sorts at a time.
                for (PbAutoScaleTextView sortTextView : mSortViews) {
                    SortBean sort2 = (SortBean) sortTextView.getTag();
                    if (sort2 != null) {
                        sort2.mSortDirect = 0;
                    }
                    setSortViewDrawable(sortTextView, sort2.getSortDirect());
                }

                // Cycles the direction 0 (normal) → 1 (down) → 2 (up) → 0.
                direct1++;
                direct1 %= 3;
                // Replaces the tag with a new SortBean that keeps the field id and carries the new
                // direction.
                tv.setTag(new SortBean(sort1.mSortFieldId, direct1));
                setSortViewDrawable(tv, direct1);

                if (mCallback != null) {
                    mCallback.onObjectCallback(getComparator());
                }
            });
        }

        llCellContainer.addView(tv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.pb_xxh_font33));
        // A zero width with a weight lets LinearLayout split the row width among the cells in
        // proportion to their weights.
        lp.width = 0;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.weight = weight;
        tv.setGravity(pos);
        tv.setText(title);
        tv.setLayoutParams(lp);
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_pulic_layout;
    }

    /**
     * Picks the arrow icon for a direction. A tag whose field id is null fails the instanceof
     * check, so such a cell gets no icon.
     */
    private void setSortViewDrawable(PbAutoScaleTextView tv, int direct) {
        SortBean sortBean = (SortBean) tv.getTag();
        if (sortBean != null) {
            if (!(sortBean.mSortFieldId instanceof String)) {
                // 如果不是字符串
                return;
            }
        }
        int resId = 0;
        if (direct == SortBean.SORT_TYPE_NORMAL) {
            resId = R.drawable.pb_self_xiala;
        } else if (direct == SortBean.SORT_TYPE_UP) {
            resId = R.drawable.pb_zx_img_zdf;
        } else if (direct == SortBean.SORT_TYPE_DOWN) {
            resId = R.drawable.pb_zx_img_zdf_jiangxu;
        }
        // Any direction other than 0, 1 or 2 leaves the current icon in place.
        if (resId == 0) {
            return;
        }

        Drawable drawable = getActivity().getResources().getDrawable(resId);
        // The icon is drawn 23 px wide at its own minimum height.
        drawable.setBounds(0, 0, 23, drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    protected abstract JSONArray getConfig();

    /**
     * Returns the comparator for the first sort cell with a nonzero direction. It falls back to
     * PbOptionTradeUtils' default when all directions are 0, and returns null when there are no
     * sort cells.
     */
    public Comparator<? super JSONObject> getComparator() {
        if (mSortViews != null && mSortViews.size() > 0) {
            for (PbAutoScaleTextView sortView : mSortViews) {
                SortBean sortBean = (SortBean) sortView.getTag();
                if (sortBean != null) {
                    int direct = sortBean.getSortDirect();
                    String sortId = sortBean.mSortFieldId;

                    if (direct != 0) {

                        if ("116".equals(sortId) || "159".equals(sortId)) {
                            PbLog.d("sort", sortId);
                            return createComparatorByDate(direct, sortId);
                        }

                        PbLog.d("sort", sortId);
                        return createComparatorBySortFieldId(direct, sortId);
                    }
                }
            }

            return PbOptionTradeUtils.getDefaultComparator();
        }
        return null;
    }

    private Comparator<? super JSONObject> createComparatorByDate(int direct, String sortFieldId) {
        // For "159" the date comparator also gets key "65"; for "116" it gets null.
        Comparator<? super JSONObject> cmp = PbDataTools.getDateComparator(String.valueOf(sortFieldId),
                "159".equals(sortFieldId) ? "65" : null);
        return (o1, o2) -> {
            int ret = cmp.compare(o1, o2);

            // For "116", ties are broken by field "113" read as an int with the larger value
            // first, then by trade code. This path ignores the direction.
            if (ret == 0 && "116".equals(sortFieldId)) {
                int nAsTime = PbSTD.StringToInt(o1.getAsString("113"));
                int nDsTime = PbSTD.StringToInt(o2.getAsString("113"));
                ret = nDsTime - nAsTime;
                if (ret == 0) {
                    ret = PbOptionTradeUtils.compareTradeCode(o1, o2);
                }
                return ret;
            } else {

                // Down (1) keeps the date comparator's order and up (2) reverses it; getComparator
                // never passes direction 0 here.
                switch (direct) {
                    case SortBean.SORT_TYPE_NORMAL:
                        return ret;
                    case SortBean.SORT_TYPE_DOWN:
                        return ret;
                    case SortBean.SORT_TYPE_UP:
                        return -ret;
                    default:
                        break;
                }

            }

            return 0;
        };
    }

    private Comparator<JSONObject> createComparatorBySortFieldId(int direct, String sortFieldID) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject jo1, JSONObject jo2) {
                if (TextUtils.isEmpty(sortFieldID)) {
                    return -1;
                }

                // A missing, empty or non-numeric value counts as 0.
                double as, ds, result = -1;
                as = PbSTD.StringToDouble(jo1.getAsString(sortFieldID));
                ds = PbSTD.StringToDouble(jo2.getAsString(sortFieldID));

                // Reduces the numeric difference to -1, 0 or 1, e.g. 5 vs 3 gives 1.
                if (as - ds < 0) {
                    result = -1;
                } else if (as - ds == 0) {
                    // Equal values of "135" or "141" are ordered by the string in "1001", then by
                    // PbOptionTradeUtils.getSameCodeComparedRet. They return -1 if either string
                    // is missing, and the direction does not apply.
                    if ("135".equals(sortFieldID) || "141".equals(sortFieldID)) {
                        String as135 = jo1.getAsString("1001");
                        String ds135 = jo2.getAsString("1001");
                        if (as135 != null && ds135 != null) {
                            int retCode = as135.compareTo(ds135);
                            if (retCode == 0) {
                                retCode = PbOptionTradeUtils.getSameCodeComparedRet(jo1, jo2);
                            }
                            return retCode;
                        } else {
                            return -1;
                        }
                    } else if ("113".equals(sortFieldID)) {
                        int ret = PbDataTools.comparedToWithKey("116", null, jo1, jo2);
                        if (ret == 0) {
                            ret = PbOptionTradeUtils.compareTradeCode(jo1, jo2);
                        }
                        return ret;
                    }
                    result = 0;
                } else if (as - ds > 0) {
                    result = 1;
                } else {
                    // 差值为NaN时保持原值
                    result = as - ds;
                }

                // Up keeps ascending order and down negates it; for example, 5 vs 3 with direction
                // 1 returns -1, so 5 sorts first.
                switch (direct) {
                    case SortBean.SORT_TYPE_UP:
                        return (int) result;
                    case SortBean.SORT_TYPE_DOWN:
                        return -(int) result;
                    default:
                        return -1;
                }
            }

            @Override
            public boolean equals(Object obj) {
                return false;
            }
        };
    }

    /**
     * Sort state of one header cell: the field key of the rows and a direction, 0 normal, 1 down,
     * 2 up.
     */
    private class SortBean {
        public static final int SORT_TYPE_NORMAL = 0;
        public static final int SORT_TYPE_DOWN = 1;
        public static final int SORT_TYPE_UP = 2;

        public String mSortFieldId;
        private int mSortDirect;

        public SortBean(String config) {
            mSortDirect = SORT_TYPE_NORMAL;

            if (!TextUtils.isEmpty(config)) {
                // "135|2" gives field "135" with direction 2, while "135" alone gives direction 0.
                // A non-numeric direction makes Integer.valueOf throw NumberFormatException.
                String[] items = config.split("\\|");
                if (items.length > 1) {
                    mSortFieldId = items[0];
                    mSortDirect = Integer.valueOf(items[1]);
                } else {
                    mSortFieldId = items[0];
                    mSortDirect = SORT_TYPE_NORMAL;
                }
            }
        }

        public SortBean(String sortFieldID, int direct) {
            mSortFieldId = sortFieldID;
            mSortDirect = direct;
        }

        public int getSortDirect() {
            return mSortDirect;
        }
    }

    public void setComparatorChangedListener(PbCallBack.onObjectCallback callback) {
        mCallback = callback;
    }

    /**
     * Hides the view with id pb_option_moni when the layout has one; otherwise it does nothing.
     */
    public void setMoniCCView() {
        View view = findViewById(R.id.pb_option_moni);
        if(view == null){
            return;
        }
        view.setVisibility(View.GONE);
    }
}
