package com.galrero.uimanager.data.theme;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbThemeChangeReceiver {
    public PbThemeChangeReceiver(Object a0) {}
}
