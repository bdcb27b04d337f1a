/*
 * Declares an OEM top bar identical to UIPhoneTopBarV2.
 */
package com.syvitix.tdxoemhqmodule.toolbar

import android.content.Context
import android.os.Handler

import com.syvitix.toolbar.UIPhoneTopBarV2

class tdxOemPhoneTopBarV2 (context: Context?, aHandler: Handler?) : UIPhoneTopBarV2(context, aHandler)
