package com.galrero.uimanager.data.tools;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbColorConstants {
    public static int THREEV_COLOR_SELECT;
}
