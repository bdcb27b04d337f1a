package com.galrero.uimanager.data;

import android.text.TextUtils;

import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbHQLabelData;
import com.galrero.pbkit.hq.PbHQController;

import java.util.ArrayList;

/**
 * A market as the quote config groups it for the user (an exchange, or a kind such as
 * "GZQQ"): its name, its ids (market ids separated by ',') and its menus.
 */
public class PbCUserMarket {
    public String mName;
    public String mIds;
    public ArrayList<PbCUserMarketMenu> mMenus = new ArrayList<>();

    public PbCUserMarket(String name, String ids) {
        mName = name;
        mIds = ids;
    }

    /** The market ids the market covers: its ids and those its menus' rules name. */
    public ArrayList<String> getMarketIdList() {
        ArrayList<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(mIds)) {
            for (String id : mIds.split(",")) {
                if (!id.trim().isEmpty() && !ids.contains(id.trim())) ids.add(id.trim());
            }
        }
        for (PbCUserMarketMenu menu : mMenus) {
            for (PbCUserMarketMenuRule rule : menu.mRules) {
                if (!TextUtils.isEmpty(rule.mMarketID) && !ids.contains(rule.mMarketID)) ids.add(rule.mMarketID);
            }
        }
        return ids;
    }

    public ArrayList<PbCUserMarketMenu> getMarketMenuList() {
        return new ArrayList<>(mMenus);
    }

    /** The menus followed by one menu per arbitrage label the quote module has for the markets. */
    public ArrayList<PbCUserMarketMenu> getMarketMenuListWithTLLabel() {
        ArrayList<PbCUserMarketMenu> list = getMarketMenuList();
        for (String id : getMarketIdList()) {
            if (!TextUtils.isDigitsOnly(id)) continue;
            PbHQArrayRetData<PbHQLabelData> ret = new PbHQArrayRetData<>();
            PbHQController.getInstance().getTaoliLabel(ret, Integer.parseInt(id), "");
            if (ret.m_result < 0) continue;
            for (PbHQLabelData label : ret.getDatas()) {
                PbTaoLiMarketMenu menu = new PbTaoLiMarketMenu();
                menu.mTitle = label.mLabelName;
                menu.labelData = label;
                list.add(menu);
            }
        }
        return list;
    }

    /** The breeds: menus with a breed code. */
    public ArrayList<PbCUserMarketMenu> getSplitBreeds() {
        ArrayList<PbCUserMarketMenu> list = new ArrayList<>();
        for (PbCUserMarketMenu menu : mMenus) {
            if (!TextUtils.isEmpty(menu.mBreedCode)) list.add(menu);
        }
        return list;
    }

    /** The breeds without trade-at-settlement (TAS) ones. */
    public ArrayList<PbCUserMarketMenu> getNoneTASMenuList() {
        ArrayList<PbCUserMarketMenu> list = new ArrayList<>();
        for (PbCUserMarketMenu menu : getSplitBreeds()) {
            if (!menu.mTitle.toUpperCase().contains("TAS") && !menu.mBreedCode.toUpperCase().contains("TAS")) list.add(menu);
        }
        return list;
    }

    /** What search offers for the market: its breeds, or its menus when it has no breeds. */
    public ArrayList<PbCUserMarketMenu> getSearchMarketMenu() {
        ArrayList<PbCUserMarketMenu> list = getSplitBreeds();
        return list.isEmpty() ? getMarketMenuList() : list;
    }

    /** A calendar-spread (跨期) market. */
    public boolean isKQMarket() {
        return mName != null && mName.contains("跨期");
    }

    /** An inter-commodity spread (跨品种) market. */
    public boolean isKPMarket() {
        return mName != null && mName.contains("跨品种");
    }
}
