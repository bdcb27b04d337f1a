/*
 * Short-lived launcher activity that redirects to TdxAndroidActivity and then finishes itself. It
 * registers with the App as an exit listener, but its exit callback is empty.
 */
package com.syvitix.AndroidCore;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class ProxyActivity extends FragmentActivity implements App.ExitListener {
    private App myApp;

    private static int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (App) getApplicationContext();
        myApp.addExitListener(this);

        Intent intent = getIntent();
        // Static, so it counts creations across all instances for the life of the process.
        count++;
        intent.getIntExtra("MoveTaskToActivity",0);
        // Only an intent with a data URI is forwarded as is; otherwise a blank intent replaces it
        // and any extras are dropped.
        if(intent.getData() == null){
            intent = new Intent();
        }

        //launch TdxAndroidActivity
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(ProxyActivity.this, "com.syvitix.Android.TdxAndroidActivity");
        startActivity(intent);

        // Finishing right away keeps this activity off the back stack.
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }


    @Override
    protected void onRestart()
    {
       super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void exit() {
    }
}
