package com.syvitix.AndroidCore;

import com.syvitix.tdxMsgZx.GgInfo;

import java.util.ArrayList;

/** The message module's stock reminder queries ("tdxXXZXModule"). */
public interface ITdxXxzxIn {

	interface QueryGGTXCallBackListener {
		void setQueryResultData(ArrayList<GgInfo> ggInfoList);
	}

	void CMSGetStockSubscribes(QueryGGTXCallBackListener listener);
}
