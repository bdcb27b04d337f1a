/*
 * Holds one navigation request: the destination page key, the source activity, the intent to
 * launch, and whether the source should finish afterwards.
 */
package com.galrero.uimanager.uicontroll;

import android.app.Activity;
import android.content.Intent;

public class PbUICommand {
	public int desActivityKey;
	public Activity srcActivity;
	public Intent intent;
	/**
	 * Defaults to false, but the only constructor always overwrites it.
	 */
	public boolean mIsNeedFinishSrcActivity=false;

	public PbUICommand(int desActivityKey,Activity srcActivity, Intent intent,boolean pIsNeedFinish) {
		this.desActivityKey = desActivityKey;
		this.srcActivity = srcActivity;
		this.intent = intent;
		this.mIsNeedFinishSrcActivity=pIsNeedFinish;
	}

	public int getDesActivityKey() {
		return desActivityKey;
	}

	public Intent getIntent() {
		return intent;
	}

	public Activity getSrcActivity() {
		return srcActivity;
	}

}
