package com.galrero.pbkit.network;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbNetworkManager {
    public static Object getInstance() { return null; }
}
