package com.syvitix.AndroidNew.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Sign-in with QQ. The QQ sign-in SDK is not part of this build: the activity says so and closes,
 * and no QQ user is known (mQQuserInfo stays null).
 */
public class QQAuthActivity extends Activity {

	public static class QQUserInfo {
		public String openid = "";
	}

	public static class PersonalInfo {
		public String nickname = "";
	}

	public static QQUserInfo mQQuserInfo = null;
	public static PersonalInfo mPersonalInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "QQ登录不可用", Toast.LENGTH_SHORT).show();
		finish();
	}
}
