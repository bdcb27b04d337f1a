package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbStockRecord {
    public String ContractID;
    public String ContractName;
    public Object End;
    public String ExchContractID;
    public int FlagAskBid;
    public Object GroupCode;
    public int GroupFlag;
    public int GroupOffset;
    public PbHQRecord HQRecord;
    public PbIndexRecord IndexRecord;
    public Object MarketCode;
    public int MarketID;
    public int Multiplier;
    public PbOptionRecord OptionRecord;
    public int PriceDecimal;
    public int PriceRate;
    public Object Start;
    public int TradeFields;
    public int VolUnit;
    public void copyData(PbStockRecord a0) {}
    public PbCodeInfo getCodeInfo() { return null; }
}
