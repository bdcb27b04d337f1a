package com.syvitix.callback;

import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxModuleInterface;

/** What a TApp page asks of its web view beyond the framework's web view interface. */
public interface CustomWebViewInterface {
	String SetWebCall(String tdxFunName, String tdxFunParam, String tdxOptParam, String tdxCallBackFunc,
					  tdxModuleInterface.tdxModeuleWebCallListener callListener);

	UIViewBase GetOwnerView();

	View GetShowView();
}
