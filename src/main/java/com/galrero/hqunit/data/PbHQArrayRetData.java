package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbHQArrayRetData {
    public int getDataCount() { return 0; }
    public ArrayList<PbLocalAllOptionData> getDatas() { return null; }
    public Object m_DataList;
    public int m_result;
}
