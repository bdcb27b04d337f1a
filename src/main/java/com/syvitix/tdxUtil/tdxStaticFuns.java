/*
 * Static helpers for a market-data client. Most of the code classifies securities: it takes a
 * market number (setcode or domain) and a code string, tests code prefixes, numeric ranges or flag
 * bits, and returns a boolean or a display label. Other helpers build Android UI resources,
 * convert between Bundle, JSON, Intent and Parcel, work with files and storage paths, and
 * transform strings with Base64, zip, DES, MD5 or URL parsing. Lookup tables (g_typeMap, the menu
 * maps) and the fast-click timestamp are static and created on first use, with no synchronization.
 * tdxQueryStkSetCode sends an asynchronous symbol search and uses a shared listener map plus a
 * 1500 ms timeout so that each listener receives one reply.
 */
package com.syvitix.tdxUtil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebSettings;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxStaticFuns {
    /**
     * Receives the outcome of tdxQueryStkSetCode. Success gives retcode 0 with the matched market
     * number, code and name. Failures give setcode -1 with a non-zero code: the send-failure
     * handle or the timeout also carry the caller's own code and name, while a not-found or
     * transport exception carries empty strings.
     */
    public interface tdxQueryStkSetcodeResultListener{
        void onQueryResult(final int retcode, final String errmsg, final int setcode, final String szcode, final String szName);
    }
    /**
     * Sentinel that tdxWrap returns in place of null. Its equals accepts both itself and null, so
     * TDXNULL.equals(null) is true, and its toString gives the text null.
     */
    public static final Object TDXNULL = new Object(){
        public String toString() {
            return "null";
        }

        public boolean equals(Object object) {
            return object == this || object == null;
        }
    };
    /**
     * SH, SZ and BJ are exactly the three values IsHSDomain accepts, so every domestic flag check
     * below first requires one of them. SZ and SH also equal the two KEYGUY type values used by
     * GetKeyGuyTypeStr.
     */
    public static final int SH = 1;
    public static final int SZ = 0;
    public static final int BJ = 2;

    /**
     * Several values here share a number with SC_ constants declared further down: DOMAIN_HKIDX
     * and SC_FH are both 27, DOMAIN_ZLHY and SC_MA are both 60, DOMAIN_GZQH and SC_CZ are both 47,
     * and DOMAIN_GGT and SC_GGT are both 71. A test on either name matches the same market.
     */
    public static final int DOMAIN_GGT =71;
    public static final int DOMAIN_ZZSP =28;
    public static final int DOMAIN_DLSP =29;
    public static final int DOMAIN_SHSP =30;
    public static final int DOMAIN_BTOH = 43;
    public static final int DOMAIN_BHSP = 50;
    public static final int DOMAIN_ZLHY  = 60; ///<主力合约代码
    public static final int DOMAIN_GZQH = 47;
    /**
     * This is the only negative market number here. GetKeyGuyTypeStr consults g_typeMap only for
     * types of 0 and up, so this value yields an empty label there. Both Hong Kong domain tests
     * still accept it.
     */
    public static final int DOMAIN_SSGG = -3;
    public static final int DOMAIN_HKJJ = 49;    ///<香港基金
    public static final int DOMAIN_HKSE = 31;    ///<香港市场
    public static final int DOMAIN_HKIDX = 27;    ///<香港指数
    public static final int DOMAIN_HKRG = 32;    ///<香港窝轮
    public static final int DOMAIN_GEM = 48;     ///<香港创业板
    public static final int DLQHJYS = 23;      ///<大连期货交易所
    public static final int ZZQHJYS = 21;     ///<郑州期货
    public static final int ZJQHJYS = 26;     ///<中金期货
    public static final int SHQHJYS = 22;          ///<上海期货
    /**
     * PRS_SETCODE (23) and PRSH_SETCODE (25) are the two values IsQhHK accepts, which makes
     * IsQhStockDomain true for them. DLQHJYS carries the same value, 23.
     */
    public static final int PRS_SETCODE = 23;
    public static final int PRSJ_SETCODE = 24;
    public static final int PRSH_SETCODE = 25;     ///<香港期货
    public static final int PRSQ_SETCODE = 26;     ///<香港QQ
    public static final int CM_SETCODE = 100;    ///<百姓专用,cm市场
    public static final int INVALID_JYS = 0xFF;   ///<非法市场

    /**
     * Markets 46 and 55 map to the same label in g_typeMap.
     */
    public static final int SC_SG = 46;        ///<上海黄金
    public static final int SC_OZ = 4;     ///<郑州期权;
    public static final int SC_OD = 5;         ///<大连期权;
    public static final int SC_OS = 6;         ///<上海期权;
    public static final int SC_OJ = 7;         ///<中金所期权;
    public static final int SC_SQ = 9;          ///<深证期权;
    public static final int SC_HJ = 55;        ///<上海黄金
    public static final int SC_QG = 66;
    public static final int SC_OG = 67;
    public static final int SC_QW = 63;
    public static final int SC_IP = 15; ///伦敦石油

    /**
     * GetKeyGuyTypeStr branches on these: type 0 applies the SZ code-prefix rules and type 1
     * applies the SH rules.
     */
    public static final int KEYGUY_TYPE_DSSTART = 0;
    public static final int KEYGUY_TYPE_SZGP = 0;  ///<深圳风向标
    public static final int KEYGUY_TYPE_SHGP = 1;  ///<上证风向标

    /**
     * Block identifiers are grouped by range: 11xxx, 12xxx, 13xxx, 14001 to 14005, and 145xx.
     * IsHKDStockDomain accepts all sixteen 12xxx blocks, while IsHKStockDomain accepts only
     * SPEC_HK_BLOCK1 to SPEC_HK_BLOCK5.
     */
    public static final int SPEC_AB_BLOCK1 = 11001;
    public static final int SPEC_AB_BLOCK2 = 11002;
    public static final int SPEC_AB_BLOCK3 = 11003;
    public static final int SPEC_AB_BLOCK4 = 11004;
    public static final int SPEC_AB_BLOCK5 = 11005;
    public static final int SPEC_AB_BLOCK6 = 11006;
    public static final int SPEC_AB_BLOCK7 = 11007;
    public static final int SPEC_AB_BLOCK8 = 11008;
    public static final int SPEC_AB_BLOCK9 = 11009;
    public static final int SPEC_AB_BLOCK12 = 11012;
    public static final int SPEC_AB_BLOCK13 = 11013;
    public static final int SPEC_AB_BLOCK14 = 11014;
    public static final int SPEC_AB_BLOCK15 = 11015;
    public static final int SPEC_AB_BLOCK16 = 11016;
    public static final int SPEC_AB_BLOCK17 = 11017;
    public static final int SPEC_AB_BLOCK18 = 11018;
    public static final int SPEC_AB_BLOCK19 = 11019;
    public static final int SPEC_AB_BLOCK20 = 11020;
    public static final int SPEC_AB_BLOCK21 = 11021;
    public static final int SPEC_AB_BLOCK22 = 11022;
    public static final int SPEC_AB_BLOCK23 = 11023;
    public static final int SPEC_AB_BLOCK24 = 11024;
    public static final int SPEC_AB_BLOCK25 = 11025;
    public static final int SPEC_AB_BLOCK26 = 11026;
    public static final int SPEC_AB_BLOCK27 = 11027;
    public static final int SPEC_AB_BLOCK28 = 11028;
    public static final int SPEC_AB_BLOCK29 = 11029;
    public static final int SPEC_AB_BLOCK30 = 11030;
    public static final int SPEC_AB_BLOCK31 = 11031;
    public static final int SPEC_HK_BLOCK1 = 12001;
    public static final int SPEC_HK_BLOCK2 = 12002;
    public static final int SPEC_HK_BLOCK3 = 12003;
    public static final int SPEC_HK_BLOCK4 = 12004;
    public static final int SPEC_HK_BLOCK5 = 12005;
    public static final int SPEC_HK_BLOCK6 = 12006;
    public static final int SPEC_HK_BLOCK7 = 12007;
    public static final int SPEC_HK_BLOCK8 = 12008;
    public static final int SPEC_HK_BLOCK9 = 12009;
    public static final int SPEC_HK_BLOCK10 = 12010;
    public static final int SPEC_HK_BLOCK11 = 12011;
    public static final int SPEC_HK_BLOCK101 = 12101;
    public static final int SPEC_HK_BLOCK102 = 12102;
    public static final int SPEC_HK_BLOCK103 = 12103;
    public static final int SPEC_HK_BLOCK104 = 12104;
    public static final int SPEC_HK_BLOCK105 = 12105;
    public static final int SPEC_US_BLOCK1 = 13001;
    public static final int SPEC_US_BLOCK2 = 13002;
    public static final int SPEC_FU_BLOCK1 = 14001;
    public static final int SPEC_FU_BLOCK2 = 14002;
    public static final int SPEC_FU_BLOCK3 = 14003;
    public static final int SPEC_FU_BLOCK4 = 14004;
    public static final int SPEC_FU_BLOCK5 = 14005;
    public static final int SPEC_SB_BLOCK1 = 14501;
    public static final int SPEC_SB_BLOCK2 = 14502;
    public static final int SPEC_SB_BLOCK3 = 14503;
    public static final int SPEC_SB_BLOCK4 = 14504;
    public static final int SPEC_SB_BLOCK5 = 14505;
    public static final int SPEC_SB_BLOCK6 = 14506;
    public static final int SPEC_SB_BLOCK7 = 14507;
    public static final int SPEC_SB_BLOCK8 = 14508;
    public static final int SPEC_SB_BLOCK9 = 14509;
    public static final int SPEC_SB_BLOCK10 = 14510;
    public static final int SPEC_SB_BLOCK11 = 14511;

    public static final int SPE_ALL = 10000;
    public static final int SPE_HY1 = 10001;
    public static final int SPE_HY2 = 10002;
    public static final int SPE_HY3 = 10003;
    public static final int SPE_GN = 10004;
    public static final int SPE_FG = 10005;
    public static final int SPE_DY = 10006;      ///<地域板块
    public static final int SPE_BLFROM = 20000;
    public static final int SPE_ZSFROM = 30000;

    /**
     * Applies only to SH, SZ or BJ. The test is the ten-thousands part of the numeric code, so
     * 20000 to 29999 give true (25000 / 10000 = 2) and 19999 or 30000 give false. IsZczCYB,
     * IsTbZdtJJ and IsKcbCDR use the same shape with 5, 6 and 7.
     */
    public static boolean IsHLT(int domain, int code){
        if (!(domain == SH || domain == SZ || domain == BJ)) return false;
        if(code/10000 == 2) return true;
        return false;
    }

    /**
     * Requires a futures domain and qxflag equal to exactly 1. IsCZLHY and IsLQHY test single bits
     * instead, so qxflag 0x101 passes IsCZLHY but fails here.
     */
    public static boolean IsZLHY(int domain, int qxflag){
        if(IsQhStockDomain(domain))
        {
            if(qxflag == 1) return true;
        }
        return false;
    }

    /**
     * Explicit list of futures-type market numbers, using SC_ constants declared later in the
     * class, plus the two values IsQhHK adds. Adding a market here also widens IsZLHY, IsCZLHY and
     * IsLQHY. SC_QG (66) is included, while its option counterpart SC_OG (67) belongs to
     * IsQQStockDomain.
     */
    public static boolean IsQhStockDomain(int domain){
        if (domain == DOMAIN_ZLHY || domain == SC_CZ || domain == SC_QZ || domain == SC_QD ||
                domain == SC_QS || domain == SC_TI || domain == SC_QG || domain == SC_BH ||
                domain == SC_QL || domain == SC_GO || domain == SC_LM ||domain == SC_IP||domain == SC_CO ||
                domain == SC_NY || domain == SC_NB || domain == SC_CB || domain == SC_TO
                ||domain == SC_ML||domain == SC_MA)
            return true;

        if(IsQhHK(domain)) return true;

        return false;
    }

    public static boolean IsZczCYB(int domain, int code){
        if (!(domain == SH || domain == SZ || domain == BJ)) return false;
        if(code/10000 == 5) return true;
        return false;
    }

    public static boolean IsKcbCDR(int domain, int code){
        if(!IsABStock(domain))return false;
        if(code/10000 == 7) return true;
        return false;
    }



    public static boolean IsTbZdtJJ(int domain, int code){
        if (!(domain == SH || domain == SZ || domain == BJ)) return false;
        if(code/10000 == 6) return true;
        return false;
    }

    /**
     * A security counts as an index if the code rules of IsABzs or IsGzZs match, or if its market
     * number alone is one of the listed index markets; the first match returns true.
     * tdxQueryStkSetCode relies on this to skip index entries in search results.
     */
    public static boolean IsZs(String szCode,int setcode){
        if(IsABzs(szCode, setcode)) return true;
        if(IsGzZs(szCode, setcode)) return true;
        if(setcode == SC_UZ) return true;
        if(setcode == DOMAIN_HKIDX) return true;
        if(setcode == SC_WI) return true;
        if(setcode == SC_FW) return true;
        if(setcode == SC_TI) return true;
        if(setcode == SC_GZ) return true;
        if(setcode == SC_ZZ) return true;
        return false;
    }

    public static boolean IsGzZs(String szCode,int setcode){
        if(szCode == null || szCode.isEmpty()) return false;
        // Only market 44, the value of SC_SB, is considered. There a code starting with 899 or NQ
        // is an index: 899050 gives true and 430001 gives false. GetLeft returns an empty string
        // for codes that are too short, so they fail both tests.
        if(setcode == 44){
            if(tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "899") == 0) return true;
            if(tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "NQ") == 0) return true;
        }
        return false;
    }

    public static boolean IsBjZs(String szCode,int setcode){
        if(TextUtils.isEmpty(szCode)) return false;
        // Market 2 is BJ; any code with the prefix 899 qualifies, so 899001 gives true.
        if(setcode != 2) return false;
        if(tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "899") == 0) return true;
        return false;
    }

    public static boolean IsABzs(String szCode,int setcode){
        // Codes shorter than three characters are rejected before any character reads, and market
        // 2 is passed to IsBjZs. For SH, a leading 8 is enough; otherwise the code must parse and
        // be above 999000 or at most 999, so 000001 gives true, 999999 gives true, 600000 gives
        // false and ABC gives false. For SZ the code must be numeric and start with 39, so 399001
        // gives true.
        if(szCode == null || szCode.length()<3) return false;
        if (setcode == 2) return  IsBjZs(szCode,setcode);


        if((setcode != SH && setcode !=SZ))return false;
        long code = 0;

        if(setcode == SH)
        {
            if(szCode.charAt(0) == '8') return true;
            try {
                code = Integer.parseInt(szCode);
            }catch (Exception ex) {
                return false;
            }
            return code > 999000 || code <= 999;
        }
        else
        {
            try {
                code = Integer.parseInt(szCode);
            }catch (Exception ex) {
                return false;
            }
            if(szCode.charAt(0) == '3' && szCode.charAt(1) == '9')return true;
        }

        return false;
    }


    /**
     * Same shape as IsABzs with two differences: it has no BJ branch, so market 2 returns false,
     * and for SH small values are not indexes. For example, SH 000001 gives false here but true in
     * IsABzs, while 999001 gives true in both.
     */
    public static boolean IsTdxABzs(String szCode,int setcode){
        if(szCode == null || szCode.isEmpty()) return false;

        if((setcode != SH && setcode !=SZ))return false;
        long code = 0;

        if(setcode == SH)
        {
            if(szCode.charAt(0) == '8') return true;
            try {
                code = Integer.parseInt(szCode);
            }catch (Exception ex) {
                return false;
            }
            return code > 999000;
        }
        else
        {
            try {
                code = Integer.parseInt(szCode);
            }catch (Exception ex) {
                return false;
            }
        }

        if(szCode.charAt(0) == '3' && szCode.charAt(1) == '9')return true;

        return false;
    }

    public static boolean IsABStock(int domain){
        return IsHSDomain(domain);
    }

    /**
     * Applies only to SH, SZ or BJ; other markets return false whatever the bits. Here bit 0x0800
     * decides, so flag 0x0801 gives true and 0x0400 gives false.
     */
    public static boolean IsHSXgFlag(int domain,int flag){
        if (!IsABStock(domain)) return false;
        if((flag&0x0800)!=0)return true;
        return false;
    }

    /**
     * Same domain gate as IsHSXgFlag; bit 0x100 decides.
     */
    public static boolean IsHSCxgFlag(int domain,int flag){
        if (!IsABStock(domain)) return false;
        if ((flag & 0x00000100) != 0) return true;
        return false;
    }

    /**
     * Same domain gate; bit 0x2 decides, so flag 3 gives true.
     */
    public static boolean IsRzrqFlag(int domain,int flag){
        if (!IsABStock(domain)) return false;
        if((flag&0x00000002)!=0)return true;
        return false;
    }

    /**
     * Either bit 0x8 or bit 0x4 is enough: flag 0x4 gives true and flag 0x3 gives false.
     */
    public static boolean IsHuGuTFlag(int domain,int flag){
        if(!IsABStock(domain)) return false;
        if ((flag & 0x00000008) != 0) return true;
        if ((flag & 0x00000004) != 0) return true;
        return false;
    }

    /**
     * Logs the raw flag before the domain check, so every call logs, including calls for
     * non-domestic markets. Bit 0x00080000 decides.
     */
    public static boolean IsT0JJFlag(int domain,int flag){
        tdxLogOut.i("tdx","1207 dev IsT0JJFlag nFlag: "+flag);
        if(!IsABStock(domain)) return false;
        if ((flag & 0x00080000) != 0) return true;
        return false;
    }

    /**
     * Tests bit 0x00400000, while IsNewKCBCZCFlag tests bit 0x00800000. A flag with both bits set
     * satisfies both.
     */
    public static boolean IsKCBCZCFlag(int domain,int flag){
        if (!IsABStock(domain)) return false;
        if ((flag & 0x00400000) != 0) return true;
        return false;
    }

    public static boolean IsNewKCBCZCFlag(int domain,int flag){
        if (!IsABStock(domain)) return false;
        if ((flag & 0x00800000) != 0) return true;
        return false;
    }

    /**
     * Futures domains only; bit 0x100 of qxflag decides. IsLQHY uses bit 0x200 the same way.
     */
    public static boolean IsCZLHY(int domain,int qxflag){
        if (IsQhStockDomain(domain)) {
            if ((qxflag & 0x100) != 0) return true;
        }
        return false;
    }

    public static boolean IsLQHY(int domain,int qxflag){
        if(IsQhStockDomain(domain))
        {
            if((qxflag & 0x00000200)!=0) return  true;
        }
        return false;
    }

    /**
     * Uses the narrower IsHKStockDomain set, so SC_HK_AP and SPEC_HK_BLOCK6 and above return
     * false. Any of bits 0x80, 0x100 or 0x200 counts. Bits 0x100 and 0x200 are also tested by
     * domestic helpers, but the domain gate keeps the two uses apart.
     */
    public static boolean IsGGTFlag(int domain,int flag){
        if (!IsHKStockDomain(domain))return false;

        if ((flag & 0x00000080) != 0) return true;
        if ((flag & 0x00000100) != 0) return true;
        if ((flag & 0x00000200) != 0) return true;

        return false;
    }

    /**
     * Domestic markets only; bit 0x200 or bit 0x400 gives true.
     */
    public static boolean IsZqQQFlag(int domain,int flag){
        if (!IsABStock(domain)) return false;
        if ((flag & 0x00000200) != 0) return true;
        if ((flag & 0x00000400) != 0) return true;
        return false;
    }

    public static boolean IsHuGangTFlag(int domain,int flag){
        // The domain sets of IsHuGuTFlag (domestic) and IsGGTFlag (Hong Kong) do not overlap. For
        // a given domain, at most one of them can contribute a true result.
        if(!IsHuGuTFlag(domain, flag) && !IsGGTFlag(domain, flag)) return false;
        return true;
    }

    public static String GetLeft(String szSrc,int len){
        // Returns the first len characters. A null source, a len of 0 or a source shorter than len
        // gives an empty string. Every prefix test in the class compares against a non-empty
        // literal, so a too-short code simply fails the comparison.
        if ((szSrc == null)||(len == 0)||(szSrc.length() < len))return "";

        return szSrc.substring(0,len);
    }

    public static String GetSubStr(String szSrc, int nPos, int nLen) {
        String szRet = "";
        // The third argument is passed to substring as the end index, not a length. GetSubStr(s,
        // 2, 3) therefore returns the single character at index 2. Any out-of-range combination is
        // swallowed and returns an empty string.
        if((szSrc != null) && (nPos >= 0) && (szSrc.length() >= nLen)) {
            try {
                szRet = szSrc.substring(nPos, nLen);
            } catch (Exception e) {

            }

        }
        return szRet;
    }

    /**
     * Market-number-to-label table. initTypeMap fills it once, and GetKeyGuyTypeStr reads it for
     * types without a prefix rule.
     */
    private static SparseArray<String> g_typeMap;

    protected static void initTypeMap() {
        // The null check makes repeated calls cheap, so GetKeyGuyTypeStr calls this before every
        // lookup. It is not synchronized. Some numbers share a label, such as 12 and 37, 35 and
        // 57, and 56 and 59. The last entry is keyed by the constant SC_GZ, which is 102.
        if (null != g_typeMap) {
            return;
        }
        g_typeMap = new SparseArray<String>();
        g_typeMap.put(4, "郑州期权");
        g_typeMap.put(5, "大连期权");
        g_typeMap.put(6, "上海期权");
        g_typeMap.put(7, "中金所期权");
        g_typeMap.put(8, "上证期权");
        g_typeMap.put(9, "深证期权");
        g_typeMap.put(10, "基准外汇");
        g_typeMap.put(11, "交叉外汇");
        g_typeMap.put(12, "全球指数");
        g_typeMap.put(13, "国际贵金属");
        g_typeMap.put(14, "伦敦金属");
        g_typeMap.put(15, "伦敦石油");
        g_typeMap.put(16, "纽约商品");
        g_typeMap.put(17, "纽约石油");
        g_typeMap.put(18, "芝加哥谷");
        g_typeMap.put(19, "东京工业品");
        g_typeMap.put(20, "纽约期货");

        g_typeMap.put(27, "香港指数");
        g_typeMap.put(31, "香港主板");
        g_typeMap.put(48, "香港创业板");
        g_typeMap.put(32, "香港权证");
        g_typeMap.put(49, "香港基金");
        g_typeMap.put(22, "香港债券");
        g_typeMap.put(23, "香港金融期货");
        g_typeMap.put(24, "香港金融期权");
        g_typeMap.put(25, "香港股票期货");
        g_typeMap.put(26, "香港股票期权");
        g_typeMap.put(98, "香港暗盘");


        g_typeMap.put(28, "郑州商品");
        g_typeMap.put(29, "大连商品");
        g_typeMap.put(30, "上海商品");

        g_typeMap.put(42, "商品指数");

        g_typeMap.put(43, "B股转H股");
        g_typeMap.put(44, "新三板");
        g_typeMap.put(45, "OTC品种");
        g_typeMap.put(46, "上海黄金");
        g_typeMap.put(47, "中金所期货");

        g_typeMap.put(50,"渤海商品");

        g_typeMap.put(51, "大宗品种");
        g_typeMap.put(52, "大宗品种");
        g_typeMap.put(53, "大宗连续");

        g_typeMap.put(54, "国债预发行");

        g_typeMap.put(55, "上海黄金");

        g_typeMap.put(56, "私募基金");
        g_typeMap.put(57, "券商理财产品");
        g_typeMap.put(58, "券商货币产品");
        g_typeMap.put(59, "私募基金");

        g_typeMap.put(33, "开放式基金");
        g_typeMap.put(34, "货币型基金");

        g_typeMap.put(35, "券商理财产品");
        g_typeMap.put(36, "券商货币产品");
        g_typeMap.put(37, "全球指数");
        g_typeMap.put(38, "宏观指标");
        g_typeMap.put(39, "马来期货");
        g_typeMap.put(40, "中国概念股");
        g_typeMap.put(41, "美股知名公司");
        g_typeMap.put(66, "广州期货");
        g_typeMap.put(67, "广州期权");
        g_typeMap.put(60, "主力期货合约");
        g_typeMap.put(61, "套利品种");
        g_typeMap.put(62, "中证指数");
        g_typeMap.put(63, "期权产品");
        g_typeMap.put(64, "期权产品");
        g_typeMap.put(68, "期权指数");

        g_typeMap.put(70, "扩展板块指数");

        g_typeMap.put(71, "港股通品种");
        g_typeMap.put(73, "德国股票");
        g_typeMap.put(74, "美国股票");
        g_typeMap.put(78, "新加坡股票");
        g_typeMap.put(76, "齐鲁商品");
        g_typeMap.put(SC_GZ, "国证指数");
    }

    public static int strcmp(String szStrSrc1, String szStrSrc2){
        // Reports only equality: 0 when the strings are equal, -1 if either is null, and 1 for any
        // other difference. It cannot order strings, and every caller in the class tests only for
        // 0.
        if((szStrSrc1 == null)||(szStrSrc2 == null))return -1;
        if(szStrSrc1.equals(szStrSrc2))return 0;
        return 1;
    }

    public static String GetKeyGuyTypeStr(int iType, String szCode){
        // Chooses a label by type. Type 0 uses the SZ prefix rules, 1 the SH rules, 2
        // GetTypeStrBZ, CM_SETCODE getCmSetcodeStr, and any other non-negative type the g_typeMap
        // entry. Negative types, unmapped types and a null code all return an empty string.
        String Type = "";
        initTypeMap();
        if(szCode == null) return "";
        if (iType == KEYGUY_TYPE_DSSTART) {
            // The tests run in order and the first match wins. A 39 prefix is checked first, then
            // a leading 4 or 8, then 30. So 399001 takes the first label, 430001 the second, and
            // 300750 the third.
            if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "39") == 0)
                Type = "深圳指数";
            else {
                if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 1), "4") == 0 || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 1), "8") == 0) {
                    Type = "新三板";
                }
                else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "30") == 0)
                    Type = "创业板";
                else {
                    // Any code beginning with 00 takes this label, because the two-character 00
                    // test is part of the condition. Then every code starting with 2 takes the
                    // next label, and 03 has its own. REITs prefixes 180 and 181 are tested before
                    // the 15 to 18 fund group, so 180101 does not fall into the fund label.
                    if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "000") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "002") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "003") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "004") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "00") == 0)
                        Type = "深圳A股";
                    else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 1), "2") == 0)
                        Type = "深圳B股";
                    else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "03") == 0)
                        Type = "深圳权证";
                    else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "180") == 0
                            ||tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "181") == 0) {
                        Type = "深圳REITs";
                    } else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "15") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "16") == 0
                            ||tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "17") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "18") == 0) {
                        Type = "深圳基金";
                    } else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "10") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "11") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "12") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "13") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "14") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "19") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "50") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "51") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "52") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "56") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "57") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "58") == 0
                            || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "59") == 0) {
                        Type = "深圳债券";
                    }else
                        Type = "深圳其它";
                }
            }
        }
        else if (iType == KEYGUY_TYPE_SHGP) {
            // A code that does not parse falls back to 100000. That value fails the range test
            // below, so codes containing letters are decided by the prefix rules alone.
            int nCode = 100000;
            try {
                nCode = Integer.parseInt(szCode);
            } catch (Exception ex) {
                nCode = 100000;
            }

            // 880 and 881 are checked before the numeric range so those codes keep their own
            // labels. Then values of at least 990000 or at most 999 take the index label: 000300
            // (value 300) is an index, 600000 is not. 688 and 689 are checked before the general 6
            // rule. Every remaining code starting with 9 takes the B-share label, before 508 is
            // examined.
            if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "880") == 0)
                Type = "板块指数";
            else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "881") == 0)
                Type = "研究行业";
            else if (nCode >= 990000 || nCode <= 999)
                Type = "上海指数";
            else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "688") == 0 || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "689") == 0)
                Type = "科创板";
            else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 1), "6") == 0)
                Type = "上海A股";
            else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 1), "9") == 0)
                Type = "上海B股";
            else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "508") == 0) {
                Type = "上海REITs";
            } else {
                // Codes matching none of the fund prefixes, then none of the bond prefixes (01,
                // 02, any leading 1, 20 and 23 to 29), take the final label. For example, 700001
                // and 030000 end up there.
                if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "501") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "502") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "506") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "551") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "588") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "589") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "50") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "51") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "520") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "530") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "56") == 0)
                    Type = "上海基金";
                else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "01") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "02") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 1), "1") == 0
                        ||tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "20") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "23") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "24") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "25") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "26") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "27") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "28") == 0
                        || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "29") == 0)
                    Type = "上海债券";
                else Type = "上海其它";
            }
        }
        else if(iType == 2){
            Type = GetTypeStrBZ(szCode);
        }
        else if (iType == CM_SETCODE) {
            Type = getCmSetcodeStr(iType, szCode);
        } else {
            if (0 <= iType) {
                Type = g_typeMap.get(iType);
            }
        }

        // g_typeMap.get returns null for unmapped numbers; replacing it with an empty string keeps
        // the result non-null for every branch.
        if(Type != null){
            return Type;
        }else{
            Type = "";
        }

        return Type;
    }
    private static String GetTypeStrBZ(String szCode){
        String Type="";
        // A null or empty code returns the default stock label directly. The 82 prefix counts as a
        // bond only when the character at index 2 is not 0, so 821234 is a bond while 820123 falls
        // through to the final label. Prefixes 43, 83, 87 and 920 take the share label.
        if(TextUtils.isEmpty(szCode)) return "北证股票";
        if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "899") == 0)
            Type = "北京指数";
        else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "95") == 0)
            Type = "北京基金";
        else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "91") == 0 || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "81") == 0 || (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "82") == 0 && tdxStaticFuns.strcmp(tdxStaticFuns.GetSubStr(szCode, 2, 3), "0") != 0))
            Type = "北京债券";
        else if (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "43") == 0 || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "83") == 0 || tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "87") == 0 ||
                tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 3), "920") == 0)
            Type = "北京A股";
        else
            Type = "北京其它";
        return Type;
    }

    public static String GetKeyGuyTypeStr(Context context, int type, String szCode , int nSource){
        String szType = "" ;
        // Source values 1002 and 2003 force the BJ prefix rules whatever the type; any other
        // source goes through the two-argument overload.
        if(nSource == 1002 || nSource == 2003){
            szType = GetTypeStrBZ(szCode);
        }else{
            szType = GetKeyGuyTypeStr(type, szCode);
        }
        return szType;
    }

    public static String getCmSetcodeStr(int type, String szCode) {
        String szType = "";
        // A label is produced only when type is CM_SETCODE (100) and the code starts with V, A or
        // T. Any other first letter, an empty code or another type returns an empty string.
        if (type == CM_SETCODE) {
            if (!TextUtils.isEmpty(szCode)) {

                if (strcmp(GetLeft(szCode, 1), "V") == 0 ) {
                    szType = "知名公司";
                } else if ( strcmp(GetLeft(szCode, 1), "A") == 0 ) {
                    szType = "拟上市";
                } else if ( strcmp(GetLeft(szCode, 1), "T") == 0 ) {
                    szType = "已摘牌";
                }
            }
        }
        return szType;
    }

    /**
     * Name-to-menu-id table, built by InitSyMenuInfo on the first lookup.
     */
    private static HashMap<String, Integer> mSyMenuMap = null;
    public static Integer GetMenuIdByName(String szName){
        // Returns null both for a null name and for a name not in the table, so callers must check
        // before unboxing the Integer.
        if(szName == null) return null;
        InitSyMenuInfo();
        return mSyMenuMap.get(szName);
    }

    /**
     * 初始化首页菜单
     */
    private static void InitSyMenuInfo() {
        // Built once; later calls see the non-null map and return immediately. The values are
        // fixed ids passed through as they are.
        if (null == mSyMenuMap) {
            mSyMenuMap = new HashMap<String, Integer>();
            //首页
            mSyMenuMap.put("HOME_ZJLL", 547356672);//资金流向
            mSyMenuMap.put("HOME_DPZS", 544210944);//大盘指数
            mSyMenuMap.put("HOME_ZHBK", 538968064);// 综合板块
            mSyMenuMap.put("HOME_ZHPM", 540016640);// 综合排名
            mSyMenuMap.put("HOME_QHHY", 546308096);// 期货行业
            mSyMenuMap.put("HOME_HK", 545259520);// 港股
            mSyMenuMap.put("HOME_AHDZ", 541065216);// AH对照
            mSyMenuMap.put("HOME_JJ", 788660224);//  基金
            mSyMenuMap.put("HOME_MG", 788791296);//  美股
            mSyMenuMap.put("HOME_HQ", 788725760);
            mSyMenuMap.put("HOME_XTSZ", 542113792);//系统设置
            mSyMenuMap.put("HOME_VS", 812646400);
            mSyMenuMap.put("HOME_HQGG", 738197504); // 行情功能
            //发现
            mSyMenuMap.put("FGN_SXSJ", 805830656);
            mSyMenuMap.put("FGN_WLZT", 810549248);//网络专题
            mSyMenuMap.put("FGN_HFSZ", 822083584);//回放设置
            mSyMenuMap.put("FGN_YYSZ", 824180736);//预约设置
            mSyMenuMap.put("FGN_ZDYS", 823132160);//自定义设置
            mSyMenuMap.put("FGN_MSGZX", 1657798656);//消息中心
            mSyMenuMap.put("FGN_ZZLJSZ", 1658847232);//自助路由设置
            //我的
            mSyMenuMap.put("FGN_ZNKF", 1879048192);// 智能客服
        }
    }

    /**
     * Shared by every caller in the process, because the timestamp is static.
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long mstaticlastClickTime = 0;
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // A call within 1000 ms of the recorded click returns true and resets the timestamp to 0,
        // so the next call starts a fresh window. Calls at T, T+500 and T+800 ms return false,
        // true, false.
        if (mstaticlastClickTime > 0 && currentTime - mstaticlastClickTime < MIN_CLICK_DELAY_TIME) {
            mstaticlastClickTime = 0;
            return true;
        }
        mstaticlastClickTime = currentTime;
        return false;
    }

    /**
     * Maps a function id to a position 0 to 6; GetJyScrollGnById returns null for unknown ids and
     * for null.
     */
    private static HashMap<String, Integer> mJyScrollMap = null;
    public static Integer GetJyScrollGnById(String szId){
        if(szId == null) return null;
        InitJyScrollMenuInfo();
        return mJyScrollMap.get(szId);
    }
    private static void InitJyScrollMenuInfo(){
        if( null == mJyScrollMap ){
            mJyScrollMap = new HashMap<String,Integer>();
            mJyScrollMap.put("WEB_ZJGF", 0);
            mJyScrollMap.put("TM_MRWT", 1);
            mJyScrollMap.put("TM_MCWT", 2);
            mJyScrollMap.put("WEB_CH", 3);
            mJyScrollMap.put("WEB_HZ", 4);
            mJyScrollMap.put("WEB_CD", 5);
            mJyScrollMap.put("WEB_CX", 6);
        }
    }

    public static String getStockJyDwByScinfo2(String szCode, int setcode, String szScInfo){
        String szJyDw = "";
        // Null code or scInfo returns an empty string without a request. Otherwise the code,
        // market and scInfo go into an MT_GetStockJyDw message, and the root view answers
        // synchronously. A null reply also gives an empty string. GetRootView() must not be null.
        if(szCode == null || szScInfo == null) return szJyDw;
        tdxCallBackMsg msgCallBack = new tdxCallBackMsg("MT_GetStockJyDw");
        msgCallBack.SetParam(szCode);
        msgCallBack.SetParam(setcode);
        msgCallBack.SetParam(szScInfo);
        String szRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msgCallBack.GetMsgString());
        if(szRet != null){
            szJyDw = szRet;
        }
        return szJyDw;
    }

    public static int getStrLength(String szText){
        // Counts bytes in the encoding named by the file.encoding property, so results depend on
        // the runtime. One CJK character is 3 bytes in UTF-8 and 2 in GBK. Null text gives 0.
        String getEncoding = System.getProperty("file.encoding");
        int nLenByte = 0;
        if(szText != null){
            try{
                if(!getEncoding.isEmpty()) {
                    nLenByte = szText.getBytes(getEncoding).length;
                }
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        return nLenByte;
    }

    public static int getGBKStrLength(String szText){
        int nLenByte = 0;
        if(szText != null){
            try{
                // In GBK, ASCII characters take 1 byte and CJK characters 2, so ab plus two CJK
                // characters gives 6.
                nLenByte = szText.getBytes("GBK").length;
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        return nLenByte;
    }

    /**
     * Market numbers used by the domain tests and labels. Some repeat earlier DOMAIN_ values:
     * SC_KH and DOMAIN_HKSE are 31, SC_KG and DOMAIN_GEM are 48, SC_SB is the 44 that IsGzZs and
     * IsStockBZ test, and SC_GZ (102) lies outside the other ranges.
     */
    public static final int  SC_CH = 40;				 ///<中国概念股
    public static final int  SC_US = 74;				 ///<美国股票
    public static final int  SC_SB = 44;				 ///<新三板
    public static final int  SC_BH = 50;           ///<渤海商品
    public static final int  SC_HB = 43;             ///<B股转H股
    public static final int  SC_CB = 18;		///<芝加哥谷
    public static final int  SC_NY = 17;     ///<纽约石油
    public static final int  SC_NB = 20;     ///<纽约期货
    public static final int  SC_TO = 19;     ///<东京
    public static final int  SC_GO = 13;    ///<国际贵金属
    public static final int  SC_CZ = 47; 	 ///<中金所期货
    public static final int  SC_LM = 14;     ///<伦敦金属
    public static final int  SC_KG = 48;  ///<香港创业板
    public static final int  SC_KT = 49;  ///<香港基金
    public static final int  SC_KR = 32;   ///<香港权证
    public static final int  SC_KB = 22;  ///<香港债券
    public static final int  SC_KH = 31;  ///<香港主板
    public static final int  SC_CO = 16;
    public static final int  SC_ML = 39;	///<马来期货
    public static final int  SC_QS = 30;    ///<上海商品
    public static final int  SC_QQ = 8;     ///<上交所期权
    public static final int  SC_DE = 73;   ///<德国股票
    public static final int  SC_QL = 76;   ///< 齐鲁商品
    public static final int  SC_MA = 60;   ///<  主力期货合约
    public static final int  SC_HG = 38;   ///<  宏观指标
    public static final int  SC_GZ = 102;   ///< 国证指数
    public static final int  SC_HK_AP =98;   ///<港股暗盘
    public static final int  SC_TC =58;      ///<券商货币产品,自定义
    public static final int  SC_TB =57;      ///<券商理财产品,自定义
    public static final int  SC_TA =56;      ///<私募基金
    public static final int  SC_TI = 42;     //商品指数
    public static final int  SC_FE = 10;     ///<基准外汇
    public static final int  SC_FX = 11;     ///<交叉外汇
    public static final int  SC_WI = 12;     ///<全球指数
    public static final int  SC_FH = 27;     ///<香港指数
    public static final int  SC_QZ = 28;     ///<郑州商品
    public static final int  SC_QD = 29;     ///<大连商品
    public static final int  SC_FU = 33;     ///<开放式基金
    public static final int  SC_FB = 34;     ///<货币型基金
    public static final int  SC_FW = 37;     ///<全球指数
    public static final int  SC_MG = 41;     ///<美股知名公司
    public static final int  SC_TL = 61;     ///<套利品种
    public static final int  SC_ZZ = 62;     ///<中证指数
    public static final int  SC_QSZS = 69;
    public static final int  SC_UZ = 70;     ///<扩展板块指数
    public static final int  SC_GGT = 71;    ///<港股通品种
    public static boolean IsHKQZDomain(int nDomain){
        return (nDomain==SC_KR);
    }
    public static boolean IsHKDStockDomain(int nDomain){
        boolean bOK = false;
        // Broader Hong Kong set than IsHKStockDomain: it adds SC_HK_AP (98), SPEC_HK_BLOCK6 to 11
        // and 101 to 105. Adding a value here does not change IsGGTFlag, which uses the narrower
        // set.
        switch(nDomain) {
            case DOMAIN_HKIDX:
            case SC_KH:
            case SC_KG:
            case SC_KR:
            case SC_KT:
            case DOMAIN_SSGG:
            case SC_GGT:
            case SC_KB:
            case SC_HK_AP:
            case SPEC_HK_BLOCK1:
            case SPEC_HK_BLOCK2:
            case SPEC_HK_BLOCK3:
            case SPEC_HK_BLOCK4:
            case SPEC_HK_BLOCK5:
            case SPEC_HK_BLOCK6:
            case SPEC_HK_BLOCK7:
            case SPEC_HK_BLOCK8:
            case SPEC_HK_BLOCK9:
            case SPEC_HK_BLOCK10:
            case SPEC_HK_BLOCK11:
            case SPEC_HK_BLOCK101:
            case SPEC_HK_BLOCK102:
            case SPEC_HK_BLOCK103:
            case SPEC_HK_BLOCK104:
            case SPEC_HK_BLOCK105:
                bOK = true;
                break;
            default:
                break;
        }
        return bOK;
    }

    public static boolean IsHKStockDomain(int nDomain){
        boolean bOK = false;
        switch(nDomain) {
            case DOMAIN_HKIDX:
            case SC_KH:
            case SC_KG:
            case SC_KR:
            case SC_KT:
            case DOMAIN_SSGG:
            case SC_GGT:
            case SC_KB:
            case SPEC_HK_BLOCK1:
            case SPEC_HK_BLOCK2:
            case SPEC_HK_BLOCK3:
            case SPEC_HK_BLOCK4:
            case SPEC_HK_BLOCK5:
                bOK = true;
                break;
            default:
                break;
        }
        return bOK;
    }
    public static boolean IsMgStockDomain(int nDomain){
        if(nDomain == SC_US || nDomain == SC_MG) return true;
        return false;
    }
    public static boolean IsQQStockDomain(int nDomain){
        boolean bOK = false;
        // Accepts every market from 4 to 9 plus SC_OG (67). SC_QG (66) belongs to the futures list
        // instead.
        switch(nDomain)
        {
            case SC_OZ:
            case SC_OD:
            case SC_OS:
            case SC_OJ:
            case SC_QQ:
            case SC_SQ:
            case SC_OG:
                bOK = true;
                break;
            default:
                break;
        }
        return bOK;
    }
    public static boolean IsQhZs(int nDomain){
        return (nDomain ==SC_TI);
    }
    public static boolean IsHSDomain(int nDomain)
    {
        // This is the definition of a domestic market used by IsABStock and by every domestic flag
        // check.
        return (nDomain == SZ || nDomain == SH || nDomain == BJ);
    }
    public static boolean IsBZDomain(int nDomain)
    {
        return (nDomain == BJ);
    }
    public static boolean IsGgtDomain(int nDomain){
        return (nDomain == SC_GGT);
    }
    public static boolean IsGgtStockDomain(int nDomain){
        return (nDomain == SC_GGT);
    }

    public static boolean IsQhHK(int nDomain){
        return (nDomain == PRS_SETCODE|| nDomain == PRSH_SETCODE );
    }

    public static boolean IsStockBZ(int nDomain, int nQxflag){
        // True for any BJ security. Also true for market 44 (SC_SB) when qxflag is exactly 12; any
        // other qxflag fails there.
        return (nDomain == SC_SB && nQxflag == 12) || nDomain == BJ;
    }

    public static  int MIN(int x,int y)
    {
        // MIN and MAX return y on ties. With a NaN argument the float comparisons are false, so
        // MINF returns y and MAXF returns x.
        return x>y?y:x;
    }

    public  static float MINF(float x,float y)
    {
        return x<=y?x:y;
    }

    public static  int MAX(int x,int y)
    {
        return x<=y?y:x;
    }

    public static float MAXF(float x,float y) {
        return x <= y ? y : x;
    }

    public static Bitmap getThumb(Context context, String szClrCode, int nClrCodeTextColor) {
        // The label's byte length in the runtime encoding decides the text size passed on. The
        // size is 0.78 of the app's normal size, or 0.62 when the label exceeds 12 bytes under
        // UTF-8 or 8 bytes otherwise. Four CJK characters (12 bytes in UTF-8) keep the larger
        // size; five (15 bytes) get the smaller one.
        String getEncoding = System.getProperty("file.encoding");
        int nLenByte = 0;
        if(szClrCode != null){
            try{
                if(!getEncoding.isEmpty()) {
                    nLenByte = szClrCode.getBytes(getEncoding).length;
                }
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

        int nWidth = (int)(0.78 * tdxAppFuncs.getInstance().GetNormalSize());
        //UTF8模式下 12字节视为一个中文字符  其它编码下8个字节视为一个字符
        int nMaxByte = 8;
        if(getEncoding.equals("UTF-8")){
            nMaxByte = 12;
        }
        if(nLenByte > nMaxByte){
            nWidth = (int)(0.62 * tdxAppFuncs.getInstance().GetNormalSize());
        }
        return getThumb(context, szClrCode, nClrCodeTextColor, nWidth);
    }

    public static Bitmap getThumb(Context context, String szClrCode, int nClrCodeTextColor, float fTxtSize) {
        // Draws the label into a bitmap one fifth of the app width wide and half that high, with
        // the baseline at 68% of the height. Labels over 7 characters are left-aligned at a scaled
        // inset of 2. Shorter ones are centred at x = nHeight, the horizontal middle, since the
        // height is half the width. szClrCode must not be null here.
        int nTxtColor = nClrCodeTextColor;
        // A colour value of 0 is treated as unset and replaced by white, so fully transparent
        // black cannot be requested.
        if(nClrCodeTextColor == 0){//如果没设置文字颜色 则默认白色
            nTxtColor = Color.WHITE;
        }

        int nWidth = tdxAppFuncs.getInstance().GetWidth() / 5;
        int nHeight = nWidth / 2;

        //创建bitmap
        Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_4444);
        //创建画布
        Canvas canvas = new Canvas(bitmap);
        //画笔属性
        Paint paint = new Paint();
        paint.setTextSize(fTxtSize);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(nTxtColor);

        if(szClrCode.length() > 7) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(szClrCode,  tdxAppFuncs.getInstance().GetValueByVRate(2),  (int)(0.68 * nHeight), paint);
        }else{
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(szClrCode,  nHeight, (int)(0.68 * nHeight), paint);
        }
        return bitmap;
    }

    public static Bundle ConvertOpenUIConfigParamToBundle(String szParam){
        // The bundle always carries fromwebv2 = true. Each top-level JSON key is then copied as a
        // string through optString, so numbers and nested objects arrive as text. Malformed JSON
        // is logged and only the marker remains.
        Bundle data = new Bundle();
        data.putBoolean("fromwebv2", true);

        if (szParam == null || szParam.isEmpty()){
            return data;
        }
        try {
            JSONObject obj;
            obj = new JSONObject(szParam);
            Iterator it = obj.keys();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next().toString();
                    data.putString(key, obj.optString(key));
                }
            }
        }catch(JSONException je){
            je.printStackTrace();
        }


        return data;
    }
    public static ColorStateList createColorStateList(int nNormalColor,int nPressedColor,int nFoucedColor,int nWindowFoucedColor) {
        // Colours pair with state sets by index, and ColorStateList uses the first set that
        // matches. Pressed+enabled wins first, then enabled+focused, then any enabled view takes
        // the normal colour. The focused-only and window-focused entries are reached only by
        // disabled views, and the empty set catches the rest.
        final int[] color = new int[] { nPressedColor,nFoucedColor,nNormalColor,nFoucedColor,nWindowFoucedColor,nNormalColor};
        final int[][] states=new int[][]{
                { android.R.attr.state_pressed,android.R.attr.state_enabled},
                { android.R.attr.state_enabled, android.R.attr.state_focused},
                { android.R.attr.state_enabled },
                { android.R.attr.state_focused },
                { android.R.attr.state_window_focused },
                new int[]{}};
        return new ColorStateList(states, color);
    }

    public static ColorStateList createColorStateList(int nNormalColor,int nPressedColor,int nFoucedColor,int nWindowFoucedColor,int nSelectedColor) {
        // Same table as the four-colour overload, except the last entry requires focused+selected.
        // That leaves no empty catch-all set.
        final int[] color = new int[] { nPressedColor,nFoucedColor,nNormalColor,nFoucedColor,nWindowFoucedColor,nSelectedColor};
        final int[][] states=new int[][]{
                { android.R.attr.state_pressed,android.R.attr.state_enabled},
                { android.R.attr.state_enabled, android.R.attr.state_focused},
                { android.R.attr.state_enabled },
                { android.R.attr.state_focused },
                { android.R.attr.state_window_focused },
                new int[]{android.R.attr.state_focused,android.R.attr.state_selected}};
        return new ColorStateList(states, color);
    }

    public static StateListDrawable newSelector(Drawable nord, Drawable pressed, Drawable disabled, Drawable focused) {
        // Entries are matched in order. The drawable passed as disabled is shown for
        // enabled+focused and for focused-only states; the one passed as focused is shown for
        // window-focused. Any enabled view matches the third entry before reaching the
        // window-focused one.
        StateListDrawable bg = new StateListDrawable();
        bg.addState( new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused }, disabled);
        bg.addState(new int[]{android.R.attr.state_enabled}, nord);
        bg.addState(new int[]{android.R.attr.state_focused}, disabled);
        bg.addState(new int[]{android.R.attr.state_window_focused}, focused);
        bg.addState(new int[]{}, nord);
        return bg;
    }

    public static String FixDoubleXs(Double fValue,int nDec){
        // Supports 0 to 5 decimals; any other count, including negative ones, falls back to 2.
        // String.format uses the default locale, so the decimal separator can be a comma. A null
        // value prints as null.
        if(nDec == 0)return String.format("%.0f",fValue);
        if(nDec == 1)return String.format("%.1f",fValue);
        if(nDec == 2)return String.format("%.2f",fValue);
        if(nDec == 3)return String.format("%.3f",fValue);
        if(nDec == 4)return String.format("%.4f",fValue);
        if(nDec == 5)return String.format("%.5f",fValue);
        return String.format("%.2f",fValue);
    }

    public static boolean fileIsExists(String path) {
        // Any exception, including the one from a null path, returns false instead of propagating.
        try {
            File f = new File(path);
            if (f.exists() == false) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    public static boolean IsStringCanToNum(String szStr){
        // Only the first character is checked. 12ab passes, while -5 and .5 fail, so passing does
        // not mean the whole string parses.
        if(szStr == null || szStr.length() <= 0 || szStr.charAt(0)<'0'||szStr.charAt(0)>'9' )return false;
        return true;
    }
    /**
     * 返回数组中index位置的值, 越界时返回空串
     */
    public static String GetValueByArrIndex(String[] list,int index){
        if(list == null || list.length <= index)return "";
        return  list[index];
    }

    public static boolean isPkgInstalled(Context context, String pkg) {
        // A null or empty name returns false before asking the package manager;
        // NameNotFoundException also maps to false.
        if (pkg == null || "".equals(pkg))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            if (info == null)
                return false;
            else
                return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean CheckTextIsNum(String szText){
        // matches() requires the whole text to be one or more ASCII digits, so an empty string
        // gives false. szText must not be null.
        Pattern pattern = Pattern.compile("([0-9]+)");
        Matcher matcher = pattern.matcher(szText);
        if(matcher.matches()){
            return true;
        }
        return false;
    }

    public static StateListDrawable getBkgDrawable(Drawable norml, Drawable pressed) {
        // Pressed is listed first so it wins over enabled. A view that is neither pressed nor
        // enabled matches no entry.
        StateListDrawable bg = new StateListDrawable();
        bg.addState( new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, norml);
        return bg;
    }

    public static Drawable getBkgDrawable(int nNormalColor,int nPressedColor) {
        Drawable normal = new ColorDrawable(nNormalColor);
        Drawable pressed = new ColorDrawable(nPressedColor);
        return getBkgDrawable(normal, pressed);
    }
    public static boolean isExist(String szFilePath) {
        // A null or empty path returns false without touching the file system.
        if(null == szFilePath || szFilePath.length() < 1)   return false;
        File file = new File(szFilePath);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    public static void DeleteFile(String szFilePath) {
        // The boolean result of delete() is discarded. Per File.delete, a non-empty directory is
        // not removed.
        if (TextUtils.isEmpty(szFilePath))
            return;

        File file = new File(szFilePath);
        if (!file.exists())
            return;
        file.delete();
    }

    /***
     * 增加图文混排 显示图片
     *
     * @param strImage 图片对应key值
     * @param nLeft	 left位置
     * @param nTop   top位置
     * @param nRight right位置
     * @param nBottom bottom位置
     */
    public static SpannableString GetSpannableString(final String strImage, final int nLeft, final int nTop, final int nRight, final int nBottom) {
        // Builds a one-character span whose placeholder S is drawn as the drawable named strImage.
        // getDrawable fetches the resource when the span asks for it and scales all four bounds by
        // the app's VRate, truncating fractions. Bounds 0,0,20,20 at VRate 1.5 become 0,0,30,30.
        final SpannableString span = new SpannableString("S");
        final DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BOTTOM) {
            @SuppressWarnings("deprecation")
            @Override
            public Drawable getDrawable() {
                final Drawable iconIcon = tdxAppFuncs.getInstance().GetResDrawable(strImage);
                iconIcon.setBounds((int)(nLeft * tdxAppFuncs.getInstance().GetVRate()), (int)(nTop * tdxAppFuncs.getInstance().GetVRate()),
                        (int)(nRight * tdxAppFuncs.getInstance().GetVRate()), (int)(nBottom * tdxAppFuncs.getInstance().GetVRate()));
                return iconIcon;
            }
        };
        final int nFlag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        span.setSpan(drawableSpan, 0, 1, nFlag);
        return span;
    }

    public static String GetSDPath(Context context){
        String szPath;
        // In OEM mode, no-SD mode or SD-if-permitted mode, the app's private data root is used.
        // Two exceptions fall back to the external rules of the other branch: resource debugging
        // is on, or no context is given. When storage is not mounted, the fixed /sdcard/ path is
        // returned.
        if (tdxAppFuncs.getInstance().IsOemMode() || tdxAppFuncs.getInstance().IsUnUseSDCardFlag() || tdxAppFuncs.getInstance().IsUseSDCardIfPermitFlag()){//oem模式下不读取sd卡 直接使用目录
            if (tdxAppFuncs.getInstance().GetResDebugFlag() || null == context){
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    if (null != context) {
                        szPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/";
                    } else {
                        // File normalises the path, so this context-less mounted case returns
                        // /sdcard without the trailing slash that the other branches add.
                        szPath = new File("/sdcard/").toString();
                    }
                } else {
                    szPath = "/sdcard/";
                }
            } else {
                // getDir("") gives a subdirectory of the app data directory; cutting at the last
                // slash leaves that data directory itself.
                File dir = context.getDir("", Context.MODE_PRIVATE);
                szPath = dir.getPath();
                szPath = szPath.substring(0, szPath.lastIndexOf("/"));
            }
        }else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (null != context) {
                    szPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/";
                } else {
                    szPath = new File("/sdcard/").toString();
                }
            } else {
                szPath = "/sdcard/";
            }
        }
        return szPath;
    }
    public static String GetSDPath(Context context, boolean bIsdata) {
        String szPath;
        // The private data root is used only when bIsdata is false, OEM mode is on without
        // resource debugging, and a context exists. Every other combination uses the external
        // documents directory or the /sdcard fallback.
        if (!bIsdata && (tdxAppFuncs.getInstance().IsOemMode() && !tdxAppFuncs.getInstance().GetResDebugFlag()) && null != context) {
            File dir = context.getDir("", Context.MODE_PRIVATE);
            szPath = dir.getPath();
            szPath = szPath.substring(0, szPath.lastIndexOf("/"));
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (null != context) {
                    szPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
                    szPath += "/";
                } else {
                    szPath = new File("/sdcard/").toString();
                }
            } else {
                szPath = "/sdcard/";
            }
        }
        return szPath;
    }

    public static String GetSdcardTmpPath(Context context ){
        // A null context returns an empty string. Otherwise /Android/<package>/tmp/ is appended to
        // GetSDPath and the directory is created if missing. A failed mkdirs is not reported.
        if(context == null) return  "";
        String szSdcardTmpPath = GetSDPath(context) + "/Android/" + context.getPackageName() + "/tmp/";
        File filei = new File(szSdcardTmpPath);
        if (!filei.exists()) {
            filei.mkdirs();
        }
        return szSdcardTmpPath;
    }

    public static void DoBack(){
        Message msg = new Message();
        // Posts a fixed message code to the app handler when one exists; the handler decides what
        // the code triggers.
        msg.what = 1342177300;
        if(null != tdxAppFuncs.getInstance().GetHandler())
            tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
    }

    /**
     * 获取指定字符串长度
     * 2个空格算一个text 总体长度= 空格长度/2+ 空格长度%2+非空格部分长度
     */
    public static int GetSpaceStringLen(String text){
        // Example: a  b c has 6 characters including 3 spaces, so the result is 3 + 3/2 + 3%2 = 5.
        if(text == null || text.length() == 0 )return 0;
        int nStrLen = text.length();
        String szUnSpaceText = text.replaceAll(" ","");
        int nSpaceLen = nStrLen-szUnSpaceText.length();
        return szUnSpaceText.length()+nSpaceLen/2+nSpaceLen%2;
    }

    public static int GetSpaceStringLenbyte(String text){
        // Unlike GetSpaceStringLen, spaces count for nothing: this is the GBK byte length of the
        // text with every space removed, so a b gives 2.
        if(text == null || text.length() == 0 )return 0;
        String szUnSpaceText = text.replaceAll(" ","");
        try {
            return szUnSpaceText.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void Log(String szTag, String szMsg) {
        // A null tag or message drops the call; an empty tag becomes TAG. Every message is logged
        // at error level.
        if (null == szTag || null == szMsg) {
            return;
        }
        tdxLogOut.e(TextUtils.isEmpty(szTag) ? "TAG" : szTag, szMsg);
    }

    public static String getEncryptedString(int encryptType, String data){
        // Records the type as a module action, then uses the registered encryptor for that type.
        // If none is registered, it builds one keyed by today's date as yyyyMMdd in the default
        // time zone: DES for type 0, AES with a fixed suffix for type 1. Output therefore depends
        // on the calendar day. If DES setup throws, the data is returned unencrypted.
        tdxAppFuncs.getInstance().SetModuleActions("getEncryptString","" + encryptType,"");
        EncryptUtilContainer.EncryptUtil encryptUtil = EncryptUtilContainer.getInstance().getEncryptUtil(encryptType);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String key = formatter.format(new Date());
        if (null == encryptUtil) {
            if (encryptType == 0) {
                try {
                    encryptUtil = new DESUtil(key);
                } catch (Exception ex) {
                    return data;
                }
            } else if (encryptType == 1) {
                encryptUtil = new AESUtil(key + "PLACEHLD");
            }
        }
        return encryptUtil.encrypt(data);
    }

    public static JSONObject Bundle2Json(Bundle bundle) {
        // Each value goes through tdxWrap, and keys whose put throws are skipped silently.
        // JSONObject.put with a null value removes the key, so values tdxWrap cannot convert are
        // left out.
        JSONObject response = new JSONObject();
        Set<String> s = bundle.keySet();
        for (String key : s) {
            try {
                response.put(key, tdxWrap(bundle.get(key)));
            }catch(Exception je){}
        }
        return response;
    }

    static public Object tdxWrap(Object o) {
        // Conversion rules in order: null becomes TDXNULL; JSON containers and the sentinel pass
        // through; collections and maps become new JSON containers; arrays are converted element
        // by element recursively; boxed primitives and strings pass through; other java.* objects
        // become their toString. Anything else, or any exception, yields null. An int[]{1,2}
        // becomes [1,2], and a java.util.Date becomes its toString text.
        if (o == null) {
            return TDXNULL;
        }
        if ((o instanceof JSONArray) || (o instanceof JSONObject)) {
            return o;
        }
        if (o.equals(TDXNULL)) {
            return o;
        }
        try {
            if (o instanceof Collection) {
                return new JSONArray((Collection) o);
            } else if (o.getClass().isArray()) {
                JSONArray va = new JSONArray();
                final int len = Array.getLength(o);
                for (int i = 0; i < len; i++) {
                    va.put(tdxWrap(Array.get(o, i)));
                }
                return va;
            }
            if (o instanceof Map) {
                return new JSONObject((Map) o);
            }
            if (o instanceof Boolean ||
                    o instanceof Byte ||
                    o instanceof Character ||
                    o instanceof Double ||
                    o instanceof Float ||
                    o instanceof Integer ||
                    o instanceof Long ||
                    o instanceof Short ||
                    o instanceof String) {
                return o;
            }

            if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
    public static Bundle Json2Bundle(JSONObject jsonObject){

        Bundle b = new Bundle();
        Iterator<String> i = jsonObject.keys();
        while (i.hasNext()){
            String k = i.next();

            JSONArray asJSONArray = jsonObject.optJSONArray(k);
            Double asDouble = jsonObject.optDouble(k);
            String asString = jsonObject.optString(k);
            if(asJSONArray != null  && asJSONArray.length() <= 0){
                //empty array
                b.putStringArray(k,new String[0]);
            }else if(asJSONArray != null && !Double.isNaN(asJSONArray.optDouble(0))){

                double[] da = new double[asJSONArray.length()];
                for (int j = 0; j < asJSONArray.length(); j++)
                    da[j] = asJSONArray.optDouble(j);
                b.putDoubleArray(k,da);
            }else if(asJSONArray != null &&(asJSONArray.optString(0) != null)){
                String[] strings = new String[asJSONArray.length()];
                for (int j = 0; j < asJSONArray.length(); j++)
                    strings[j] = asJSONArray.optString(j);
                b.putStringArray(k,strings);

            }
            else if(!asDouble.isNaN() && TextUtils.isEmpty(asString) && !asString.startsWith("0") && asString.length() > 1){
                b.putDouble(k,asDouble);
                b.putInt(k, asDouble.intValue());
            }
            else if(asString != null)
            {
                b.putString(k,asString);
            }
            else{
                System.err.println("unable to transform json to bundle "+k);
            }

        }
        return b;
    }

    public static String parcel2String(Parcelable parcelable) {
        // Null gives an empty string. The bytes are copied out by marshall() before the pooled
        // Parcel is recycled, then Base64-encoded with the DEFAULT flag, which can insert line
        // breaks.
        if (parcelable == null) return "";
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static <T> T unmarshall(String string, Parcelable.Creator<T> creator) {
        // Reverses parcel2String: decode the Base64, rebuild a Parcel, and let the creator read it
        // from the start.
        return creator.createFromParcel(unmarshall(Base64.decode(string,Base64.DEFAULT)));
    }

    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data; without the rewind the creator
        // would read from the end.
        parcel.setDataPosition(0); // This is extremely important!
        return parcel;
    }

    public static boolean JsonAdd2Intent(JSONObject jsonObject ,Intent intent){

        Iterator<String> i = jsonObject.keys();
        while (i.hasNext()) {
            String k = i.next();

            JSONArray asJSONArray = jsonObject.optJSONArray(k);
            Double asDouble = jsonObject.optDouble(k);
            String asString = jsonObject.optString(k);
            if (asJSONArray != null && asJSONArray.length() <= 0) {
                //empty array
                intent.putExtra(k, new String[0]);
            } else if (asJSONArray != null && !Double.isNaN(asJSONArray.optDouble(0))) {

                double[] da = new double[asJSONArray.length()];
                for (int j = 0; j < asJSONArray.length(); j++)
                    da[j] = asJSONArray.optDouble(j);
                intent.putExtra(k, da);
            } else if (asJSONArray != null && (asJSONArray.optString(0) != null)) {
                String[] strings = new String[asJSONArray.length()];
                for (int j = 0; j < asJSONArray.length(); j++)
                    strings[j] = asJSONArray.optString(j);
                intent.putExtra(k, strings);

            } else if (!asDouble.isNaN() && TextUtils.isEmpty(asString) && !asString.startsWith("0") && asString.length() > 1) {
                intent.putExtra(k, asDouble);
            } else if (asString != null) {
                intent.putExtra(k, asString);
            } else {
                System.err.println("unable to transform json to bundle " + k);
            }

        }
        return true;
    }

    public static tdxModuleInterface GetModuleInterFace(ITdxAppCoreInterface core , String szModuleName){
        // A null core or a null or empty name returns null without a lookup.
        if(core == null || null == szModuleName || szModuleName.isEmpty()) return null;
        return core.FindModuleInterfaceByName(szModuleName);
    }

    public static String GenWebViewID(Object o){
        String szWebViewID;
        // Derives an id from the object's toString with every @ removed. With the default
        // Object.toString, a.b.C@1f2e becomes a.b.C1f2e. A null object gives an empty string.
        if(null == o){
            return "";
        }

        szWebViewID=o.toString();
        if(null!=szWebViewID)
        {
            szWebViewID=szWebViewID.replace("@","");
        }
        return szWebViewID;
    }

    public static boolean IsWarnHasSpeUnit(String szWarnUnit){
        if(szWarnUnit == null) return false;
        // The match must be exact against the twelve fixed names; the loop bound 12 equals the
        // array length.
        String[] szSpeWarnUnit = {"主力买入", "主力卖出", "大单托盘",
                "大单压盘", "封涨停板", "封跌停板", "打开涨停", "打开跌停",
                "封涨大减", "封跌大减", "接近涨停", "接近跌停"};
        for(int i = 0; i< 12; i++){
            if(szWarnUnit.contentEquals(szSpeWarnUnit[i]))
                return  true;
        }
        return false;
    }

    public static String CallBackUrlEncode(String szNotifyID, String szCallBackParam){
        // The encoding is chosen by markers in the notify id, checked in order. _TdxZip returns
        // the session protocol's compressed form with a _TdxZip: prefix, or falls through if
        // compression gives nothing. _Base64 returns unwrapped Base64 of the default-charset
        // bytes. _UrlEncode replaces spaces with &nbsp; and URL-encodes, twice when the target SDK
        // is 19 or higher. An id with no marker returns the parameter unchanged.
        if(null == szNotifyID || null == szCallBackParam) return "";
        String szResutl = szCallBackParam;
        if(szNotifyID.contains("_TdxZip")){
            byte[] strzip = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().GetTdxZipStr(szCallBackParam);
            if((null != strzip) && (strzip.length > 0)){
                return "_TdxZip:"+ new String(strzip);
            }
        }

        if(szNotifyID.contains("_Base64"))
        {
            return Base64.encodeToString(szCallBackParam.getBytes(), Base64.NO_WRAP);
        }
        if(szNotifyID.contains("_UrlEncode")) {
            szCallBackParam = szCallBackParam.replace(" ", "&nbsp;");
            int target_sdk = tdxAppFuncs.getInstance().getMainActivity().getApplicationInfo().targetSdkVersion;
            if (target_sdk >= 19)
                szResutl = tdxWebViewCtroller.toURLEncoded( tdxWebViewCtroller.toURLEncoded(szCallBackParam)) ;
            else
                szResutl = tdxWebViewCtroller.toURLEncoded( szCallBackParam );
        }
        return szResutl;
    }
    public static void close(Closeable closeAble){
        // Null-tolerant close that logs an IOException instead of throwing. The copy helpers call
        // it in finally blocks after closing explicitly; a second close on these streams has no
        // effect.
        if(closeAble != null){
            try {
                closeAble.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final byte[] compress(String text) {
        // Writes the text's default-charset bytes as a single zip entry named 0 and returns the
        // whole archive, not raw deflate data. finish() writes the archive trailer before the
        // buffer is read. Null text or an IOException gives null.
        if (text == null)
            return null;
        ByteArrayOutputStream out = null;

        ZipOutputStream zout = null;
        byte[] compressed = null;
        try {
            out = new ByteArrayOutputStream();
            zout = new ZipOutputStream(out);
            zout.putNextEntry(new ZipEntry("0"));
            zout.write(text.getBytes());
            zout.closeEntry();
            zout.finish();
            compressed = out.toByteArray();
        } catch (IOException e) {
            compressed = null;
        } finally {
            if (zout != null) {
                try {
                    zout.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return compressed;
    }

    public static String ProcessWeexPWDKEY(String szFullStr){
        // Finds each span from __TDXWEEXPD__ to the nearest following __TDXWEEXEND__, markers
        // included. Distinct spans are collected, and every occurrence is replaced by what
        // GetEncrptPasswd returns for it. xx__TDXWEEXPD__k1__TDXWEEXEND__yy becomes xx, the value
        // for the marked span, then yy. Text without the start marker, or with no closing marker,
        // comes back unchanged.
        if(TextUtils.isEmpty(szFullStr)) return  szFullStr;
        if(!szFullStr.contains("__TDXWEEXPD__")) return szFullStr;
        String szPWDPattern = String.format("%s(.*?)%s", "__TDXWEEXPD__", "__TDXWEEXEND__");
        List<String> lstrPwdIDS = new ArrayList<>();
        Pattern p = Pattern.compile(szPWDPattern);
        Matcher m = p.matcher(szFullStr);
        while(m.find()){
            String szPWDID = m.group(0);
            if(lstrPwdIDS.contains(szPWDID))
                continue;
            lstrPwdIDS.add(szPWDID);
        }
        if(lstrPwdIDS.size() == 0) return szFullStr;

        String rawstring = szFullStr;
        for(int i = 0; i < lstrPwdIDS.size(); i++){
            String szPWDID = lstrPwdIDS.get(i);
            String szPWDKey = tdxAppFuncs.getInstance().GetEncrptPasswd(szPWDID, 1);
            rawstring = rawstring.replace(szPWDID, szPWDKey);
        }
        return rawstring;
    }

    public static List<String> getSubUtil(String soap, String rgex){
        // Collects capture group 1 of every match, so the pattern must contain at least one group
        // or group(1) throws.
        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(rgex);
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    public static JSONArray GetWebT2EEFromJIXComm_QQ(JIXCommon aCommState) throws JSONException {
        // Builds a table as a JSON array of arrays. Row 0 is a header: 0, empty text, total row
        // count, cookies, next-page id. Row 1 holds the field keys, row 2 holds one descriptor per
        // field, and each later row holds one line of values.
        JSONArray jsonMain = new JSONArray();
        int nFieldNum = aCommState.GetFieldNum();
        int nTotalReturn = aCommState.GetTotalReturn();
        JSONArray jsonHeader = new JSONArray();
        jsonHeader.put("0");
        jsonHeader.put("");
        jsonHeader.put("" + nTotalReturn);
        jsonHeader.put(aCommState.GetCookies());
        jsonHeader.put(aCommState.GetNextPageId());
        jsonMain.put(jsonHeader);

        JSONArray lstColKeys = new JSONArray();
        JSONArray lststkinfo = new JSONArray();

        for(int i=0;i<nFieldNum;i++){
            String szColKey = aCommState.GetFieldKeyAt(i);
            lstColKeys.put(szColKey);

            String szFieldDes = aCommState.GetFieldInfoAt(i);
            // Each field's info must be JSON array text; malformed text throws JSONException out
            // of this method.
            JSONArray array = new JSONArray(szFieldDes);
            JSONArray lstStkInfos = new JSONArray();

            // Each descriptor repeats the key three times, takes elements 1 and 2, adds an empty
            // slot, then takes elements 5 and 6. Missing elements become empty strings, so a
            // 3-element info gives key, key, key, e1, e2, "", "", "".
            lstStkInfos.put(aCommState.GetFieldKeyAt(i));
            lstStkInfos.put(aCommState.GetFieldKeyAt(i));
            lstStkInfos.put(aCommState.GetFieldKeyAt(i));
            if(array.length() > 1) {
                lstStkInfos.put(array.get(1));
            }
            else {
                lstStkInfos.put("");
            }
            if(array.length() > 2) {
                lstStkInfos.put(array.get(2));
            }
            else {
                lstStkInfos.put("");
            }
            lstStkInfos.put("");
            if(array.length() > 5) {
                lstStkInfos.put(array.get(5));
            }
            else{
                lstStkInfos.put("");
            }
            if(array.length() > 6) {
                lstStkInfos.put(array.get(6));
            }
            else{
                lstStkInfos.put("");
            }

            lststkinfo.put(lstStkInfos);
        }
        jsonMain.put(lstColKeys);
        jsonMain.put(lststkinfo);

        for(int i=0;i<nTotalReturn;i++){
            // Lines are read from 1 to nTotalReturn. The state object is moved to line i+1 before
            // GetItemValue reads each field of that line.
            aCommState.MoveToLine(i+1);
            JSONArray lstRowData = new JSONArray();

            for(int j=0;j<nFieldNum;j++){
                String szItemValue = aCommState.GetItemValue(j);
                szItemValue = string2Json(szItemValue);
                lstRowData.put(szItemValue);
            }
            jsonMain.put(lstRowData);
        }

        return jsonMain;
    }

    static String string2Json(String s) {
        // Changes only forward slashes, each to a backslash followed by a slash, so a/b becomes
        // a\/b. A null input throws.
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '/':
                    sb.append("\\/");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean copyFile(String oldPath, String newPath) {
        // The source must exist, be a regular file and be readable; otherwise false is returned
        // before the target is opened. The target is created or truncated and filled in 1 KB
        // chunks. Any exception is logged and gives false.
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File oldFile = new File(oldPath);
            if(!oldFile.exists()){
                return false;
            }
            else if(!oldFile.isFile()){
                return false;
            }
            else if(!oldFile.canRead()){
                return false;
            }

            fileInputStream = new FileInputStream(oldPath);
            fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = fileInputStream.read(buffer)) != -1){
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fileInputStream);
            close(fileOutputStream);
        }
        return false;
    }

    public static  boolean copyFolder(String oldPath, String newPath) {

        try{
            File newFile = new File(newPath);
            if(!newFile.exists() && !newFile.mkdirs()){
                return false;
            }
            File oldFile = new File(oldPath);
            String[] file = oldFile.list();
            File temp = null;
            for (String aFile : file) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + aFile);
                } else {
                    temp = new File(oldPath + File.separator + aFile);
                }

                if (temp.isDirectory()) {
                    copyFolder(oldPath + "/" + aFile, newPath + "/" + aFile);
                } else {
                    if(!temp.exists()){
                        return false;
                    }
                    else if(!temp.isFile()){
                        return false;
                    }
                    else if(!temp.canRead()){
                        return false;
                    }

                    FileInputStream fileInputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileInputStream = new FileInputStream(temp);
                        fileOutputStream = new FileOutputStream(newPath+ "/" + (temp.getName()));
                        byte[] buffer = new byte[1024];
                        int byteRead;
                        while ((byteRead = fileInputStream.read(buffer)) != -1){
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } finally {
                        close(fileInputStream);
                        close(fileOutputStream);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean tdxIsInScreen(View view){
        // A null view or one with zero width or height counts as off-screen. Otherwise its
        // on-screen rectangle is tested against 0,0 to the app's width and height. Any overlapping
        // area gives true, so a view one pixel inside the edge counts.
        if(null == view) return  false;
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            return false;
        }

        int locationArray[] = new int[2];
        view.getLocationOnScreen(locationArray);

        Rect globleRect = new Rect();
        globleRect.bottom = tdxAppFuncs.getInstance().GetHeight();
        globleRect.right = tdxAppFuncs.getInstance().GetWidth();

        Rect viewRect = new Rect(locationArray[0], locationArray[1], locationArray[0] + width,
                locationArray[1] + height);
        if (globleRect.intersect(viewRect)) {
            // 两个Rect相交
            return true;
        } else {
            // 两个Rect不相交
            return false;
        }

    }
    public static boolean  IsSameStk(int setcode1, String szCode1, int setcode2, String szCode2){
        // Codes must be non-empty and equal, and markets must match. DOMAIN_HKSE (31) and
        // DOMAIN_GGT (71) are treated as one market, so code 00700 under 31 and under 71 compare
        // equal.
        if(TextUtils.isEmpty(szCode1)) return false;
        if(TextUtils.isEmpty(szCode2)) return false;
        if(!TextUtils.equals(szCode1, szCode2)) return  false;
        if(setcode1 == setcode2) return true;
        if( (setcode1 == DOMAIN_HKSE || setcode1 == DOMAIN_GGT) &&
                (setcode2 == DOMAIN_HKSE || setcode2 == DOMAIN_GGT)
                ) return  true;
        return false;
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        // checkCallingOrSelfPermission also succeeds when this app holds the permission, not only
        // the calling process.
        boolean hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }

    public static boolean hasExternalStoragePermission(Context context) {
        boolean hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }

    public static boolean isPhone(String s){
        // The length check rejects anything but 11 characters before the regex runs; \d matches
        // only ASCII digits. s must not be null.
        if(s.length() != 11) {
            return false;
        }else{
            Pattern pattern = Pattern.compile("^\\d{11}$");
            Matcher matcher = pattern.matcher(s);
            return matcher.matches();
        }
    }

    public static void setTdxUserAgentStringUtil(WebSettings webSettings) {
        // A null settings object is ignored. If the user agent already contains tdxAndroid/1.00,
        // nothing changes, so repeated calls do not stack suffixes. Otherwise the marker is
        // appended with no separating space, followed by _tdxX5Webview when that module is
        // registered.
        if (webSettings == null)
            return;
        String default_UA = webSettings.getUserAgentString();
        if (default_UA != null && default_UA.contains("tdxAndroid/1.00"))
            return;
        String x5_webview = "";
        if (null != tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxX5Webview"))
            x5_webview = "_tdxX5Webview";
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "tdxAndroid/1.00" + x5_webview);
    }

    /**
     * 计算字符串的MD5值(小写十六进制)
     */
    public static String stringToMD5(String str)
    {
        // Hashes the UTF-8 bytes and writes each byte as two hex digits. Values below 0x10 get a
        // leading 0, because toHexString drops it: 0x0a becomes 0a. Returns null if MD5 or UTF-8
        // is unavailable; a null str throws.
        byte[] hash = null;
        try
        {
            hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash)
        {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static void nioTransferCopy(File source, File target) {
        // Copies with a single transferTo call covering 0 to the source size. IO errors are only
        // logged and the method returns normally, so the caller learns nothing of a failure. All
        // four handles are closed in finally.
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(target);
            in = inStream.getChannel();
            out = outStream.getChannel();
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(inStream);
            close(in);
            close(outStream);
            close(out);
        }
    }
    public static Map<String, Object> getUrlParameter(String url){
        // Splits the text after the first ? on &, then each pair at its first =, and UTF-8-decodes
        // key and value. A pair without = maps to an empty value, and a later duplicate key
        // replaces the earlier one. a?x=1&y=a%20b&z gives x=1, y=a b, z=empty. Without a ? the map
        // is empty; a decoding error stops parsing and keeps the pairs already added.
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            String str = url;

            if(str.indexOf('?') != -1) {
                str = str.substring(str.indexOf('?') + 1);
                String[] pids = str.split("&");
                for(int i=0;i<pids.length;i++){
                    int nPos = pids[i].indexOf("=");
                    String key = nPos < 0 ? pids[i] : pids[i].substring(0, nPos);
                    String value = nPos < 0 ? "" : pids[i].substring(nPos + 1);
                    map.put(URLDecoder.decode(key,"utf-8"), URLDecoder.decode(value,"utf-8"));
                }
            }


        }catch(Exception ex){
            ex.printStackTrace();
        }
        return map;
    }

    public static String getOneUrlParameter(String url,String keyword){
        // Decodes the whole URL, then scans the pairs; the last pair whose key matches and whose
        // value is not blank wins. A pair without = throws inside substring, which is caught and
        // returns whatever was found before it.
        String value = "";
        try{
            String str = URLDecoder.decode(url,"utf-8");

            if(str.indexOf('?') != -1) {
                str = str.substring(str.indexOf('?') + 1);
                String[] pids = str.split("&");
                for(int i=0;i<pids.length;i++){
                    String key = pids[i].substring(0, pids[i].indexOf("="));
                    String values = pids[i].substring(pids[i].indexOf("=") + 1);
                    if(key.equals(keyword) && (values != null && !"".equals(values.trim()))){
                        value = values;
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return value;
    }

    public static int GetSetcode(String szStkCode,int nDefalutSetCode){
        // The first matching rule wins: any 5-character code maps to DOMAIN_GGT, a leading 4 or 8
        // to SC_SB, 900 to SH, 200 to SZ, 299 to DOMAIN_BTOH and 920 to BJ. Anything else, or an
        // empty code, keeps the default. Because of the order, 40001 maps to DOMAIN_GGT, not
        // SC_SB.
        int nRetSetcdoe = nDefalutSetCode;
        if(TextUtils.isEmpty(szStkCode)) return nRetSetcdoe;

        if(szStkCode.length() == 5){
            nRetSetcdoe = DOMAIN_GGT;
        }else if(szStkCode.startsWith("4") || szStkCode.startsWith("8")){
            nRetSetcdoe = SC_SB;
        }else if(szStkCode.startsWith("900")){
            nRetSetcdoe = SH;
        }else if(szStkCode.startsWith("200")){
            nRetSetcdoe = SZ;
        }else if(szStkCode.startsWith("299")){
            nRetSetcdoe = DOMAIN_BTOH;
        }else if(szStkCode.startsWith("920")){
            nRetSetcdoe = BJ;
        }
        return nRetSetcdoe;
    }

    public static float getTextSizeValue(String text, float size){
        // Scales the size to 85% when GetSpaceStringLen counts more than 7, so size 20 becomes 17
        // for an 8-character label.
        float fontSize =size;
        if(7<tdxStaticFuns.GetSpaceStringLen(text)){
            fontSize = size*0.85f;
        }
        return fontSize;
    }

    public static void openTdxApp(final Context context,final int setcode, final String szStkCode){
        // A null context or empty code does nothing. If the main package is installed, it is
        // launched through a custom-scheme VIEW intent. The query carries the market and code,
        // URL-encoded then Base64-encoded, and the extras carry a JSON template of type yj with
        // market,code. If the package is missing or the launch throws, a fixed web page opens
        // instead.
        if(null == context || TextUtils.isEmpty(szStkCode)) return;

        try{
            ApplicationInfo mainAppInfo = context.getPackageManager().getApplicationInfo("com.syvitix.AndroidNew", 0);
            if(mainAppInfo != null){
                String szUrl = "tdxandroidapp://";
                try {
                    String szMsgParam = String.format("origin?&setcode=%d&code=%s&fromCh=19",setcode, szStkCode);
                    String szCodedMsgparam = URLEncoder.encode(szMsgParam,"utf-8");
                    szCodedMsgparam = Base64.encodeToString(szCodedMsgparam.getBytes(), Base64.DEFAULT);
                    String szParam = "MSGTYPE=_tdxOpenPushMsg&fromCh=19&orginURL=" + szCodedMsgparam;
                    szUrl += "?"+szParam;

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(szUrl));
                appIntent.putExtra("tdxmsg_msgID", "1");
                appIntent.putExtra("tdxmsg_msgtype", "99");
                JSONObject obj = new JSONObject();
                JSONObject template = new JSONObject();
                try {
                    template.put("type", "yj");
                    String szParam = String.format("%d,%s",setcode, szStkCode);
                    template.put("param", szParam);
                    obj.put("template", template);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                appIntent.putExtra("tdxmsg_rawdata", obj.toString());
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(appIntent);
                    return;
                }catch (Exception ee ){

                }

            }
        }catch (PackageManager.NameNotFoundException ee){

        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String szUrl = "https://vip.example/site/app/publish/mobile-open-account/qrcode-open-account.html?fromCh=19";
        Uri uri = Uri.parse(szUrl);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static String encryptToBase64(byte[] data, String Key) throws Exception {
        // DES-encrypts with the key's default-charset bytes and returns unwrapped Base64.
        // decryptInBase64 reverses this and needs the same key.
        byte[] bt = encrypt(data, Key);
        String strs = Base64.encodeToString(bt, Base64.NO_WRAP);
        return strs;
    }

    public static String decryptInBase64(String base64, String Key) throws Exception{
        byte[] buf = Base64.decode(base64, Base64.NO_WRAP);
        byte[] bt = decrypt(buf, Key);
        String strs = new String(bt);
        return strs;
    }

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return encrypt(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] src, String key) throws IOException,Exception {
        // A null input returns null instead of throwing.
        if (src == null)
            return null;
        return decrypt(src, key.getBytes());
    }

    private static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // DESKeySpec uses the first 8 key bytes and throws if fewer than 8 are given.
        // Cipher.getInstance("DES") takes the provider's default mode and padding, so decryption
        // must run under the same defaults.
        SecureRandom sr = new SecureRandom();

        DESKeySpec desKey = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        return cipher.doFinal(data);
    }

    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        // Mirror of encrypt in DECRYPT_MODE with the same key derivation; a wrong key or padding
        // failure throws to the caller.
        SecureRandom sr = new SecureRandom();

        DESKeySpec desKey = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        return cipher.doFinal(src);
    }

    public static boolean isTouchPointInView(View view, int x, int y) {
        // Compares screen coordinates against the view's measured bounds, with edges inclusive.
        // Passing y = -1 tests only the horizontal range, so any height passes when x lies between
        // left and right. A null view gives false.
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y != -1) {
            if (y >= top && y <= bottom && x >= left
                    && x <= right) {
                return true;
            }
        } else {
            if (x >= left && x <= right) {
                return true;
            }
        }
        return false;
    }

    public static  String join(Object[] array, String separator, int startIndex, int endIndex) {
        // Joins the elements from startIndex up to but excluding endIndex, with null elements left
        // as empty slots; a null separator means none. join({"a",null,"c"}, ",", 0, 3) gives a,,c.
        // A null array gives null, and an empty or inverted range gives an empty string. The
        // buffer size is an estimate from the first element's length.
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }

        // endIndex - startIndex > 0:   Len = NofStrings *(len(firstString) + len(separator))
        //           (Assuming that all Strings are roughly equally long)
        int bufSize = (endIndex - startIndex);
        if (bufSize <= 0) {
            return "";
        }

        bufSize *= ((array[startIndex] == null ? 16 : array[startIndex].toString().length()) + separator.length());

        StringBuffer buf = new StringBuffer(bufSize);

        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    public static void setFlutterBundle(Bundle bundle){
        // Sets both integer markers to 1 on the given bundle; a null bundle is ignored.
        if(null == bundle) return;
        bundle.putInt("__tdxOtherAcivity__", 1);
        bundle.putInt("StatusBarFlag", 1);
    }

    public static void moduleWebcallCallBack(tdxModuleInterface.tdxModeuleWebCallListener listener, String szModuleName, String szModfunction , String szJsonParam, int nRetCode, String szRetParam, String szCallBackID){
        // Forwards all arguments unchanged when a listener exists; a null listener makes the call
        // a no-op.
        if(null != listener){
            listener.onCallBackListener(szModuleName,szModfunction,szJsonParam,nRetCode,szRetParam,szCallBackID);
        }
    }

    public static boolean testNeedJumpJysy() {
        // Consumes the tdxSessionIDChange entry: it is removed whenever present. Only the value 1
        // triggers the jump to the Trade page and returns true, so each setting of the flag causes
        // at most one jump.
        if (null != tdxAppFuncs.getInstance().GetWebCacheDataMap() && tdxAppFuncs.getInstance().GetWebCacheDataMap().containsKey("tdxSessionIDChange")) {
            String szSessionIDChange = tdxAppFuncs.getInstance().GetWebCacheDataMap().get("tdxSessionIDChange");
            tdxAppFuncs.getInstance().GetWebCacheDataMap().remove("tdxSessionIDChange");
            if (TextUtils.equals(szSessionIDChange, "1")) {
                JSONObject json = new JSONObject();
                try {
                    json.put("JumpPageID", "Trade");
                    tdxAppFuncs.getInstance().tdxFuncCall("", "tdxJumpPage", json.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    public static String getGuomiUserName(String userid, int jyfs, int zjfs, int tssj, int dmsj){
        // Joins the five parts with underscores: u1, 1, 2, 3, 4 gives u1_1_2_3_4. The
        // five-argument getGuomiContainerName passes this string on.
        return userid +"_" +jyfs +"_"+zjfs+"_"+tssj+"_"+dmsj;
    }

    public static String getGuomiContainerName(String ustaName){
        // Sends the name to the root view as a tdxGetSM3String message and returns the synchronous
        // reply unchanged, which may be null.
        tdxCallBackMsg msgCallBack = new tdxCallBackMsg("tdxGetSM3String");
        msgCallBack.SetParam(ustaName);
        return tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msgCallBack.GetMsgString());
    }

    public static String getGuomiContainerName(String userid, int jyfs, int zjfs, int tssj, int dmsj){
        String ustaname = getGuomiUserName(userid, jyfs, zjfs, tssj, dmsj);
        return getGuomiContainerName(ustaname);
    }

    public static void notifyAllFlutterView(String szNotifyMsgType, String szMsgBody){
        // An empty message type drops the call, and an empty or null body is sent as an empty
        // string. The JSON carrying MsgType and MsgParam is handed to SetModuleActions.
        if(TextUtils.isEmpty(szNotifyMsgType)) return;
        if(TextUtils.isEmpty(szMsgBody)) {
            szMsgBody = "";
        }

        JSONObject jsonObject  = new JSONObject();
        try {
            jsonObject.put("MsgType", szNotifyMsgType);
            jsonObject.put("MsgParam", szMsgBody);
            tdxAppFuncs.getInstance().SetModuleActions("NotifyAllFlutterView", jsonObject.toString(), null);

        }catch (JSONException jException){
            return;
        }
    }

    /**
     * 获取旧bj文件的版本号  结构体共6个字节 前4个字节是版本信息 最后两个是skin的版本信息
     */
    public static String getLastVersion(){
        // Reads all of TdxPad.bj from the user data path, using available() as the length. Fewer
        // than 6 bytes gives an empty string, with the stream still closed in finally. The minor
        // number is padded to two digits, so leading bytes 03 00 05 00 give 3.05. A missing file
        // or read error gives an empty string.
        String path = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + "TdxPad.bj";
        if (!isExist(path)) {
            return "";
        }
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            int len = in.available();
            if(len < 6)
                return "";
            byte[] b = new byte[len];
            in.read(b, 0, len);
            in.close();
            // 前两个字节(低位在前)为主版本号, 后两个字节(低位在前)为次版本号
            int byteV1 =  b[0] & 0xFF;
            int byteV2 = (b[1] & 0xFF) << 8;
            int byteV3 =  b[2] & 0xFF;
            int byteV4 = (b[3] & 0xFF) << 8;
            //最后两个字节 皮肤信息
            int byteSkinV1 = b[4];
            int byteSkinV2 =  b[5];
            return String.format("%d", byteV2 | byteV1) + "." + String.format("%02d", byteV4 | byteV3);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }


    public static boolean isMainThread() {
        // True only when called on the thread owned by the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }



    /*
     * 根据代码查询市场信息
     */

    private static HashMap<Integer, tdxQueryStkSetcodeResultListener> mtdxQueryStkSetcodeResultListenerMap = null;
    public static int  tdxQueryStkSetCode(final String szCode, final String  szName, final tdxQueryStkSetcodeResultListener listener){

        // Sends a symbol search and reports one outcome per pending listener: the first non-index
        // result whose code equals szCode, a not-found result, a transport exception, or a timeout
        // after 1500 ms. Pending listeners are keyed by hashCode in a shared map. The first path
        // to run removes the key, and the other paths then find it gone and return. A null
        // listener or empty code returns -1 without a request.
        if(null == listener) return -1;
        if(TextUtils.isEmpty(szCode)){
            return -1;
        }
        if(mtdxQueryStkSetcodeResultListenerMap == null){
            mtdxQueryStkSetcodeResultListenerMap = new HashMap<>();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("m_szCode", szCode);
            // Asks for up to 10 matches from offset 0, searching the domestic, futures, Hong Kong
            // and US groups but not the remaining ones.
            object.put("m_nOffset", "0");
            object.put("m_cWantCount", "10");
            object.put("m_bRestrict", "1");
            object.put("m_bFindByClass", "1");
            object.put("m_bFindSHSZ", 1);
            object.put("m_bFindQH", 1);
            object.put("m_bFindHK", 1);
            object.put("m_bFindMG", 1);
            object.put("m_bFindALLOTHER", 0);

            int nHandleID = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("HQREQ_MPFINDSYMBOL", object.toString(), new ITdxHqRecCallBack() {
                @Override
                public void onHqRec(Object context, int nErrCode, String szRealHQ, String szRetParamHQ, String szCallBackHQID) {
                    // A reply that arrives after the timeout, or for a listener already answered,
                    // finds no key and is ignored.
                    if (!mtdxQueryStkSetcodeResultListenerMap.containsKey(listener.hashCode())) return;
                    try {
                        JSONArray rootArray = new JSONArray(szRetParamHQ);
                        for (int i = 0; i < rootArray.length(); i++) {
                            String szData = (String) rootArray.get(i);
                            JSONArray array = new JSONArray(szData);
                            // Index entries are skipped before codes are compared, so when an
                            // index and a stock share a code the stock is reported.
                            if (tdxStaticFuns.IsZs(array.getString(1), array.getInt(0))) continue;
                            int setcode = array.getInt(0);
                            String szRecCode = array.getString(1);
                            String szRecName = array.getString(2);
                            if (TextUtils.equals(szRecCode, szCode)) {
                                listener.onQueryResult(0,"",setcode,szRecCode,szRecName);
                                mtdxQueryStkSetcodeResultListenerMap.remove(Integer.valueOf(listener.hashCode()));
                                return;
                            }

                        }
                    } catch (JSONException jException) {
                        jException.printStackTrace();
                    }
                    // Reached when no non-index entry matches exactly or the reply cannot be
                    // parsed; the listener then gets -1 and is removed.
                    listener.onQueryResult(-1, "查找失败",-1,"","");
                    mtdxQueryStkSetcodeResultListenerMap.remove(Integer.valueOf(listener.hashCode()));
                }

                @Override
                public void exception(int errorCode, String errorInfo) {
                    if (!mtdxQueryStkSetcodeResultListenerMap.containsKey(listener.hashCode())) return;
                    listener.onQueryResult(errorCode,errorInfo,-1,"","");
                    mtdxQueryStkSetcodeResultListenerMap.remove(Integer.valueOf(listener.hashCode()));
                }
            });


            // A negative handle means the request was not sent. The listener is told at once with
            // the input code and name, and nothing is registered, so no timeout follows.
            if(nHandleID <0){
                //发送失败
                listener.onQueryResult(nHandleID,"发送请求失败",-1,szCode,szName);
            }else
            {
                // The key is registered before the timeout is posted, so the timeout finds it when
                // no reply has arrived. new Handler() binds to the calling thread's Looper, which
                // must exist.
                mtdxQueryStkSetcodeResultListenerMap.put(Integer.valueOf(listener.hashCode()), listener);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mtdxQueryStkSetcodeResultListenerMap.containsKey(listener.hashCode())) return;
                        listener.onQueryResult(-1,"请求超时",-1,szCode,szName);
                        mtdxQueryStkSetcodeResultListenerMap.remove(Integer.valueOf(listener.hashCode()));
                    }
                },1500)
                ;
            }

            return nHandleID;
        }catch (JSONException jException){
            jException.printStackTrace();
        }
        return -1;
    }

}
