/*
 * Runs a test call through the TdxCurlSDK singleton with a host and a count typed by the user, and
 * remembers those inputs. onCreate first sets up the SDK, once per process, then binds the two
 * fields and the button. Finally it fills the fields from shared preferences. A click parses the
 * count and calls tdxGMTest, and only a positive result writes the inputs back to the same
 * preferences file that loadInitData reads.
 */
package com.syvitix.tdxguomi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.guomi.TdxCurlSDK;

import java.util.HashMap;

public class TdxGuomiTestActivity extends FragmentActivity {


    private EditText mIPEdit;
    private EditText mCountEdit;
    /**
     * Static, so the SDK setup is skipped when the activity is recreated within the same process.
     */
    private static boolean bInited=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTdxSdk();
        setContentView(R.layout.tdxguomitest);
        mIPEdit=(EditText) findViewById(R.id.editText2);
        mCountEdit=(EditText)  findViewById(R.id.editText3);
        Button btn = (Button) findViewById(R.id.btn_gmtest);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strIP=mIPEdit.getText().toString();
                String strCount=mCountEdit.getText().toString();
                // If the count text is empty or not a number, parseInt throws and nCount stays 0,
                // which is still passed to the test: "abc" gives 0.
                int nCount=0;
                try {
                    nCount=Integer.parseInt(strCount);
                }catch(Exception e) {

                }
                if(!TextUtils.isEmpty(strIP)) {
                    int n = TdxCurlSDK.getSingleInstance().tdxGMTest(TdxGuomiTestActivity.this, strIP, nCount);
                    // Only a positive result saves the inputs, so a failed run leaves the last
                    // saved host and count in place.
                    if (n > 0) {
                        setInitData(strIP, nCount);
                    }
                }
            }
        });
        // Runs after the fields are bound, since it writes into mIPEdit and mCountEdit.
        loadInitData();

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadInitData(){
        SharedPreferences sp=getSharedPreferences("tdxTest",MODE_PRIVATE);
        String strIP=sp.getString("TestIP","");
        // Defaults to 1000 when nothing has been saved yet.
        int nCount=sp.getInt("TestCount",1000);

        if(!TextUtils.isEmpty(strIP)){
            mIPEdit.setText(strIP);
        }
        // Only counts from 1 to 10000 are shown, so a saved 0 leaves the field's text as set by
        // the layout.
        if(nCount>0&&nCount<10001)
            mCountEdit.setText(""+nCount);
    }

    private void setInitData(String strIP,int nCount){
        SharedPreferences sp=getSharedPreferences("tdxTest",MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("TestIP",strIP);
        editor.putInt("TestCount",nCount);
        // commit writes synchronously on the calling thread, here the UI thread; its result is
        // ignored.
        editor.commit();
    }

    private void initTdxSdk(){
        if(bInited)
            return;
        bInited=true;
        TdxCurlSDK.getSingleInstance().initSdk(this, tdxAppFuncs.getInstance().GetSdcardTmpPath(),"cafiles/twcx.cer");
        // Settings for tdxGMCertHostInit, built after initSdk has run; GUID is fetched from the
        // same SDK instance.
        HashMap<String,String> map=new HashMap<>();
        map.put("HOST", "203.0.113.10:443");
        map.put("LOGLEVEL", "4");
        map.put("KEYFLAG", "kms1");
        map.put("GUID", TdxCurlSDK.getSingleInstance().getGUID(this));
        map.put("DEV","cms");
        TdxCurlSDK.getSingleInstance().tdxGMCertHostInit(map);
    }
}
