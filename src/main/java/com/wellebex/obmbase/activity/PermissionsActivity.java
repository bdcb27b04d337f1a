/*
 * Asks for runtime permissions and reacts to the answers. onCreate loads the dialog texts for each
 * permission and creates a PermissionsChecker. onRequestPermissionsResult walks the answers, stops
 * at the first denied one and shows a dialog that either asks again or sends the user to the app
 * settings, and calls initPage once nothing is missing. onActivityResult repeats the
 * missing-permission check when the settings screen returns. An activity recreated from saved
 * state starts the app's launch intent instead of setting anything up.
 */
package com.wellebex.obmbase.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;
import com.wellebex.obmbase.util.PermissionsChecker;
import com.wellebex.obmbase.util.Util;

/**
 * 权限检查处理Activity
 * 
 */
public class PermissionsActivity extends AppCompatActivity {

	private static final String TAG = "PermissionsActivity";

	/**
	 * Set from each permission result, and checked again by onActivityResult after the settings
	 * screen returns.
	 */
	public String[] permissions; // 所有权限列表

	public PermissionsChecker checker; // 权限检测器

	/**
	 * Empty by default, in which case initPage opens nothing.
	 */
	public String LIGHT_WEBVIEW_URL = "";//将要打开的网页
	
	/**
	 * True when the last denied permission is storage, phone state or Wi-Fi state. In that case
	 * the dialogs' cancel buttons and a settings return that still lacks permissions close the
	 * activity; other denials leave it open.
	 */
	public boolean isLoadPermissionCheck = false;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreation from saved state starts the launch intent and returns early, leaving checker
		// null, which is why onActivityResult tests checker before using it.
		if(savedInstanceState != null) {
			ObmLog.d(TAG, "============权限变化=========");
			reStartApp();
			return;
		}
		// appName must be read before initPermissionWords, which builds every text from it.
		appName = Util.getAppName(this);
		initPermissionWords();
		checker = new PermissionsChecker(this);
	}

	/**
	 * Called from the permission paths once nothing is missing; the empty-string check keeps it
	 * from opening anything when no URL was set.
	 */
	public void initPage() {
		ObmLog.d(TAG, "【initPage】：" + LIGHT_WEBVIEW_URL);
		if(!LIGHT_WEBVIEW_URL.equals("")) {
			HSOBMManager.openOBM(this, LIGHT_WEBVIEW_URL);
		}
	}

	/**
	 * Starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP, so activities above an
	 * existing launch activity in the task are closed.
	 */
	public void reStartApp() {
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getApplication().getPackageName() );
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		this.startActivity(intent);
	}
	
	/**
	 * 响应授权
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Empty arrays mean the request was interrupted, so nothing was answered.
		if (permissions.length == 0) {
			return;
		}
		// Stored before the checks below so that onActivityResult and the retry dialog work on the
		// same list.
		this.permissions = permissions;
		for(int i=0;i <permissions.length;i++) {
			ObmLog.d(TAG, "权限：" + permissions[i]);
		}
		// Runtime permissions exist only from Android M, and only answers to the checker's own
		// request code are handled; other codes are logged and dropped here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || requestCode != PermissionsChecker.PERMISSION_REQUEST_CODE) {
			return;
		}
		int j;
		// Stops at the first denied entry, so at most one dialog shows per result; if the loop
		// runs to the end, j equals the array length, which is tested after the loop.
		for(j = 0; j<permissions.length; j++) {
			String permission = permissions[j];
			// -1 is PackageManager.PERMISSION_DENIED.
			if(grantResults[j] == -1) {//未授权
				// shouldShowRequestPermissionRationale returns false after the user chose not to
				// be asked again. That case offers the settings screen with the flag "2" text, and
				// the true case offers a new request with the flag "1" text.
				boolean need = shouldShowRequestPermissionRationale(permission);
				isLoadPermissionCheck = (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
						permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
						permission.equals(Manifest.permission.READ_PHONE_STATE) ||
						permission.equals(Manifest.permission.ACCESS_WIFI_STATE)
				);
				if(!need) {
					String[] buttons = {"取消","去设置"};
					DialogTools.showPermissionsDialog(this, "权限提醒",
							makePermessionMess(permission, "2"),
							buttons,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									if(isLoadPermissionCheck) {
										finish();
									}
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									checker.startAppSettings();
								}
							});
				} else {
					String[] buttons = {"取消","开启权限"};
					DialogTools.showPermissionsDialog(this, "权限提醒",
							makePermessionMess(permission, "1"),
							buttons,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									if(isLoadPermissionCheck) {
										finish();
									}
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									// Asks again for the whole list, not only the denied entry.
									checker.checkPermissions(permissions);
								}
							});
				}
				break;
			}
			else {
				// A granted phone-state permission is passed by reflection to
				// permissionTrackInstallation on a singleton looked up by class name. Any
				// exception, such as the class being absent, is only logged, so the loop goes on.
				if(permission.equals(Manifest.permission.READ_PHONE_STATE)) {
					try {
						Object obj = ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.obm.android.ghzq.SensorsDataUtils", "getInstance", null);
						ObmBaseCommonUtils.invokeMemberMethod(obj,"permissionTrackInstallation",new Class[]{String.class}, Manifest.permission.READ_PHONE_STATE);
					}
					catch (Exception ex) {
						LogUtil.info(TAG,"onRequestPermissionsResult err = " + ex.getMessage());
					}
				}
			}
		}
		// Example: three permissions all granted leave j at 3 and lead on to the lacksPermissions
		// check. A denial at index 1 breaks with j at 1 and skips initPage, leaving the dialog to
		// handle it.
		if(j == permissions.length && !checker.lacksPermissions(this.permissions)) {
			initPage();
		}
	}

	/**
	 * Flag "1" gives the plain request text and "2" the go-to-settings text; storage and location
	 * each share one pair of texts across two permissions. Example: CAMERA with "2" returns
	 * WORDS_SETTING_CAMERA, while an unlisted permission or any other flag returns an empty
	 * string.
	 */
	public  String makePermessionMess(String permission, String flag) {
		if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
				permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			if(flag.equals("1")) {
				return WORDS_STORAGE;
			}
			else if(flag.equals("2")) {
				return WORDS_SETTING_STORAGE;
			}
		}
		else if(permission.equals(Manifest.permission.READ_PHONE_STATE)) {
			if(flag.equals("1")) {
				return WORDS_PHONE_STATE;
			}
			else if(flag.equals("2")) {
				return WORDS_SETTING_PHONE_STATE;
			}
		}
		else if(permission.equals(Manifest.permission.CAMERA)) {
			if(flag.equals("1")) {
				return WORDS_CAMERA;
			}
			else if(flag.equals("2")) {
				return WORDS_SETTING_CAMERA;
			}
		}
		else if(permission.equals(Manifest.permission.RECORD_AUDIO)) {
			if(flag.equals("1")) {
				return WORDS_RECORD_AUDIO;
			}
			else if(flag.equals("2")) {
				return WORDS_SETTING_RECORD_AUDIO;
			}
		}
		else if(permission.equals(Manifest.permission.ACCESS_WIFI_STATE)) {
			if(flag.equals("1")) {
				return WORDS_WIFI;
			}
			else if(flag.equals("2")) {
				return WORDS_SETTING_WIFI;
			}
		}
		else if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
				permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
			if(flag.equals("1")) {
				return WORDS_LOCATION;
			}
			else if(flag.equals("2")) {
				return WORDS_SETTING_LOCATION;
			}
		}
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ObmLog.d(TAG, "【onActivityResult】：" + requestCode);
		// Only the settings screen's own request code is handled; checker is null when onCreate
		// returned early for a recreated activity.
		if (requestCode == PermissionsChecker.PERMISSION_REQUEST_CODE_FROMSETTINGS && checker != null) {
			//APP设置界面返回
			if(!checker.lacksPermissions(this.permissions)) {
				initPage();
			}
			else {
				// 没有授权， 退出
				if(isLoadPermissionCheck) {
					finish();
				}
			}
		}
	}

	private String appName = "";
	/**
	 * Static, so every instance shares these texts, and each onCreate that gets past the
	 * saved-state check overwrites them using its current appName.
	 */
	public static String WORDS_STORAGE = "";
	public static String WORDS_SETTING_STORAGE = "";
	public static String WORDS_PHONE_STATE = "";
	public static String WORDS_SETTING_PHONE_STATE = "";
	public static String WORDS_CAMERA = "";
	public static String WORDS_SETTING_CAMERA = "";
	public static String WORDS_RECORD_AUDIO = "";
	public static String WORDS_SETTING_RECORD_AUDIO = "";
	public static String WORDS_WIFI = "";
	public static String WORDS_SETTING_WIFI = "";
	public static String WORDS_LOCATION = "";//定位服务
	public static String WORDS_SETTING_LOCATION = "";//定位服务
	/**
	 * Fills a request text and a settings text for each permission group, all built from appName.
	 */
	private void initPermissionWords() {
		WORDS_STORAGE = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_STORAGE, appName);
		WORDS_SETTING_STORAGE = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_SETTING_STORAGE, appName);

		WORDS_PHONE_STATE = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_PHONE_STATE, appName);
		WORDS_SETTING_PHONE_STATE = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_SETTING_PHONE_STATE, appName);

		WORDS_CAMERA = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_CAMERA, appName);
		WORDS_SETTING_CAMERA = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_SETTING_CAMERA, appName);

		WORDS_RECORD_AUDIO = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_RECORD_AUDIO, appName);
		WORDS_SETTING_RECORD_AUDIO = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_SETTING_RECORD_AUDIO, appName);

		WORDS_WIFI = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_WIFI, appName);
		WORDS_SETTING_WIFI = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_SETTING_WIFI, appName);

		WORDS_LOCATION = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_LOCATION, appName);
		WORDS_SETTING_LOCATION = HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_SETTING_LOCATION, appName);
	}


}
