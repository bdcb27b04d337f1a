/*
 * Receives WeChat's reply after a share. onCreate hands the launching intent to the WeChat
 * OpenSDK, which calls back into onResp, and onResp logs the outcome and closes the activity.
 */
package com.zaldetro.app.jShare.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldetro.app.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument turns off signature checking for this API object.
        api= WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String str = "分享返回";

        // Only success, user cancel and auth denied get their own text. Any other errCode logs the
        // default text.
        switch(baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                str = "分享成功";
            break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                str = "分享取消";
            break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                str = "分享被拒绝";
            break;
            default:
            break;
        }
        LogUtils.d(str);
        // finish() runs for every result, so this activity, which sets no layout, closes as soon
        // as the reply is handled.
        finish();
    }
}
