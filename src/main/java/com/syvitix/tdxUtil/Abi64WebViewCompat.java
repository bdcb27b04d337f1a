package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;

/**
 * After the app switches between 32- and 64-bit (an update or a new device image), the web
 * view's compiled caches of the other ABI make it crash: they are removed once per ABI change.
 */
public class Abi64WebViewCompat {

	public static void obliterate(Context context) {
		if (context == null) {
			return;
		}
		String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
		SharedPreferences sp = context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
		String lastAbi = sp.getString("tdxLastAbi", "");
		if (lastAbi.equals(abi)) {
			return;
		}
		if (!lastAbi.isEmpty()) {
			File dir = new File(context.getDataDir(), "app_webview");
			deleteFile(new File(dir, "GPUCache"));
			deleteFile(new File(dir, "Default/GPUCache"));
		}
		sp.edit().putString("tdxLastAbi", abi).apply();
	}

	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
