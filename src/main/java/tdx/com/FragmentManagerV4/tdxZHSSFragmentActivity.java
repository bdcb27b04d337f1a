/*
 * Subclass that only passes creation on to tdxHqFragmentActivity and adds no behaviour of its own.
 */
package tdx.com.FragmentManagerV4;

import android.os.Bundle;

public class tdxZHSSFragmentActivity extends tdxHqFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
