/*
 * Runs bank card recognition as soon as the activity is created and hands the outcome to the
 * LightJSAPI passed in through the starting intent. onCreate first restores that LightJSAPI, then
 * starts the recognizer with this activity as its callback. A successful scan is turned into JSON
 * and sent back before the activity closes. Cancel and failure close it without sending anything.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.obmbase.util.ImageUtil;

import dalravex.bankcard.BankManager;
import dalravex.bankcard.DataCallBack;
import dalravex.bankcard.EXBankCardInfo;

import org.json.JSONObject;

public class BankCardActivity extends Activity implements DataCallBack {
    private static final String TAG = "BankCardActivity";
    private LightJSAPI lightJSAPI;
    String[] permission;
    int permissionIndex = 0;
    private AlertDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsobm_idcard_layout);

        ObmLog.i(TAG, "onCreate");
        init();
    }

    public void init(){
       // This must run before open(), because onRecSuccess relies on lightJSAPI.
       setJSAPI();
        open();
    }

    public void setJSAPI(){
        try{
            // If the extras are missing or the cast fails, the exception is swallowed and
            // lightJSAPI keeps its previous value.
            lightJSAPI = (LightJSAPI) this.getIntent().getExtras().getSerializable("jsapi");
        }catch(Exception e){

        }
    }


    @Override
    public void onRecSuccess(int i, EXBankCardInfo exBankCardInfo) {

        // When the recognizer gives null info, this empty object is what gets sent.
        JSONObject jsonObject = new JSONObject();
        if(exBankCardInfo!=null){
            try{

                JSONObject data = new JSONObject();
                data.put("bankName",exBankCardInfo.strBankName);
                data.put("cardNum",exBankCardInfo.strNumbers);
                data.put("cardName",exBankCardInfo.strCardName);
                data.put("cardType",exBankCardInfo.strCardType);
                data.put("validDate",exBankCardInfo.strValid);
                // Falls back to 500.0 when the intent carries no "photoMaxSize" extra.
                double photoMaxSize = this.getIntent().getDoubleExtra("photoMaxSize",500.0);
                data.put("cardNumImg",ImageUtil.getZoomImageBase64(exBankCardInfo.bitmap,photoMaxSize));
                data.put("fullImg",ImageUtil.getZoomImageBase64(exBankCardInfo.fullImage,photoMaxSize));
                // The object is attached only after every field and image has been added. An
                // exception earlier on leaves jsonObject empty.
                jsonObject.put("bankCardInfo",data);

            }catch(Exception e){

            }

        }

        lightJSAPI.sendBankCard(jsonObject);
        finish();
    }



    @Override
    public void onRecCanceled(int i) {
        finish();
    }

    @Override
    public void onRecFailed(int i, Bitmap bitmap) {
        ObmLog.i(TAG, "onRecFailed-----------");
        finish();
    }

    @Override
    public void onCameraDenied() {
        // Unlike the other outcomes, the activity is not finished here.
        ObmLog.i(TAG, "onCameraDenied-----------");
    }

    public void open(){
        String packname = HSOBMManager.getPackageName();
        // The package name is set only when it is non-empty; otherwise BankManager keeps whatever
        // it already has.
        if (packname != null && !packname.equals("")) {
            BankManager.getInstance().setPackageName(packname);
        }
        BankManager.getInstance().showLogo(false);
        // This activity serves as both the context and the DataCallBack that receives the result.
        BankManager.getInstance().recognize(this, this);
    }
}
