package com.galrero.hqunit;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbHQService {
    public Object GetContractState(int a0, String a1) { return null; }
    public String GetModuleName() { return null; }
    public Object GetRunStatus() { return null; }
    public Object GetVersion() { return null; }
    public Object HQCheckActive(int a0) { return null; }
    public Object HQConnect(int a0, String a1) { return null; }
    public Object HQDisconnect(int a0) { return null; }
    public Object HQGetConnectionInfo(byte[] a0, int a1) { return null; }
    public Object HQGetMarketInfo(byte[] a0, int a1, short a2) { return null; }
    public int HQGetRight(int a0, int a1, int a2) { return 0; }
    public Object HQQueryBaseData(int a0, int a1, int a2, String a3) { return null; }
    public Object HQQueryConfigFile(int a0, int a1, String a2, String a3, String a4) { return null; }
    public Object HQQueryContractRank(int a0, int a1, int a2, int a3, String a4) { return null; }
    public Object HQQueryGeneralData(int a0, int a1, int a2, String a3) { return null; }
    public Object HQQueryHistory(int a0, int a1, short a2, String a3, int a4, String a5) { return null; }
    public Object HQQueryMarketStatus(int a0, int a1, String a2) { return null; }
    public Object HQQueryQuotation(int a0, int a1, String a2) { return null; }
    public Object HQQueryTick(int a0, int a1, short a2, String a3, String a4) { return null; }
    public int HQQueryTrend(int a0, int a1, short a2, String a3, String a4) { return 0; }
    public Object HQReConnect(int a0) { return null; }
    public void HQSubscribe(int a0, int a1, int a2, String a3) {}
    public void HQUnSubscribe(int a0, int a1, int a2, String a3) {}
    public Object damageNametable(int a0) { return null; }
    public Object initOptionQuotation() { return null; }
    public boolean isTradingDay(int a0, int a1) { return false; }
    public void refreshNametable() {}
    public Object releaseIdleMemory(int a0) { return null; }
    public Object setCalcFlag(int a0, String a1) { return null; }
    public Object setOptionMarket(int a0, int[] a1, int a2) { return null; }
}
