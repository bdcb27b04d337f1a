/*
 * Each callback here has an empty body, so a subclass overrides only the login, business, jump,
 * logout or activity-result hooks it needs.
 */
package com.wellebex.obmbase.inetrfaces;

import android.content.Intent;

import org.json.JSONObject;

public class ObmEventListener {

    public void loginListener(JSONObject action){}
    public void businessListener(JSONObject action){}
    public void externalJumpListener(JSONObject action){}
    public void logoutListener(JSONObject action){}
    public void activityResultListener(int requestCode,int resultCode,Intent data){}
}
