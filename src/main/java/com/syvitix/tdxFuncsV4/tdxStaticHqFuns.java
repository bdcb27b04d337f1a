/*
 * Static market-data helpers used across the quote screens: they choose rise, fall or level colors
 * from tdxColorSetV2 by comparing parsed numbers within COMPPREC, and they format and measure
 * strings for display. Security info is read from the root view by sending it a tdxCallBackMsg and
 * parsing the JSON it returns. That info feeds the security JSON that is passed to OEM listeners.
 * Almost every method turns null, empty or unparseable input into a neutral result instead of
 * throwing.
 */
package com.syvitix.tdxFuncsV4;

import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

//行情相关的静态函数
public class tdxStaticHqFuns {
    //设置状态栏可见性
    public static void SetHideStatusBar(boolean bHide)
    {
        // In OEM mode the status bar is left untouched and no module action is sent.
        if(tdxAppFuncs.getInstance().IsOemMode()) {
            return;
        }

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("HideFlag", bHide?1:0);
        } catch (Exception e) {
        }

        tdxAppFuncs.getInstance().SetModuleActions("tdxFrameworkModule", "SetStatusBarStateEx", jsObj.toString(), null);
    }

    public static int GetCmpColor(String strData, String strCmp,boolean bVol){
        return GetCmpColor(strData,strCmp,bVol,"");
    }

    // bVol 是否是成交量
    public static int GetCmpColor(String strData, String strCmp,boolean bVol,String strConfigName) {
        // An empty config name falls back to the "Default" color set; all three colors are read
        // before any input is checked.
        String strSetName = strConfigName;
        if(TextUtils.isEmpty(strConfigName)) {
            strSetName = "Default";
        }
        int nLevelColor = tdxColorSetV2.getInstance().GetTdxColorSet(strSetName,"Level");
        int nUpColor = tdxColorSetV2.getInstance().GetTdxColorSet(strSetName,"Up");
        int nDownColor =tdxColorSetV2.getInstance().GetTdxColorSet(strSetName,"Down");

        if (TextUtils.isEmpty(strData) || TextUtils.isEmpty(strCmp)) {
            return nLevelColor;
        }

        double dCmpValue = 0;
        double dDataValue = 0;
        try {
            dCmpValue = Double.parseDouble(strCmp);
            dDataValue = Double.parseDouble(strData);
        } catch (Exception e) {
            // On a parse failure both values become 0, which always ends in the level color.
            e.printStackTrace();
            dCmpValue = 0;
            dDataValue = 0;
        }
        // For volumes, a compare value near zero or negative means there is nothing to compare
        // against. Otherwise a data value below the compare value picks the set's "Up" entry and a
        // value above it picks "Down", e.g. data "10.5" against "10.0" gives "Down".
        if (dCmpValue < 0.00001 && bVol) {
            return nLevelColor;
        } else if (dDataValue < dCmpValue - COMPPREC) {
            return nUpColor;
        } else if (dCmpValue + COMPPREC < dDataValue){
            return nDownColor;
        } else {
            return nLevelColor;
        }
    }

    public static int GetXxpkCmpColor(double fData, String strCmp, boolean bVol) {
        // The double is turned into text by concatenation and compared using the "GGKPanKou" color
        // set.
        return GetCmpColor(fData + "", strCmp, bVol, "GGKPanKou");
    }

    //是否是 期货-基差合约
    public static boolean IsQhBd(int nZqSetCode, String szZqCode)
    {
        if (TextUtils.isEmpty(szZqCode))
            return false;
        // Only market 47 qualifies, and only for exactly these four codes.
        if (nZqSetCode != 47) {
            return false;
        }

        if (TextUtils.equals(szZqCode, "IF300") ||
                TextUtils.equals(szZqCode, "IH50") ||
                TextUtils.equals(szZqCode, "IC500") ||
                TextUtils.equals(szZqCode, "IM1000")) {
            return true;
        }
        return false;
    }

    //成交量 0变为空
    public static String ZeroToSpace(String strPrice) {
        if (TextUtils.isEmpty(strPrice)) {
            return "";
        }

        double fDouble = 0.0;
        try {
            fDouble = Double.parseDouble(strPrice);
        } catch (Exception e) {
            e.printStackTrace();
            return strPrice;
        }

        // Unlike the other ZeroToSpace helper, negative values also become blank here.
        if (fDouble < 0.000001) {
            return "";
        } else
            return strPrice;
    }

    //转换为品种信息为通知OEM需要的json格式
    public static String GetJsZqInfoStr(String szZqCode, int nZqSetCode, String szZqName) {
        if (szZqCode == null)
            szZqCode = "";

        if (szZqName == null)
            szZqName = "";

        // A missing name is filled from the root view's fixed info when possible; it stays empty
        // otherwise.
        if (TextUtils.isEmpty(szZqName)) {
            szZqName = ProcessZqNameByFixInfo(szZqCode, nZqSetCode, szZqName);
        }

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("ZQCODE", szZqCode);
            jsObj.put("ZQNAME", szZqName);
            jsObj.put("ZQSETCODE", nZqSetCode);

            // The same three values are written twice under two sets of key names, so receivers
            // reading either form get them.
            jsObj.put("zqdm", szZqCode);
            jsObj.put("zqname", szZqName);
            jsObj.put("domain", nZqSetCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsObj.toString();
    }

    //通过根视图查询品种的固定信息，返回json对象
    public static JSONObject GetHqggFixInfo(String szZqCode, int nZqSetCode) {

        if (tdxAppFuncs.getInstance() == null) {
            return null;
        }

        if (tdxAppFuncs.getInstance().GetRootView() == null)
            return null;

        if (TextUtils.isEmpty(szZqCode)) {
            return null;
        }

        tdxCallBackMsg tdxMsg = new tdxCallBackMsg("GETHQGGFIXINFO");
        tdxMsg.SetParam(szZqCode);
        tdxMsg.SetParam(nZqSetCode);

        // The root view answers a GETHQGGFIXINFO message carrying the code and market; an empty or
        // unparseable reply gives null.
        String jsonStr = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(tdxMsg.GetMsgString());
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        JSONObject jsObj = null;
        try {
            jsObj = new JSONObject(jsonStr);
        } catch (Exception e) {
            return null;
        }

        return jsObj;
    }

    //处理品种名称为空的情况下，名称的获取规则
    //先取传进来的名称，如果名称不为空则直接返回；
    //如果传进来的名称为空，则取固定信息中的名称；
    //都为空则返回空串
    public static String ProcessZqNameByFixInfo(String szZqCode, int nZqSetCode, String szZqName) {
        if (!TextUtils.isEmpty(szZqName)) {
            return szZqName;
        }

        if (TextUtils.isEmpty(szZqCode))
            return "";

        //从固定信息取名称
        JSONObject jsObjFxInfo = tdxStaticHqFuns.GetHqggFixInfo(szZqCode, nZqSetCode);
        if (jsObjFxInfo == null) {
            return "";
        }

        // Only a non-empty "name" field is used; every other outcome gives an empty string.
        String szJsNameVal = jsObjFxInfo.optString("name", "");
        if (!TextUtils.isEmpty(szJsNameVal)) {
            return szJsNameVal;
        }

        return "";
    }

    //////////////////////////////////以下为行情各处通用工具函数////////////////////////
    // 比较精度
    public static final float COMPPREC = 0.00001f;

    public static int GetCmpPriceColor(String strConfigName,double fPrice, String sRef) {
        if (TextUtils.isEmpty(strConfigName))
            strConfigName = "Default";
        int nLevelColor = tdxColorSetV2.getInstance().GetTdxColorSet(strConfigName, "Level");
        if (null == sRef || sRef.isEmpty()) {
            return nLevelColor;
        }

        double fZs = 0;
        try {
            fZs = Double.parseDouble(sRef);
        } catch (Exception e) {
            // A reference that fails to parse stays 0, which yields the level color below.
            e.printStackTrace();
        }
        // A reference of zero or less means there is no base price, so no rise or fall color is
        // shown.
        if (fZs < 0.000001) {
            return nLevelColor;
        }

        if (fPrice < fZs - COMPPREC) {
            return tdxColorSetV2.getInstance().GetTdxColorSet(strConfigName, "Up");
        } else if (fZs + COMPPREC < fPrice) {
            return tdxColorSetV2.getInstance().GetTdxColorSet(strConfigName, "Down");
        }
        return nLevelColor;
    }

    //// --------------------------------------------------------------------------------------
    public static void ProcessOemNotify(String szMsgName, String sztdxItemInfo, UIViewBase.tdxViewOemListener mOemListener,
                                        String szZqCode, int nZqSetCode, String szZqName, String szUrlParam) {
        if (TextUtils.isEmpty(szMsgName))
            return;

        if (mOemListener == null)
            return;
        // Null item info and URL parameter are sent as empty strings. Errors from the JSON puts
        // are ignored, so the message may carry fewer keys.
        if (sztdxItemInfo == null)
            sztdxItemInfo = "";

        if (szUrlParam == null)
            szUrlParam = "";

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("tdxItemInfo", sztdxItemInfo);
            // The security info is embedded as a JSON string, not as a nested object.
            jsObj.put("zqinfo", GetJsZqInfoStr(szZqCode, nZqSetCode, szZqName));
            jsObj.put("URLPARAM", szUrlParam);
        }catch (Exception e) {
        }

        tdxCallBackMsg tdxMsg = new tdxCallBackMsg(szMsgName);
        tdxMsg.SetParam(jsObj.toString());

        mOemListener.onOemNotify(tdxMsg.GetMsgObj());
    }

    public static int Strlen(String value)
    {
        if(value == null){
            return 0;
        }
        return value.length();
    }

    public static int StrTrimlen(String value)
    {
        if(value == null){
            return 0;
        }
        // String.trim removes leading and trailing characters up to U+0020, so whitespace-only
        // input counts as 0.
        return value.trim().length();
    }
    public static boolean IsEmptyAfterTrim(String value)
    {
        if(value==null){
            return true;
        }
        value = value.trim();
        return value.length() > 0?false:true;
    }

    //获取行情个股画面L2图标的状态
    public static boolean GetHqggSupL2Flag(String szAccount,String szZqCode,int nZqSetCode)
    {
        if (szAccount == null)
            szAccount = "";

        if(tdxAppFuncs.getInstance().GetRootView() == null)
            return false;

        if(szAccount == null ||
                szZqCode == null ||
                szZqCode.isEmpty())
            return false;
        tdxCallBackMsg tdxMsg = new tdxCallBackMsg("GETHQGGL2FLAG");
        tdxMsg.SetParam(szAccount);
        tdxMsg.SetParam(szZqCode);
        tdxMsg.SetParam(nZqSetCode);
        String szL2Flag = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(tdxMsg.GetMsgString());
        // Any reply that contains the character '1' anywhere counts as L2 support.
        if(szL2Flag != null && szL2Flag.contains("1"))
            return true;

        return false;
    }

    public static int GetStrLenGBK(String str) {
        if (TextUtils.isEmpty(str))
            return 0;
        try {
            // Counts GBK bytes, so a Chinese character counts 2 and ASCII counts 1, except that
            // spaces count only half.
            byte[] strData = str.getBytes("GBK");
            int nSpace = 0;
            for (int i = 0; i < strData.length; i++) {
                if (strData[i] == (byte) 32) {
                    ++nSpace;
                }
            }

            // Together these subtract ceil(spaces / 2). For example, "中国 A" has 6 bytes and one
            // space, so nVal is 0, nMod is 1 and the result is 5.
            int nVal = (int) (nSpace / 2.0);
            int nMod = (int) (nSpace % 2);

            int nLen = strData.length - nVal - nMod;
            return nLen;
        } catch (Exception e) {
            // An encoding failure is reported as length 0.
            return 0;
        }
    }

    public static float ProcessTextSizeByStrLenHZ(float fTextSize, String str, float fMaxLen) {
        // The limit is doubled because each Chinese character measures two GBK units.
        return ProcessTextSizeByStrLenASCII(fTextSize, str, 2 * fMaxLen);
    }

    //fMaxGBKMinLth 表示字符串长度会以中文来计算，  等同于计算 T("000") 和 ("中国") 字符长度一致
    public static float ProcessTextSizeByStrLenASCII(float fTextSize, String str, float fMaxGBKMinLth) {
        return ProcessTextSizeByStrLenASCII(fTextSize, str, fMaxGBKMinLth, false);
    }

    public static float ProcessTextSizeByStrLenASCII(float fTextSize, String str, float fMaxGBKMinLth, boolean bEnName) {
        if (TextUtils.isEmpty(str)) {
            return fTextSize;
        }

        float fSize = fTextSize;
        int nLth = GetStrLenGBK(str);

        // Only names made entirely of ASCII letters and punctuation shrink to 85% first; a space
        // breaks the match.
        if (bEnName && str.matches("[a-zA-Z\\p{Punct}]+") && nLth > 10) {
            fSize = (float) (fTextSize * 0.85);
        }

        // The size scales down in proportion when the GBK length exceeds the limit; a limit of
        // zero or less turns scaling off. For example, size 16, limit 8 and length 10 give 8 * 16
        // / 10 = 12.8.
        if (0 < fMaxGBKMinLth && fMaxGBKMinLth < nLth) {
            fSize = fMaxGBKMinLth * fSize / nLth;
        }

        return fSize;
    }

    // 获取JSON对象
    public static JSONObject GetJSONObject(Object obj) {
        // An existing JSONObject is returned as the same instance; text that fails to parse, and
        // every other type, including null, gives null.
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        }

        if (obj instanceof String) {
            try {
                return new JSONObject((String) obj);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static tdxItemInfo FindTdxItemInfoByKey(Bundle mExtra) {
        if(mExtra == null){
            return null;
        }
        // Reads the item key stored under "tdxItemInfo" and resolves it through tdxAppFuncs; a
        // missing or empty key gives null.
        String sztdxItemInfo = mExtra.getString("tdxItemInfo");
        if(!TextUtils.isEmpty(sztdxItemInfo)) {
            return tdxAppFuncs.getInstance().FindTdxItemInfoByKey(sztdxItemInfo);
        }

        return null;
    }
}
