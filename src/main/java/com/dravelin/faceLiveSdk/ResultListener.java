/*
 * Callbacks for per-frame liveness results and for passed action checks.
 */
package com.dravelin.faceLiveSdk;

public interface ResultListener
{
	void onLiveFound(HSFaceLivenessResult liveResult);
	void onActionPass(HSActionType action);
}
