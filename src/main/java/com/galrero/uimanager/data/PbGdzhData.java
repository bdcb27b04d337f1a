package com.galrero.uimanager.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbGdzhData {
    public PbGdzhData(String a0, String a1) {}
    public String mGdzh;
    public String mTradeMarket;
}
