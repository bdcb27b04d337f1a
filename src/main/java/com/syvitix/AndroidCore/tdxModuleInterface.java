package com.syvitix.AndroidCore;

import android.content.Context;

/**
 * A module of the framework. Modules are registered with tdxAppFuncs (AddTDXMoudleInterface), are
 * found by name, and receive the framework's actions, queries and web calls.
 */
public interface tdxModuleInterface {

	/** Result of an action, handed back to whoever asked the module. */
	interface tdxActionResultListener {
		void actionResult(String wParam, String lParam, String tdxJsonParam, Object result);
	}

	/** Result of a web call, handed back to the page that made it. */
	interface tdxModeuleWebCallListener {
		void onCallBackListener(String tdxPageID, String tdxFuncName, String tdxCallBack, int result, String info, String json);
	}

	void tdxModuleInit(ITdxAppCoreInterface TdxAppCoreIn, Context ctx);

	String tdxQueryModuleInfo(Context ctx, String QueryInfo, String QueryParam, Object ReplyParam);

	String tdxSetModuleActions(Context ctx, String Action, String ActionParam, Object ActionParamObj, tdxActionResultListener resultListener);

	String tdxSetModuleWebCall(Context ctx, String tdxFuncName, String funcParam, String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener callback);

	Object QueryModuleInterface();

	void tdxModuleExit(Context ctx);
}
