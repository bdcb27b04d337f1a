package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbCodeInfo {
    public PbCodeInfo(Object a0, String a1) {}
    public PbCodeInfo(int a0, String a1, int a2) {}
    public PbCodeInfo(short a0, Object a1, short a2, Object a3) {}
    public PbCodeInfo(Object a0, String a1, Object a2, String a3, Object a4) {}
    public PbCodeInfo(boolean a0, String a1, String a2, int a3, String a4, int a5) {}
    public String ContractID;
    public String ContractName;
    public String ExchContractID;
    public short GroupFlag;
    public int GroupOffset;
    public short MarketID;
}
