package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbLocalAllOptionData {
    public Object nLastClear;
    public Object nLastClose;
    public Object nLastPrice;
    public PbOptionRecord optionData;
}
