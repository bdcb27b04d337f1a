package com.syvitix.tdxTxInterface;

/** Gets the answer of a protobuf request. */
public interface ITdxProtobufCallBack extends __ITdxResponseCallBack {
	void onCallBack(Object clientRequest, com.google.protobuf.GeneratedMessageV3 serverResponse);
}
