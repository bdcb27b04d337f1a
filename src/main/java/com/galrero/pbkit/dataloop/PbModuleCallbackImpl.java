package com.galrero.pbkit.dataloop;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbModuleCallbackImpl {
    public static Object getInstance() { return null; }
}
