package com.galrero.pbmobile.sdk.pbcloudcertify;

import net.minidev.json.JSONObject;

/**
 * Supplies the form parameters of a cloud certify request.
 */
interface OnConnectionPrepared {
    JSONObject setupParam();
}
