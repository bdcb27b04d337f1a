package com.syvitix.AndroidCore;

import android.content.Context;

/** Module registry as seen from outside the main frame; the modules live in tdxAppFuncs. */
public class tdxSdkManager {

	public static tdxModuleInterface QueryTdxModuleInterface(String strModuleName) {
		return tdxAppFuncs.getInstance().QueryTdxModuleInterface(strModuleName);
	}

	public static void AddTDXMoudleInterface(Context context, tdxModuleInterface module) {
		tdxAppFuncs.getInstance().AddTDXMoudleInterface(module);
	}
}
