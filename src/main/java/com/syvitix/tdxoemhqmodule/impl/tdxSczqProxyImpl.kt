/*
 * A subclass of the base proxy in which every override calls tdxProxyImpl with the same arguments,
 * so it behaves exactly like the base. Init still creates the preferences and subscribes to
 * notifications, and unmatched keys still yield 0 or "#NoProcess#".
 */
package com.syvitix.tdxoemhqmodule.impl

import android.content.Context
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp

class tdxSczqProxyImpl : tdxProxyImpl() {
	override fun tdxModuleInit(context: Context?) {
		super.tdxModuleInit(context)
	}

	override fun tdxModuleExit(context: Context?) {
		super.tdxModuleExit(context)
	}

	override fun tdxQsProxy(
		context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?,
		vararg obj: Any
	): Int {
		// The spread operator passes the varargs to the base unchanged.
		return super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
	}

	override fun tdxQsProxyModuleActions(
		context: Context?, szKey: String, szParam: String?, objParam: Any?,
		oemResultTemp: OemResultTemp<*>?, listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any
	): String {
		return super.tdxQsProxyModuleActions(
			context, szKey, szParam, objParam, oemResultTemp, listener,
			*obj
		)
	}

	override fun tdxSetModuleWebCall(
		context: Context?, tdxFuncName: String, tdxFuncParam: String,
		tdxCallBack: String, tdxPageID: String, l: tdxModuleInterface.tdxModeuleWebCallListener
	): String? {
		// Because the base dispatch is kept, "JACLOAuth" stays the only web function served.
		return super.tdxSetModuleWebCall(
			context, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID,
			l
		)
	}

	override fun onSendOper(strCallBack: String?, strOperType: String?, strParam: String?) {
		super.onSendOper(strCallBack, strOperType, strParam)
	}
}
