/*
 * Runs the creation of tdxHqFragmentActivity, then sets up the status bar and switches to full
 * screen.
 */
package tdx.com.FragmentManagerV4;

import android.os.Bundle;

public class tdxHqggFragmentActivity extends tdxHqFragmentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStatusBar();

        fullScreen(this);
    }
}
