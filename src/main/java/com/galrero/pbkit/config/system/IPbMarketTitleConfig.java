package com.galrero.pbkit.config.system;

import com.galrero.uimanager.data.PbMyTitleSetting;

import java.util.ArrayList;

/**
 * The columns of a quote list: the default set, the user's chosen ones (_DZ, shown columns in
 * order) and the user's whole ordered list with hidden ones (_DZ_ALL).
 */
public interface IPbMarketTitleConfig {
    void initTitleSetting();

    ArrayList<PbMyTitleSetting> getTitleSettingArray();

    ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ();

    ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ_ALL();

    void updateDZMyTitleSettings(ArrayList<PbMyTitleSetting> settings);
}
