/*
 * Subclass of tdxHqActivity that only passes creation on and adds nothing.
 */
package tdx.com.activityManager;

import android.os.Bundle;

public class tdxHPActiviy extends tdxHqActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
