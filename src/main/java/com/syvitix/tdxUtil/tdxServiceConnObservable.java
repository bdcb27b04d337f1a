package com.syvitix.tdxUtil;

import android.os.Bundle;

import java.util.Observable;

/** Tells its observers when the push service's session logs in, with error flag and session. */
public class tdxServiceConnObservable extends Observable {

	public void OnServiceConnLoginReusltObs(int nErrFlag, String szErrInfo, String szSessionName) {
		Bundle bundle = new Bundle();
		bundle.putString("nErrFlag", String.valueOf(nErrFlag));
		bundle.putString("szErrInfo", szErrInfo);
		bundle.putString("SessionName", szSessionName);
		setChanged();
		notifyObservers(bundle);
	}
}
