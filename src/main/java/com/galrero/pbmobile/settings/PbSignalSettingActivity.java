/*
 * Builds a settings screen that turns technical signals on or off, keeping every choice as a
 * boolean in the "QHTechSignalSettingConfig" preference group through PbPreferenceEngine. initView
 * inflates one row per breed menu and one per chart cycle into two LinearLayouts, and a RadioGroup
 * shows one section at a time. A master switch enables or greys out both "all" switches and every
 * row toggle. Each "all" switch sets the checked state of its rows, and each row's listener saves
 * its own per-item key. The public static getters and setters read and write the same keys for
 * other screens, and each getter defaults to true when nothing is stored.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.hqmenu.PbHqDrawerMenuItemToggle;
import com.galrero.pbmobile.stockdetail.PbCycleBean;
import com.galrero.pbmobile.stockdetail.PbCycleManager;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the back arrow and as the RadioGroup listener that switches
 * between the breed and cycle sections.
 */
public class PbSignalSettingActivity extends PbBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    public static final int SIGNAL_REQUEST_CODE = 113;

    private TextView mTvTitle;
    private ImageView ivBack;

    /**
     * Row containers filled once in initView; each child is an inflated pb_signal_breed_item whose
     * toggle carries its preference key suffix as a tag, which the reset and enable loops below
     * depend on.
     */
    LinearLayout signal_breed_llayout;
    LinearLayout signal_cycle_llayout;
    TextView titleName;
    PbHqDrawerMenuItemToggle pb_signal_all_breed_switch;
    PbHqDrawerMenuItemToggle pb_signal_all_cycle_switch;
    BreedAdapter breedAdapter;
    CycleAdapter cycleAdapter;
    RadioGroup signal_breed_cycle_rb;
    RadioButton pb_signal_breed_rb;
    RadioButton pb_signal_cycle_rb;
    PbHqDrawerMenuItemToggle tech_signal_setting_switch;

    /**
     * Fixed keys inside the "QHTechSignalSettingConfig" group; per-item keys are built instead
     * from the "signal_breed_" and "signal_cycle_" prefixes in the static helpers at the end.
     */
    static final String SIGNAL_SHOW_PREF_KEY = "signal_show";
    static final String SIGNAL_SHOW_ALL_BREED_PREF_KEY = "signal_show_all_breed";
    static final String SIGNAL_SHOW_ALL_CYCLE_PREF_KEY = "signal_show_all_cycle";

    /**
     * Extra key that onBack always sets to true in the result intent.
     */
    public static final String INTENT_KEY_SIGNAL = "signal";


    /**
     * Sets the layout and wires all views before the rest of creation, so every findViewById in
     * initView resolves against pb_signal_setting_activity.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_signal_setting_activity);
        initView();
    }

    /**
     * Order matters here: the switches are wired before the rows exist, the rows are built before
     * the RadioGroup listener is set, and changeToBreed is called explicitly because
     * setChecked(true) only notifies the group listener when the button was not already checked.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getText(R.string.IDS_Signal_Setting));

        titleName = (TextView) findViewById(R.id.pb_signal_title_name);
        pb_signal_all_breed_switch = (PbHqDrawerMenuItemToggle) findViewById(R.id.pb_signal_all_breed_switch);
        // Binds the switch to the same key and true default that getShowAllBreedsSetting reads;
        // setCheckEnable starts it greyed out whenever the master setting is off.
        pb_signal_all_breed_switch.setPrefAttrs("QHTechSignalSettingConfig", SIGNAL_SHOW_ALL_BREED_PREF_KEY, true);
        pb_signal_all_breed_switch.setCheckEnable(getShowTechSignalSetting());
        // Turning "all breeds" on or off pushes that state onto every breed row, and each row
        // whose state changes saves its own per-breed key through its listener.
        pb_signal_all_breed_switch.setOnCheckedListener((boolean isChecked) -> {
            resetBreedCheck(isChecked);
        });

        pb_signal_all_cycle_switch = (PbHqDrawerMenuItemToggle) findViewById(R.id.pb_signal_all_cycle_switch);
        pb_signal_all_cycle_switch.setPrefAttrs("QHTechSignalSettingConfig", SIGNAL_SHOW_ALL_CYCLE_PREF_KEY, true);
        pb_signal_all_cycle_switch.setCheckEnable(getShowTechSignalSetting());
        pb_signal_all_cycle_switch.setOnCheckedListener((boolean isChecked) -> {
            resetCycleCheck(isChecked);
        });

        tech_signal_setting_switch = (PbHqDrawerMenuItemToggle) findViewById(R.id.tech_signal_setting_switch);
        tech_signal_setting_switch.setPrefAttrs("QHTechSignalSettingConfig", SIGNAL_SHOW_PREF_KEY, true);
        // The master switch changes only which controls are enabled and how they are coloured; it
        // never alters the stored per-item choices or the checked states.
        tech_signal_setting_switch.setOnCheckedListener(checked -> {
            pb_signal_all_breed_switch.setCheckEnable(checked);
            pb_signal_all_cycle_switch.setCheckEnable(checked);
            enableBreedCheck(checked);
            enableCycleCheck(checked);
        });
        signal_breed_cycle_rb = (RadioGroup) findViewById(R.id.signal_breed_cycle_rb);
        pb_signal_breed_rb = findViewById(R.id.pb_signal_breed_rb);
        pb_signal_cycle_rb = findViewById(R.id.pb_signal_cycle_rb);

        signal_breed_llayout = (LinearLayout) findViewById(R.id.signal_breed_llayout);
        signal_cycle_llayout = (LinearLayout) findViewById(R.id.signal_cycle_llayout);
        // Both lists are read once, so rows reflect the market configuration and cycle list as
        // they were when the screen opened.
        ArrayList<PbCUserMarketMenu> listBreed = getMenuList();
        ArrayList<PbCycleBean> listCycle = getCycleList();

        initBreedCheck(listBreed);
        initCycleCheck(listCycle);

        signal_breed_cycle_rb.setOnCheckedChangeListener(this);

        pb_signal_breed_rb.setChecked(true);

        changeToBreed();
    }

    /**
     * Builds one row per breed menu, with the breed code as the toggle tag. Rows are enabled only
     * when the master setting is on. A row shows its stored value only when "all breeds" is on and
     * shows unchecked otherwise; for example, master on with "all breeds" off gives an enabled but
     * unchecked toggle.
     */
    private void initBreedCheck(ArrayList<PbCUserMarketMenu> list) {
        boolean enableAllMenuSwitch = getShowTechSignalSetting();
        boolean isAllMarketChecked = getShowAllBreedsSetting();
        for (PbCUserMarketMenu menu : list) {
            View convertView = View.inflate(this, R.layout.pb_signal_breed_item, null);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ToggleButton tb_check = (ToggleButton) convertView.findViewById(R.id.tb_show_signal);
            String key = menu.mBreedCode;

            tb_check.setTag(key);
            tv_name.setText(menu.mTitle);
            if (enableAllMenuSwitch) {
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                tb_check.setEnabled(true);
            } else {
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
                tb_check.setEnabled(false);
            }
            if (isAllMarketChecked) {
                tb_check.setChecked(getSingleBreedSetting(key));
            } else {
                tb_check.setChecked(false);
            }
            // The listener is attached after setChecked, so building the rows reads preferences
            // without writing any back.
            tb_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                String strKey = (String)buttonView.getTag();
                 saveSingleBreedSetting(strKey, isChecked);
            });
            signal_breed_llayout.addView(convertView);
        }
    }

    /**
     * Same construction as initBreedCheck, reusing the breed row layout; the key is the cycle's
     * viewType as a string, so viewType 5 is tagged "5".
     */
    private void initCycleCheck(ArrayList<PbCycleBean> list) {
        boolean enableAllMenuSwitch = getShowTechSignalSetting();
        boolean isAllCycleChecked = getShowAllCyclesSetting();
        for (PbCycleBean cycleBean : list) {
            View convertView = View.inflate(this, R.layout.pb_signal_breed_item, null);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ToggleButton tb_check = (ToggleButton) convertView.findViewById(R.id.tb_show_signal);
            String key = String.valueOf(cycleBean.viewType);

            tb_check.setTag(key);
            tv_name.setText(cycleBean.viewTypeString);

            if (enableAllMenuSwitch) {
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                tb_check.setEnabled(true);
            } else {
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
                tb_check.setEnabled(false);
            }
            if (isAllCycleChecked) {
                tb_check.setChecked(getSingleCycleSetting(key));
            } else {
                tb_check.setChecked(false);
            }
            tb_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                String strKey = (String)buttonView.getTag();
                saveSingleCycleSetting(strKey, isChecked);
            });
            signal_cycle_llayout.addView(convertView);
        }
    }

    /**
     * Posts the loop to the layout's message queue so it runs after the current switch callback
     * returns. CompoundButton notifies only on a real change, so only rows that flip save their
     * key, and setChecked works even on disabled toggles.
     */
    private void resetBreedCheck(boolean isChecked) {
        signal_breed_llayout.post(() -> {
            for (int i = 0; i < signal_breed_llayout.getChildCount(); i++) {
                View cv = signal_breed_llayout.getChildAt(i);
                ToggleButton tbCheck = (ToggleButton) cv.findViewById(R.id.tb_show_signal);
                tbCheck.setChecked(isChecked);
            }
        });
    }

    private void resetCycleCheck(boolean isChecked) {
        signal_cycle_llayout.post(() -> {
            for (int i = 0; i < signal_cycle_llayout.getChildCount(); i++) {
                View cv = signal_cycle_llayout.getChildAt(i);
                ToggleButton tbCheck = (ToggleButton) cv.findViewById(R.id.tb_show_signal);
                tbCheck.setChecked(isChecked);
            }
        });
    }

    /**
     * Colours each row label with the theme's "c_21_1" when enabled and "c_21_2" when not, then
     * sets the toggle's enabled flag to match, leaving checked states alone.
     */
    private void enableBreedCheck(boolean enableAllMenuSwitch) {
        signal_breed_llayout.post(() -> {
            for (int i = 0; i < signal_breed_llayout.getChildCount(); i++) {
                View cv = signal_breed_llayout.getChildAt(i);
                TextView tvName = (TextView) cv.findViewById(R.id.tv_name);
                ToggleButton tbCheck = (ToggleButton) cv.findViewById(R.id.tb_show_signal);
                if (enableAllMenuSwitch) {
                    tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                } else {
                    tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
                }
                tbCheck.setEnabled(enableAllMenuSwitch);
            }
        });
    }

    /**
     * Mirror of enableBreedCheck for the cycle rows.
     */
    private void enableCycleCheck(boolean enableAllMenuSwitch) {
        signal_cycle_llayout.post(() -> {
            for (int i = 0; i < signal_cycle_llayout.getChildCount(); i++) {
                View cv = signal_cycle_llayout.getChildAt(i);
                ToggleButton tbCheck = (ToggleButton) cv.findViewById(R.id.tb_show_signal);
                TextView tvName = (TextView) cv.findViewById(R.id.tv_name);
                if (enableAllMenuSwitch) {
                    tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                } else {
                    tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
                }
                tbCheck.setEnabled(enableAllMenuSwitch);
            }
        });
    }

    /**
     * Keeps the configured markets whose mIds appear in getFixedMarketList, in the order of the
     * setting list rather than the fixed list, then flattens each kept market's getNoneTASMenuList
     * into one list. A null setting list yields an empty list and so no breed rows.
     */
    ArrayList<PbCUserMarketMenu> getMenuList() {
        ArrayList<PbCUserMarketMenu> menuList = new ArrayList<>();
        ArrayList<PbCUserMarket> noneTASMarketList = new ArrayList<>();

        ArrayList<PbCUserMarket> settingList = PbFuturesConfigBean.getInstance().getSettingList();
        // keep only the markets from the fixed list
        ArrayList<String> fixedMarketList = getFixedMarketList();
        if (settingList != null) {
            for (PbCUserMarket tm : settingList) {
                if (fixedMarketList.contains(tm.mIds)) {
                    noneTASMarketList.add(tm);
                }
            }
        }

        for (PbCUserMarket um : noneTASMarketList) {
            ArrayList<PbCUserMarketMenu> tempMenuList = um.getNoneTASMenuList();
            menuList.addAll(tempMenuList);
        }

        return menuList;
    }

    /**
     * Returns PbCycleManager's list as it is; initCycleCheck iterates it directly.
     */
    ArrayList<PbCycleBean> getCycleList() {
        ArrayList<PbCycleBean> listCycle = PbCycleManager.getTechSignalCycles();
        return listCycle;
    }


    // market ids whose breeds are offered in the signal settings
    private ArrayList<String> getFixedMarketList() {
        // The ids are stored as strings because they are matched against mIds with contains, which
        // uses String.equals; boxed integers would never match.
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
     * Only the back arrow is handled; any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            onBack();
        }
    }

    /**
     * Reports result code 200, not Activity.RESULT_OK, with the signal extra set to true, so the
     * caller has to test for 200. Always returns true.
     */
    private boolean onBack() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_SIGNAL, true);
        setResult(200, intent);
        finish();
        return true;
    }

    /**
     * Maps the checked radio id to a section; any other id leaves the current section unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pb_signal_breed_rb) {
            changeToBreed();
        } else if (checkedId == R.id.pb_signal_cycle_rb) {
            changeToCycle();
        }
    }

    /**
     * Shows the breed switch and rows, hides the cycle ones, sets the section title and highlights
     * the breed radio in "c_21_6" while dimming the other in "c_21_2". The title view may be
     * missing from the layout, hence the null check.
     */
    private void changeToBreed() {
        pb_signal_all_breed_switch.setVisibility(View.VISIBLE);
        signal_breed_llayout.setVisibility(View.VISIBLE);

        signal_cycle_llayout.setVisibility(View.GONE);
        pb_signal_all_cycle_switch.setVisibility(View.GONE);

        if (titleName != null) {
            titleName.setText("品种");
        }
        pb_signal_breed_rb.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
        pb_signal_cycle_rb.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
    }

    /**
     * Exact mirror of changeToBreed for the cycle section, with the title and highlight swapped.
     */
    private void changeToCycle() {
        pb_signal_all_breed_switch.setVisibility(View.GONE);
        signal_breed_llayout.setVisibility(View.GONE);

        signal_cycle_llayout.setVisibility(View.VISIBLE);
        pb_signal_all_cycle_switch.setVisibility(View.VISIBLE);

        if (titleName != null) {
            titleName.setText("周期");
        }

        pb_signal_cycle_rb.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
        pb_signal_breed_rb.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));

    }

    /**
     * List adapter over its own copy of breed menus; setMarketMenu clears and copies, and a null
     * argument leaves it empty. Each row view is tagged with a ViewHolder, and each toggle is
     * tagged with its breed code.
     */
    class BreedAdapter extends BaseAdapter {
        private ArrayList<PbCUserMarketMenu> list;
        private Context mContext;

        public BreedAdapter(Context context) {
            mContext = context;
            list = new ArrayList();
        }

        private void setMarketMenu(ArrayList<PbCUserMarketMenu> list) {
            this.list.clear();
            if (list != null)
                this.list.addAll(list);
        }

        @Override
        public int getCount() {
            if (list == null)
                return 0;
            return list.size();
        }

        @Override
        public PbCUserMarketMenu getItem(int position) {
            if (list == null)
                return null;
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its ViewHolder when one is given. Stricter than
         * initBreedCheck: a toggle is enabled and shows its stored value only when both the master
         * and "all breeds" settings are true, and is otherwise disabled and unchecked. Preferences
         * are read again on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BreedAdapter.ViewHolder holder;
            if (convertView == null) {
                synchronized (BreedAdapter.this) {
                    holder = new BreedAdapter.ViewHolder();
                    convertView = View.inflate(mContext, R.layout.pb_signal_breed_item, null);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tb_check = (ToggleButton) convertView.findViewById(R.id.tb_show_signal);
                    convertView.setTag(holder);
                }
            } else {
                holder = (BreedAdapter.ViewHolder) convertView.getTag();

            }

            PbCUserMarketMenu item = list.get(position);

            holder.tv_name.setText(item.mTitle);

            String key = item.mBreedCode;
            holder.tb_check.setTag(key);
            boolean enableAllMenuSwitch = getShowTechSignalSetting();
            boolean isAllMarketChecked = getShowAllBreedsSetting();
            if (enableAllMenuSwitch && isAllMarketChecked) {
                holder.tb_check.setEnabled(true);
                holder.tb_check.setChecked(getSingleBreedSetting(key));
            } else {
                holder.tb_check.setEnabled(false);
                holder.tb_check.setChecked(false);
            }
            holder.tb_check.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                String strKey = (String) buttonView.getTag();
                if (getPositionFromKey(key) != -1) {
                    saveSingleBreedSetting(strKey, isChecked);
                }
            });
            return convertView;
        }

        /**
         * Linear search returning the index of the first menu whose breed code equals the key, or
         * -1 for a null key or no match.
         */
        private int getPositionFromKey(String key) {
            int position = -1;
            if (key == null || list == null) {
                return position;
            }
            for (int i = 0; i < list.size(); i++) {
            	PbCUserMarketMenu item = list.get(i);
                if (item.mBreedCode.equals(key)) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        class ViewHolder {
            TextView tv_name;
            ToggleButton tb_check;
        }
    }

    /**
     * Same adapter pattern as BreedAdapter for cycles, keyed by String.valueOf(viewType) and gated
     * on the master and "all cycles" settings.
     */
    class CycleAdapter extends BaseAdapter {
        private ArrayList<PbCycleBean> list;
        private Context mContext;

        public CycleAdapter(Context context) {
            mContext = context;
            list = new ArrayList();
        }

        private void setCycleBeans(ArrayList<PbCycleBean> list) {
            this.list.clear();
            if (list != null)
                this.list.addAll(list);
        }

        @Override
        public int getCount() {
            if (list == null)
                return 0;
            return list.size();
        }

        @Override
        public PbCycleBean getItem(int position) {
            if (list == null)
                return null;
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CycleAdapter.ViewHolder holder;
            if (convertView == null) {
                synchronized (CycleAdapter.this) {
                    holder = new CycleAdapter.ViewHolder();
                    convertView = View.inflate(mContext, R.layout.pb_signal_breed_item, null);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tb_check = (ToggleButton) convertView.findViewById(R.id.tb_show_signal);
                    convertView.setTag(holder);
                }
            } else {
                holder = (CycleAdapter.ViewHolder) convertView.getTag();

            }

            PbCycleBean item = list.get(position);
            holder.tv_name.setText(item.viewTypeString);

            String key = String.valueOf(item.viewType);
            holder.tb_check.setTag(key);
            boolean enableAllMenuSwitch = getShowTechSignalSetting();
            boolean isAllCycleChecked = getShowAllCyclesSetting();
            if (enableAllMenuSwitch && isAllCycleChecked) {
                holder.tb_check.setEnabled(true);
                holder.tb_check.setChecked(getSingleCycleSetting(key));
            } else {
                holder.tb_check.setEnabled(false);
                holder.tb_check.setChecked(false);
            }
            // A change is saved only when the toggle's tag still matches a cycle in the adapter's
            // list.
            holder.tb_check.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                String strKey = (String) buttonView.getTag();
                if (getPositionFromKey(strKey) != -1) {
                    saveSingleCycleSetting(strKey, isChecked);
                }
            });
            return convertView;
        }

        /**
         * Returns the index of the first cycle whose viewType string equals the key, or -1; for
         * example key "5" matches a cycle with viewType 5.
         */
        private int getPositionFromKey(String key) {
            int position = -1;
            if (key == null || list == null) {
                return position;
            }
            for (int i = 0; i < list.size(); i++) {
                PbCycleBean item = list.get(i);
                if (String.valueOf(item.viewType).equals(key)) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        class ViewHolder {
            TextView tv_name;
            ToggleButton tb_check;
        }
    }

    /**
     * Defaults to true, so with nothing saved every signal shows.
     */
    public static boolean getShowTechSignalSetting() {
        boolean isEnable = PbPreferenceEngine.getInstance().getBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_PREF_KEY, true);
        return isEnable;
    }

    /**
     * Writes the same key that tech_signal_setting_switch is bound to through setPrefAttrs.
     */
    public static void saveShowTechSignalSetting(boolean isEnable) {
        PbPreferenceEngine.getInstance().saveBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_PREF_KEY, isEnable);
    }

    /**
     * Defaults to true, the same default the "all breeds" switch is bound with.
     */
    public static boolean getShowAllBreedsSetting() {
        boolean isEnable = PbPreferenceEngine.getInstance().getBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_ALL_BREED_PREF_KEY, true);
        return isEnable;
    }

    /**
     * Writes the key that initBreedCheck and BreedAdapter read to decide whether stored per-breed
     * values are shown.
     */
    public static void saveAllBreedsSetting(boolean isEnable) {
        PbPreferenceEngine.getInstance().saveBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_ALL_BREED_PREF_KEY, isEnable);
    }

    /**
     * Defaults to true, the same default the "all cycles" switch is bound with.
     */
    public static boolean getShowAllCyclesSetting() {
        boolean isEnable = PbPreferenceEngine.getInstance().getBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_ALL_CYCLE_PREF_KEY, true);
        return isEnable;
    }

    private static void saveAllCyclesSetting(boolean isEnable) {
        PbPreferenceEngine.getInstance().saveBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_ALL_CYCLE_PREF_KEY, isEnable);
    }

    /**
     * The key is "signal_breed_" plus the lower-cased code, for example "Cu" becomes
     * "signal_breed_cu", so codes that differ only in case share one key. breedCode must be
     * non-null because toLowerCase is called on it, and the default is true.
     */
    public static boolean getSingleBreedSetting(String breedCode) {
        String SIGNAL_SHOW_SINGLE_BREED_PREF_KEY = "signal_breed_" + breedCode.toLowerCase();
        boolean isEnable = PbPreferenceEngine.getInstance().getBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_SINGLE_BREED_PREF_KEY, true);
        return isEnable;
    }

    /**
     * Builds the key exactly as getSingleBreedSetting does, so a saved value is read back by the
     * getter.
     */
    public static void saveSingleBreedSetting(String breedCode, boolean isEnable) {
        String SIGNAL_SHOW_SINGLE_BREED_PREF_KEY = "signal_breed_" + breedCode.toLowerCase();
        PbPreferenceEngine.getInstance().saveBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_SINGLE_BREED_PREF_KEY, isEnable);
    }

    /**
     * Cycle keys are viewType numbers, so lowercasing leaves them unchanged; viewType 5 gives
     * "signal_cycle_5", and the default is true.
     */
    public static boolean getSingleCycleSetting(String cycle) {
        String SIGNAL_SHOW_SINGLE_CYCLE_PREF_KEY = "signal_cycle_" + cycle.toLowerCase();
        boolean isEnable = PbPreferenceEngine.getInstance().getBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_SINGLE_CYCLE_PREF_KEY, true);
        return isEnable;
    }

    /**
     * Builds the key exactly as getSingleCycleSetting does, so the getter reads back what is
     * written here.
     */
    public static void saveSingleCycleSetting(String cycle, boolean isEnable) {
        String SIGNAL_SHOW_SINGLE_CYCLE_PREF_KEY = "signal_cycle_" + cycle.toLowerCase();
        PbPreferenceEngine.getInstance().saveBoolean("QHTechSignalSettingConfig", SIGNAL_SHOW_SINGLE_CYCLE_PREF_KEY, isEnable);
    }
}
