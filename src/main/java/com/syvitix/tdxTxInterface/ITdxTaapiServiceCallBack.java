package com.syvitix.tdxTxInterface;

/** Gets the answer of a service request. */
public interface ITdxTaapiServiceCallBack extends __ITdxResponseCallBack {
	void OnTaapiServiceAns(Object caller, int errorCode, String serviceName, String errorInfo, String data);
}
