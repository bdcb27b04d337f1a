package com.galrero.uimanager.sdk;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbJYAccountExitInter {
    void LogintOut();
}
