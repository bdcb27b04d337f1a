package com.galrero.uimanager.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.app.*;
import android.os.*;
import android.text.*;
import android.util.*;
import java.io.*;
import java.util.concurrent.*;
import net.minidev.json.*;

public class PbCUserMarket {
    public PbCUserMarket(String a0, String a1) {}
    public Object getMarketIdList() { return null; }
    public ArrayList<PbCUserMarketMenu> getMarketMenuList() { return null; }
    public static ArrayList<PbCUserMarketMenu> getMarketMenuListWithTLLabel() { return null; }
    public ArrayList<PbCUserMarketMenu> getNoneTASMenuList() { return null; }
    public ArrayList<PbCUserMarketMenu> getSearchMarketMenu() { return null; }
    public ArrayList<PbCUserMarketMenu> getSplitBreeds() { return null; }
    public boolean isKPMarket() { return false; }
    public boolean isKQMarket() { return false; }
    public String mIds;
    public String mName;
}
