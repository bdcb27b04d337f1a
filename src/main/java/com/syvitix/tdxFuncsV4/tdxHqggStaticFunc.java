/*
 * Stateless helpers for the stock detail screen that turn price and volume strings into display
 * text, build an image-tailed label, and decide which buttons or features apply to a security.
 * Price-click notifications are packed into JSON, wrapped in a tdxCallBackMsg and handed to the
 * OEM listener. The L2 check combines a broker config switch with a root-view query made through
 * tdxStaticHqFuns.
 */
package com.syvitix.tdxFuncsV4;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

// 行情个股画面用到的一些静态通用函数
public class tdxHqggStaticFunc {

    //通知oem进行相关模块处理
    public static void ProcessOemPriceClick(UIViewBase.tdxViewOemListener mOemListener, String szZqCode, int nZqSetCode, String szZqName, String szPrice, String szDir)
    {
        // Nothing is sent without a listener and a code; the other null fields are written as
        // empty strings so the receiver always sees all five keys.
        if (mOemListener == null || TextUtils.isEmpty(szZqCode))
            return;
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("ZQCODE", szZqCode);
            jsObj.put("ZQNAME", szZqName==null?"":szZqName);
            jsObj.put("ZQSETCODE", nZqSetCode);
            jsObj.put("ZQPRICE", szPrice==null?"":szPrice);
            jsObj.put("ZQDIR", szDir==null?"":szDir);

            tdxCallBackMsg tdxMsg = new tdxCallBackMsg("GGWTJY");
            tdxMsg.SetParam(jsObj.toString());
            mOemListener.onOemNotify(tdxMsg.GetMsgObj());
        }catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    //字符串专用 0变为--
    public static String PriceZeroToSpecialFlag(String strPrice) {
        if (null == strPrice || strPrice.isEmpty()) {
            return "--";
        }

        double fDouble = 0.0;
        try {
            fDouble = Double.parseDouble(strPrice);
        } catch (Exception e) {
            e.printStackTrace();
            return strPrice;
        }

        // Negative values also fall below this threshold and show as "--"; unparseable text is
        // returned unchanged.
        if (fDouble < 0.00001f)
            return "--";
        else
            return strPrice;
    }

    //成交量 0变为空
    public static String ZeroToSpace(String strPrice) {
        if (null == strPrice || strPrice.isEmpty()) {
            return "";
        }

        double fDouble = 0.0;
        try {
            fDouble = Double.parseDouble(strPrice);
        } catch (Exception e) {
            e.printStackTrace();
            return strPrice;
        }

        // Unlike PriceZeroToSpecialFlag, the absolute value is tested here, so only values near
        // zero become blank and negatives are kept.
        if (Math.abs(fDouble) < 0.00001f)
            return "";
        else
            return strPrice;
    }

    /**
     * 将成交量字符串转换为以万为单位的展示形式，
     * 按数量级分别保留 0，1，2位小数；不足一万时原样返回
     */
    public static String MakeXxpkVol(String strVol) {
        String strNew = "";
        // Null or empty input shows "0", while text that does not parse is returned as given.
        if (null == strVol || strVol.isEmpty())
            return "0";

        double dVol = 0.0;
        try {
            dVol = Double.parseDouble(strVol);
        } catch (Exception e) {
            e.printStackTrace();
            return strVol;
        }

        // 1000000 ~ ∞   注意展示为xxx万           【去除小数部分】  “xxx万“
        if (1000000 <= dVol) {
            // Casting to long truncates rather than rounds, e.g. "1234567" gives 123.4567 and then
            // "123万".
            long lVal = (long) (1.0 * dVol / 10000.0);
            strNew = lVal + "万";
        }
        else if (100000 <= dVol) { // 100000 ~ 999999  注意展示为xxx.x万     【保留1位小数】  “xxx.x万“
            // Rounded by String.format in the default locale, e.g. "234567" gives 23.4567 and then
            // "23.5万".
            String szDesc = String.format("%.1f万", 1.0 * dVol / 10000.0);
            strNew = szDesc;
        } else if (10000 <= dVol) {//10000 ~ 99999 注意展示为xx.xx万    【保留2位小数】   “xx.xx万“
            // For example, "12345" gives 1.2345 and then "1.23万"; anything below 10000, including
            // negatives, is returned as given.
            String szDesc = String.format("%.2f万", 1.0 * dVol / 10000.0);
            strNew = szDesc;
        } else {
            strNew = strVol;
        }

        return strNew;
    }

    /**
     * 用名为str_1的资源图片替换str的最后一个字符，图片宽高均为widthPixel
     */
    public static SpannableString GetSpannableString(int widthPixel , String str,String str_1) {
        if(str==null ||str.length()<1||str_1==null){
            return null;
        }
        SpannableString spanString = new SpannableString(str);
        // The drawable is looked up by resource name; if it cannot be found the caller gets null
        // rather than plain text.
        Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable(str_1);
        if(drawable==null){
            return null;
        }
        // The image is square, with widthPixel as both width and height.
        drawable.setBounds(0, 0, widthPixel, widthPixel);
        ImageSpan span = new ImageSpan(drawable,
                ImageSpan.ALIGN_BASELINE);
        //span范围为字符串的最后一个字符
        spanString.setSpan(span,  str.length()-1, str.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    //轻量版行情是否展示 L2处理按钮
    public static boolean IsHqggShowL2Btn(String szZqCode, int nZqSetCode)
    {
        // The config switch must equal 1 before the root view is queried at all; the query passes
        // an empty account.
        if (1 == tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGBUYLT", 0)) {

            if (TextUtils.isEmpty(szZqCode))
                return false;

            if (tdxStaticHqFuns.GetHqggSupL2Flag("", szZqCode, nZqSetCode))
                return true;

        }
        return false;
    }

    // 是否支持查看  分时成交历史
    public static boolean IsSupZhuBi(int nZqSetCode) {
        // Feature support here depends only on the market code, never on the security code.
        if (tdxStaticFuns.IsHSDomain(nZqSetCode)) {
            return true;
        }
        return false;
    }

}
