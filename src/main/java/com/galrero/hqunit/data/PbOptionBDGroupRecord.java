package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbOptionBDGroupRecord {
    public Object code;
    public Object marketId;
    public Object optionBDName;
}
