/*
 * Asks the server through CczqCCHelp whether the given exchange type and business code fall inside
 * trading hours at tradeTimeStr, and reports the answer asynchronously as a TradingHourEvent on
 * the default EventBus.
 */
package com.zaldetro.app.frame.eventbus.handler;

import com.zaldetro.app.frame.eventbus.event.TradingHourEvent;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.Control.tdxWebViewCtroller;

import org.greenrobot.eventbus.EventBus;

public class TradingHourHandler {

    public static void checkTradingHour(String exchangeType, String businessCode, String tradeTimeStr){
        CczqCCHelp.checkTradingHour(exchangeType, businessCode, tradeTimeStr, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                // Status "-1" is posted when nErrFlag is not 0, or when the reply is null, has an
                // error code or has no rows.
                if(nErrFlag==0){
                    TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                    if (tdxInfo!=null && tdxInfo.getErrorCode() == 0 && tdxInfo.getNum() > 0) {
                        CCInfo ccInfo= CczqCCHelp.handleResponse(tdxInfo);
                        // Two layers must both succeed: the TdxInfo reply must carry rows, and the
                        // CCInfo that CczqCCHelp unwraps from it must have code "0". Failing
                        // either posts "-1".
                        if(ccInfo!=null && ccInfo.getCode().equals("0")){
                            String inTime=ccInfo.getData().getString("inTime");
                            // isTradeTime starts false, so any inTime other than "1", whether "0"
                            // or an unexpected value, is reported as outside trading hours.
                            // Example: inTime "1" posts TradingHourEvent("0", true).
                            boolean isTradeTime=false;
                            //是否在交易时间,1-是,0-否
                            if(inTime.equals("1")){
                                isTradeTime=true;
                            }else if(inTime.equals("0")){
                                isTradeTime=false;
                            }
                            // Status "0" means the check itself succeeded. The trading-hour answer
                            // travels in the boolean, not in the status.
                            EventBus.getDefault().post(new TradingHourEvent("0",isTradeTime));
                        }else {
                            EventBus.getDefault().post(new TradingHourEvent("-1",""));
                        }
                    }else {
                        EventBus.getDefault().post(new TradingHourEvent("-1",""));
                    }
                }else {
                    EventBus.getDefault().post(new TradingHourEvent("-1",""));
                }

            }
        });

    }
}
