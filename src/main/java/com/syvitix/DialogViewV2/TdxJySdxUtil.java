/*
 * Runs post-login checks by calling the login page's tdxLoginSdxCheckUp function with either a
 * built-in check list or the items configured in SDXCHECKUPPARAM. checkJySdx picks the starting
 * set from the broker config, and checkSdx322 issues one call at a time. When its flag is 0, the
 * callback passes the item just run to addZczCheckSdx322, which starts the next configured item,
 * so the chain advances one item per callback rather than in a loop. Any result with a non-zero
 * error code is shown as a toast.
 */
package com.syvitix.DialogViewV2;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;

//交易登录后的SDX检查
public class TdxJySdxUtil {
    private static TdxJySdxUtil singleInstance;
    /**
     * Built-in check list sent as one argument string; addZczCheckSdx322 also treats it as a
     * marker meaning the configured items have not started yet.
     */
    final static private String mTheJsonParam ="SDX.CHECK_RISK_ACCOUNT,,SDX.CHECK_EFT_CERT,,SDX.CHECK_RISK_PRODUCTCODE,,SDX.CHECK_AUTO_EVALUATION,";
    public static TdxJySdxUtil getInstance(){
        if(singleInstance==null){
            singleInstance=new TdxJySdxUtil();
        }
        return singleInstance;
    }

    //按配置决定执行默认检查项还是SDXCHECKUPPARAM中配置的检查项
    public void checkJySdx(tdxV2JyUserInfo theJyInfo){
        if(theJyInfo == null)
            return;
        // Only host types 0 and 1 are checked; any other account skips every check.
        if(theJyInfo.mHostType!= 0
                &&theJyInfo.mHostType!= 1)
            return;
        String theLoginPageId = tdxAppFuncs.getInstance().GetQsCfgStringFrame("LOGINPAGEID", "Mobile.Page.Login");
        if(theLoginPageId == null||theLoginPageId.isEmpty())
            theLoginPageId = "Mobile.Page.Login";
        // Either switch runs the built-in list first, which then chains into the configured items;
        // with neither switch on, the configured list starts from its first item.
        if(tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxJyInfo.mTdxJyInfoMan.GetCurQsID(),"SDXCHECKUP",0) == 1){
            checkSdx(theLoginPageId);
        }else if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINSDX", 0)==1){
            checkSdx(theLoginPageId);
        }else{
            addZczCheckSdx322(theLoginPageId,"");
        }
    }

    //默认检查项
    private void checkSdx(String theLoginPageId) {
        checkSdx322(theLoginPageId,mTheJsonParam,0);
    }
    //Flag为0时,回调后继续执行下一个配置的检查项
    private void checkSdx322(String theLoginPageId,String theJsonParam,int Flag) {
        tdxAppFuncs.getInstance().tdxFuncCall(theLoginPageId, "tdxLoginSdxCheckUp", theJsonParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
            @Override
            public void onCallBackListener(String funcName, String c, int d, String result_call_back) {

                // The next configured item is started before the result is looked at, so it runs
                // even when this call returned LoginSdxExit or an error.
                if(Flag == 0){
                    addZczCheckSdx322(theLoginPageId,theJsonParam);
                }
                if(result_call_back!=null&&result_call_back.equals("LoginSdxExit")){
                    return;
                }
                tdxT2EEReuslt result=tdxJsonJx.ProecessT2EEResult(result_call_back);
                if(result == null)
                    return;
                if(result.mErrorCode != 0){
                    if(result.mErrorInfo != null&&!result.mErrorInfo.isEmpty()){
                        tdxAppFuncs.getInstance().ToastTs(result.mErrorInfo);
                    }
                }
            }
        });
    }
    //依次执行SDXCHECKUPPARAM中以|分隔的检查项,theLastjsonParam为上一次执行的检查项
    private void addZczCheckSdx322(String theLoginPageId,String theLastjsonParam) {
        String theJsonParam = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxJyInfo.mTdxJyInfoMan.GetCurQsID(), "SDXCHECKUPPARAM", "");
        if(TextUtils.isEmpty(theJsonParam))
            return;
        // With no separator, the single item runs with flag 1, so nothing chains after it.
        if (theJsonParam.contains("|")) {
            // Java's split drops trailing empty items, so a value such as A| yields only A.
            String[] theJsonParamList = theJsonParam.split("\\|");
            if(theJsonParamList != null&&theJsonParamList.length > 0){
                for (int i = 0; i < theJsonParamList.length; i++) {
                    String thejsonstr = theJsonParamList[i];
                    // Example for A|B|C: an empty last item or the built-in list runs A; last A
                    // matches at i=0 and runs B; last C matches at i=2 and returns because no item
                    // follows.
                    if(!TextUtils.isEmpty(theLastjsonParam)){
                        if(theLastjsonParam.equals(thejsonstr)){
                            if((i+1) >= theJsonParamList.length)
                                return;
                            thejsonstr = theJsonParamList[i+1];
                        }else if(!theLastjsonParam.equals(mTheJsonParam)){
                            continue;
                        }
                    }
                    if(!TextUtils.isEmpty(thejsonstr)){
                        checkSdx322(theLoginPageId,thejsonstr,0);
                        return;
                    }
                }
            }
        }else{
            checkSdx322(theLoginPageId,theJsonParam,1);
        }
    }
}
