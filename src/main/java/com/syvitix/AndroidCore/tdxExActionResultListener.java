package com.syvitix.AndroidCore;

/**
 * An action's listener that also carries objects to the module handling the action (e.g. the web
 * view asking about a link), and keeps the module's answer.
 */
public class tdxExActionResultListener implements tdxModuleInterface.tdxActionResultListener {
	public Object mTdxExParam1 = null;
	public Object mTdxExParam2 = null;
	public String mResult = "";
	public Object mResultObj = null;

	@Override
	public void actionResult(String wParam, String lParam, String tdxJsonParam, Object result) {
		mResult = wParam;
		mResultObj = result;
	}
}
