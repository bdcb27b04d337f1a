/*
 * Builds its screen in code: a hint, the key from the intent extra "key" in large text, and a
 * confirm button. Confirming sends a map to the page through HSVideo.sendToH5 and finishes.
 * onDestroy then calls HSVideo.ensureResult and HSVideo.release on every exit, whether the user
 * confirmed or left another way.
 */
package com.wellebex.video.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Verification-code check of the witness flow: shows the code ("key") the customer reads out to
 * the camera; confirming answers the page {error_code: 0, key}, leaving answers "用户主动取消".
 */
public class CaptchaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a null key, shown as empty text and sent as a null "key" value.
        final String key = getIntent().getStringExtra("key");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView tip = new TextView(this);
        tip.setText("请朗读以下验证码");
        tip.setTextColor(Color.DKGRAY);
        TextView code = new TextView(this);
        code.setText(key);
        code.setTextSize(32);
        code.setTextColor(Color.BLACK);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // error_code is the integer 0 here, not the string "0".
                map.put("error_code", 0);
                map.put("key", key);
                HSVideo.sendToH5(map);
                // finish() leads to onDestroy, so sendToH5 always runs before ensureResult on this
                // path.
                finish();
            }
        });
        root.addView(tip);
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the activity ends, including after confirming, and ensureResult always
        // comes before release.
        HSVideo.ensureResult();
        HSVideo.release();
    }
}
