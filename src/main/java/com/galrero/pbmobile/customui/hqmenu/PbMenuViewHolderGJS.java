/*
 * Builds the drawer menu for this market variant on top of PbDefaultMenuViewHolder. It inflates
 * its own layout and, after the base menu is complete, shows and wires a time-zone toggle. The
 * cycle-setting action opens its screen tagged "GJS", which separates it from the WP variant.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbQhCycleSettingActivity;

public class PbMenuViewHolderGJS extends PbDefaultMenuViewHolder {
    /**
     * Found in setCompleteMenu, so it is null until the base class calls that method.
     */
    private PbHqDrawerMenuItemToggle menu_wp_time_zone;
    public interface OnWPZoneTimeToggleChangedListener {
        public void isChecked(boolean isOpened);
    }
    private OnWPZoneTimeToggleChangedListener listener;

    public PbMenuViewHolderGJS(Context context, PbStockRecord stockRecord) {
        super(context, stockRecord);
    }

    @Override
    protected int getMenuInflaterId() {
        return R.layout.pb_detail_drawer_menu_gp;
    }

    @Override
    protected void setCompleteMenu() {
        super.setCompleteMenu();
        menu_wp_time_zone = mRootView.findViewById(R.id.menu_wp_time_zone);
        // Made visible explicitly here; the WP holder leaves the row at its layout visibility.
        menu_wp_time_zone.setVisibility(View.VISIBLE);
        // Stored under the same preference file and key as the WP holder, defaulting to on, so
        // both variants share one time-zone setting.
        menu_wp_time_zone.setPrefAttrs("com.galrero.preference.uimanager", "PbKey_WaiPan_Time_Zone", true);
        menu_wp_time_zone.setOnCheckedListener(new PbHqDrawerMenuItemToggle.OnToggleCheckedListener() {
            @Override
            public void afterCheck(boolean isCheck) {
                // The drawer closes before the listener runs, and the listener is optional.
                closeDrawer();
                if (listener != null) {
                    listener.isChecked(isCheck);
                }
            }
        });
    }
    @Override
    protected void commonCycleSettingClick() {
        // The base handling runs first, then the cycle screen starts for result with request code
        // 1221.
        super.commonCycleSettingClick();
        //"GJS"为了区别外盘的时区选项
        PbQhCycleSettingActivity.startActForResult((Activity) mContext, "GJS", 1221);
    }
    public void setZoneTimeToggleChangedListener(OnWPZoneTimeToggleChangedListener onWPZoneTimeToggleChangedListener){
        listener = onWPZoneTimeToggleChangedListener;
    }
}
