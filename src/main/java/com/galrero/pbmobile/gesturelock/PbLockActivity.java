/*
 * Checks a drawn gesture against the one saved in app preferences under "gesture_lock" and reports
 * the outcome to the caller as a result code. onPreCreated loads and parses the saved pattern,
 * then wires the pattern view and the two text links. The pattern view then drives
 * onPatternDetected, which either finishes with RESULT_LOCK_RIGHT or shows the drawing as wrong.
 * The forget and other links finish with their own codes, and each result intent carries ISLOCKEd
 * as false.
 */
package com.galrero.pbmobile.gesturelock;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.List;

public class PbLockActivity extends PbBaseActivity implements PbLockPatternView.OnPatternListener {
    public static final int RESULT_LOCK_RIGHT = 111;
    public static final int RESULT_LOCK_OTHER = 113;
    public static final int RESULT_LOCK_FORGET = 114;
    public static final String LOCK = "lock";
    private static final String TAG = "LockActivity";
    private List<PbLockPatternView.Cell> lockPattern;
    private PbLockPatternView lockPatternView;
    public static final String LOCK_KEY = "lock_key";

    @Override
    public void onPreCreated() {
        // With no saved gesture there is nothing to check, so the activity finishes at once,
        // before any layout is set and without setting a result.
        String pattern = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "gesture_lock", null);
        if (pattern == null) {
            finish();
            return;
        }

        // Parsed once here, and every drawing in onPatternDetected is compared against this list.
        lockPattern = PbLockPatternView.stringToPattern(pattern);
        setContentView(R.layout.pb_gesture_lock_activity);
        lockPatternView = (PbLockPatternView) findViewById(R.id.lock_pattern);
        TextView tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        tv_public_head_middle_name.setText("手势登录");
        lockPatternView.setOnPatternListener(this);
        TextView tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent retIntent = new Intent();
                retIntent.putExtra("ISLOCKEd", false);
                setResult(RESULT_LOCK_FORGET, retIntent);
                finish();
            }
        });
        TextView tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent retIntent = new Intent();
                retIntent.putExtra("ISLOCKEd", false);
                setResult(RESULT_LOCK_OTHER, retIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means it cannot bypass the lock; the screen closes through a correct
        // gesture or one of the two links.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPatternStart() {
        PbLog.d(TAG, "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        PbLog.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<PbLockPatternView.Cell> pattern) {
        PbLog.d(TAG, "onPatternCellAdded");
        PbLog.e(TAG, "pattern size = " + pattern.size());
    }

    @Override
    public void onPatternDetected(List<PbLockPatternView.Cell> pattern) {
        PbLog.d(TAG, "onPatternDetected");
        // List equality needs the same size and pairwise equal cells in the same order, so the
        // right cells drawn in another order, or with an extra cell, count as wrong.
        if (pattern.equals(lockPattern)) {
            // right
            Intent retIntent = new Intent();
            retIntent.putExtra("ISLOCKEd", false);
            setResult(RESULT_LOCK_RIGHT, retIntent);
            finish();
            finish();
        } else {
            // wrong
            lockPatternView.setDisplayMode(PbLockPatternView.DisplayMode.Wrong);
            // On a mismatch the view shows its wrong mode and the activity stays open for another
            // attempt, and no attempt limit is kept here.
            Toast.makeText(this, R.string.IDS_Lock_Error, Toast.LENGTH_LONG).show();
        }
    }
}
