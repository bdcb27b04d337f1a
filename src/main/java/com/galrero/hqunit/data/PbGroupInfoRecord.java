package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbGroupInfoRecord {
    public Object Code;
    public Object End;
    public Object Flag;
    public Object FlagAskBid;
    public Object Start;
    public int TradeFields;
}
