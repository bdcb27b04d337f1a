package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.uimanager.data.PbMyTitleSetting;

import java.util.ArrayList;

/**
 * Column-title editor of one market's quote list: shows the market's chosen columns and offers
 * the rest of its column list; saving keeps the fixed columns first, then the chosen ones in the
 * edited order, then the others unchecked.
 */
abstract class PbMarketTitleSettingFragment extends PbBaseTitleSettingFragment {

    protected abstract IPbMarketTitleConfig getTitleConfig();

    @Override
    protected void loadTitleData() {
        mMyTitleSettingArray = getTitleConfig().getTitleSettingArray_DZ();
        mMyTitleSettingArray_DZ_ALL = getTitleConfig().getTitleSettingArray_DZ_ALL();
    }

    @Override
    protected void saveTitleSetting(ArrayList<PbMyTitleSetting> chosen) {
        ArrayList<PbMyTitleSetting> all = getTitleConfig().getTitleSettingArray_DZ_ALL();
        ArrayList<PbMyTitleSetting> result = new ArrayList<>();
        for (PbMyTitleSetting s : all) {
            if (s.isFixed) result.add(s);
        }
        for (PbMyTitleSetting s : chosen) {
            s.isChecked = true;
            result.add(s);
        }
        for (PbMyTitleSetting s : all) {
            if (!s.isFixed && indexOf(chosen, s) < 0) {
                s.isChecked = false;
                result.add(s);
            }
        }
        getTitleConfig().updateDZMyTitleSettings(result);
    }

    private static int indexOf(ArrayList<PbMyTitleSetting> list, PbMyTitleSetting item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(item.id) && list.get(i).subID.equals(item.subID)) return i;
        }
        return -1;
    }
}
