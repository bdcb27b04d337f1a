/*
 * Stores trade records and string maps in the app's "MySettingConfig" shared preferences, which it
 * reaches through the global data singleton's context. Lists of trade items are written as Gson
 * JSON under a caller's key and read back into typed lists. A raw string can be stored under a key
 * and later parsed as a JSON object. Maps are stored as a JSON array holding one object of string
 * pairs, then flattened back into a HashMap. The static sp and editor fields are built when the
 * class first loads, so the global context must already be available by then.
 */
package com.galrero.pbkit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PbTradeLoginLocalUtils {
    /**
     * Opened once at class load; getMap reads through this handle, while the list methods open the
     * same file again on each call.
     */
    public static SharedPreferences sp = PbGlobalData.getInstance().getContext().getSharedPreferences("MySettingConfig",Context.MODE_PRIVATE);
    /**
     * One editor is shared by every saveMap call; each commit writes its pending changes
     * synchronously.
     */
    public static SharedPreferences.Editor editor = sp.edit();

    public static void saveList( String key, List<PbTradeDataItem> datalist) {
        // Null or empty lists return without writing, so any value already under the key is kept
        // rather than replaced by "[]".
        if(null == datalist || datalist.size() < 1){
            return;
        }
        try {
            Gson gson = new Gson();
            SharedPreferences pref  = PbGlobalData.getInstance().getContext().getSharedPreferences("MySettingConfig",Context.MODE_PRIVATE);
            SharedPreferences.Editor etr = pref.edit();
            // Gson serializes the whole list; for example, two items become a JSON array of two
            // objects.
            etr.putString(key, gson.toJson(datalist));
            etr.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the string as given, with no check that it is JSON, although getLists later parses
     * the value under such a key as a JSON object.
     */
    public static void saveList( String key, String filelist) {
        if(null == filelist){
            return;
        }
        try {
            SharedPreferences pref  = PbGlobalData.getInstance().getContext().getSharedPreferences("MySettingConfig",Context.MODE_PRIVATE);
            SharedPreferences.Editor etr = pref.edit();
            etr.putString(key, filelist);
            etr.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<PbTradeDataItem> getList( String key) {
        ArrayList<PbTradeDataItem> datalist = new ArrayList<>();
        try {
            SharedPreferences pref = PbGlobalData.getInstance().getContext().getSharedPreferences("MySettingConfig",Context.MODE_PRIVATE);
            String strJson = pref.getString(key, "");

            // A missing key reads as "", which skips parsing and returns the empty list.
            if (!TextUtils.isEmpty(strJson)) {
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // PbTradeDataItem objects rather than generic maps.
                return gson.fromJson(strJson, new TypeToken<List<PbTradeDataItem>>() {
                }.getType());
            }
        } catch (Exception e) {
            // A parse failure falls through and returns the empty list.
            e.printStackTrace();
        }
        return datalist;
    }



    /**
     * Returns null when the key is absent or empty, or when its value is not a JSON object; for
     * example, a stored JSON array string throws and ends up here.
     */
    public static JSONObject getLists( String key) {
        String strJson = "";
        try {
            SharedPreferences pref = PbGlobalData.getInstance().getContext().getSharedPreferences("MySettingConfig",Context.MODE_PRIVATE);
            strJson = pref.getString(key, "");

            if (!TextUtils.isEmpty(strJson)) {
                JSONObject jsonObject = new JSONObject(strJson);
                return  jsonObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }




    public static void saveMap( String key, HashMap<String, String> values) {
        JSONArray array = new JSONArray();

        Iterator<Map.Entry<String, String>> it = values.entrySet().iterator();
        JSONObject jobj = new JSONObject();

        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();

            try {
                jobj.put(e.getKey(), e.getValue());
            } catch (Exception ex) {

            }
        }

        // The single object is wrapped in an array, so {a=1} is stored as [{"a":"1"}], the layout
        // getMap expects.
        array.put(jobj);
        editor.putString(key, array.toString());
        editor.commit();
    }

    public static HashMap<String, String> getMap( String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        // An absent key gives "", which makes the JSONArray constructor throw; the catch below
        // then returns an empty map.
        String str = sp.getString(key, "");

        try {
            JSONArray array = new JSONArray(str);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // names() is null for an empty object, which is skipped.
                JSONArray names = item.names();

                if (null == names) {
                    continue;
                }

                for (int j = 0; j < names.length(); j++) {
                    String itemKey = names.getString(j);
                    // getString turns non-string values into their text form; a key repeated in a
                    // later object overwrites the earlier one.
                    String itemValue = item.getString(itemKey);
                    map.put(itemKey, itemValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }
}
