package com.galrero.pbkit.hq;

import com.galrero.hqunit.data.PbContractKey;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbHQLabelData;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbLocalAllOptionData;
import com.galrero.hqunit.data.PbMarketInfoRecord;
import com.galrero.hqunit.data.PbMarketStatusRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbOptionBDGroupRecord;
import com.galrero.hqunit.data.PbOptionFilterParam;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import net.minidev.json.JSONObject;
import java.util.ArrayList;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public abstract class PbHQController {
    public int GetContractState(int a0, String a1) { return 0; }
    public String GetModuleName() { return null; }
    public int GetRunStatus() { return 0; }
    public int GetVersion() { return 0; }
    public int HQCheckActive(int a0) { return 0; }
    public int HQCheckActive_WP(int a0) { return 0; }
    public int HQConnect(int a0, String a1) { return 0; }
    public int HQConnect_WP(int a0, String a1) { return 0; }
    public int HQDisconnect(int a0) { return 0; }
    public int HQGetCodeArray(PbHQArrayRetData<PbNameTableItem> a0, int a1, String a2) { return 0; }
    public int HQGetCodeArrayWithGroup(PbHQArrayRetData<PbNameTableItem> a0, int a1, String a2) { return 0; }
    public int HQGetCodeTableData(PbHQArrayRetData<PbNameTableItem> a0, int a1, String a2) { return 0; }
    public int HQGetConnectionInfo(byte[] a0, int a1) { return 0; }
    public int HQGetFiredFutureOptionArrayWithNum(PbHQArrayRetData<PbStockRecord> a0, int a1) { return 0; }
    public int HQGetFiredStockOptionArrayWithNum(PbHQArrayRetData<PbContractKey> a0, int a1) { return 0; }
    public int HQGetFutureBaseData(PbHQArrayRetData<PbFutureBaseInfoRecord> a0, int a1, String a2) { return 0; }
    public int HQGetGroupList(PbHQArrayRetData<PbGroupInfoRecord> a0, int a1) { return 0; }
    public int HQGetKLine(PbHQArrayRetData<PbKLineRecord> a0, int a1, String a2, int a3, String a4) { return 0; }
    public int HQGetMarketGroupInfo(PbHQArrayRetData<PbGroupInfoRecord> a0, int a1, String a2) { return 0; }
    public int HQGetMarketInfo(PbHQArrayRetData<PbMarketInfoRecord> a0, int a1) { return 0; }
    public int HQGetMarketInfo(byte[] a0, int a1, short a2) { return 0; }
    public int HQGetMarketState(PbHQArrayRetData<PbMarketStatusRecord> a0, int a1) { return 0; }
    public int HQGetOptionAllBDList(PbHQArrayRetData<PbOptionBDGroupDetail> a0, int a1) { return 0; }
    public int HQGetOptionArray(PbHQArrayRetData<PbLocalAllOptionData> a0, PbOptionFilterParam a1) { return 0; }
    public int HQGetOptionArray(PbHQArrayRetData<PbLocalAllOptionData> a0, int a1, String a2, int a3, int a4) { return 0; }
    public int HQGetOptionBDArray(PbHQArrayRetData<PbContractKey> a0, ArrayList<PbContractKey> a1, int a2) { return 0; }
    public int HQGetOptionBDData(PbHQArrayRetData<PbStockRecord> a0, int a1, String a2) { return 0; }
    public int HQGetOptionBDList(PbHQArrayRetData<PbOptionBDGroupRecord> a0, int a1) { return 0; }
    public int HQGetOptionBaseData(PbHQArrayRetData<PbLocalAllOptionData> a0, int a1, String a2) { return 0; }
    public int HQGetOptionDateArray(PbHQArrayRetData<String> a0, int a1, String a2) { return 0; }
    public int HQGetQuotation(PbHQArrayRetData<PbStockRecord> a0, int a1, String a2) { return 0; }
    public int HQGetRight(int a0, int a1, int a2) { return 0; }
    public int HQGetStockBaseData(PbHQArrayRetData<PbStockBaseInfoRecord> a0, int a1, String a2) { return 0; }
    public int HQGetStockBaseExData(PbHQArrayRetData<PbStockBaseInfoExRecord> a0, int a1, String a2) { return 0; }
    public int HQGetTick(PbHQArrayRetData<PbDealRecord> a0, int a1, String a2, String a3) { return 0; }
    public int HQGetTrend(PbHQArrayRetData<PbTrendRecord> a0, int a1, String a2, String a3) { return 0; }
    public int HQQueryBaseData(int a0, int a1, int a2, String a3) { return 0; }
    public int HQQueryConfigFile(int a0, int a1, String a2, String a3, String a4) { return 0; }
    public int HQQueryContractRank(int a0, int a1, int a2, int a3, String a4) { return 0; }
    public int HQQueryGeneralData(int a0, int a1, int a2, String a3) { return 0; }
    public int HQQueryHistory(int a0, int a1, short a2, String a3, int a4, String a5) { return 0; }
    public int HQQueryMarketStatus(int a0, int a1, String a2) { return 0; }
    public int HQQueryQuotation(int a0, int a1, String a2) { return 0; }
    public int HQQueryReChaoData(int a0, int a1, int a2, String a3, int a4) { return 0; }
    public int HQQueryTick(int a0, int a1, short a2, String a3, String a4) { return 0; }
    public int HQQueryTrend(int a0, int a1, short a2, String a3, String a4) { return 0; }
    public int HQReConnect(int a0) { return 0; }
    public int HQReConnect_WP(int a0) { return 0; }
    public int HQSubscribe(int a0, int a1, int a2, String a3) { return 0; }
    public int HQUnSubscribe(int a0, int a1, int a2, String a3) { return 0; }
    public void addHQListener(PbHQListener a0) {}
    public void addHQListener_H5(PbHQListener a0) {}
    public int damageNametable(int a0) { return 0; }
    public int getCodeArrayWithLabel(PbHQArrayRetData<PbNameTableItem> a0, String a1) { return 0; }
    public static PbHQController getInstance() { return null; }
    public boolean getMarketsPermission(int a0) { return false; }
    public int getTaoliLabel(PbHQArrayRetData<PbHQLabelData> a0, int a1, String a2) { return 0; }
    public int initOptionQuotation() { return 0; }
    public boolean isMarketFromWPServer(String a0) { return false; }
    public int isTradingDay(int a0, int a1) { return 0; }
    public boolean onDataAllReturn(int a0, int a1, int a2, int a3, int a4, int a5, long a6, int a7, int a8, JSONObject a9) { return false; }
    public boolean onDataPush(int a0, int a1, int a2, int a3, JSONObject a4) { return false; }
    public boolean onDataRepReturn(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, JSONObject a9) { return false; }
    public boolean onDataTimeOut(int a0, int a1, int a2, int a3, int a4, int a5) { return false; }
    public boolean onModuleCurStatus(int a0, int a1, int a2, int a3, JSONObject a4) { return false; }
    public int refreshNametable() { return 0; }
    public int releaseIdleMemory(int a0) { return 0; }
    public void removeHQListener(PbHQListener a0) {}
    public void removeHQListener_H5(PbHQListener a0) {}
    public int setCalcFlag(int a0, String a1) { return 0; }
    public int setOptionMarket(int a0, int[] a1, int a2) { return 0; }
    public void startModule(int a0, String a1) {}
    public void stopModule(int a0) {}
}
