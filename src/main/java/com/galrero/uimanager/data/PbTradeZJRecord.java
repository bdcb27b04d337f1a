package com.galrero.uimanager.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbTradeZJRecord {
    public Object mStepVaules;
    public String mTitle;
}
