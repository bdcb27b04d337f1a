// Stand-in for the ID-card OCR SDK's scan screen (the OCR engine is not served): with no engine to
// read a card, it closes at once with RESULT_CANCELED and an error code.
package com.intsig.idcardscan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ISCardScanActivity extends Activity {
    /** The recognition engine could not be started. */
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("EXTRA_KEY_RESULT_ERROR_CODE", ERROR_ENGINE_UNAVAILABLE);
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
