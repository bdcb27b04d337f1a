package com.galrero.uimanager.data;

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

public class PbFutureOption {
    public Object getAveragePrice() { return null; }
    public Object getBaozhengjin() { return null; }
    public Object getCangweibl() { return null; }
    public CharSequence getCcNum() { return null; }
    public int getDays() { return 0; }
    public CharSequence getDingshifuyin() { return null; }
    public Object getDueDate() { return null; }
    public Object getDueDays() { return null; }
    public CharSequence getFDYK() { return null; }
    public Object getFuyinbili() { return null; }
    public Object getGroupFlag() { return null; }
    public String getHqCode() { return null; }
    public short getHqMarket() { return 0; }
    public String getHyName() { return null; }
    public Object getImage_one() { return null; }
    public Object getImage_two() { return null; }
    public int getKyNum() { return 0; }
    public boolean getMMBZ() { return false; }
    public Object getMMBZChar() { return null; }
    public double getMSSL() { return 0; }
    public CharSequence getOriginalAveragePrice() { return null; }
    public CharSequence getOriginalCBJ() { return null; }
    public CharSequence getTASNum() { return null; }
    public String getTBBZ() { return null; }
    public String getTradeCode() { return null; }
    public Object getTradeMarket() { return null; }
    public Object getYinlijiacha() { return null; }
    public boolean isBeiDui() { return false; }
    public boolean isGZQQ() { return false; }
    public boolean isQHQQ() { return false; }
    public Object jzStr;
    public int jzbz;
    public void setAveragePrice(String a0) {}
    public void setBaoZJ(String a0) {}
    public void setBaozhengjin(String a0) {}
    public void setBeiDui(boolean a0) {}
    public void setCangweibl(String a0) {}
    public void setCcNum(String a0) {}
    public void setDays(int a0) {}
    public void setDingshifuyin(String a0) {}
    public void setDueDate(String a0) {}
    public void setDueDays(String a0) {}
    public void setFDYK(String a0) {}
    public void setFuyinbili(String a0) {}
    public void setGZQQ(boolean a0) {}
    public void setGroupFlag(short a0) {}
    public void setHqCode(String a0) {}
    public void setHqMarket(short a0) {}
    public void setHyName(String a0) {}
    public void setImage_one(int a0) {}
    public void setKyNum(String a0) {}
    public void setMMBZ(boolean a0) {}
    public void setMSSL(int a0) {}
    public void setNowPrice(String a0) {}
    public void setOriginalAveragePrice(String a0) {}
    public void setOriginalCBJ(String a0) {}
    public void setQHQQ(boolean a0) {}
    public void setTASNum(String a0) {}
    public void setTBBZ(String a0) {}
    public void setTradeCode(String a0) {}
    public void setTradeMarket(String a0) {}
    public void setYinlijiacha(String a0) {}
}
