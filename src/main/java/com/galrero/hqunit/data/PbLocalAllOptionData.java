package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.app.*;
import android.os.*;
import android.text.*;
import android.util.*;
import java.io.*;
import java.util.concurrent.*;
import net.minidev.json.*;

public class PbLocalAllOptionData {
    public Object nLastClear;
    public Object nLastClose;
    public Object nLastPrice;
    public PbOptionRecord optionData;
}
