package com.syvitix.JyGgqqView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;

/** Helpers of the stock option pages: request rows of the option session, contract names. */
public class V2JyGgqqUtil {
    /** 1: option requests carry the account (user_id, user_password); frame setting QQADDDEFAULTFIELD. */
    private static int mAddDefaultField = 1;

    public static void GetQQAddDefaultFieldFlag() {
        mAddDefaultField = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QQADDDEFAULTFIELD", 1);
    }

    /** An option request row without the account. */
    public static JIXCommon getGgqqIXComm() {
        JIXCommon comm = new JIXCommon();
        comm.CreateStructToNodeWrite("option");
        return comm;
    }

    /** An option request row with the account of the session. */
    public static JIXCommon getGgqqIXComm(tdxV2JyUserInfo userInfo, Context context) {
        JIXCommon comm = getGgqqIXComm();
        if (mAddDefaultField == 1 && userInfo != null) {
            comm.SetItemValue("user_id", userInfo.mstrTdxId);
            comm.SetItemValue("user_password", userInfo.GetJymm(context));
        }
        return comm;
    }

    /** "yyyyMMdd" (or "yyyyMM") as "M月". */
    public static String getExpireDate(String strDate) {
        if (strDate == null || strDate.length() < 6) {
            return "";
        }
        try {
            return Integer.parseInt(strDate.substring(4, 6)) + "月";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The month of a contract name ("50ETF购6月2500" gives "6月"). */
    public static String getExpireDateByName(String strName) {
        if (strName == null) {
            return "";
        }
        int end = strName.indexOf('月');
        int start = Math.max(strName.indexOf('购'), strName.indexOf('沽'));
        return start >= 0 && end > start ? strName.substring(start + 1, end + 1) : "";
    }

    /** The contract name with a mark of its kind: red for a call (购), green for a put (沽). */
    public static void setTextCompundDrawable(TextView textView, String strName, boolean bSmall) {
        textView.setText(strName);
        if (strName == null || !(strName.contains("购") || strName.contains("沽"))) {
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        ColorDrawable mark = new ColorDrawable(strName.contains("购") ? Color.RED : Color.rgb(0, 150, 0));
        int size = (int) (textView.getTextSize() * (bSmall ? 0.5f : 0.7f));
        mark.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(mark, null, null, null);
        textView.setCompoundDrawablePadding(size / 2);
    }
}
