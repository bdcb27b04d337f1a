/*
 * Shows a font-size switch for the quote list whose state lives in the big-font flag of
 * PbThemeManager. Each tap flips that flag, swaps the icon to match and notifies the listener. In
 * elder style both images become invisible and the switch stops taking clicks; this check runs
 * when the view is built and again on every theme change.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbSwitchFontView extends PbRelativeLayout {

    private ImageView mFontSwitch;
    private ImageView mFontSwitchIcon;
    private PbSwitchListener mPbSwitchListener;

    public PbSwitchFontView(Context context) {
        super(context);
        initView();
    }

    public PbSwitchFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_font_switch_layout, this);
        mFontSwitch = findViewById(R.id.font_switch);
        mFontSwitchIcon = findViewById(R.id.font_switch_icon);

        mFontSwitch.setImageResource(PbThemeManager.getInstance().isHQListBigFont() ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font);
        mFontSwitch.setOnClickListener(v -> {
            // Reads the flag from the manager rather than from the icon, so a tap always inverts
            // the saved value, even if another view changed it.
            boolean isBigFont = !PbThemeManager.getInstance().isHQListBigFont();
            PbThemeManager.getInstance().setHQListBigFont(isBigFont);
            mFontSwitch.setImageResource(isBigFont ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font);

            if (mPbSwitchListener != null) {
                mPbSwitchListener.onSwitchChange();
            }
        });

        if (PbThemeManager.getInstance().isElderStyle()) {
            // INVISIBLE keeps the space the images take, so neighbouring views do not shift when
            // elder style changes.
            mFontSwitch.setVisibility(INVISIBLE);
            mFontSwitchIcon.setVisibility(INVISIBLE);
            mFontSwitch.setClickable(false);
        } else {
            mFontSwitch.setVisibility(VISIBLE);
            mFontSwitchIcon.setVisibility(VISIBLE);
            mFontSwitch.setClickable(true);
        }
    }

    public void setPbSwitchListener(PbSwitchListener pbSwitchListener) {
        mPbSwitchListener = pbSwitchListener;
    }

    /**
     * Edits the switch image's existing layout params in place; the new width applies on the next
     * layout pass.
     */
    public void setWidth(int width) {
        mFontSwitch.getLayoutParams().width = width;
    }

    @Override
    public void onThemeChanged() {
        // Checks elder style again after the base class handles the theme, so changing elder style
        // while this view exists hides or restores the switch.
        super.onThemeChanged();
        if (PbThemeManager.getInstance().isElderStyle()) {
            mFontSwitch.setVisibility(INVISIBLE);
            mFontSwitchIcon.setVisibility(INVISIBLE);
            mFontSwitch.setClickable(false);
        } else {
            mFontSwitch.setVisibility(VISIBLE);
            mFontSwitchIcon.setVisibility(VISIBLE);
            mFontSwitch.setClickable(true);
        }
    }

    public interface PbSwitchListener {
        void onSwitchChange();
    }
}
