/*
 * Fetches the user's avatar image through the message service, caches it in a tdxSharedReferences
 * store under KEY_THTTX and hands it as a string to one listener. getGrzlTx sends a
 * "PUL:get_user_image" request tagged GETYHTTX, and the reply comes back through OnRecTqlData. On
 * success the reply holds a value and a flag: flag 0 means the value names a drawable resource,
 * which is converted to a string first, and any other flag means the value is stored and passed as
 * is. On error the listener gets the last cached string instead, so the listener must be set
 * before the reply arrives.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;

import org.json.JSONArray;

public class tdxYhtTxCxUtil extends tdxTxInterface {
    /**
     * Sender tag sent with the request and checked on the reply, so a successful reply is handled
     * only if it answers getGrzlTx.
     */
    private static final String GETYHTTX="GETYHTTX";
     public static final String KEY_THTTX = "YhtTx";
    private OnRecTxImgListener listener;
    private tdxSharedReferences mSharedPrefrence;

    public tdxYhtTxCxUtil(Context context) {
        mSharedPrefrence = new tdxSharedReferences(context,KEY_THTTX);
    }

    /**
     * Any nonzero errorno falls back to the cache whatever the sender tag is, and the base class
     * gets the reply in all cases.
     */
    @Override
    public void OnRecTqlData(String groupid, String topic, int errorno, String errornote, String sendertag, JIXCommon jixCommon) {
        if (errorno == 0) {
            if (sendertag.equals(GETYHTTX)) {
                try {
                    // On success errornote carries the reply JSON, and element 3 is itself a JSON
                    // array string whose item 0 is the value and item 1 the result flag, so it is
                    // parsed a second time.
                    JSONArray jsonArray = new JSONArray(errornote);
                    JSONArray array= new JSONArray((jsonArray.getString(3)));
                    String base = array.getString(0);
                    int result = array.getInt(1);
                    if(result == 0){//默认返回
                        if ((base != null && !base.isEmpty())) {
                            // The named resource must load as a BitmapDrawable; any other type
                            // throws on the cast, the catch below takes it, and nothing is cached
                            // or reported.
                            String strToBase64 = TdxFunctionUtil.bitmapToBase64(((BitmapDrawable) (tdxAppFuncs.getInstance().GetResDrawable(base))).getBitmap());
                            mSharedPrefrence.putValue(KEY_THTTX,strToBase64);
                            if (listener != null) {
                                listener.getResult(strToBase64);
                            }
                        }
                    }else{//自定义返回
                        // A non-zero flag stores and reports the value unchanged, even when it is
                        // empty.
                        mSharedPrefrence.putValue(KEY_THTTX,base);
                        if (listener != null) {
                            listener.getResult(base);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else{
            // Reuses the last cached string so the listener still gets an image when the request
            // fails; an empty cache reports nothing.
            String strByte = mSharedPrefrence.getStringValue(KEY_THTTX);
            if ((listener != null)&& (!strByte.isEmpty())) {
                listener.getResult(strByte);
            }
        }
        super.OnRecTqlData(groupid, topic, errorno, errornote, sendertag, jixCommon);
    }


   public void getGrzlTx() {
        // Without a send data manager no request is sent and the listener is never called.
        if (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null) {
            tdxJsonIXComm ixComm = new tdxJsonIXComm();
            try {
                tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData(
                        "PUL:get_user_image", ixComm.GetArrayString(),
                        GETYHTTX,
                        tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnRecTxImgListener(OnRecTxImgListener listener) {
        this.listener = listener;
    }

    /**
     * 获得头像回调
     */
    public interface OnRecTxImgListener {
        public void getResult(String strByte);
    }
}
