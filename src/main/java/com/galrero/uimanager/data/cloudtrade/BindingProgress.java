package com.galrero.uimanager.data.cloudtrade;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface BindingProgress {
    void dismissProgress();
    void showProgress();
}
