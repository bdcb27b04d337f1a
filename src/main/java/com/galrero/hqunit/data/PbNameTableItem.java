package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbNameTableItem {
    public String ContractID;
    public String ContractName;
    public String ExchContractID;
    public Object GroupCode;
    public int GroupFlag;
    public int GroupOffset;
    public boolean MarketID;
    public Object Multiplier;
    public Object PriceDecimal;
    public Object PriceMovement;
    public Object PriceRate;
    public int VolUnit;
    public static Object copyData(PbNameTableItem a0) { return null; }
}
