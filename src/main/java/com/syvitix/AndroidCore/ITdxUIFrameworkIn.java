/*
 * Declares the frame module's services for other modules: building a view by name with a bundle,
 * starting tdxStartBDRecord for a view with a result listener, finding a frame item by its string,
 * and attaching a keyboard to an edit field.
 */
package com.syvitix.AndroidCore;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvitix.FrameCfg.tdxItemInfo;

/** The frame module's own services (tdxFrameworkInterface.tdxUIFrameworkIn). */
public interface ITdxUIFrameworkIn {
	ITdxUIViewBase creatTdxView(String szViewName, Bundle bundle);

	void tdxStartBDRecord(ITdxUIViewBase itdxUIViewBase, tdxModuleInterface.tdxActionResultListener l);

	tdxItemInfo FindItemInfo(String szItemInfo);

	void SetKeyBoardEdit(EditText vEdit, View parent);
}
