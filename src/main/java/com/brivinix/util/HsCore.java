/*
 * Static holders for an API URL and initial JSON parameters.
 */
package com.brivinix.util;

import org.json.JSONObject;

public class HsCore {
    public static String obmApiUrl = null;

    public static JSONObject initParam = null;

}
