/*
 * Shows a camera, gallery or cancel choice to an H5 caller. Camera reports type 0 and gallery type
 * 1 to the callback named by the "h5callbackId" extra, then the activity closes. Cancel closes it
 * without invoking any callback.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brivinix.util.CallbackManager;
import com.wellebex.obmbase.R;

import java.util.HashMap;

public class OcrChooseActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hsobm_ocr_choose);

        this.findViewById(R.id.btn_Camera).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendMsg(0);
            }
        });

        this.findViewById(R.id.btn_Gallery).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendMsg(1);
            }
        });

        this.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OcrChooseActivity.this.finish();
            }
        });
    }

    /**
     * Reads the callback id from the launching intent on each press and sends a map whose only key
     * is "type" before finishing. A missing extra passes a null id to CallbackManager.
     */
    void sendMsg(int type){
        String callbackId = this.getIntent().getStringExtra("h5callbackId");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",type);
        CallbackManager.invoke(callbackId,map);
        finish();
    }
}
