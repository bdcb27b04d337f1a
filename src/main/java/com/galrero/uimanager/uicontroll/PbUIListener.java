package com.galrero.uimanager.uicontroll;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbUIListener {
    Object getHandler();
    void regHandler(Object a0);
    void unRegHandler();
}
