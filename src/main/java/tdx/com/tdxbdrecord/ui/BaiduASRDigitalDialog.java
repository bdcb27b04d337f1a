/*
 * Shows a minimal listening screen and drives one recognition run with the input staged in
 * DialogInputUtils. onCreate subscribes to the input's listener chain and starts its recognizer.
 * Partial results and errors update the prompt, and a final result finishes the activity with the
 * texts. onDestroy unsubscribes and stops the recognizer however the activity ends.
 */
package tdx.com.tdxbdrecord.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The listening dialog: runs the recognizer of DialogInputUtils' input, shows what is heard and
 * returns the texts as the "results" list (RESULT_OK), or RESULT_CANCELED when cancelled.
 */
public class BaiduASRDigitalDialog extends Activity implements IRecogListener {
    private DigitalDialogInput input;
    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the shared static input without clearing it, so the same input stays staged for
        // any later dialog.
        input = DialogInputUtils.getDigitalDialogInput();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        tipView = new TextView(this);
        tipView.setTextColor(Color.BLACK);
        tipView.setText("请说话");
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(tipView);
        layout.addView(cancel);
        setContentView(layout);
        // With no staged input the activity ends as cancelled, and onDestroy then skips its
        // cleanup because input is null.
        if (input == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Subscribes before starting, so the recognizer's first events already reach this
        // activity.
        input.getListener().addListener(this);
        input.getMyRecognizer().start(input.getStartParams());
    }

    @Override
    protected void onDestroy() {
        if (input != null) {
            input.getListener().removeListener(this);
            input.getMyRecognizer().stop();
        }
        super.onDestroy();
    }

    @Override
    public void onAsrReady() {
        tipView.setText("请说话");
    }

    @Override
    public void onAsrPartialResult(String[] results) {
        // Only the first partial hypothesis is shown; an empty array leaves the prompt unchanged.
        if (results.length > 0) tipView.setText(results[0]);
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        Intent data = new Intent();
        // Every final hypothesis is returned, in the recognizer's order, as a String ArrayList
        // under "results".
        data.putStringArrayListExtra("results", new ArrayList<>(Arrays.asList(results)));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        // An error does not finish the activity; the message stays on screen until the user
        // cancels.
        tipView.setText(errorMessage);
    }
}
