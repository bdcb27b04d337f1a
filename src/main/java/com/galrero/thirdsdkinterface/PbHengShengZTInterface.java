package com.galrero.thirdsdkinterface;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbHengShengZTInterface {
    void init(Context a0);
}
