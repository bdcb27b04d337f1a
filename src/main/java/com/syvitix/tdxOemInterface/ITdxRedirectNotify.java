/*
 * Callback a sender uses to report a redirect to goalUrl with its results.
 */
package com.syvitix.tdxOemInterface;

import android.content.Context;

//对外接口回调
public interface ITdxRedirectNotify {
	int tdxRedirectNotify(final Context aContext, String sender, String goalUrl, String outResult, Object... outResultObj/*此处放置返回类*/);
}
