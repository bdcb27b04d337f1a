/*
 * Settings screen with five on/off switches for showing different kinds of lines, each bound to a
 * boolean in the MySettingConfig preferences that defaults to true. On creation it sets the layout
 * and reads from the launching intent whether cloud trading is supported. It then loads each
 * switch from its preference and registers itself as the switch listener. onToggle writes each
 * change back at once, so leaving the screen saves nothing further, and initViewColors paints the
 * header, rows and labels through PbThemeManager color ids.
 */
package com.galrero.pbmobile.stockdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbDetailDrawLineSettingActivity extends PbBaseActivity implements PbCustomToggleButton.OnToggleChangeListener {

    /**
     * Intent extra key; when present, its boolean decides whether the draw-line trade row is
     * shown.
     */
    public static final String SUPPORT_YUNTRADE = "cloud_trade_support";

    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;

    private RelativeLayout drawlineLayout;
    private RelativeLayout zyzslineLayout;
    private RelativeLayout cclineLayout;
    private RelativeLayout wtlineLayout;

    private PbCustomToggleButton tg_drawline_show;

    private PbCustomToggleButton tg_zyzsline_show;

    private PbCustomToggleButton tg_ccline_show;

    private PbCustomToggleButton tg_wtline_show;

    private PbCustomToggleButton tg_line_show;

    /**
     * Stays false unless the intent carries SUPPORT_YUNTRADE, so by default the draw-line trade
     * row is hidden.
     */
    boolean supportCloudTrade;
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView, since every findViewById there depends on it.
        setContentView(R.layout.pb_detail_drawline_setting_activity);
        if (getIntent() != null && getIntent().hasExtra(SUPPORT_YUNTRADE)) {
            supportCloudTrade = getIntent().getBooleanExtra(SUPPORT_YUNTRADE, true);
        }
        initView();
        initViewColors();
    }

    private void initView() {
        // img_public_head_left_back
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        // The back arrow only closes the screen, because every switch change has already been
        // saved in onToggle.
        img_public_head_left_back.setOnClickListener(v -> finish());

        // tv_public_head_middle_name
        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.hqmenu_drawline_display);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        drawlineLayout = (RelativeLayout) findViewById(R.id.tg_drawline_show_rl);
        zyzslineLayout = (RelativeLayout) findViewById(R.id.tg_zyzsline_show_rl);
        cclineLayout = (RelativeLayout) findViewById(R.id.tg_ccline_show_rl);
        wtlineLayout = (RelativeLayout) findViewById(R.id.tg_wtline_show_rl);

        tg_drawline_show = (PbCustomToggleButton) findViewById(R.id.tg_drawline_show);
        // Each switch starts from its stored value, or true when nothing is stored, and reports
        // changes to onToggle.
        tg_drawline_show.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_IS_DRAW_LINE_TRADE_SHOW",true));
        tg_drawline_show.setOnToggleChanged(this);
        // Only the row visibility depends on cloud-trade support; the switch is loaded and wired
        // either way.
        if (supportCloudTrade) {
            drawlineLayout.setVisibility(View.VISIBLE);
        } else {
            drawlineLayout.setVisibility(View.GONE);
        }

        tg_zyzsline_show = (PbCustomToggleButton) findViewById(R.id.tg_zyzsline_show);
        tg_zyzsline_show.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_IS_CHECK_LINE_SHOW",true));
        tg_zyzsline_show.setOnToggleChanged(this);
        // This row is hidden whatever the settings say, yet its switch is still loaded and wired
        // like the others.
        zyzslineLayout.setVisibility(View.GONE);

        tg_ccline_show = (PbCustomToggleButton) findViewById(R.id.tg_ccline_show);
        tg_ccline_show.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_IS_HOLDING_LINE_SHOW",true));
        tg_ccline_show.setOnToggleChanged(this);

        tg_wtline_show = (PbCustomToggleButton) findViewById(R.id.tg_wtline_show);
        tg_wtline_show.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_IS_ENTRUST_LINE_SHOW",true));
        tg_wtline_show.setOnToggleChanged(this);

        tg_line_show = (PbCustomToggleButton) findViewById(R.id.tg_line_show);
        tg_line_show.setChecked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_IS_SHAPE_LINE_SHOW",true));
        tg_line_show.setOnToggleChanged(this);
    }

    /**
     * Colors are applied by resource id against the inflated layout, so this must run after
     * setContentView. All rows share one background color id and all row labels share one text
     * color id.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id
                .ll_drawline_setting,"c_4_2");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id
                .ind_drawline_setting_head,"c_2_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_public_head_middle_name,
                "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id
                .tg_drawline_show_rl,"c_4_15");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id
                .tg_zyzsline_show_rl,"c_4_15");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id
                .tg_ccline_show_rl,"c_4_15");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id
                .tg_wtline_show_rl,"c_4_15");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tg_drawline_show_tv,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tg_zyzsline_show_tv,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tg_ccline_show_tv,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tg_wtline_show_tv,
                "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id
                .tg_line_show_rl,"c_4_15");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tg_line_show_tv,
                "c_1_6");
    }

    @Override
    public void onToggle(View view, boolean on) {
        // A null view is ignored rather than dereferenced.
        if (view == null) {
            return;
        }
        // The view's id is compared with each switch's id in turn, and only the matching
        // preference is written; an id that matches no switch writes nothing.
        int viewId = view.getId();
        if (viewId == tg_drawline_show.getId()) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_DRAW_LINE_TRADE_SHOW",on);
        } else if (viewId == tg_zyzsline_show.getId()) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_CHECK_LINE_SHOW", on);
        } else if (viewId == tg_ccline_show.getId()) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_HOLDING_LINE_SHOW", on);
        } else if (viewId == tg_wtline_show.getId()) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_ENTRUST_LINE_SHOW", on);
        } else if (viewId == tg_line_show.getId()) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_SHAPE_LINE_SHOW", on);
        }
    }

}
