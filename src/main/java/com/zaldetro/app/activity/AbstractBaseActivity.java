/*
 * A base screen for plain Activity subclasses: on create it reads a client id, colours the status
 * bar, calls the subclass's initView, then sets the title and binds the back image. The back image
 * and the hardware back key share one rule: a confirm dialog appears when isPopAlertDialog is set
 * or the subclass's isChangeData reports edits, otherwise the screen finishes. Touches are also
 * watched so that a down press can close the soft keyboard.
 */
package com.zaldetro.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zaldetro.app.util.CacheUtils;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.StatusBarUtil;
import com.syvitix.androidCCZQ.R;

public abstract class AbstractBaseActivity extends Activity {
    public final String LOG_TAG = getClass().getName();

    protected String clientId;
    protected int titleId;
    protected TextView titleTV;
    protected View backImg;
    protected Boolean isPopAlertDialog = false;

    /**
     * 开启新的Activity
     */
    public void startNewActivity(Intent intent) {
        CacheUtils.addActivity(this);
        startActivity(intent);
    }

    /** 返回按钮 */
    public void onlastStepClick() {
        if (isPopAlertDialog) {
            CommonViewUtils.popAlertDialogWith2Button(this, "您确定放弃本次修改吗？");
        } else if (isChangeData()) {
            CommonViewUtils.popAlertDialogWith2Button(this, "您确定放弃本次修改吗？");
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before initView, so subclasses can already use clientId while building their
        // views.
        this.clientId = CommonViewUtils.getClientId();
        // 设置状态栏的颜色
        final int statusBarColor = getResources().getColor(R.color.ash4);
        StatusBarUtil.setColorNoTranslucent(this, statusBarColor);

        initView();
        initNavigationbar();

    }

    private void initNavigationbar() {
        // A subclass may assign titleTV or backImg itself in initView; lookups by id happen only
        // when it has not, and a missing view or a titleId of 0 leaves that part untouched.
        if (titleTV == null) {
            titleTV = findViewById(R.id.titleTV);
        }
        if (titleTV != null && titleId != 0) {
            titleTV.setText(titleId);
        }
        if(backImg == null) {
            backImg = findViewById(R.id.titleImgLeft);
        }
        if (backImg != null) {
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onlastStepClick();
                }
            });
        }
    }

    /**
     * 调用键盘的返回键（关闭当前界面）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isPopAlertDialog) {
                CommonViewUtils.popAlertDialogWith2Button(this, "您确定放弃本次修改吗？");
            } else if (isChangeData()) {
                CommonViewUtils.popAlertDialogWith2Button(this, "您确定放弃本次修改吗？");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按下时若落在输入框以外，则收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only down presses are checked, using the focused view and the event, so the keyboard
            // is closed at the start of a gesture rather than on every move.
            if (CommonViewUtils.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events then follow the normal Activity dispatch path.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 子类继承这个方法并且实现复写
     */
    public abstract void initView();

    /**
     * 子类判断数据是否已修改
     */
    public boolean isChangeData() {
        return false;
    }
}
