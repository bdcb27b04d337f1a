package com.syvitix.tdxTx;

import android.content.Context;

/** The transport of the app: one engine (sessions, requests, pushes) while the app works. */
public class tdxTx {
	public static tdxTxEngine mtdxTxEngine = null;

	/** Starts the engine once; later calls keep the running one. */
	public static void StartWork(Context context) {
		if (mtdxTxEngine == null) {
			mtdxTxEngine = new tdxTxEngine(context);
		}
	}

	public static void StopWork() {
		if (mtdxTxEngine != null) {
			mtdxTxEngine.DestroyTdxSessionMgrProtocol();
			mtdxTxEngine = null;
		}
	}
}
