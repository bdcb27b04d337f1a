/*
 * Screen that lets the user switch the elder display style on or off. On creation it inflates its
 * layout, binds the views and styles them for the current mode. When the mode is already on, it
 * uses a larger image, larger fonts, wider line spacing and a different button colour. The back
 * icon closes the screen. The main button flips the mode in PbThemeManager, shows a confirming
 * toast and closes, so the screen is never restyled in place.
 */
package com.galrero.pbmobile.search;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 开启和关闭长辈版
 */
public class PbOpenToTheElderlyActivity extends PbBaseActivity implements View.OnClickListener {

    private PbRelativeLayout rl_bg;
    private PbImageView iv_elderly_back;
    private ImageView iv_elderly;
    private PbTextView tv_elderly, tv_elderly_info;
    private PbRoundTextView open_elderly_btn;

    /**
     * The layout must be set before initView looks up views, and initView must run before
     * initViewStyle, which uses every bound view.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.activity_pb_open_to_the_elderly);
        initView();
        initViewStyle();
    }

    private void initView() {
        rl_bg = findViewById(R.id.rl_bg);

        iv_elderly_back = findViewById(R.id.iv_elderly_back);
        iv_elderly_back.setOnClickListener(this);

        iv_elderly = findViewById(R.id.iv_elderly);
        tv_elderly = findViewById(R.id.tv_elderly);
        tv_elderly_info = findViewById(R.id.tv_elderly_info);

        open_elderly_btn = findViewById(R.id.open_elderly_btn);
        open_elderly_btn.setOnClickListener(this);
    }

    /**
     * Both branches set the same properties, so the two modes differ only in values; the button
     * label names the action a click will take.
     */
    private void initViewStyle() {
        if (PbThemeManager.getInstance().isElderStyle()) {//已开启长辈版，点击退出
            iv_elderly.setImageDrawable(getResources().getDrawable(R.drawable.pb_elderly_style));
            // LayoutParams takes pixels, so 246 by 210 is applied as raw pixels, while the text
            // sizes below are given in dip.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(246, 210);
            iv_elderly.setLayoutParams(layoutParams);

            tv_elderly.setText(R.string.name_is_elderly_style);
            tv_elderly.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_elderly_info.setText(R.string.is_elderly_style_info);
            tv_elderly_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            // The extra spacing is given in dp and converted to pixels; the multiplier 1f leaves
            // the normal line height unchanged.
            tv_elderly_info.setLineSpacing(PbViewTools.dip2px(this, 6.5f), 1f);
            open_elderly_btn.setText(R.string.exit_the_elderly_style);
            // Background and text colours are looked up by theme colour id, so they follow the
            // active theme rather than fixed values.
            open_elderly_btn.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_4"));
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.open_elderly_btn, "c_brand_1");
            open_elderly_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        } else {//未开启长辈版，点击开启
            iv_elderly.setImageDrawable(getResources().getDrawable(R.drawable.pb_open_the_elderly_style));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(174, 150);
            iv_elderly.setLayoutParams(layoutParams);

            tv_elderly.setText(R.string.name_elderly_style);
            tv_elderly.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            tv_elderly_info.setText(R.string.not_elderly_style_info);
            tv_elderly_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            tv_elderly_info.setLineSpacing(PbViewTools.dip2px(this, 3.5f), 1f);
            open_elderly_btn.setText(R.string.open_the_elderly_style);
            open_elderly_btn.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_brand_1"));
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.open_elderly_btn, "c_1_4");
            open_elderly_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_elderly_back:
                finish();
                break;
            case R.id.open_elderly_btn:
                // The mode is read again at click time rather than cached, so the toggle acts on
                // the current theme state.
                if (PbThemeManager.getInstance().isElderStyle()) {
                    PbThemeManager.getInstance().closeElderStyle();
                    PbToastUtils.showToast("已退出长辈版");
                } else {
                    PbThemeManager.getInstance().openElderStyle();
                    PbToastUtils.showToast("已开启长辈版");
                }
                // Closing right after the toggle means the new style is not shown on this screen;
                // the next time it opens, it styles itself from the new state.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
