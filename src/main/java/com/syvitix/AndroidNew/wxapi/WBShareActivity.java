package com.syvitix.AndroidNew.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/** Sharing to Weibo. The Weibo SDK is not part of this build: the activity says so and closes. */
public class WBShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "微博分享不可用", Toast.LENGTH_SHORT).show();
		finish();
	}
}
