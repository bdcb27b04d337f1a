/*
 * Shows a margin-trading record list made of three parts: a header whose column titles come from a
 * JSON column config that the subclass supplies through getConfig, a ListView for the rows, and a
 * label shown instead of the list when there is no data. assignViews binds the views and applies
 * theme colors, and onFinishInstantiate relies on those bound views. onFinishInstantiate reads the
 * config, keeps the entries without isMoneyInfo in headData and builds the header titles from
 * them. setAdapter then passes headData and the header scroll view to either of the two known
 * adapter types. Subclasses can also add weighted, sortable titles: a click cycles a title's sort
 * direction, and getComparator turns the active title into a row comparator that is sent through
 * the listener from setComparatorChangedListener.
 */
package com.galrero.pbmobile.trade.rzrq.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzCjFragmentListViewAdapter;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzWtFragmentListViewAdapter;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzPositionBean;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Generic over the context type so that subclasses can choose it; mActivity, findViewById and
 * getActivity are inherited from BaseViewHolder.
 */
public abstract class BaseRzViewHolder<T extends Context> extends BaseViewHolder<T> {

    /**
     * Protected so that subclasses can reach the row list; setDateSize switches its visibility
     * against emptyData.
     */
    protected ListView contentListView;

    private PbTradeHrScrollView headScrollView;
    private TextView headName;
    /**
     * Every header title view is appended here by both addToTitle overloads, in the order of the
     * calls.
     */
    private LinearLayout llPublicContainer;

    /**
     * Kept so that updateViewColors can make the rows redraw after a theme change; it stays null
     * until setAdapter.
     */
    private BaseAdapter mAdapter;
    /**
     * Read once in onFinishInstantiate; null or empty leaves headData empty, so no header titles
     * are built.
     */
    JSONArray config;
    /**
     * Holds one bean per config entry without isMoneyInfo, in config order; index 0 goes to
     * headName and the later entries become header titles.
     */
    private List<PbRzPositionBean> headData;//方向、成交价、委托价格
    private View headView;

    /**
     * Hidden at bind time and shown only when setDateSize gets an empty array.
     */
    private TextView emptyData;

    protected BaseRzViewHolder(T activity) {
        super(activity);
    }

    /**
     * Called once from onFinishInstantiate; each entry is read for cellName, cellWidth,
     * subscriptionInfo, textAlignment and isMoneyInfo.
     */
    protected abstract JSONArray getConfig();//去获取数据

    /**
     * emptyData starts hidden, so the list stays visible until setDateSize decides otherwise.
     */
    @Override
    protected void assignViews(View view) {
        contentListView = (ListView) findViewById(R.id.pb_jy_rz_view_holder_view_listview);
        headScrollView = (PbTradeHrScrollView) findViewById(R.id.pb_jy_rz_view_holder_view_head_scroll);
        llPublicContainer = (LinearLayout) findViewById(R.id.pb_jy_rz_view_holder_view_head_scroll_container);
        headName = (TextView) findViewById(R.id.pb_jy_rz_view_holder_view_head_name);
        emptyData = (TextView) findViewById(R.id.pb_jy_rz_view_holder_view_empty_data_tv);
        emptyData.setVisibility(View.GONE);

        headView = findViewById(R.id.pb_jy_rz_view_holder_view_head_line);

        // updateViewColors builds the same radii array, so keep the two in step when changing the
        // header shape: the first four values are 10dp and the last four are 0.
        float[] outRadii = new float[]{
                PbViewTools.dip2px(10f),
                PbViewTools.dip2px(10f),
                PbViewTools.dip2px(10f),
                PbViewTools.dip2px(10f),
                0,
                0,
                0f,
                0f,
        };
        headView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(outRadii, 3, "c_2_10", "c_2_10"));

        // Colors are applied last because initViewColors touches contentListView, headName and
        // emptyData, which must already be bound.
        initViewColors();
    }

    /**
     * Looks each color up by theme id; updateViewColors calls this too, so it needs the views that
     * assignViews binds.
     */
    public void initViewColors() {
        View section_bg = findViewById(R.id.pb_jy_rz_view_holder_view_section_bg);
        section_bg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
        contentListView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
        headName.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        emptyData.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
    }

    /**
     * Rebuilds the header background and text colors from the current theme, then notifies the
     * adapter so that visible rows redraw; before setAdapter the null check skips the notify.
     */
    public void updateViewColors() {
        float[] outRadii = new float[]{
                PbViewTools.dip2px(10f),
                PbViewTools.dip2px(10f),
                PbViewTools.dip2px(10f),
                PbViewTools.dip2px(10f),
                0,
                0,
                0f,
                0f,
        };
        headView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(outRadii, 3, "c_2_10", "c_2_10"));

        initViewColors();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public ListView getContentListView() {
        return contentListView;
    }

    public PbTradeHrScrollView getHeadScrollView() {
        return headScrollView;
    }


    @Override
    protected int getViewResId() {
        return R.layout.pb_jy_rzrq_view_holder_view;
    }

    /**
     * headData is created here, so setAdapter has to come after this call for adapters to receive
     * a filled list rather than null.
     */
    @Override
    protected void onFinishInstantiate() {
        config = getConfig();
        headData = new ArrayList<>();
        initFileData();//进行数据筛选存储到headData
        // initHeadView depends on the headData that initFileData has just filled, so these two
        // calls must stay in this order.
        initHeadView();//数据添加到头部
    }


    /**
     * Each slot is cast to JSONObject and each field to String; a null slot is skipped, and a
     * missing key leaves the matching bean field null.
     */
    private void initFileData() {//由cfg中读取，进行筛选不包含isMoneyInfo数据，存到headData中
        if (config != null && config.size() > 0) {

            for (int i = 0; i < config.size(); i++) {
                JSONObject temp = (JSONObject) config.get(i);
                if (temp == null) {
                    continue;
                }

                // Any non-empty isMoneyInfo value drops the entry; for example, the last entry of
                // the default position config has "true" and is skipped.
                String itemWhethorMoneyInfo = (String) temp.get("isMoneyInfo");
                if (!TextUtils.isEmpty(itemWhethorMoneyInfo)) {
                    continue;
                }

                String name = (String) temp.get("cellName");
                String width = (String) temp.get("cellWidth");
                String subscriptionInfo = (String) temp.get("subscriptionInfo");
                String align = (String) temp.get("textAlignment");
                PbRzPositionBean bean = new PbRzPositionBean(name, width, subscriptionInfo, align);
                headData.add(bean);

            }
        }
    }

    /**
     * Needs at least one bean; the first bean's name fills headName and every later bean becomes a
     * title, with its index passed on so that addToTitle can choose a width scheme.
     */
    private void initHeadView() {
        if (headData != null && headData.size() >= 1) {
            headName.setText(headData.get(0).cellName);
            for (int i = 0; i < headData.size(); i++) {
                // Index 0 is skipped because it is already shown in headName rather than among the
                // titles.
                if (i < 1) {
                    continue;
                }
                PbRzPositionBean bean = headData.get(i);
                // Every title is centered; the bean's alignment value is not consulted here.
                int gravity = OptionStockUtils.getGravity("middle");
                // cellWidth is parsed from its config string, e.g. "0.20" becomes 0.2f, and
                // addToTitle treats it as dp.
                float width = PbSTD.StringToValue(bean.cellWidth);
                addToTitle(bean.cellName, gravity, width, i);
            }
        }
    }

    /**
     * For indexes 0 to 3 the width is getWidth(i) parts of 23 of the screen width minus 32dp;
     * other indexes use cellWidth as dp. Example: a 1080px screen at density 3 gives parentWidth
     * 1080 - 96 = 984, so i=1 is 5*984/23 = 213px and i=2 is 6*984/23 = 256px after integer
     * division.
     */
    private void addToTitle(String cellName, int gravity, float width, int i) {
        PbAutoScaleTextView autoTextView = new PbAutoScaleTextView(mActivity);
        int parentWidth = PbViewTools.getScreenSize(mActivity).widthPixels - PbDisplayUtils.dp2px(mActivity, 32);// 16*2
        // The width given here is replaced in both branches below; only the params object itself
        // is reused.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PbDisplayUtils.dp2px(mActivity, width), ViewGroup.LayoutParams.MATCH_PARENT);
        if (isUseWidth(i)) {
            // Multiplying before dividing keeps integer division from cutting the share to 0.
            lp.width = getWidth(i) * parentWidth / 23;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = PbDisplayUtils.dp2px(mActivity, width);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        autoTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        // The size is converted from dp to pixels, so it follows screen density but not the user's
        // font scale.
        autoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PbDisplayUtils.dp2px(mActivity, 15));
        autoTextView.setGravity(gravity);
        autoTextView.setText(cellName);
        autoTextView.setLayoutParams(lp);
        llPublicContainer.addView(autoTextView);

    }

    private String getGravity(String pos) {
        TextUtils.isEmpty(pos);
        return "middle";
    }


    /**
     * The two known adapter types get headData and the header scroll view before they are
     * attached; any other BaseAdapter is attached without them. headData is passed as a reference,
     * so onFinishInstantiate must already have filled it.
     */
    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;

        if (adapter instanceof PbRzWtFragmentListViewAdapter) {
            ((PbRzWtFragmentListViewAdapter) mAdapter).setHeadDatas(headData);
            ((PbRzWtFragmentListViewAdapter) mAdapter).setHeadScrollView(headScrollView);
        } else if (adapter instanceof PbRzCjFragmentListViewAdapter) {
            ((PbRzCjFragmentListViewAdapter) mAdapter).setHeadDatas(headData);
            ((PbRzCjFragmentListViewAdapter) mAdapter).setHeadScrollView(headScrollView);
        }
        // Attached last, so the adapter already holds the header data when the list first asks it
        // for rows.
        contentListView.setAdapter(adapter);
    }

    /**
     * Only the size of the array is used; a null argument throws a NullPointerException at size().
     */
    public void setDateSize(JSONArray arrayList) {//数据大小
        if (arrayList.size() > 0) {
            contentListView.setVisibility(View.VISIBLE);
            emptyData.setVisibility(View.GONE);
        } else {
            contentListView.setVisibility(View.GONE);
            emptyData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps null or empty to "" so that callers never set a null title.
     */
    protected CharSequence filterCellName(String name) {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Sortable title views in creation order; a click resets the others through this list, and
     * getComparator searches it for the active sort. It stays null until the first sortable title
     * is added.
     */
    private ArrayList<PbAutoScaleTextView> mSortViews;

    /**
     * sortFieldId is "id" or "id|direction"; when it is non-empty the title gets a SortBean tag,
     * an arrow icon and a click handler. A non-empty id always gives the text the c_1_7 color, the
     * font33 size and a zero width with cellWidth as its weight.
     */
    protected void addToTitle(CharSequence cellName, int gravity, float width, String sortFieldId) {
        PbAutoScaleTextView autoTextView = new PbAutoScaleTextView(mActivity);
        if (!TextUtils.isEmpty(sortFieldId)) {
            if (mSortViews == null) {
                mSortViews = new ArrayList<>();
            }
            mSortViews.add(autoTextView);
            final SortBean bean = new SortBean(sortFieldId);
            autoTextView.setTag(bean);
            setSortViewDrawable(autoTextView, bean.mSortDirect);
            // A config direction such as "141|1" sends the comparator at once, but only if the
            // listener is already set.
            if (bean.mSortDirect != SortBean.SORT_TYPE_NORMAL && mCallback != null) {
                mCallback.onObjectCallback(getComparator());
            }
            autoTextView.setOnClickListener(v -> {
                SortBean sortBean = (SortBean) autoTextView.getTag();
                // The current direction is read before the reset loop, because that loop sets this
                // view's own tagged bean back to normal.
                int tagDirect = SortBean.SORT_TYPE_NORMAL;
                if (sortBean != null) {
                    tagDirect = sortBean.getSortDirect();
                }
                for (PbAutoScaleTextView sortView : mSortViews) {
                    SortBean sb = (SortBean) sortView.getTag();
                    if (sb != null) {
                        sb.mSortDirect = SortBean.SORT_TYPE_NORMAL;
                    }
                    setSortViewDrawable(sortView, sb.mSortDirect);
                }
                // Cycles normal(0) to down(1) to up(2) and back: from up, 2+1=3 and 3%3=0.
                tagDirect += 1;
                tagDirect = tagDirect % 3;
                // A new SortBean replaces the tag and keeps the field id.
                autoTextView.setTag(new SortBean(sortBean.mSortFieldId, tagDirect));
                setSortViewDrawable(autoTextView, tagDirect);

                // When the cycle returns to normal, getComparator finds no active title and sends
                // the default comparator.
                if (mCallback != null) {
                    mCallback.onObjectCallback(getComparator());
                }
            });//点击事件
        }
        // The view is added before its params are read, because addView gives a view without
        // params LinearLayout params, which the cast below needs.
        llPublicContainer.addView(autoTextView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) autoTextView.getLayoutParams();
        autoTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        autoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.pb_xxh_font33));
        // A zero width with a weight makes LinearLayout share the width by weight; weights 0.2,
        // 0.2, 0.2, 0.23 and 0.17 split it in those proportions.
        lp.width = 0;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.weight = width;
        autoTextView.setGravity(gravity);
        autoTextView.setText(cellName);
        autoTextView.setLayoutParams(lp);
    }

    /**
     * Maps the direction to an arrow and sets it as the right-hand drawable; any other direction
     * value leaves the current icon in place.
     */
    private void setSortViewDrawable(PbAutoScaleTextView autoTextView, int sortDirect) {
        SortBean sortBean = (SortBean) autoTextView.getTag();
        // An icon is set only when the view has no tag or its tag carries a field id.
        if (sortBean == null || sortBean.mSortFieldId instanceof String) {
            int resID = 0;

            if (sortDirect == SortBean.SORT_TYPE_NORMAL) {
                resID = R.drawable.pb_self_xiala;
            } else if (sortDirect == SortBean.SORT_TYPE_UP) {
                resID = R.drawable.pb_zx_img_zdf;
            } else if (sortDirect == SortBean.SORT_TYPE_DOWN) {
                resID = R.drawable.pb_zx_img_zdf_jiangxu;
            }
            if (resID == 0) {
                return;
            }
            Drawable drawable = getActivity().getResources().getDrawable(resID);
            // setCompoundDrawables draws nothing without bounds; the width is fixed at 23px and
            // the height is the drawable's minimum height.
            drawable.setBounds(0, 0, 23, drawable.getMinimumHeight());
            autoTextView.setCompoundDrawables(null, null, drawable, null);
        }

    }

    /**
     * Only the first sortable title, in creation order, whose direction is not normal decides the
     * comparator. Fields 116 and 159 use the date comparator and any other field is compared as a
     * number.
     */
    public Comparator<? super JSONObject> getComparator() {
        if (mSortViews != null && mSortViews.size() > 0) {
            for (PbAutoScaleTextView view : mSortViews) {
                SortBean sb = (SortBean) view.getTag();
                if (sb != null) {
                    int sortDirect = sb.getSortDirect();
                    String sortFieldId = sb.mSortFieldId;
                    if (sortDirect != SortBean.SORT_TYPE_NORMAL) {
                        // 116、159 为时间字段，按时间排序
                        if ("116".equals(sortFieldId) || "159".equals(sortFieldId)) {
                            PbLog.d("sort", sortFieldId);
                            return createComparatorByDate(sortDirect, sortFieldId);
                        } else {
                            PbLog.d("sort", sortFieldId);
                            return createComparatorBySortFieldId(sortDirect, sortFieldId);
                        }
                    }
                }
            }
            // Sortable titles exist but all are normal, so the shared default ordering is used.
            return PbOptionTradeUtils.getDefaultComparator();
        }
        // With no sortable titles the result is null, which the callback receiver has to handle.
        return null;
    }

    private Comparator<? super JSONObject> createComparatorByDate(final int sortDirect, final String sortFieldId) {
        // Field 159 also passes "65" to the date comparator, while 116 passes null.
        final Comparator comparatorByDate = PbDataTools.getDateComparator(String.valueOf(sortFieldId), "159".equals(sortFieldId) ? "65" : null);
        return (Comparator<JSONObject>) (src, dst) -> {
            int ret = comparatorByDate.compare(src, dst);
            //当成交时间相同并且是成交界面时，按成交量的逆序进行排列
            if (ret == 0 && "116".equals(sortFieldId)) {
                // On a tie in field 116 this step orders rows by field 113, larger first, then by
                // trade code, and the result is the same for either direction.
                int srcLots = PbSTD.StringToInt(src.getAsString("113"));
                int dstLots = PbSTD.StringToInt(dst.getAsString("113"));

                // For example src 300 and dst 500 give 200, so src sorts after dst.
                int retByLots = dstLots - srcLots;  //逆序进行排列，成交量多的在前
                if (retByLots == 0) {
                    //按交易代码进行排序
                    return PbOptionTradeUtils.compareTradeCode(src, dst);
                }
                return retByLots;
            }
            //其他情况，保持默认按时间的排列逻辑
            if (sortDirect == SortBean.SORT_TYPE_NORMAL) {
                return ret;
            } else if (sortDirect == SortBean.SORT_TYPE_DOWN) {
                // Down keeps the date comparator's own order.
                return ret;
            } else if (sortDirect == SortBean.SORT_TYPE_UP) {
                // Up reverses it; for example a ret of -1 becomes 1.
                return -ret;
            }
            return 0;
        };
    }


    /**
     * Orders ascending for up and reversed for down. Ties on fields 135, 141 and 113 are broken by
     * their own keys and returned before the direction is applied, so those tie orders do not flip
     * with the direction.
     */
    private Comparator<JSONObject> createComparatorBySortFieldId(final int sortDirect, final String sortFieldID) {//仓位，合约，持仓，委托等表头的排序逻辑
        return new Comparator<JSONObject>() {

            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                int ret = -1;
                if (TextUtils.isEmpty(sortFieldID)) {
                    return ret;
                }
                // Double.parseDouble throws on null or non-numeric text, so every row needs a
                // numeric value in this field.
                double val = Double.parseDouble(lhs.getAsString(sortFieldID)) - Double.parseDouble(rhs.getAsString(sortFieldID));
                if (val < 0) {
                    ret = -1;
                } else if (val == 0.0) {
                    //数值相同时按名称排序，同一代码的排在一起
                    if ("135".equals(sortFieldID) || "141".equals(sortFieldID)) {
                        // Rows with an equal value are grouped by their 1001 strings; when those
                        // also match, the shared same-code rule decides the order.
                        String srcName = lhs.getAsString("1001");
                        String dstName = rhs.getAsString("1001");
                        if (srcName != null && dstName != null) {
                            int nameRet = srcName.compareTo(dstName);
                            if (nameRet == 0) {
                                return PbOptionTradeUtils.getSameCodeComparedRet(lhs, rhs);
                            }
                            return nameRet;
                        }
                        return -1;
                    } else if ("113".equals(sortFieldID)) {
                        //如果是排序成交量时，在成交量相同的应该根据 116、交易代码的顺序排列
                        ret = PbDataTools.comparedToWithKey("116", null, lhs, rhs);
                        // If the 116 comparison ties as well, the trade code decides the order.
                        if (ret == 0) {
                            return PbOptionTradeUtils.compareTradeCode(lhs, rhs);
                        }
                        return ret;
                    } else {
                        ret = 0;
                    }
                } else if (val > 0){
                    ret = 1;
                } else {
                    ret = 0;
                }
                if (sortDirect == SortBean.SORT_TYPE_UP) {
                    return ret;
                } else if (sortDirect == SortBean.SORT_TYPE_DOWN) {
                    return -ret;
                }
                return -1;
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }
        };
    }




    /**
     * Tag stored on each sortable title view: a field id and a direction, parsed from the config
     * string or built after a click.
     */
    private class SortBean {
        public static final int SORT_TYPE_NORMAL = 0;//默认排序
        public static final int SORT_TYPE_DOWN = 1;//降序
        /**
         * The click cycle follows this numbering, from normal to down to up.
         */
        public static final int SORT_TYPE_UP = 2;//升序

        public String mSortFieldId;//排序字段ID
        private int mSortDirect = SORT_TYPE_NORMAL;//排序方向

        /**
         * Empty input leaves the id null and the direction normal.
         */
        public SortBean(String fieldinfo) {
            if (TextUtils.isEmpty(fieldinfo)) {
                return;
            }
            // split takes a regex, so the pipe is escaped; "113|2" gives ["113", "2"].
            String[] strArray = fieldinfo.split("\\|");
            if (strArray.length > 1) {
                mSortFieldId = strArray[0];
                // Integer.valueOf throws NumberFormatException on a non-numeric suffix such as
                // "113|up".
                mSortDirect = Integer.valueOf(strArray[1]);
            } else {
                mSortFieldId = strArray[0];
                mSortDirect = SORT_TYPE_NORMAL;
            }
        }

        public SortBean(String id, int direct) {
            mSortFieldId = id;
            mSortDirect = direct;
        }

        public int getSortDirect() {
            return mSortDirect;
        }
    }

    /**
     * Receives a new comparator on every sort change; when it is null no callback is made.
     */
    private PbCallBack.onObjectCallback mCallback;

    /**
     * Register this before adding sortable titles so that an initial direction from the config
     * reaches the listener.
     */
    public void setComparatorChangedListener(PbCallBack.onObjectCallback callback) {
        mCallback = callback;
    }


    /**
     * Hides that view if this layout has it and does nothing otherwise.
     */
    public void setMoniCCView() {
        View moni = findViewById(R.id.pb_option_moni);
        if (moni == null) return;

        moni.setVisibility(View.GONE);
    }

    /**
     * Returns 6, 5, 6 and 5 parts of 23 for indexes 0 to 3, and 0 for any other index; addToTitle
     * calls it only when isUseWidth(i) holds.
     */
    private int getWidth(int i) {

        int rsNum = 0;

        if (i < 0) return rsNum;

        switch (i) {
            case 0:
                rsNum = 6;
                break;
            case 1:
                rsNum = 5;
                break;
            case 2:
                rsNum = 6;
                break;
            case 3:
                rsNum = 5;
                break;
            case 4:
                break;
        }

        return rsNum;
    }

    /**
     * True for 0 to 3, the indexes for which getWidth has a share.
     */
    private boolean isUseWidth(int i) {

        return (i >= 0 && i < 4);
    }
}
