/*
 * A base AppCompat screen that colours the status bar, lets the subclass build its layout, then
 * wires a title bar. The title text comes from titleId. The back image and the hardware back key
 * both close the screen, or, when isPopAlertDialog is set, show a two-button confirm dialog
 * instead.
 */
package com.zaldetro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetro.app.util.CacheUtils;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.StatusBarUtil;
import com.syvitix.androidCCZQ.R;

public abstract class AbstractAppCompatActivity extends AppCompatActivity {

    /**
     * String resource id for the title; it must be set before onCreate reaches initNavigationbar,
     * since it is passed to setText unchecked.
     */
    protected int titleId;

    protected boolean isPopAlertDialog = false;

    TextView titleTV;
    View backImg;

    /** 开启新框架页面 */
    public void startNewActivity(Intent intent) {
        // 将有框架的activity都保存到缓存里面
        CacheUtils.addActivity(this);
        startActivity(intent);
    }

    public void onlastStepClick() {
        if (isPopAlertDialog) {
            CommonViewUtils.popAlertDialogWith2Button(this, "您确定放弃本次修改吗？");
        } else {
           finish();
        }
    }

    /** 初始化界面控件 */
    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏的颜色
        final int statusBarColor = getResources().getColor(R.color.ash4);
        StatusBarUtil.setColorNoTranslucent(this, statusBarColor);

        // initView runs first so the layout holding titleTV and titleImgLeft exists; both lookups
        // below are used without null checks.
        initView();
        initNavigationbar();
    }

    private void initNavigationbar() {
        titleTV = findViewById(R.id.titleTV);
        titleTV.setText(titleId);

        backImg = findViewById(R.id.titleImgLeft);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onlastStepClick();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isPopAlertDialog) {
                CommonViewUtils.popAlertDialogWith2Button(this, "您确定放弃本次修改吗？");
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        // Other keys still reach super.
        return super.onKeyDown(keyCode, event);
    }

}
