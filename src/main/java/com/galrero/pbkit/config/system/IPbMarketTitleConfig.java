package com.galrero.pbkit.config.system;

import com.galrero.uimanager.data.PbMyTitleSetting;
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

public interface IPbMarketTitleConfig {
    Object getTitleSettingArray();
    Object getTitleSettingArray_DZ();
    Object getTitleSettingArray_DZ_ALL();
    void initTitleSetting();
    void updateDZMyTitleSettings(ArrayList<PbMyTitleSetting> a0);
}
