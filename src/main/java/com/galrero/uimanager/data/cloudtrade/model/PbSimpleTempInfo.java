package com.galrero.uimanager.data.cloudtrade.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbSimpleTempInfo {
    public Object CurrStopLossPrice;
    public Object StopLossBestPrice;
    public Object id;
}
