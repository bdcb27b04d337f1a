package com.galrero.thirdsdkinterface;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbJPushManagerInterface {
    String getRegistrationID(Context a0);
    String handleOpenClick(Activity a0);
    void init(Context a0);
}
