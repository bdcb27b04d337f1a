package com.galrero.uimanager.data;

import java.util.ArrayList;

/**
 * One level of the app's bottom navigation (PbAppNavConfig.cfg): its items, the item selected
 * first, and the hideTrade setting of the file.
 */
public class PbMainNavigator {
    public int mLevel;
    public int mDefaultItem;
    public String hideTrade;
    public ArrayList<PbMainNavigatorItem> mNavigatorArray;
}
