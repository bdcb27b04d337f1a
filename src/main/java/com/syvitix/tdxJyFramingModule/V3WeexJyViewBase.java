/*
 * Gives a trading view that names its native class "CV2JyBaseView" and passes every lifecycle call
 * unchanged to V2JyBaseView. It adds helpers of two kinds. GetScinfo2 and GetTPPrice pack their
 * arguments into a tdxCallBackMsg and return whatever GetJsonInfo answers for the message string.
 * GetZf works out a percentage change locally and formats it to a chosen number of decimals.
 */
package com.syvitix.tdxJyFramingModule;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.jyViewV2.V2JyBaseView;

/**
 *交易模块WEEX继承类
 */
public class V3WeexJyViewBase extends V2JyBaseView {
    public V3WeexJyViewBase(Context pServerEng) {
        super(pServerEng);
        // The super constructor runs first, so this name is set only after the base class has
        // finished its own setup.
        mNativeClass = "CV2JyBaseView";
    }

    @Override
    public View InitView(Handler pHandler, Context pServerEng){
        return super.InitView(pHandler, pServerEng);
    }

    @Override
    public int onNotify(int iCmd, tdxParam pParam, long lParam){
        return super.onNotify(iCmd, pParam, lParam);
    }

    @Override
    public void ExitView(){
        super.ExitView();
    }

    @Override
    public void tdxActivity(){
        super.tdxActivity();
    }

    @Override
    public void tdxUnActivity(){
        super.tdxUnActivity();
    }

    //以下常用计算函数交由通讯层处理
    public String GetScinfo2(String zqdm, String bsflag, int offsetNum) {//根据当前 bsflag 证券代码,获取偏移量为（offsetNum）的循环逐笔买卖序号
        // A null bsflag returns the empty JSON array text "[]" and never builds a message or calls
        // GetJsonInfo.
        if (bsflag == null)return "[]";

        tdxCallBackMsg ms = new tdxCallBackMsg("SCINFO2");
        // The message takes parameters in this order (bsflag, offsetNum, zqdm), which differs from
        // the order of the method's arguments.
        ms.SetParam(bsflag);
        ms.SetParam(offsetNum);
        ms.SetParam(zqdm);
        return GetJsonInfo(ms.GetMsgString());
    }

    /**
     * Sends the six arguments under "TPPRICE" in argument order and has no null check, unlike
     * GetScinfo2.
     */
    public String GetTPPrice(String zqdm, String bsflag, int offsetNum, String tpprice, int digit, int jjs) {
        tdxCallBackMsg ms = new tdxCallBackMsg("TPPRICE");
        ms.SetParam(zqdm);
        ms.SetParam(bsflag);
        ms.SetParam(offsetNum);
        ms.SetParam(tpprice);
        ms.SetParam(digit);
        ms.SetParam(jjs);
        return GetJsonInfo(ms.GetMsgString());
    }

    /**
     * Example: xj "10.5", zs "10", digit 2 gives (10.5 - 10) / 10 * 100 = 5.0, returned as
     * "5.00%". Unparsable text, or a null that makes parseFloat throw, is caught and returns "-
     * --".
     */
    public String GetZf(String xj, String zs, int digit) {//涨幅计算
        float xjF = 0;
        float zjcjF = 0;
        try {
            xjF = Float.parseFloat(xj);
            zjcjF = Float.parseFloat(zs);

            // The float values serve only this threshold test, which also rejects zero and
            // negative prices. The result itself is recomputed from the strings as doubles.
            if (xjF < 0.0001F || zjcjF < 0.0001F) {
                return "- --";
            } else {
                Double itemNum_16_getZf = (Double.parseDouble(xj) - Double.parseDouble(zs)) / Double.parseDouble(zs) * 100;
                return GetFloatString(itemNum_16_getZf, digit) + "%";
            }
        }
        catch (Exception e){
            return "- --";
        }
    }
    /**
     * A digit of 1 to 5 gives that many decimals, and any other value, including 0, gives two.
     * String.format uses the default locale, so the decimal separator follows it.
     */
    private String GetFloatString(Double resInfo, int digit) {
        String ret;
        switch (digit) {
            case 1:
                ret = String.format("%.1f", resInfo);
                break;
            case 2:
                ret = String.format("%.2f", resInfo);
                break;
            case 3:
                ret = String.format("%.3f", resInfo);
                break;
            case 4:
                ret = String.format("%.4f", resInfo);
                break;
            case 5:
                ret = String.format("%.5f", resInfo);
                break;
            default:
                ret = String.format("%.2f", resInfo);
                break;
        }
        return ret;
    }
}
