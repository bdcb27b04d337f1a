/*
 * Builds the funds screen for the current trading account. The constructor reads a per-login-type
 * field layout from PbTradeMoneyList.json. The first configured group drives a paged grid of
 * combined-currency summary records, and the second supplies the columns of a horizontally
 * scrolling per-currency list. requestMoney asks the data manager for funds, and updateZJView then
 * sorts the returned records into pages, rebuilds the pager and the list, and installs a page
 * listener. That listener keeps the dots and the list in step with the visible page by swapping
 * the contents of the list the list adapter holds.
 */
package com.galrero.pbmobile.trade;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbWPTradeMoneyFragment extends PbBaseFragment implements IPbTradeMoney {

    /**
     * Taken from the first and second configured groups; both stay null when the config is
     * missing, has fewer than two groups, or the login type is empty.
     */
    FieldGroup summaryFieldGroup;
    FieldGroup listFieldGroup;
    /**
     * Records whose field 56 is "B", one per type code (1, 0, 2). processMoneyData resets them to
     * null on each run and fills them again.
     */
    JSONObject inHKBaseMoney;
    JSONObject notHKBaseMoney;
    JSONObject totalBaseMoney;
    /**
     * Per-page currency lists, in the same order of checks as the base records: combined, then
     * type 1, then type 0. onPageSelected picks an entry by pager position.
     */
    private ArrayList<ArrayList<JSONObject>> moneyListArray;
    /**
     * The one list the list adapter holds. Its contents are replaced rather than the list itself,
     * so a page change only needs notifyDataSetChanged.
     */
    private ArrayList<JSONObject> bzList;
    private ListView moneyListView;
    private ArrayList<JSONObject> totalMoneyList;
    private ArrayList<JSONObject> inHKMoneyList;
    private ArrayList<JSONObject> notHKMoneyList;
    private HorizontalScrollView scroll_money_content;
    private PbLinearlayout titleContainer;
    private String mLoginType;
    /**
     * Field initializers run before the constructor body, so the user is already known when the
     * constructor reads the login type.
     */
    private PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
    private MoneyListAdapter moneyListViewAdapter;

    private ArrayList<JSONObject> baseMoneyArray;
    View mRootView;
    private ViewPager vp;
    JSONObject mMoney;
    boolean mHasKQZJField;
    /**
     * Stays null unless field 95 is in a configured group, in which case "2" is passed with every
     * funds request.
     */
    private String kqbz;

    public PbWPTradeMoneyFragment() {
        super();

        // The login type must be set before initMoneyConfigData runs, because it is the key used
        // to find this account's layout in the config.
        if (currentUser != null) {
            mLoginType = currentUser.getLoginType();
        }
        initMoneyConfigData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Parses the config into FieldGroup objects, takes the first two as summary and list groups,
     * and allocates the working lists that processMoneyData and setupListView fill.
     */
    private void initMoneyConfigData() {
        PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
        String moneyConfigText = fileService.readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName("PbTradeMoneyList.json"));
        // Returning here skips the list allocations at the end of the method. processMoneyData
        // creates them later, but bzList stays null, so no list adapter is ever built.
        if (TextUtils.isEmpty(moneyConfigText)) {
            return;
        }

        JSONObject moneyListJson = (JSONObject) JSONValue.parse(moneyConfigText);
        if (moneyListJson != null && !TextUtils.isEmpty(mLoginType)) {
            JSONArray fieldGroupArrayConfig = (JSONArray) moneyListJson.get(mLoginType);

            ArrayList<FieldGroup> fieldGroups = new ArrayList<>();
            // At least two groups are required, because groups 0 and 1 are read by index below;
            // with fewer, both groups stay null.
            if (fieldGroupArrayConfig != null && fieldGroupArrayConfig.size() >= 2) {
                for (int i = 0; i < fieldGroupArrayConfig.size(); i++) {
                    JSONObject groupJson = (JSONObject) fieldGroupArrayConfig.get(i);
                    if (groupJson == null) {
                        continue;
                    }
                    FieldGroup fieldGroup = new FieldGroup();
                    String type = groupJson.getAsString("type");
                    // The type is parsed and stored but not read anywhere in this class.
                    fieldGroup.type = PbSTD.StringToInt(type);
                    JSONArray fieldArrays = (JSONArray) groupJson.get("list");
                    if (fieldArrays != null && fieldArrays.size() > 0) {
                        for (int j = 0; j < fieldArrays.size(); j++) {
                            JSONObject fieldItem = (JSONObject) fieldArrays.get(j);
                            String fieldName = fieldItem.getAsString("name");
                            String fieldNo = fieldItem.getAsString("fieldNo");

                            // Ids keep their config order, which sets the grid and column order. A
                            // repeated fieldNo appears twice in the list, but the map keeps only
                            // the last name.
                            fieldGroup.fieldIdList.add(fieldNo);
                            fieldGroup.fieldNameMap.put(fieldNo, fieldName);

                            // OR-assignment so one occurrence of "95" anywhere in the group's list
                            // keeps the flag set.
                            fieldGroup.isKQZJFieldExist |= "95".equalsIgnoreCase(fieldNo);
                        }
                    }

                    fieldGroups.add(fieldGroup);
                }

                // Any groups after the second are parsed and then discarded.
                summaryFieldGroup = fieldGroups.get(0);
                listFieldGroup = fieldGroups.get(1);

                mHasKQZJField = summaryFieldGroup.isKQZJFieldExist || listFieldGroup.isKQZJFieldExist;

                if (mHasKQZJField) {
                    kqbz = "2";
                }

            }
        }
        baseMoneyArray = new ArrayList<>();
        totalMoneyList = new ArrayList<>();
        inHKMoneyList = new ArrayList<>();
        notHKMoneyList = new ArrayList<>();
        moneyListArray = new ArrayList<>();
        bzList = new ArrayList<>();
    }

    @Override
    public View initView() {
        // Only the pager is found here; adapters are set on the first updateZJView, once funds
        // data exists.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.pb_wp_trade_money_fragment, null);
        setupViews();

        return mRootView;
    }

    private void setupViews() {
        vp = mRootView.findViewById(R.id.pb_vp_money);
    }

    /**
     * Runs after each data update and replaces the pager adapter with a new one built over the
     * shared baseMoneyArray, then rebuilds the dots and the list.
     */
    private void setupViewPagerAdapter(ViewPager vp, Context context) {
        BaseMoneyPagerAdapter pagerAdapter = new BaseMoneyPagerAdapter(mActivity, summaryFieldGroup, baseMoneyArray);
        vp.setAdapter(pagerAdapter);
        setupViewpagerIndicators(vp);
        setupListView();
    }

    private void setupViewpagerIndicators(ViewPager vp) {
        LinearLayout llDotContainer = mRootView.findViewById(R.id.pb_ll_money_page_dot_container);
        // Cleared first because each update adds a new listener; stale ones would otherwise keep
        // driving the old dots.
        vp.clearOnPageChangeListeners();
        // With zero or one summary page the dots are hidden and no listener is added. Nothing in
        // this class makes the container visible again.
        if (baseMoneyArray != null && baseMoneyArray.size() <= 1) {
            llDotContainer.setVisibility(View.GONE);
            return;
        }
        vp.addOnPageChangeListener(new PbOnPageChangeListener(vp, llDotContainer));
    }


    /**
     * Builds one title cell per list field inside the horizontal scroller, then shows page 0's
     * currencies under them.
     */
    private void setupListView() {
        scroll_money_content = (HorizontalScrollView) mRootView.findViewById(R.id.scroll_money_content);
        titleContainer = (PbLinearlayout) mRootView.findViewById(R.id.money_title_container);
        moneyListView = (ListView) mRootView.findViewById(R.id.pb_trade_money_list);
        moneyListView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
        if (listFieldGroup != null && listFieldGroup.getFieldCount() > 0) {

            int fieldCount = listFieldGroup.getFieldCount();
            Point outSize = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getSize(outSize);
            // About three and a half columns fit on screen. On a 1080 px wide display, (int)(1080
            // / 3.5) = 308, so six fields make a 1848 px title row that scrolls sideways.
            int titleWidth = (int) (outSize.x / 3.5);
            ViewGroup.LayoutParams lp = titleContainer.getLayoutParams();
            lp.width = fieldCount * titleWidth;

            ArrayList<String> fieldIdList = listFieldGroup.getFieldIdList();
            titleContainer.removeAllViews();
            for (int i = 0; i < fieldCount; i++) {
                String fieldId = fieldIdList.get(i);
                String title = listFieldGroup.getFieldName(fieldId);
                TextView titleCell = getTitleCell(title, titleWidth);
                titleContainer.addView(titleCell);
            }
            // The adapter is only created when at least one page exists. Otherwise any adapter set
            // by an earlier update stays in place.
            if (bzList != null && moneyListArray != null && moneyListArray.size() > 0) {
                bzList.clear();
                // Copies page 0 into bzList. On later calls this matches whatever page the pager
                // shows after the new adapter resets it.
                bzList.addAll(moneyListArray.get(0));
                moneyListViewAdapter = new MoneyListAdapter(mActivity, fieldIdList, bzList, titleWidth);
                moneyListView.setAdapter(moneyListViewAdapter);
            }
        }
    }

    private TextView getTitleCell(String s, int titleWidth) {
        TextView title = new TextView(mActivity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        title.setLayoutParams(lp);
        title.setGravity(Gravity.CENTER);
        title.setText(s);
        title.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        return title;
    }

    @Override
    public void requestMoney() {
        if (currentUser != null) {
            PbJYDataManager.getInstance().Request_Money(currentUser.getCid(), 802010, 802010, null, kqbz);
        }
    }

    @Override
    public void updateZJView(boolean isClearData) {
        processMoneyData();
        setupViewPagerAdapter(vp, mActivity);
    }

    /**
     * Splits the "data" array of the current money JSON by field 7106 (type) and field 56
     * (currency code). It collects the base record of each type, removes currency rows with no
     * positive value in the list columns, and assembles the pages.
     */
    private void processMoneyData() {
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeData != null) {
            // If no trade data exists, mMoney keeps the previous response and that response is
            // processed again.
            mMoney = currentTradeData.GetMoney();
        }

        // Returning here leaves all lists as the last successful run left them.
        if (mMoney == null) {
            return;
        }
        // Cleared in place rather than replaced, because the pager adapter holds baseMoneyArray by
        // reference.
        if (baseMoneyArray != null) {
            baseMoneyArray.clear();
        } else {
            baseMoneyArray = new ArrayList<>();
        }
        if (moneyListArray != null) {
            moneyListArray.clear();
        } else {
            moneyListArray = new ArrayList<>();
        }

        if (totalMoneyList != null) {
            totalMoneyList.clear();
        } else {
            totalMoneyList = new ArrayList<>();
        }

        if (inHKMoneyList != null) {
            inHKMoneyList.clear();
        } else {
            inHKMoneyList = new ArrayList<>();
        }

        if (notHKMoneyList != null) {
            notHKMoneyList.clear();
        } else {
            notHKMoneyList = new ArrayList<>();
        }

        totalBaseMoney = null;
        inHKBaseMoney = null;
        notHKBaseMoney = null;
        JSONArray moneyArray = (JSONArray) mMoney.get("data");
        if (moneyArray != null) {
            int size = moneyArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject moneyJsonItem = (JSONObject) moneyArray.get(i);
                // Records with type 2 and a code other than "B", or with any other type, are
                // dropped.
                String hbdm = moneyJsonItem.getAsString("56");
                String type = moneyJsonItem.getAsString("7106");
                if ("2".equals(type) && "B".equals(hbdm)) {
                    // 合并生成的币种
                    totalBaseMoney = moneyJsonItem;
                } else if ("1".equals(type)) {
                    // 沪港通类型
                    if ("B".equals(hbdm)) {
                        inHKBaseMoney = moneyJsonItem;
                    } else {
                        inHKMoneyList.add(moneyJsonItem);
                    }
                } else if ("0".equals(type)) {
                    // 普通类型
                    if ("B".equals(hbdm)) {
                        notHKBaseMoney = moneyJsonItem;
                    } else {
                        notHKMoneyList.add(moneyJsonItem);
                    }
                }
            }
            // Page order is fixed: combined, type 1, type 0. A missing base record just shortens
            // the pager.
            if (totalBaseMoney != null) {
                baseMoneyArray.add(totalBaseMoney);
            }
            if (inHKBaseMoney != null) {
                baseMoneyArray.add(inHKBaseMoney);
            }
            if (notHKBaseMoney != null) {
                baseMoneyArray.add(notHKBaseMoney);
            }
            if (listFieldGroup != null) {
                ArrayList<String> fieldIds = listFieldGroup.getFieldIdList();
                // 去掉所有字段值都不大于0的记录
                if (inHKMoneyList != null) {
                    // Iterating backwards keeps the indexes of unvisited items valid after
                    // remove(i), which removes by position.
                    for (int i = inHKMoneyList.size() - 1; i >= 0; i--) {
                        JSONObject moneyObj = inHKMoneyList.get(i);
                        boolean shouldRemove = true;
                        for (int j = 0; j < fieldIds.size(); j++) {
                            // A record is kept as soon as one configured list field parses to a
                            // positive number; when every field is zero, negative or unparsable, the
                            // currency row is dropped.
                            double value = PbSTD.StringToDouble(moneyObj.getAsString(fieldIds.get(j)));
                            if (value > 0) {
                                shouldRemove = false;
                                break;
                            }
                        }
                        if (shouldRemove) {
                            inHKMoneyList.remove(i);
                        }
                    }
                }
                if (notHKMoneyList != null) {
                    for (int i = notHKMoneyList.size() - 1; i >= 0; i--) {
                        JSONObject moneyObj = notHKMoneyList.get(i);
                        boolean shouldRemove = true;
                        for (int j = 0; j < fieldIds.size(); j++) {
                            double value = PbSTD.StringToDouble(moneyObj.getAsString(fieldIds.get(j)));
                            if (value > 0) {
                                shouldRemove = false;
                                break;
                            }
                        }
                        if (shouldRemove) {
                            notHKMoneyList.remove(i);
                        }
                    }
                }
            }

            if (inHKMoneyList != null && inHKMoneyList.size() > 0) {
                // The combined list holds the same JSONObject instances as the two typed lists;
                // nothing is copied.
                totalMoneyList.addAll(inHKMoneyList);
            }
            if (notHKMoneyList != null && notHKMoneyList.size() > 0) {
                totalMoneyList.addAll(notHKMoneyList);
            }
            // The combined list is type 1 rows followed by type 0 rows, and it becomes page 0 of
            // the list when at least one row survived filtering or its base record is a page.
            if (totalMoneyList != null && (totalMoneyList.size() > 0 || totalBaseMoney != null)) {
                moneyListArray.add(totalMoneyList);
            }
            if (inHKMoneyList != null && (inHKMoneyList.size() > 0 || inHKBaseMoney != null)) {
                moneyListArray.add(inHKMoneyList);
            }
            if (notHKMoneyList != null && (notHKMoneyList.size() > 0 || notHKBaseMoney != null)) {
                moneyListArray.add(notHKMoneyList);
            }
        }
    }

    /**
     * Shows one GridView page per base record, each listing the summary group's fields for that
     * record.
     */
    class BaseMoneyPagerAdapter extends PagerAdapter {
        private Context mContext;
        private FieldGroup fieldGroup;
        private ArrayList<JSONObject> datas;

        public BaseMoneyPagerAdapter(Context context, FieldGroup fieldGroup, ArrayList<JSONObject> datas) {
            mContext = context;
            this.fieldGroup = fieldGroup;
            // Stored by reference, so a later processMoneyData rewrites the data this adapter
            // counts.
            this.datas = datas;
        }

        public void setDatas(ArrayList<JSONObject> datas) {
            this.datas = datas;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Without data or fields no page view is built, and null is returned to the pager.
            if (datas == null || datas.isEmpty()) {
                return null;
            }
            if (fieldGroup == null || fieldGroup.getFieldCount() <= 0) {
                return null;
            }

            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout gridViewContainer = (LinearLayout) inflater.inflate(R.layout.pb_trade_money_base_gongge, null, false);

            // 构造数据
            GridView gv_field = (GridView) gridViewContainer.findViewById(R.id.money_field_gridview);
            // Cell values are computed when the page is instantiated, so a page the pager still
            // holds shows the data from when it was built.
            ArrayList<SimpleZJ> moneyDatas = getGridViewFieldData(position);
            ZJFieldAdapter adapter = new ZJFieldAdapter(mContext, moneyDatas);
            gv_field.setAdapter(adapter);

            container.addView(gridViewContainer);
            return gridViewContainer;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        /**
         * Returns one name/value pair per summary field in config order, with "--" for empty
         * values. If the record or the field list is missing, the result is empty.
         */
        private ArrayList<SimpleZJ> getGridViewFieldData(int position) {
            ArrayList<SimpleZJ> result = new ArrayList<>();
            if (fieldGroup == null || fieldGroup.getFieldCount() <= 0) {
                return result;
            }
            if (datas == null || position >= datas.size()) {
                return result;
            }

            JSONObject jsonObj = datas.get(position);
            if (jsonObj == null) {
                return result;
            }

            ArrayList<String> allFieldId = this.fieldGroup.getFieldIdList();
            if (allFieldId == null) {
                return result;
            }

            for (int i = 0; i < allFieldId.size(); i++) {
                String fieldId = allFieldId.get(i);

                int id = PbSTD.StringToInt(fieldId);
                String fieldName = fieldGroup.getFieldName(fieldId);

                // The trailing 0 and the backup lookup are handled inside PbTradeData. Only the
                // returned string is formatted here.
                String moneyValue = PbTradeData.GetFieldValueStringWithBackup(id, 0, jsonObj);
                if (!TextUtils.isEmpty(moneyValue)) {
                    // Field 56 becomes a currency name, and field 7115 is reread raw from the
                    // record.
                    if (id == 56) {
                        moneyValue = PbDataTools.getHBNameFromHBDM(moneyValue, "");
                    } else if (id == 7115) {
                        moneyValue = jsonObj.getAsString("7115");
                    } else if (Math.abs(id) == PbSTD.StringToInt("345")
                            || Math.abs(id) == PbSTD.StringToInt("1107")
                            || moneyValue.contains("%")) {
                        // 345、1107及含%的值原样显示
                    } else {
                        // new BigDecimal(double) keeps the exact binary value, so HALF_DOWN sees
                        // it: "0.125" gives 0.12, and "2.675" (stored as 2.67499…) gives 2.67.
                        // "1234.5" is shown as "1234.50". Unparsable text goes through
                        // StringToDouble before formatting.
                        double value = PbSTD.StringToDouble(moneyValue);
                        BigDecimal b = new BigDecimal(value);
                        value = b.setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                        moneyValue = String.format("%.2f", value);
                    }

                } else {
                    moneyValue = "--";
                }
                SimpleZJ zj = new SimpleZJ(fieldName, id, moneyValue);
                result.add(zj);
            }
            return result;
        }
    }

    /**
     * Renders one row per currency record, with one fixed-width cell per list field, in the same
     * field order as the title row above it.
     */
    class MoneyListAdapter extends BaseAdapter {
        // 上下文环境
        private Context mContext;
        private int cellWidth;
        // TextView 数据
        private ArrayList<String> fieldIds;
        private ArrayList<JSONObject> fieldValues;

        public MoneyListAdapter(Context context, ArrayList<String> fieldIds, ArrayList<JSONObject> arrayList, int cellWidth) {
            this.mContext = context;
            this.fieldIds = fieldIds;
            this.fieldValues = arrayList;
            this.cellWidth = cellWidth;
        }

        public void setValues(ArrayList<JSONObject> values) {
            this.fieldValues = values;
        }

        @Override
        public int getCount() {
            return fieldValues.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return fieldValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LinearLayout gridViewContainer = new LinearLayout(mContext);
                gridViewContainer.setOrientation(LinearLayout.HORIZONTAL);
                // Row width equals the title row width (cellWidth × field count), so columns line
                // up under the titles while scrolling. Row height is 48 dp.
                gridViewContainer.setLayoutParams(new LinearLayout.LayoutParams(cellWidth * fieldIds.size(), PbViewTools.dip2px(48)));
                gridViewContainer.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));


                viewHolder.fieldValueContainer = gridViewContainer;

                viewHolder.textViews = new ArrayList<>();
                if (fieldIds != null) {
                    for (int i = 0; i < fieldIds.size(); i++) {
                        // 添加对应的TextView
                        TextView titleCell = getFieldValueCell("", cellWidth);
                        viewHolder.textViews.add(titleCell);
                        gridViewContainer.addView(titleCell);
                    }
                }
                gridViewContainer.setTag(viewHolder);
                convertView = gridViewContainer;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            JSONObject jsonObject = getItem(position);
            // Logs the full record and each cell value every time a row is bound.
            PbLog.e("wpmoney", "position=" + position + ", json:" + jsonObject.toJSONString());
            if (fieldIds != null) {
                for (int i = 0; i < fieldIds.size(); i++) {
                    String field = fieldIds.get(i);
                    TextView textView = viewHolder.textViews.get(i);

                    String fieldValue = getItemCellValue(jsonObject, field);
                    textView.setText(fieldValue);
                    PbLog.e("wpmoney", "field=" + field + ", textview:" + fieldValue);
                }
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout fieldValueContainer;
            ArrayList<TextView> textViews;
        }

        private TextView getFieldValueCell(String s, int titleWidth) {
            TextView title = new TextView(mActivity);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            title.setLayoutParams(lp);
            title.setGravity(Gravity.CENTER);
            title.setText(s);
            title.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            return title;
        }

        /**
         * Applies the same formatting rules as the summary grid: currency name for 56, raw 7115,
         * raw 345/1107 and percentages, and two decimals otherwise. Empty values and null records
         * give "--".
         */
        private String getItemCellValue(JSONObject jsonObject, String fieldId) {
            String moneyValue = "--";

            if (jsonObject == null) {
                return moneyValue;
            }
            int id = PbSTD.StringToInt(fieldId);
            moneyValue = PbTradeData.GetFieldValueStringWithBackup(id, 0, jsonObject);
            if (!TextUtils.isEmpty(moneyValue)) {
                if (id == 56) {
                    moneyValue = PbDataTools.getHBNameFromHBDM(moneyValue, "");
                } else if (id == 7115) {
                    moneyValue = jsonObject.getAsString("7115");
                } else if (Math.abs(id) == PbSTD.StringToInt("345")
                        || Math.abs(id) == PbSTD.StringToInt("1107")
                        || moneyValue.contains("%")) {
                    // 原样显示
                } else {
                    double value = PbSTD.StringToDouble(moneyValue);
                    BigDecimal b = new BigDecimal(value);
                    value = b.setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                    moneyValue = String.format("%.2f", value);
                }

            } else {
                moneyValue = "--";
            }
            return moneyValue;
        }
    }

    /**
     * Fills one summary page's grid with name/value cells and sizes each cell so all rows fill the
     * pager's height.
     */
    class ZJFieldAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<SimpleZJ> items;

        public ZJFieldAdapter(Context context, ArrayList<SimpleZJ> items) {
            this.mContext = context;
            this.items = items;
        }

        public void setItmes(ArrayList<SimpleZJ> items) {
            this.items = items;
        }

        public ArrayList<SimpleZJ> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SimpleZJ getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.pb_trade_money_base_gongge_item, null);
                viewHolder.tv_name = (PbTextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_value = (PbTextView) convertView.findViewById(R.id.tv_value);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The row count assumes two columns. With 5 items, (5 + 1) / 2 = 3 rows, so a 600 px
            // pager gives 200 px cells. Before the pager is measured, its height is 0 and so are
            // the cells.
            int fatherHeight = vp.getMeasuredHeight();
            int itemHeight = (items.size() + 1) / 2;// 两列排列时的行数
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, fatherHeight / itemHeight);
            convertView.setLayoutParams(layoutParams);

            String name = items.get(position).name;
            String value = items.get(position).value;

            viewHolder.tv_name.setText(name);
            viewHolder.tv_value.setText(value);

            return convertView;
        }

        class ViewHolder {
            PbTextView tv_name;
            PbTextView tv_value;
        }
    }

    /**
     * One configured group: ordered field ids, and their display names keyed by the same id
     * string.
     */
    class FieldGroup {
        ArrayList<String> fieldIdList;
        HashMap<String, String> fieldNameMap;
        boolean isKQZJFieldExist; // 字段列表中是否包含字段95
        int type;

        public FieldGroup() {
            this.fieldIdList = new ArrayList<>();
            this.fieldNameMap = new HashMap<>();
        }

        public ArrayList<String> getFieldIdList() {
            return fieldIdList;
        }

        public int getFieldCount() {
            return fieldIdList == null ? 0 : fieldIdList.size();
        }

        public String getFieldName(String fieldId) {
            // Returns null for an id that was not configured.
            return fieldNameMap.get(fieldId);
        }
    }

    /**
     * One grid cell: display name, numeric field id, and text. The two-argument form starts at
     * "--".
     */
    class SimpleZJ {
        String name;
        int fieldNo;
        String value;

        public SimpleZJ(String name, int id) {
            this(name, id, "--");
        }

        public SimpleZJ(String name, int id, String value) {
            this.name = name;
            this.fieldNo = id;
            this.value = value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 切换分页时更新指示点，将列表滚动复位，并切换为对应分页的币种列表
     */
    public class PbOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Fixed when the listener is built. A new listener is made on every update, so the count
         * matches the current adapter.
         */
        private final int pageCount;
        private final LinearLayout llDotContainer;

        public PbOnPageChangeListener(ViewPager vp, LinearLayout llDotContainer) {
            pageCount = vp.getAdapter().getCount();
            this.llDotContainer = llDotContainer;

            // add dots
            llDotContainer.removeAllViews();
            Context context = vp.getContext();
            for (int i = 0; i < pageCount; i++) {
                ImageView indicator = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = PbViewTools.dip2px(context, 5);
                lp.rightMargin = PbViewTools.dip2px(context, 5);
                lp.topMargin = PbViewTools.dip2px(context, 6);
                indicator.setLayoutParams(lp);

                indicator.setImageResource(R.drawable.pb_viewpager_indicator_unselected);
                llDotContainer.addView(indicator);
            }
            // The first dot is marked selected because the pager starts on page 0 after
            // setAdapter.
            View firstChild = llDotContainer.getChildAt(0);
            if (firstChild instanceof ImageView) {
                ((ImageView) firstChild).setImageResource(R.drawable.pb_viewpager_indicator_selected);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int childCount = llDotContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageView childAt = (ImageView) llDotContainer.getChildAt(i);
                if (i == position) {
                    childAt.setImageResource(R.drawable.pb_viewpager_indicator_selected);
                } else {
                    childAt.setImageResource(R.drawable.pb_viewpager_indicator_unselected);
                }
            }
            if (scroll_money_content != null) {
                // Resets the horizontal scroll to the first column so the new page's rows start
                // aligned with the title row.
                scroll_money_content.scrollTo(0, (int) scroll_money_content.getY());
            }
            // Positions beyond the number of list pages leave the list showing its previous
            // contents.
            if (moneyListArray != null && position < moneyListArray.size()) {
                if (bzList != null && moneyListViewAdapter != null) {
                    ArrayList<JSONObject> item = moneyListArray.get(position);
                    bzList.clear();
                    bzList.addAll(item);
                    moneyListViewAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
