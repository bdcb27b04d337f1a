/*
 * Records a new gesture by asking for it twice, and saves it to app preferences under
 * "gesture_lock" when both drawings match. The step field drives updateView: STEP_1 resets to an
 * empty first drawing, STEP_2 passes straight on to STEP_3 for the confirming drawing, and STEP_4
 * saves or rejects. onPatternDetected advances the steps, with choosePattern holding the first
 * drawing and confirm holding the comparison outcome. Every exit sets RESULT_SETLOCK, and ISLOCKEd
 * is true only when a gesture was saved.
 */
package com.galrero.pbmobile.gesturelock;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;
import java.util.List;

public class PbLockSetupActivity extends PbBaseActivity implements PbLockPatternView.OnPatternListener, View.OnClickListener {
    public static final int RESULT_SETLOCK = 101;
    private static final String TAG = "LockSetupActivity";
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    private static final int STEP_4 = 4;
    private PbLockPatternView lockPatternView;
    /**
     * Null until a valid first drawing is taken; whether it is null is how onPatternDetected tells
     * a first drawing from a confirmation.
     */
    private List<PbLockPatternView.Cell> choosePattern;
    private boolean confirm = false;
    private TextView tv_locktitle;
    private TextView tv_avoid;
    private int step;
    private ImageView imgBack;
    private TextView tv_headMiddleTitle;

    @Override
    public void onPreCreated() {
        setContentView(R.layout.pb_gesture_lock_setup_activity);
        lockPatternView = (PbLockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        tv_locktitle = (TextView) findViewById(R.id.tv_lock_title);
        tv_locktitle.setText(getResources().getString(R.string.IDS_SheZhiShouShi));
        tv_avoid = (TextView) findViewById(R.id.tv_avoid);
        tv_avoid.setOnClickListener(this);
        tv_headMiddleTitle = (TextView)findViewById(R.id.tv_public_head_middle_name);
        tv_headMiddleTitle.setVisibility(View.VISIBLE);
        tv_headMiddleTitle.setText(R.string.IDS_ShouShiMiMa);
        step = STEP_1;
        updateView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it cannot skip setup; the screen is left through the avoid link or
        // through STEP_4.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateView() {
        switch (step) {
            case STEP_1:
                // Clearing choosePattern and confirm makes the next detected drawing count as a
                // first drawing again.
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;

            case STEP_2:
                // STEP_2 is transient: it disables input, then sets STEP_3 and recurses, so step
                // never rests at STEP_2.
                lockPatternView.disableInput();
                step = STEP_3;
                updateView();
                break;

            case STEP_3:
                // Only the title changes to ask for confirmation; choosePattern is kept for the
                // comparison in onPatternDetected.
                tv_locktitle.setText(getResources().getString(R.string.IDS_QueRenShouShi));
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_4:
                Intent retIntent = new Intent();
                // onPatternDetected sets confirm just before it moves step to STEP_4.
                if (confirm) {
                    lockPatternView.disableInput();
                    // save
                    PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "gesture_lock", PbLockPatternView.patternToString(choosePattern));
                    retIntent.putExtra("ISLOCKEd", true);
                    setResult(RESULT_SETLOCK, retIntent);
                    finish();
                } else {
                    // A mismatched confirmation also ends setup, returning ISLOCKEd false, so
                    // nothing is saved and choosePattern is not reused.
                    lockPatternView.setDisplayMode(PbLockPatternView.DisplayMode.Wrong);
                    lockPatternView.enableInput();
                    retIntent.putExtra("ISLOCKEd", false);
                    setResult(RESULT_SETLOCK, retIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both ids give the same outcome: setup is abandoned with ISLOCKEd false and nothing
        // saved.
        if (i == R.id.tv_avoid) {
            Intent retIntent = new Intent();
            retIntent.putExtra("ISLOCKEd", false);
            setResult(RESULT_SETLOCK, retIntent);
            finish();

        } else if (i == R.id.img_public_head_left_back) {
            Intent retIntent = new Intent();
            retIntent.putExtra("ISLOCKEd", false);
            setResult(RESULT_SETLOCK, retIntent);
            finish();
        }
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
    }

    @Override
    public void onPatternDetected(List<PbLockPatternView.Cell> pattern) {
        PbLog.d(TAG, "onPatternDetected");
        // Drawings of fewer than four cells are rejected in either phase without changing step or
        // choosePattern, so the user redraws at the same stage; for example, a three-cell first
        // drawing leaves choosePattern null.
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.IDS_Lock_Recording_Incorrect_Too_Short, Toast.LENGTH_LONG).show();
            lockPatternView.setDisplayMode(PbLockPatternView.DisplayMode.Wrong);
        } else {
            if (choosePattern == null) {
                // Copied into a new list, so later changes to the list passed in do not alter the
                // stored first drawing.
                choosePattern = new ArrayList<>(pattern);
                PbLog.d(TAG, "choosePattern size = " + choosePattern.size());
                step = STEP_2;
                updateView();
                return;
            }
            PbLog.d(TAG, "choosePattern size = " + choosePattern.size());
            PbLog.d(TAG, "pattern size = " + pattern.size());
            // The confirmation must repeat the same cells in the same order; the result goes to
            // confirm and STEP_4 acts on it.
            if (choosePattern.equals(pattern)) {
                PbLog.d(TAG, "pattern size = " + pattern.size());
                confirm = true;
            } else {
                Toast.makeText(this, R.string.IDS_Lock_Error, Toast.LENGTH_LONG).show();
                confirm = false;
            }
            step = STEP_4;
            updateView();
        }
    }
}
