/*
 * Process-wide holder for the SDK's configuration and host-supplied callbacks, reached through a
 * lazily created shared instance. Host code stores the SDK type, login handler, login info map,
 * message, log, data and account-exit callbacks, and the custom-login-page flag through the
 * setters. Other code reads them back through the getters or the public fields directly. Nothing
 * in this class invokes the callbacks; it only keeps the references.
 */
package com.galrero.uimanager.sdk;

import android.os.Handler;

import java.util.HashMap;

public class PbKitSdkData {
	
	/**
	 * Public and non-final, so callers can also read or replace it directly without going through
	 * getInstance.
	 */
	public static PbKitSdkData instance = null;
	public String sdkType = "";
	
	/**
	 * This and the three callback fields below stay null until a setter runs, so readers must
	 * check before calling them.
	 */
	public Handler loginHandle = null;
	public PbMessageInterface messageInterface = null;
	/**
	 * Starts as an empty map rather than null. The getter returns this same map object, so entries
	 * a caller adds are seen by every other reader.
	 */
	public HashMap<String, String> loginInfoMap = new HashMap<String, String>();
	
	public PbJYLogInterface jyLogInterface = null;
	public PbJYDataListener jyDataListener = null;
	public PbJYAccountExitInter jyAccountExitInter = null;
	public boolean  useCustomLoginPage = false; //是否使用自定义的登录页面
	
	/**
	 * Synchronized so that two threads calling this before the first creation cannot each build
	 * their own instance.
	 */
	public static final synchronized PbKitSdkData getInstance() {
		if (instance == null) {
			instance = new PbKitSdkData();
		}
		return instance;
	}

	public PbJYAccountExitInter getJYAccountExitInter() {
		return jyAccountExitInter;
	}
	
	public PbJYDataListener getJyDataListener() {
		return jyDataListener;
	}

	public PbJYLogInterface getJyLogInterface() {
		return jyLogInterface;
	}

	public Handler getLoginHandle() {
		return loginHandle;
	}
	
	public HashMap<String, String> getLoginInfoMap() {
		return loginInfoMap;
	}
	
	public PbMessageInterface getMessageInterface() {
		return messageInterface;
	}
	
	public String getSdkType() {
		return sdkType;
	}
	
	public boolean isUseCustomLoginPage(){
		return this.useCustomLoginPage;
	}

	public void setJYAccountExitInter(PbJYAccountExitInter jyAccountExitInter) {
		this.jyAccountExitInter = jyAccountExitInter;
	}

	public void setJyDataListener(PbJYDataListener jyDataListener) {
		this.jyDataListener = jyDataListener;
	}
	
	public void setJyLogInterface(PbJYLogInterface jyLogInterface) {
		this.jyLogInterface = jyLogInterface;
	}
	
	public void setLoginHandle(Handler loginHandle) {
		this.loginHandle = loginHandle;
	}

	public void setLoginInfoMap(HashMap<String, String> loginInfoMap) {
		this.loginInfoMap = loginInfoMap;
	}
	
	public void setMessageInterface(PbMessageInterface messageInterface) {
		this.messageInterface = messageInterface;
	}
	
	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}
	
	public void setUseCustomLoginPage(boolean isUseCustom){
		this.useCustomLoginPage  = isUseCustom;
	}
}
