package com.galrero.uimanager.data.cloudtrade;

import java.util.List;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface OnQueryInterface {
    void onQueryOver(List<Object> a0);
}
