/*
 * Gives the interbank market's quote config as a singleton, made on first use, and turns its
 * "yhzl" and "mnjy" code lists into parallel market and code lists for the two boards.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;

import com.galrero.hqunit.data.PbCodeInfo;

import java.util.ArrayList;

import com.galrero.uimanager.data.PbGlobalData;

/**
 * Quote config of the interbank market (PbBankConfig.json); "yhzl" and "mnjy" list the contracts of its two boards.
 */
public class PbBankConfigBean extends PbMarketConfigBean {
    private static PbBankConfigBean instance;

    public PbBankConfigBean(Context context) {
        super(context, "PbBankConfig.json", "PbBankTitleSetting");
    }

    public static synchronized PbBankConfigBean getInstance() {
        if (instance == null) {
            instance = new PbBankConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Each getter calls readCodeInfos again on every call; the market and code lists of a board
     * line up by index, e.g. the second market goes with the second code.
     */
    public ArrayList<Short> getYHZLMarketList() {
        return markets(readCodeInfos("yhzl"));
    }

    public ArrayList<String> getYHZLCodeList() {
        return codes(readCodeInfos("yhzl"));
    }

    public ArrayList<Short> getMNJYMarketList() {
        return markets(readCodeInfos("mnjy"));
    }

    public ArrayList<String> getMNJYCodeList() {
        return codes(readCodeInfos("mnjy"));
    }

    /**
     * Keeps the input's order and any duplicates; an empty input gives an empty list.
     */
    static ArrayList<Short> markets(ArrayList<PbCodeInfo> infos) {
        ArrayList<Short> list = new ArrayList<>();
        for (PbCodeInfo c : infos) list.add(c.MarketID);
        return list;
    }

    static ArrayList<String> codes(ArrayList<PbCodeInfo> infos) {
        ArrayList<String> list = new ArrayList<>();
        for (PbCodeInfo c : infos) list.add(c.ContractID);
        return list;
    }
}
