/*
 * Builds the drawer menu for the WP market variant on top of PbDefaultMenuViewHolder, using its
 * own layout. After the base menu is built, it wires a time-zone toggle whose changes are passed
 * to an optional listener. The cycle-setting action opens its screen tagged "WP".
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.content.Context;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbQhCycleSettingActivity;

public class PbMenuViewHolderWP extends PbDefaultMenuViewHolder {

    public PbMenuViewHolderWP(Context context, PbStockRecord stockRecord) {
        super(context, stockRecord);
    }
    /**
     * Assigned in setCompleteMenu after the base menu is built; the row's visibility is left as
     * the layout sets it.
     */
    private PbHqDrawerMenuItemToggle menu_wp_time_zone;
    public interface OnWPZoneTimeToggleChangedListener {
        public void isChecked(boolean isOpened);
    }

    private OnWPZoneTimeToggleChangedListener listener;

    public void setZoneTimeToggleChangedListener(OnWPZoneTimeToggleChangedListener onWPZoneTimeToggleChangedListener){
        listener = onWPZoneTimeToggleChangedListener;
    }
    @Override
    protected int getMenuInflaterId() {
        return R.layout.pb_detail_drawer_menu_wp;
    }

    @Override
    protected void setCompleteMenu() {
        super.setCompleteMenu();
        menu_wp_time_zone = mRootView.findViewById(R.id.menu_wp_time_zone);
        // Uses the same preference key as the GJS holder, defaulting to on, so the toggle reflects
        // one shared time-zone setting.
        menu_wp_time_zone.setPrefAttrs("com.galrero.preference.uimanager", "PbKey_WaiPan_Time_Zone", true);
        menu_wp_time_zone.setOnCheckedListener(new PbHqDrawerMenuItemToggle.OnToggleCheckedListener() {
            @Override
            public void afterCheck(boolean isCheck) {
                // The drawer closes first, and the listener is notified only if one has been set.
                closeDrawer();
                if (listener != null) {
                    listener.isChecked(isCheck);
                }
            }
        });
    }

    @Override
    protected void commonCycleSettingClick() {
        super.commonCycleSettingClick();
        // The "WP" tag and request code 1221 go to the cycle screen after the base handling runs;
        // the caller's onActivityResult gets the result.
        PbQhCycleSettingActivity.startActForResult((Activity) mContext, "WP", 1221);
    }
}
