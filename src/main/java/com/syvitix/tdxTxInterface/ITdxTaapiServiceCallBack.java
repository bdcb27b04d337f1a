package com.syvitix.tdxTxInterface;

/** Gets the answer of a service request. */
public interface ITdxTaapiServiceCallBack {
	void OnTaapiServiceAns(Object caller, int errorCode, String serviceName, String errorInfo, String data);
}
