package com.dravelin.faceLiveSdk;

import android.content.Context;

/**
 * Contract of the live-detect SDK. The ERROR values are codes init may return, alongside any
 * non-zero native init code.
 */
public interface LiveDetectInf{

    //ERROR VALUES
    int ERROR_LIC_NOTFOUND = 1;
    int ERROR_LIC_EXPIRED = 2;
    int ERROR_LIC_ERROR = 3;
    /**
     * Returned by init when the licence asset is missing or empty.
     */
    int ERROR_SDK_RESOURCE = 4;
    int ERROR_NEED_INIT = 5;
    int ERROR_WAIT_RELEASE = 6;

    /*
     * init function
     * input: context
     *		 liveParam: livedetect parameter , include minFace, maxFace, maskWear detect, LightAbnormal detect, etc....
     * return: init value
     */
    int									init(Context context, HSLiveParam liveParam);

	/*
	 * get liveDetect version
	 * return: livedetect version string(format Android-S*.*.*-V*.*.*)
	 */
    String 								getVersion();

	/*
	 * judge is a beta version
	 * return: is a beta(true or false)
	 */
    boolean 							isBeta();


	/*
	 * set action type to detect:(eyes blink, shake head, nod head, keep head still, openmouth, livedetect)
	 * input: actionType 
	 */
    void								setAction(HSActionType actionType);


	/*
	 * setResultListener
	 * input: ResultListener
	 * notice: results are delivered on the main thread
	 */
    void								setResultListener(ResultListener listener);
	
	
	/*
	 * inputLive
	 * input: image (data, format, width, height)
	 */
    void								inputLive(HSImage image);
	
	
	/*
	 * stopDetect
	 */
    void								stopDetect();
	
	
	/*
	 * destroy
	 */
    void								destroy();
}
