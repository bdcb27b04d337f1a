package com.galrero.hqunit.data;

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

public class PbNameTableItem {
    public String ContractID;
    public String ContractName;
    public String ExchContractID;
    public String GroupCode;
    public short GroupFlag;
    public short GroupOffset;
    public short MarketID;
    public int Multiplier;
    public short PriceDecimal;
    public int PriceMovement;
    public int PriceRate;
    public int VolUnit;
    public void copyData(PbNameTableItem a0) {}
}
