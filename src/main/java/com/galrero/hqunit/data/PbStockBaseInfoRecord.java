package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbStockBaseInfoRecord {
    public Object FlowCapital;
    public void copyData(PbStockBaseInfoRecord a0) {}
}
