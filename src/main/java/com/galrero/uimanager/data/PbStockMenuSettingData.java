package com.galrero.uimanager.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbStockMenuSettingData {
    public boolean checked;
    public Object hqType;
    public int id;
    public Object list;
    public String name;
    public int pageId;
}
