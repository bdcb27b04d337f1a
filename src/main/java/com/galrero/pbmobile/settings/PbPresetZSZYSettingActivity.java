/*
 * Screen for choosing the defaults used by automatic ZSZY: a base price type, a stop-loss
 * strategy, an order price, a per-breed spread list, and an on/off switch. Each choice is kept in
 * the "MySettingConfig" preference section, and public static getters let other code read the same
 * keys without this activity. Tapping a row opens a bottom selection window. Its click listener
 * writes the preference and then re-runs the matching set...String method, so the row label always
 * follows the stored value. The spread row is gated by the switch and opens a separate activity,
 * and an OK result from it refreshes the breed count shown here.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.hqmenu.PbPresetSettingItem;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbPriceMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.model.PbValueMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbSelectionWindow;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbPresetZSZYSettingActivity extends PbBaseActivity {
    private static final String TAG = "PbPresetZSZYSettingActivity";
    /**
     * Request code passed to startActivityForResult for the spread screen; onActivityResult
     * compares against it to know when the breed count must be re-read.
     */
    static int SPREAD_SETTING_REQUEST_CODE = 0x610;
    View mView;
    ImageView ivBack;
    TextView tvTitle;
    PbPresetSettingItem pb_preset_base_price_type;
    PbPresetSettingItem pb_preset_stoploss_strategy;
    PbPresetSettingItem pb_preset_wt_price;
    PbTextView pb_preset_wt_price_explain;
    PbPresetSettingItem pb_preset_spread_setting;
    PbPresetSettingItem pb_preset_open_auto_zszy;
    PbTextView pb_preset_open_auto_zszy_explain;

    /**
     * Each selection window is created on the first tap and set back to null by its dismiss
     * listener, so a later tap builds a new window that reads its menus and checked item again.
     */
    PbPresetSelectionWindow basePriceSelectionWindow;
    PbPresetSelectionWindow zsStrategyWindow;
    PbPresetSelectionWindow wtPriceWindow;

    @Override
    public void onPreCreated() {
        // The layout must be set before initView runs, because initView looks up every view by id
        // and would otherwise get null.
        super.onPreCreated();
        setContentView(R.layout.pb_preset_zszy_setting_activity);

        initView();
    }

    private void initView() {
        // Root view used as the anchor for showAtLocation by all three selection windows.
        mView = findViewById(R.id.pb_activity_outer);

        tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(getString(R.string.trademenu_preset_zszy_title));
        tvTitle.setVisibility(View.VISIBLE);

        ivBack = findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());

        pb_preset_base_price_type = findViewById(R.id.pb_preset_base_price);
        pb_preset_stoploss_strategy = findViewById(R.id.pb_preset_stoploss_strategy);
        pb_preset_wt_price = findViewById(R.id.pb_preset_wt_price);
        pb_preset_wt_price_explain = findViewById(R.id.pb_preset_wt_price_explain);
        pb_preset_spread_setting = findViewById(R.id.pb_preset_spread_setting);
        pb_preset_open_auto_zszy = findViewById(R.id.pb_preset_open_auto_zszy);
        pb_preset_open_auto_zszy_explain = findViewById(R.id.pb_preset_open_auto_zszy_explain);

        pb_preset_base_price_type.setOnClickListener(view -> showPresetBasePriceType());

        // Each row label is filled from the stored preference right after its listener is wired,
        // so the screen opens showing current values rather than layout defaults.
        setBasePriceTypeString();

        pb_preset_stoploss_strategy.setOnClickListener(view -> showZSStrategyType());

        setZSStrategyString();

        pb_preset_wt_price.setOptionClickListener(view -> showWTPriceType());

        setWTPriceString();

        // Spread settings are only reachable when the automatic switch is on; otherwise a dialog
        // asks the user to turn it on, and no screen is opened.
        pb_preset_spread_setting.setOptionClickListener(view -> {
            if (!isAutoZSZYOpen()) {
                showAutoZSZYOpenDialog();
            } else {
                gotoSpreadSetting(SPREAD_SETTING_REQUEST_CODE);
            }
        });

        // Shows how many breeds the spread manager currently holds when the screen is built;
        // onActivityResult refreshes it later.
        setAutoSpreadSettingString();

        // Binds the switch row to section "MySettingConfig", key "pb_open_auto_zszy" and default
        // false, the same three values isAutoZSZYOpen reads, so the gate on the spread row tracks
        // this switch.
        pb_preset_open_auto_zszy.setPrefAttrs("MySettingConfig", "pb_open_auto_zszy", false);

        // The link text is located inside each explanation string; addColorSpan colors it with
        // "c_21_6" and addClickSpan makes it open the help page.
        final String moreTxt="了解更多>";
        SpannableString spannableRange = PbViewTools.addColorSpan(getString(R.string.auto_zszy_range),
                moreTxt,"c_21_6");
        PbViewTools.addClickSpan(spannableRange,moreTxt, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 2000 to the help page; the risk text below passes 2003 instead, so the
                // two links differ only in this argument.
                PbConditionHelpPageActivity.startActivity(PbPresetZSZYSettingActivity.this, 2000);
            }
        });
        // LinkMovementMethod is what lets clickable spans in a TextView receive taps; without it
        // the link text would only be colored.
        pb_preset_wt_price_explain.setMovementMethod(LinkMovementMethod.getInstance());
        pb_preset_wt_price_explain.setText(spannableRange);

        SpannableString spannableRisk = PbViewTools.addColorSpan(getString(R.string.auto_zszy_risk),
                moreTxt,"c_21_6");
        PbViewTools.addClickSpan(spannableRisk,moreTxt, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PbConditionHelpPageActivity.startActivity(PbPresetZSZYSettingActivity.this, 2003);
            }
        });
        pb_preset_open_auto_zszy_explain.setMovementMethod(LinkMovementMethod.getInstance());
        pb_preset_open_auto_zszy_explain.setText(spannableRisk);
    }

    /**
     * Static so other screens can check the switch; returns false when the key was never stored.
     */
    public static boolean isAutoZSZYOpen() {
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig"
                , "pb_open_auto_zszy", false);
    }

    /**
     * Returns the stored base price value, 0 by default, which matches the first menu entry.
     */
    public static int getBasePriceTypeFormPref() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig"
                , "pb_preset_base_price_type", 0);
    }

    private void saveBasePriceTypeToPref(int i) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig"
                , "pb_preset_base_price_type", i);
    }

    /**
     * Shows the text of the menu entry whose value equals the stored int; if nothing matches, for
     * example a stored 5, the label is left unchanged.
     */
    private void setBasePriceTypeString() {
        int id = getBasePriceTypeFormPref();
        ArrayList<PbValueMenuItem> menus = getBasePriceMenus();
        for (PbValueMenuItem item : menus) {
            if (item.value == id) {
                pb_preset_base_price_type.setOption(item.menuText);
                break;
            }
        }
    }

    /**
     * The menu values are what gets stored, so a base price set through this screen is always 0 or
     * 1.
     */
    private ArrayList getBasePriceMenus() {
        ArrayList<PbValueMenuItem> menus = new ArrayList<>();

        menus.add(new PbValueMenuItem("开仓均价", 0));
        menus.add(new PbValueMenuItem("第一笔成交价", 1));
        return menus;
    }

    private void showPresetBasePriceType() {
        if (basePriceSelectionWindow == null) {
            basePriceSelectionWindow = new PbPresetSelectionWindow(PbPresetZSZYSettingActivity.this
                    , new PbSelectionWindow.MenuInput() {
                @Override
                public String getTitle() {
                    return "默认基准价";
                }

                @Override
                public ArrayList getMenus() {
                    return getBasePriceMenus();
                }

                @Override
                public int getCheckMenuId() {
                    return getBasePriceTypeFormPref();
                }

                @Override
                public PbSelectionWindow.MenuClickListener getMenuClickListener() {
                    return item -> {
                        // Saving first and then refreshing means the label is read back from the
                        // preference, not taken from the tapped item directly.
                        saveBasePriceTypeToPref(((PbValueMenuItem) item).value);
                        setBasePriceTypeString();
                    };
                }
            });
            basePriceSelectionWindow.setOutsideTouchable(true);
            // Setting the field to null here is what makes the next tap construct a new window.
            basePriceSelectionWindow.setOnDismissListener(() -> basePriceSelectionWindow = null);
        }
        if (basePriceSelectionWindow.isShowing())
            basePriceSelectionWindow.dismiss();
        basePriceSelectionWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    public static int getZSStrategyFormPref() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig"
                , "pb_preset_zs_strategy", 0);
    }

    /**
     * True when the stored strategy is 0, which includes the default when nothing has been stored
     * yet; any other value, such as 2, counts as not spread.
     */
    public static boolean isSpreadZSZY(){
        return getZSStrategyFormPref()==0;
    }

    private void saveZSStrategyPref(int i) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig"
                , "pb_preset_zs_strategy", i);
    }

    private void setZSStrategyString() {
        int id = getZSStrategyFormPref();
        ArrayList<PbValueMenuItem> menus = getZSStrategyMenus();
        for (PbValueMenuItem item : menus) {
            if (item.value == id) {
                pb_preset_stoploss_strategy.setOption(item.menuText);
                break;
            }
        }
    }

    /**
     * The values are 0 and 2, not consecutive; setZSStrategyString and isSpreadZSZY compare the
     * stored int against them, so any new entry needs a distinct value.
     */
    private ArrayList getZSStrategyMenus() {
        ArrayList<PbValueMenuItem> menus = new ArrayList<>();
        menus.add(new PbValueMenuItem("价差止损", 0));
        menus.add(new PbValueMenuItem("回撤/反弹平仓(浮动止损)", 2));
        return menus;
    }

    private void showZSStrategyType() {
        if (zsStrategyWindow == null) {
            zsStrategyWindow = new PbPresetSelectionWindow(PbPresetZSZYSettingActivity.this
                    , new PbSelectionWindow.MenuInput() {
                @Override
                public String getTitle() {
                    return "默认止损策略";
                }

                @Override
                public ArrayList getMenus() {
                    return getZSStrategyMenus();
                }

                @Override
                public int getCheckMenuId() {
                    return getZSStrategyFormPref();
                }

                @Override
                public PbSelectionWindow.MenuClickListener getMenuClickListener() {
                    return item -> {
                        saveZSStrategyPref(((PbValueMenuItem) item).value);
                        setZSStrategyString();
                    };
                }
            });
            zsStrategyWindow.setOutsideTouchable(true);
            zsStrategyWindow.setOnDismissListener(() -> zsStrategyWindow = null);
        }
        if (zsStrategyWindow.isShowing())
            zsStrategyWindow.dismiss();
        zsStrategyWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Unlike the other two choices, the order price is stored as the menu's price type text rather
     * than a number; the default equals the first entry's text.
     */
    public static String getWTPriceFormPref() {
        return PbPreferenceEngine.getInstance().getString("MySettingConfig"
                , "pb_preset_wt_price", "对手价");
    }

    private void saveWTPricePref(String param) {
        PbPreferenceEngine.getInstance().saveString("MySettingConfig"
                , "pb_preset_wt_price", param);
    }

    /**
     * Matching is by text, and a stored string that is not in the menu leaves the label unchanged.
     */
    private void setWTPriceString() {
        String id = getWTPriceFormPref();
        ArrayList<PbPriceMenuItem> menus = getWTPriceMenus();
        for (PbPriceMenuItem item : menus) {
            if (item.priceType.equals(id)) {
                pb_preset_wt_price.setOption(item.priceType);
                break;
            }
        }
    }

    /**
     * Each entry carries an int that getInitWTPriceMenuId reads back as menuId to mark the checked
     * item, and a text used both as the label and as the stored price type.
     */
    private ArrayList getWTPriceMenus() {
        ArrayList<PbPriceMenuItem> menus = new ArrayList<>();
        //增加“对手价”选项设置
        menus.add(new PbPriceMenuItem(0, "对手价", "对手价"));
        menus.add(new PbPriceMenuItem(30, "停板价", "停板价"));
        menus.add(new PbPriceMenuItem(8, "对手价超一", "对手价超一"));

        return menus;
    }

    /**
     * 获取当前选择的价格类型对应的菜单id
     */
    private int getInitWTPriceMenuId() {
        // Translates the stored text into the matching item's menuId; with the default text this
        // yields the first entry's id, and when no entry matches it returns 0.
        String id = getWTPriceFormPref();
        ArrayList<PbPriceMenuItem> menus = getWTPriceMenus();
        for (PbPriceMenuItem item : menus) {
            if (item.priceType.equals(id)) {
                return item.menuId;
            }
        }
        return 0;
    }

    private void showWTPriceType() {
        if (wtPriceWindow == null) {
            wtPriceWindow = new PbPresetSelectionWindow(PbPresetZSZYSettingActivity.this
                    , new PbSelectionWindow.MenuInput() {
                @Override
                public String getTitle() {
                    return "默认委托价格";
                }

                @Override
                public ArrayList getMenus() {
                    return getWTPriceMenus();
                }

                @Override
                public int getCheckMenuId() {
                    // Unlike the other two windows, the checked item is identified here by menuId
                    // rather than by the stored value itself.
                    return getInitWTPriceMenuId();
                }

                @Override
                public PbSelectionWindow.MenuClickListener getMenuClickListener() {
                    return item -> {
                        saveWTPricePref(((PbPriceMenuItem) item).priceType);
                        setWTPriceString();
                    };
                }
            });
            wtPriceWindow.setOutsideTouchable(true);
            wtPriceWindow.setOnDismissListener(() -> wtPriceWindow = null);
        }
        if (wtPriceWindow.isShowing())
            wtPriceWindow.dismiss();
        wtPriceWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    private void showAutoZSZYOpenDialog() {
        // The dialog ignores back presses and outside taps, so the user has to press the positive
        // button; that button's listener adds no further action.
        new PbAlertDialog(PbPresetZSZYSettingActivity.this)
                .builder()
                .setTitle("提示")
                .setMsg("请先开启自动止损止盈开关")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    private void gotoSpreadSetting(int i) {
        // Opened for a result so that this screen can refresh its breed count when the spread
        // screen returns.
        Intent intent = new Intent(PbPresetZSZYSettingActivity.this, PbAutoPresetSpreadSettingActivity.class);
        startActivityForResult(intent, i);
    }

    private void setAutoSpreadSettingString() {
        // The count is formatted with %d into the row's option text, so 3 breeds show as that text
        // with 3 in place of %d.
        int count = PbPresetZSZYSpreadManager.getInstance().getSetBreedsNumber();
        pb_preset_spread_setting.setOption(String.format("已设置%d个品种", count));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers a refresh; a canceled spread screen leaves the previous count
        // on display.
        if (resultCode == RESULT_OK) {
            PbLog.d(TAG, "on activity result. request code:" + requestCode);
            if (requestCode == SPREAD_SETTING_REQUEST_CODE) {
                setAutoSpreadSettingString();
            }
        }
    }
}
