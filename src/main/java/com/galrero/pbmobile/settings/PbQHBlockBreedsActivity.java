/*
 * Lets the user mark futures breeds as blocked, market by market, and answers blocked-or-not
 * queries for the rest of the app through static methods. Each breed's state is an int, CLOSE 0 or
 * OPEN 1, stored under block_breed_ plus the lower-case code in the BlockBreedShowConfig
 * preferences. Joined codes like sc|fu are written once per part but read by their first part
 * only. The left list shows markets from the futures config, filtered to a fixed id list; picking
 * one loads its split breeds into the right list, where each toggle writes its breed and
 * re-evaluates the all-breeds toggle. The all-breeds toggle writes every breed of the current
 * market, then refreshes the right list with its row callbacks muted.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Map;

/**
 * 市场/品种屏蔽页面
 */

public class PbQHBlockBreedsActivity extends PbBaseActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    ListView lv_qh_market;
    ListView lv_qh_variety;
    public PbMarketAdapter mMarketAdapter;
    public PbVarietyAdapter mVarietyAdapter;
    int mCurrentPosition;
    ToggleButton all_breed_toggle;
    AllBreedOnCheckedChangeListener allBreedOnCheckedChangeListener;
    LinearLayout all_breed_layout;

    public final static int BLOCK_REQUEST_CODE = 326;
    public static final String BLOCK_COMPLETE_ACTION = "block_breeds_complete";

    /**
     * Key prefix; the full key is this plus the lower-cased breed code, e.g. block_breed_cu.
     */
    static final String BLOCK_SETTING = "block_breed_";
    static final String TAG = "BLOCK_SETTING";
    /**
     * Stored state values; only these two are ever written, and isBreedBlocked treats any stored
     * value other than CLOSE as blocked.
     */
    static final int CLOSE = 0;
    static final int OPEN = 1;

    // 判断真实品种是否被屏蔽
    public static boolean isContractBlocked(String realBreedCode) {
        if (TextUtils.isEmpty(realBreedCode)) {
            return false;
        }

        String contractCode = PbDataTools.getStrWithNoSpecial(realBreedCode);
        PbLog.d(TAG, "isContractBlocked:" + contractCode);
        return isBreedBlocked(contractCode);
    }

    // 判断品种是否被屏蔽
    public static boolean isBreedBlocked(String breed) {
        if (TextUtils.isEmpty(breed)) {
            return false;
        }
        // 品种默认开启
        int isBlocked = PbQHBlockBreedsActivity.getDefaultBlock(breed);

        if (isBlocked != PbQHBlockBreedsActivity.CLOSE) {
            return true;
        } else {
            return false;
        }
    }

    // 统计开启品种数量
    public static int getBlockBreedNum() {
        // Reads the BlockBreedShowConfig file straight from the app context rather than through
        // PbPreferenceEngine, and counts every Integer entry equal to OPEN; each stored part of a
        // joined code is its own entry.
        Context context = PbGlobalData.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences("BlockBreedShowConfig", MODE_PRIVATE);
        Map<String, ?> allEntries = sp.getAll();
        int count = 0;

        if (allEntries != null && allEntries.size() > 0) {
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries that are not Integer are skipped.
                if (value instanceof Integer) {
                    int isOpen = (int) value;
                    if (isOpen == OPEN) {
                        count++;
                        PbLog.d(TAG + "_num", "get block breed: Key = " + key + ", Value = " + value);
                    }
                }
            }
        }
        return count;
    }

    // 获取品种状态
    private static int getDefaultBlock(String name) {
        // Lower-cases first so the key matches what saveDefaultBlock writes; e.g. SC|FU becomes
        // sc|fu, then sc, giving key block_breed_sc.
        name = name.toLowerCase();
        // A joined code such as sc|fu is saved per part with one value, so the first part is read.
        if (name.contains("|")) {
            String[] parts = name.split("\\|");
            // When the code holds only separators, split returns no parts and the whole string is
            // kept as the name.
            name = parts.length > 0 ? parts[0] : name;
        }
        String blockKey = BLOCK_SETTING + name;
        // 品种默认开启
        int status = PbPreferenceEngine.getInstance().getInt("BlockBreedShowConfig", blockKey, CLOSE);
        return status;
    }

    /**
     * Splits a joined code and writes the same value under each part, e.g. sc|fu with OPEN stores
     * block_breed_sc=1 and block_breed_fu=1; getDefaultBlock later reads only the sc entry.
     */
    private void saveBreedCode(String name, int value) {
        // 可能会返回 sc|fu 这种格式
        if (name.contains("|")) {
            String[] split = name.split("\\|");
            for (String s : split) {
                saveDefaultBlock(s, value);
            }
        } else {
            saveDefaultBlock(name, value);
        }
    }

    /*
     *保存屏蔽品种设置
     */
    private void saveDefaultBlock(String name, int value) {
        name = name.toLowerCase();
        String blockKey = BLOCK_SETTING + name;

        // Values other than CLOSE and OPEN are dropped without writing anything.
        if (value == PbQHBlockBreedsActivity.CLOSE || value == PbQHBlockBreedsActivity.OPEN) {
            PbPreferenceEngine.getInstance().saveInt("BlockBreedShowConfig", blockKey, value);
            PbLog.d(TAG, " save block setting key:" + blockKey + " value:" + value);
        }
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        // initView must run before initData, because initMarket and setVarietyList use the list
        // views and the all-breeds toggle that initView finds.
        setContentView(R.layout.pb_qh_block_breeds_setting);
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(getString(R.string.IDS_PingBiBuGuanZhu));
        tvTitle.setVisibility(View.VISIBLE);

        ivBack = findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());

        lv_qh_market = findViewById(R.id.lv_breeds_market);
        lv_qh_variety = findViewById(R.id.lv_breeds_variety);

        all_breed_toggle = findViewById(R.id.all_breed_toggle);
        // Set before the listener is attached, so this initial state writes nothing;
        // checkAllCheckButton sets the real state once a market loads.
        all_breed_toggle.setChecked(false);

        // The all-breeds row gets the same 48 dp height as a variety row.
        all_breed_layout = findViewById(R.id.all_breed_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getVarietyItemHeight()
        );
        all_breed_layout.setLayoutParams(params);

        allBreedOnCheckedChangeListener = new AllBreedOnCheckedChangeListener();
        all_breed_toggle.setOnCheckedChangeListener(allBreedOnCheckedChangeListener);
    }

    private int getVarietyItemHeight() {
        return PbViewTools.dip2px(this, 48);
    }

    private int getMarketItemHeight() {
        return PbViewTools.dip2px(this, 60);
    }

    private void initData() {
        initMarket();
    }

    private ArrayList<PbCUserMarket> mMarketList;

    public void initMarket() {
        if (mMarketList == null) {
            mMarketList = new ArrayList<>();
        }
        mMarketList.clear();

        // 目前只需要这几个市场
        ArrayList<PbCUserMarket> list = PbFuturesConfigBean.getInstance().getSettingList();
        // Only markets whose mIds is in the fixed id list are kept, in the order the config list
        // gives them, not the order of the fixed list.
        ArrayList<String> markets = getFixedMarketList();
        if (list != null) {
            for (PbCUserMarket marketItem : list) {
                if (markets.contains(marketItem.mIds)) {
                    mMarketList.add(marketItem);
                }
            }
        }

        mMarketAdapter = new PbMarketAdapter(this, mMarketList);
        // 初始化状态
        mCurrentPosition = 0;
        lv_qh_market.setAdapter(mMarketAdapter);
        // A tap stores the new position before reloading the breeds and repainting the market
        // list, because both the row highlight and getCurrentUserMarket read mCurrentPosition.
        lv_qh_market.setOnItemClickListener((adapterView, view, position, l) -> {
            mCurrentPosition = position;

            setVarietyList(position);
            mMarketAdapter.notifyDataSetChanged();
        });
        // 初始化 右侧品种
        setVarietyList(mCurrentPosition);
    }

    /**
     * Created lazily on the first refresh; it posts the delayed re-enable of the variety row
     * callbacks.
     */
    private Handler handler;

    // 检查全选按钮状态
    private void checkAllCheckButton(PbCUserMarket userMarket) {
        // 遍历本市场所有品种,判断是否开启
        boolean isAllChecked = false;

        if (userMarket != null) {
            ArrayList<PbCUserMarketMenu> varieties = new ArrayList<>();
            varieties.addAll(userMarket.getSplitBreeds());

            if (varieties.size() > 0) {
                // 默认为 true
                isAllChecked = true;
                for (PbCUserMarketMenu variety : varieties) {
                    boolean blocked = isBreedBlocked(variety.mBreedCode);
                    // false 只要其中一个false 即为 false
                    isAllChecked &= blocked;
                }
            }
        }

        // The listener is detached around setChecked so that showing the state does not fire
        // AllBreedOnCheckedChangeListener, which would rewrite every breed of the market.
        all_breed_toggle.setOnCheckedChangeListener(null);
        all_breed_toggle.setChecked(isAllChecked);
        all_breed_toggle.setOnCheckedChangeListener(allBreedOnCheckedChangeListener);
    }

    // 获取当前选中市场
    private PbCUserMarket getCurrentUserMarket() {
        // Returns null for an out-of-range selection; callers then skip the market's breeds.
        if (mMarketList == null || mCurrentPosition < 0 || mCurrentPosition >= mMarketList.size()) {
            return null;
        }
        return mMarketList.get(mCurrentPosition);
    }

    private void notifyVarietyAdapter() {
        if (mVarietyAdapter != null) {
            // 刷新期间忽略开关回调
            mVarietyAdapter.needCheck = false;
            mVarietyAdapter.notifyDataSetChanged();
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(() -> mVarietyAdapter.needCheck = true, 100);
        }
    }

    // 设置右侧品种列表
    private void setVarietyList(int position) {
        // Returns without touching the all-breeds toggle when the position is past the end, e.g.
        // on an empty market list.
        if (mMarketList == null || position >=mMarketList.size()) {
            return;
        }

        PbCUserMarket userMarket = mMarketList.get(position);
        if (userMarket != null) {
            // The first market creates and attaches the variety adapter; later markets swap its
            // data and refresh with callbacks muted. The first bind needs no muting because fresh
            // rows have no listener yet.
            if (mVarietyAdapter == null) {
                mVarietyAdapter = new PbVarietyAdapter(this, userMarket.getSplitBreeds());
                lv_qh_variety.setAdapter(mVarietyAdapter);
            } else {
                mVarietyAdapter.setMarketMenu(userMarket.getSplitBreeds());
                notifyVarietyAdapter();
            }
        }

        // Runs for every valid position so that the all-breeds toggle follows the newly shown
        // market.
        checkAllCheckButton(userMarket);
    }

    public class PbMarketAdapter extends BaseAdapter {
        private Activity act;
        private ArrayList<PbCUserMarket> list;
        /**
         * Holds the market bound most recently by getView and is read only within that call.
         */
        private PbCUserMarket mListString;
        int itemHeight;

        public PbMarketAdapter(Activity act, ArrayList<PbCUserMarket> list) {
            this.act = act;
            this.list = list;
            itemHeight = getMarketItemHeight();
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
            ViewHolder viewHolder;
            if (convertView == null) {
                synchronized (this) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(act, R.layout.pb_hq_trade_account_market_item, null);
                    viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                    convertView.setTag(viewHolder);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            itemHeight
                    );
                    convertView.setLayoutParams(params);
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            mListString = list.get(position);
            viewHolder.tv_name.setText(mListString.mName);

            // The selected market is drawn in theme colour c_1_1 and the others in c_1_6, so the
            // list must be notified whenever mCurrentPosition changes.
            if (position == mCurrentPosition) {
                viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            } else {
                viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
        }
    }

    public class PbVarietyAdapter extends BaseAdapter {
        private Activity act;
        private ArrayList<PbCUserMarketMenu> list;
        int itemHeight;

        public PbVarietyAdapter(Activity act, ArrayList<PbCUserMarketMenu> list) {
            this.act = act;
            itemHeight = getVarietyItemHeight();
            setMarketMenu(list);
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the passed list do
         * not reach the adapter; null empties it.
         */
        private void setMarketMenu(ArrayList<PbCUserMarketMenu> list) {
            if (this.list == null) {
                this.list = new ArrayList<>();
            }

            if (list == null) {
                this.list.clear();
            } else {
                this.list.clear();
                this.list.addAll(list);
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

        /**
         * When false, toggle callbacks return before saving; notifyVarietyAdapter clears it during
         * a refresh.
         */
        boolean needCheck = true;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                synchronized (this) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(act, R.layout.pb_block_breed_item, null);
                    viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                    viewHolder.tv_check = convertView.findViewById(R.id.tb_show_block);

                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            itemHeight
                    );
                    convertView.setLayoutParams(params);
                    convertView.setTag(viewHolder);
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PbCUserMarketMenu marketMenu = list.get(position);
            viewHolder.tv_name.setText(marketMenu.mTitle);

            // The breed code is carried on the button tag, so the listener reads the code of the
            // row as currently bound rather than one captured earlier.
            viewHolder.tv_check.setTag(marketMenu.mBreedCode);
            // The state is set before the new listener is attached, so only a listener left from a
            // previous bind can fire here.
            viewHolder.tv_check.setChecked(isBreedBlocked(marketMenu.mBreedCode));
            viewHolder.tv_check.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (!needCheck) {
                    return;
                }

                String name = (String) compoundButton.getTag();
                // Checked saves OPEN, which isBreedBlocked reports as blocked.
                saveBreedCode(name, isChecked ? OPEN : CLOSE);

                // 检查全选按钮是否改变
                checkAllCheckButton(getCurrentUserMarket());
                PbLog.d(TAG, " variety adapter: check all check button status "
                        + name
                        + " isChecked:"
                        + isChecked);
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ToggleButton tv_check;
        }
    }

    /**
     * Market ids as strings, matched against PbCUserMarket.mIds by initMarket.
     */
    private ArrayList<String> getFixedMarketList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(String.valueOf(805));
        list.add(String.valueOf(806));
        list.add(String.valueOf(807));
        list.add(String.valueOf(808));
        list.add(String.valueOf(820));
        list.add(String.valueOf(814));
        return list;
    }

    /**
     * Writes OPEN or CLOSE for every split breed of the selected market, then refreshes the right
     * list with row callbacks muted so that rebinding rows do not write again.
     */
    class AllBreedOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // 设置当前市场下所有品种 状态
            PbCUserMarket userMarket = getCurrentUserMarket();
            if (userMarket != null) {
                ArrayList<PbCUserMarketMenu> varieties = new ArrayList<>();
                varieties.addAll(userMarket.getSplitBreeds());

                if (varieties.size() > 0) {
                    for (PbCUserMarketMenu variety : varieties) {
                        saveBreedCode(variety.mBreedCode, isChecked ? OPEN : CLOSE);
                    }
                }
                // 全部列表 已改变
                notifyVarietyAdapter();
            }
        }
    }
}
