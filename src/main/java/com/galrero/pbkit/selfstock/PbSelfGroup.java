package com.galrero.pbkit.selfstock;

import com.galrero.hqunit.data.PbCodeInfo;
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

public class PbSelfGroup {
    public PbSelfGroup(int a0, String a1) {}
    public PbSelfGroup(int a0, String a1, ArrayList<PbCodeInfo> a2) {}
    public static int PLATE_ID_DEFAULT_SELF;
    public void addContract(PbCodeInfo a0) {}
    public void addContractList(ArrayList<PbCodeInfo> a0) {}
    public int getContractCount() { return 0; }
    public ArrayList<PbCodeInfo> getContractList() { return null; }
    public int isContractExist(PbCodeInfo a0) { return 0; }
    public static boolean isDefaultSelf(int a0) { return false; }
    public ArrayList<PbCodeInfo> mContractList;
    public int mPlateId;
    public String mPlateName;
    public void removeContract(PbCodeInfo a0) {}
    public void removeContractList(ArrayList<PbCodeInfo> a0) {}
    public void topContract(PbCodeInfo a0) {}
    public void updateContract(PbCodeInfo a0, PbCodeInfo a1) {}
    public void updateContractList(ArrayList<PbCodeInfo> a0) {}
}
