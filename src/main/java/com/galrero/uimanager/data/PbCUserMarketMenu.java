package com.galrero.uimanager.data;

import java.util.ArrayList;

/**
 * One menu (usually one breed) of a user market: its title, breed code and the rules naming its
 * contracts.
 */
public class PbCUserMarketMenu {
    public String mTitle = "";
    public String mBreedCode = "";
    public ArrayList<PbCUserMarketMenuRule> mRules = new ArrayList<>();
}
