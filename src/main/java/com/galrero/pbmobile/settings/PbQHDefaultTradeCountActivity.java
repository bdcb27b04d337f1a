/*
 * Lets the user set a default order quantity for each variety of a few fixed markets, stored per
 * breed code in the MyTradeAccountSettingConfig preferences. onPreCreated inflates the layout and
 * wires the header and scroll listener, then initMarket filters the settings market list down to
 * the fixed ids and fills the left list. Tapping a market stores its index in mCurrentPosition,
 * which PbMarketAdapter reads to highlight that row, and setVarietyList swaps the data shown in
 * the right list. Each variety row shows its stored quantity and saves every edit as it is typed,
 * while the header's right button asks for confirmation and then clears all stored quantities.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQHDefaultTradeCountActivity extends PbBaseActivity {

    ListView lv_qh_market;
    ListView lv_qh_variety;
    private TextView tvTitle;
    private ImageView ivBack;
    TextView tvRight;
    public PbMarketAdapter mMarketAdapter;
    public PbVarietyAdapter mVarietyAdapter;
    /**
     * Markets shown in the left list, filtered from the settings list; PbMarketAdapter is given
     * this same list object, so initMarket refills it in place.
     */
    private ArrayList<PbCUserMarket> mMarketList;
    /**
     * Index into mMarketList of the selected market; PbMarketAdapter reads it to colour that row,
     * and initMarket resets it to 0 on every run.
     */
    int mCurrentPosition;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which sets adapters on the lists initView found.
        setContentView(R.layout.pb_qh_trade_acount_setting);
        initView();
        initData();
    }

    /**
     * Market ids kept on this screen, built as strings so initMarket can compare them with
     * PbCUserMarket.mIds by equals. Only membership matters: the shown order follows the settings
     * list, not this one.
     */
    private ArrayList<String> getFixedMarketList() {
        ArrayList<String> fixedList = new ArrayList<String>();
        fixedList.add(String.valueOf(805));
        fixedList.add(String.valueOf(806));
        fixedList.add(String.valueOf(807));
        fixedList.add(String.valueOf(808));
        fixedList.add(String.valueOf(820));
        fixedList.add(String.valueOf(814));
        return fixedList;
    }

    private void initData() {
        initMarket();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(getString(R.string.hqmenu_trade_account_setting));
        tvTitle.setVisibility(View.VISIBLE);
        ivBack = findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight = findViewByIdAutoCast(R.id.tv_public_head_right_name);
        tvRight.setText(getString(R.string.hqmenu_trade_account_setting_reset));
        // The right header button opens a confirmation dialog rather than clearing at once.
        tvRight.setOnClickListener(v -> reset());

        lv_qh_market = (ListView) findViewById(R.id.lv_jy_qh_market);
        lv_qh_variety = (ListView) findViewById(R.id.lv_jy_qh_variety);
        // 设置滑动的监听器
        lv_qh_variety.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch-driven scroll is handled: it hides the soft keyboard from whichever
                // view has focus, so a keyboard opened for a quantity field does not stay up while
                // rows scroll and get reused.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL://按着手指缓缓移动称之为SCROLL_STATE_TOUCH_SCROLL
                        if (PbQHDefaultTradeCountActivity.this != null && PbQHDefaultTradeCountActivity.this.getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (PbQHDefaultTradeCountActivity.this.getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(PbQHDefaultTradeCountActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The scroll listener is an anonymous inner class holding this activity, so it is detached
        // before the activity is destroyed.
        if (lv_qh_variety != null) {
            lv_qh_variety.setOnScrollListener(null);
        }
        super.onDestroy();
    }

    public void initMarket() {
        // The list is reused across calls and cleared first, so running initMarket again does not
        // duplicate markets.
        if (mMarketList == null) {
            mMarketList = new ArrayList<>();
        }
        mMarketList.clear();
        ArrayList<PbCUserMarket> userMarketList = PbFuturesConfigBean.getInstance().getSettingList();
        ArrayList<String> fixedList = getFixedMarketList();
        if (userMarketList != null) {
            for (PbCUserMarket marketBean : userMarketList) {
                // A market is kept only when its id string equals one of the fixed ids; a null
                // settings list leaves mMarketList empty, and then setVarietyList does nothing.
                if (fixedList.contains(marketBean.mIds)) {
                    mMarketList.add(marketBean);
                }
            }
        }

        // A new adapter and a reset selection on each call, so a repeated initMarket always starts
        // on the first market.
        mMarketAdapter = new PbMarketAdapter(PbQHDefaultTradeCountActivity.this, mMarketList);
        mCurrentPosition = 0;
        lv_qh_market.setAdapter(mMarketAdapter);
        // On a tap the index is stored before notifyDataSetChanged, so the market rows redraw with
        // the new row highlighted, and setVarietyList loads that market's varieties.
        lv_qh_market.setOnItemClickListener((parent, v, position, id) -> {
            mCurrentPosition = position;
            setVarietyList(position);
            mMarketAdapter.notifyDataSetChanged();
        });
        // Shows the first market's varieties when the screen opens.
        setVarietyList(mCurrentPosition);
    }

    private void setVarietyList(int position) {
        // An index past the end, or a null entry, leaves the variety list as it was.
        if (mMarketList != null && position < mMarketList.size()) {
            PbCUserMarket combinedQuoteMarket = mMarketList.get(position);
            if (combinedQuoteMarket != null) {
                // The variety adapter is created and attached only on first use; later market
                // switches feed the same adapter the new menu list and redraw it.
                if (mVarietyAdapter == null) {
                    mVarietyAdapter = new PbVarietyAdapter(PbQHDefaultTradeCountActivity.this, combinedQuoteMarket.getNoneTASMenuList());
                    lv_qh_variety.setAdapter(mVarietyAdapter);
                } else {
                    mVarietyAdapter.setMarketMenu(combinedQuoteMarket.getNoneTASMenuList());
                    mVarietyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void reset() {
        // Nothing is cleared until the positive button is pressed; the dialog is set not
        // cancelable, including by an outside touch, so one of the two buttons must be chosen.
        new PbAlertDialog(PbQHDefaultTradeCountActivity.this)
                .builder()
                .setTitle("提示")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMsg("是否重置已设置的默认下单手数？")
                .setPositiveButton(getResources().getString(R.string.IDS_QueDing), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearPref();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.IDS_QuXiao),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                .show();

    }

    private void clearPref() {
        // Removes every stored quantity in this store, for all breed codes at once; commit writes
        // before returning, and the visible rows are then redrawn so getView reloads each value.
        SharedPreferences preferences = getSharedPreferences("MyTradeAccountSettingConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        if (mVarietyAdapter != null) {
            mVarietyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the stored quantity for one breed code, or 0 when none has been saved, the default
     * passed here.
     */
    private static int getDefaultTradeAmout(String tag) {
        return PbPreferenceEngine.getInstance().getInt("MyTradeAccountSettingConfig", tag, 0);
    }

    private static void saveDefaultTradeAmount(String tag, int value) {
        // A negative value is not saved, so the previous value stays.
        if (value >= 0) {
            PbPreferenceEngine.getInstance().saveInt("MyTradeAccountSettingConfig", tag, value);
        }
    }

    /**
     * For a tag A|B this saves under A, under B and under the full A|B, so a lookup by either
     * single code or by the joined tag finds the value; a tag without the bar is saved once.
     */
    private void saveInputValue(String tag, int value) {
        // a tag may hold several breed codes joined by '|'; each one is saved as well
        if (tag.contains("|")) {
            String[] arr = tag.split("\\|");
            for (String breedCode : arr) {
                saveDefaultTradeAmount(breedCode, value);
            }
        }
        saveDefaultTradeAmount(tag, value);
    }

    /**
     * Right-hand list with one row per variety of the selected market, each holding an editable
     * quantity field keyed by the variety's breed code.
     */
    public class PbVarietyAdapter extends BaseAdapter {

        private Activity act;
        /**
         * Row height in pixels for 50dp, computed once per adapter.
         */
        int itemHeight;

        class ViewHolder {
            TextView tv_name;
            EditText tv_account;
            TextWatcher watcher;
        }

        /**
         * Owned by the adapter: setMarketMenu copies entries into it, so it is never the caller's
         * list object.
         */
        private ArrayList<PbCUserMarketMenu> list;

        public PbVarietyAdapter(Activity act, ArrayList<PbCUserMarketMenu> list) {
            this.act = act;
            itemHeight = PbViewTools.dip2px(act, 50);
            setMarketMenu(list);
        }

        private void setMarketMenu(ArrayList<PbCUserMarketMenu> tempList) {
            if (list == null) {
                list = new ArrayList<PbCUserMarketMenu>();
            }

            // A null source empties the rows rather than keeping the previous market's varieties.
            if (tempList == null) {
                list.clear();
            } else {
                list.clear();
                list.addAll(tempList);
            }
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }

            return list.size();
        }

        @Override
        public Object getItem(int position) {
            if (list == null) {
                return null;
            }

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A row is inflated and themed only when the ListView has none to recycle; the holder
            // stored as the view tag lets recycled rows skip the lookups.
            if (convertView == null) {
                synchronized (this) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(act, R.layout.pb_hq_variety_item_theme, null);
                    viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder.tv_account = (EditText) convertView.findViewById(R.id.pb_qh_trade_account_edit);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                    viewHolder.tv_account.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(act, 1), "c_22_2", "c_22_15"));
                    viewHolder.tv_account.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                    convertView.setTag(viewHolder);
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final PbCUserMarketMenu temp = list.get(position);
            viewHolder.tv_name.setText(temp.mTitle);
            String breedCode = temp.mBreedCode;
            // The breed code sits on the EditText tag and the watcher reads it at change time, so
            // a recycled row saves under the variety it now shows.
            viewHolder.tv_account.setTag(breedCode);
            // Focus is dropped before rebinding so the reused field does not keep the focus it had
            // for the row it showed before.
            viewHolder.tv_account.clearFocus();
            // The watcher from this row's previous binding is removed first; otherwise each rebind
            // would add another watcher and one edit would save several times.
            viewHolder.tv_account.removeTextChangedListener(viewHolder.watcher);
            viewHolder.tv_account.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change saves at once: the text is parsed to an int and saved under the
                    // tag, so leaving the screen needs no separate save step.
                    int val = PbSTD.StringToInt(s.toString());
                    String tag = (String) viewHolder.tv_account.getTag();
                    saveInputValue(tag, val);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Because the watcher is attached before setText below, showing the stored value also
            // runs onTextChanged and writes the parsed value back under the same breed code.
            int def = getDefaultTradeAmout(breedCode);
            String defaultValue = String.valueOf(def);
            PbLog.d("PbQHDefaultTradeCountActivity", " variety:" + temp.mTitle + "  breedCode:" + temp.mBreedCode + "\n" + "  value from pref:" + defaultValue);

            viewHolder.tv_account.setText(defaultValue);
            return convertView;
        }
    }

    /**
     * Left-hand list of markets; it reads the activity's mCurrentPosition on each bind to colour
     * the selected row.
     */
    public class PbMarketAdapter extends BaseAdapter {

        private Activity act;
        private ArrayList<PbCUserMarket> list;
        int itemHeight;

        class ViewHolder {
            TextView tv_name;
        }

        public PbMarketAdapter(Activity act, ArrayList<PbCUserMarket> list) {
            this.act = act;
            // Keeps the caller's list itself, not a copy, so refilling mMarketList in place shows
            // here after notifyDataSetChanged.
            this.list = list;
            itemHeight = PbViewTools.dip2px(act, 60);
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }

            return list.size();
        }

        @Override
        public Object getItem(int position) {
            if (list == null) {
                return null;
            }

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the market of the row bound last; it is only read inside getView.
         */
        private PbCUserMarket mListString;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                synchronized (this) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(act, R.layout.pb_hq_trade_account_market_item, null);
                    viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(viewHolder);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            mListString = list.get(position);

            viewHolder.tv_name.setText(mListString.mName);
            // The selected row gets colour c_1_1 and the rest c_1_6; the colour is set on every
            // bind, so a recycled row never keeps the highlight of its earlier position.
            if (position == mCurrentPosition) {
                viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            } else {
                viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }

            return convertView;
        }
    }

}
