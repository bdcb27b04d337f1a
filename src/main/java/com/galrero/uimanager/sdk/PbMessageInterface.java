package com.galrero.uimanager.sdk;

/**
 * Push-message callback; the first argument identifies the user account.
 */
public interface PbMessageInterface {
	/**
	 * 消息推送接口
	 * @param accountnumber 用户id
	 * @param mesasge 消息内容
	 */
	void Message(String accountnumber, String mesasge);
}
