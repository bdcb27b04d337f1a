package com.galrero.commutils.platModule;

import com.galrero.tradeModule.PbTradeRequestService;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbModuleObject {
    public PbTradeRequestService mModuleObj;
}
