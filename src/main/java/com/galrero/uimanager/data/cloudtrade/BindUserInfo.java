package com.galrero.uimanager.data.cloudtrade;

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

public class BindUserInfo {
    public BindUserInfo(String a0, String a1, String a2, String a3, String a4, String a5, String a6, String a7, int a8, String a9, String a10) {}
    public Object agreementId;
    public Object agreementTplId;
    public String bindId;
    public int bindStatus;
    public void clearStatus() {}
    public int getBindStatus() { return 0; }
    public String id;
    public boolean isBinded() { return false; }
    public boolean isBindingTimeout() { return false; }
    public boolean isNeedShowAgreement() { return false; }
    public Object isUserCanceled;
    public Object lastBindingTime;
    public String loginType;
    public Object marketAccount;
    public Object orgCode;
    public Object os;
    public String pwd;
    public Object seatGroup;
    public CharSequence seatGroupName;
    public String seatNumber;
    public String token;
    public String tradeAccount;
    public int tradeCid;
    public String type;
    public Object unDoneCnt;
}
