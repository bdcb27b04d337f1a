/*
 * Holds process-wide SDK state behind a lazily created singleton. Callbacks, event listeners, a
 * page-jump callback, a phone number and several back-navigation flags are stored in this object.
 * The SDK type, login handler, login info map, custom-login-page switch and the account-exit,
 * data, log and message interfaces are passed straight through to PbKitSdkData, so both singletons
 * see the same values. isLegalLogin combines both sources to decide whether a login is present.
 */
package com.galrero.pbmobile.sdk.utils;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.sdk.OnGTHTEventListener;
import com.galrero.pbmobile.sdk.OnZSEventListener;
import com.galrero.pbmobile.sdk.PbZSVerifyCallBack;
import com.galrero.pbmobile.sdk.PbZjmmVerifyCallBack;
import com.galrero.pbmobile.sdk.option.PbPageJumpInter;
import com.galrero.pbmobile.sdk.option.PbSdkInitCallback;
import com.galrero.pbmobile.sdk.option.PbSdkLoginCallback;
import com.galrero.uimanager.sdk.PbJYAccountExitInter;
import com.galrero.uimanager.sdk.PbJYDataListener;
import com.galrero.uimanager.sdk.PbJYLogInterface;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.sdk.PbMessageInterface;

import java.util.HashMap;

public class PbSdkData {
	private static PbSdkData instance = null;
	private PbMobileApplication pbMobileApplication;
	private String phoneNum = "";
	private boolean sdkTBack = false;

	private boolean vixBack = false;
	private boolean seetingBack = false;

	private boolean showLoading = true;

	private PbSdkInitCallback sdkInitCallback;
	private PbSdkLoginCallback sdkLoginCallback;

	private OnGTHTEventListener onGTHTEventListener;
	private OnZSEventListener onZSEventListener;

	private PbZjmmVerifyCallBack pbZjmmVerifyCallBack;
	private PbZSVerifyCallBack pbZSVerifyCallBack;

	private PbPageJumpInter mPbPageJumpInter;
	private boolean uploadLog = false;

	/**
	 * Synchronized so concurrent first calls through this accessor create only one instance.
	 */
	public static final synchronized PbSdkData getInstance() {
		if (instance == null) {
			instance = new PbSdkData();
		}
		return instance;
	}
	
	public PbSdkData() {}
	
	/**
	 * The three back flags carry no logic here; callers set them and read them back.
	 */
	public void setSdkTBack(boolean isBack) {
		this.sdkTBack = isBack;
	}
	
	public boolean getSdkTBack() {
		return this.sdkTBack;
	}

	public boolean getVixBack() {
		return vixBack;
	}

	public void setVixBack(boolean vixBack) {
		this.vixBack = vixBack;
	}

	public boolean getSeetingBack() {
		return seetingBack;
	}

	public void setSeetingBack(boolean seetingBack) {
		this.seetingBack = seetingBack;
	}
	
	public void setApplication(Application application) {
	}

	public String getSdkType() {
		return PbKitSdkData.getInstance().getSdkType();
	}

	public void setLoginHandle(Handler pHandler) {
		PbKitSdkData.getInstance().setLoginHandle(pHandler);
	}

	public Handler getLoginHandle() {
		return PbKitSdkData.getInstance().getLoginHandle();
	}

	public void setSdkType(String type) {
		PbKitSdkData.getInstance().setSdkType(type);
	}

	/**
	 * Stores the jump callback in this object but forwards the custom-login flag, so
	 * isUseCustomLoginPage reads it back from PbKitSdkData.
	 */
	public void setPageJumpCallback(PbPageJumpInter pbPageJumpInter, boolean isSelf) {
		this.mPbPageJumpInter = pbPageJumpInter;
		PbKitSdkData.getInstance().setUseCustomLoginPage(isSelf);
	}

	public void setUseCustomLoginPage(boolean isSelf) {
		PbKitSdkData.getInstance().setUseCustomLoginPage(isSelf);
	}

	public boolean isUseCustomLoginPage() {
		return PbKitSdkData.getInstance().isUseCustomLoginPage();
	}

	public PbPageJumpInter getPbPageJumpInter() {
		return this.mPbPageJumpInter;
	}

	/**
	 * Depends only on the SDK type: no type set (null or "") gives true, and any non-empty type
	 * gives false.
	 */
	public boolean isShowLoading() {
		if (TextUtils.isEmpty(getSdkType())) {
			return true;
		}
		return false;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public boolean getUploadLog() {
		return uploadLog;
	}

	public void setUploadLog(boolean uploadLog) {
		this.uploadLog = uploadLog;
	}


	public void setJYAccountExitInter(PbJYAccountExitInter pjaei) {
		PbKitSdkData.getInstance().setJYAccountExitInter(pjaei);
	}

	public PbJYAccountExitInter getJYAccountExitInter() {
		return PbKitSdkData.getInstance().getJYAccountExitInter();
	}

	public PbJYDataListener getJyDataListener() {
		return PbKitSdkData.getInstance().getJyDataListener();
	}
	public void setJyDataListener(PbJYDataListener jyDataListener) {
		PbKitSdkData.getInstance().setJyDataListener(jyDataListener);
	}

	private HashMap<String, String> extraInfoMap = new HashMap<>();

	public PbSdkInitCallback getSdkInitCallback() {
		return sdkInitCallback;
	}
	public void setSdkInitCallback(PbSdkInitCallback sdkInitCallback) {
		this.sdkInitCallback = sdkInitCallback;
	}
	public PbSdkLoginCallback getSdkLoginCallback() {
		return sdkLoginCallback;
	}
	public void setSdkLoginCallback(PbSdkLoginCallback sdkLoginCallback) {
		this.sdkLoginCallback = sdkLoginCallback;
	}
	
	/**
	 * Both map accessors go to PbKitSdkData and nothing is stored here, so isLegalLogin sees a map
	 * set through either class.
	 */
	public HashMap<String, String> getLoginInfoMap()
	{
		return PbKitSdkData.getInstance().getLoginInfoMap();
	}
	
	public void setLoginInfoMap(HashMap<String, String> loginInfoMap)
	{
		PbKitSdkData.getInstance().setLoginInfoMap(loginInfoMap);
	}

	/**
	 * Starts as "" rather than null, which isLegalLogin treats as no phone login.
	 */
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setJYLogInter(PbJYLogInterface pjyli) {
		PbKitSdkData.getInstance().setJyLogInterface(pjyli);
	}

	public PbJYLogInterface getJYLogInter() {
		return PbKitSdkData.getInstance().getJyLogInterface();
	}

	public void setMessageInter(PbMessageInterface pmi) {
		PbKitSdkData.getInstance().setMessageInterface(pmi);
	}

	public PbMessageInterface getMessageInter() {
		return PbKitSdkData.getInstance().getMessageInterface();
	}

	public void setOnGTHTEventListener(OnGTHTEventListener onGTHTEventListener) {
		this.onGTHTEventListener = onGTHTEventListener;
	}

	public OnGTHTEventListener getOnGTHTEventListener() {
		return onGTHTEventListener;
	}

	public void setPbZjmmVerifyCallBack(PbZjmmVerifyCallBack pbZjmmVerifyCallBack) {
		this.pbZjmmVerifyCallBack = pbZjmmVerifyCallBack;
	}

	public PbZjmmVerifyCallBack getPbZjmmVerifyCallBack() {
		return pbZjmmVerifyCallBack;
	}

	public void setOnZSEventListener(OnZSEventListener onZSEventListener) {
		this.onZSEventListener = onZSEventListener;
	}

	public OnZSEventListener getOnZSEventListener() {
		return onZSEventListener;
	}

	public void setPbZSVerifyCallBack(PbZSVerifyCallBack pbZSVerifyCallBack) {
		this.pbZSVerifyCallBack = pbZSVerifyCallBack;
	}

	public PbZSVerifyCallBack getPbZSVerifyCallBack() {
		return pbZSVerifyCallBack;
	}
	
	/**
	 * True when either a phone number is set or the SDK path holds a login, meaning an SDK type
	 * plus a login info map with a non-empty value under key "281". For example, phone "" with a
	 * type set and map {"281": "x"} gives true. Phone "" with a type set and an empty map gives
	 * false.
	 */
	public boolean isLegalLogin(){
		boolean fkSdkLoginState = true;
		// Replaces the initial true: an empty or null phone number makes this part false.
		fkSdkLoginState = TextUtils.isEmpty(phoneNum) ? false : true;
		
		HashMap<String, String> loginInfoMap = PbKitSdkData.getInstance().getLoginInfoMap();
		boolean newSdkLoginState = true;
		// Without an SDK type the map is not consulted at all.
		if (TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())){
			newSdkLoginState = false;
		}else {
			// A null map, an empty map, or a missing or empty "281" entry each count as no SDK
			// login.
			if (loginInfoMap == null || loginInfoMap.size() <= 0 || TextUtils.isEmpty(loginInfoMap.get("281")) ) {
				newSdkLoginState = false;
			}
		}
		
		return fkSdkLoginState || newSdkLoginState;
	}
}
