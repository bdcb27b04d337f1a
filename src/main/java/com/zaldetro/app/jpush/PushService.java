/*
 * Provides a push SDK service by subclassing MTCommonService without overriding anything.
 */
package com.zaldetro.app.jpush;

import com.engagelab.privates.common.component.MTCommonService;

public class PushService extends MTCommonService {
}
