package com.syvitix.AndroidCore;

import com.syvitix.tdxTxInterface.ITdxProtobufCallBack;

import java.util.HashMap;

/** The level-2 quote module's protobuf request channel ("tdxSJSL2MODULE"). */
public interface ITdxSJSL2In {
	int SendSJSL2Req(String tqlName, com.google.protobuf.GeneratedMessageV3 request, HashMap<String, Object> httpHeadParams, ITdxProtobufCallBack callBack);
}
