/*
 * Sets the status-bar look for this edit screen from the current skin's bar style. On API 23 and
 * above, a "Dark" style yields the light-status-bar flag and any other style yields layout-stable.
 * Below API 23 the style goes to TdxFunctionUtil.StatusBarLightMode and layout-stable is returned.
 * With no skin info, layout-stable is returned.
 */
package tdx.com.FragmentManagerV4;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.tdxUtil.TdxFunctionUtil;

public class tdxEditFragmentActivity extends tdxHqFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getVisibilityOption(Activity activity){
        // Stays null unless the frame config, its skin manager and the current skin info all
        // exist; null then means the plain layout-stable result.
        String barStyle = null;
        if (tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null)
            barStyle = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetBarStyle();

        if (barStyle != null)
        {
            if (barStyle.equals("Dark")) {
                if (Build.VERSION.SDK_INT >= 23) {
                    return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    TdxFunctionUtil.StatusBarLightMode(activity, true, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                }else{
                    TdxFunctionUtil.StatusBarLightMode(activity, false, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
        else {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }

    /**
     * Empty override, so calling setStatusBar on this activity does nothing.
     */
    @Override
    protected void setStatusBar(){
    }
}
