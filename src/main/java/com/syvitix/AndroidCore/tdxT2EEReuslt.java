package com.syvitix.AndroidCore;

/** A parsed T2EE answer (see com.syvitix.guomiutil.tdxT2EEReuslt) as the core's users see it. */
public class tdxT2EEReuslt extends com.syvitix.guomiutil.tdxT2EEReuslt {

	/** Rows actually received, which may differ from the count the answer announces. */
	public int GetRealReturnNum() {
		return mFieldContList.size();
	}
}
