package com.galrero.uimanager.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbMainNavigator {
    public Object hideTrade;
    public Object mDefaultItem;
    public int mLevel;
    public PbMainNavigatorItem mNavigatorArray;
}
