package com.galrero.uimanager.uicontroll;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbDataLoopQueue {
    public PbDataCommand getCommand() { return null; }
}
