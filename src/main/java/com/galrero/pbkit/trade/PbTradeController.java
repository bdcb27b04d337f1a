package com.galrero.pbkit.trade;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbTradeController {
    public static Object getInstance() { return null; }
}
