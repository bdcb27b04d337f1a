package tdx.com.tdxbdrecord.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recognition settings kept in preferences, read into a start parameter map.
 */
public class CommonRecogParams {
    protected final List<String> stringParams = new ArrayList<>();
    protected final List<String> boolParams = new ArrayList<>();

    public CommonRecogParams(Activity context) {
        stringParams.add("language");
        boolParams.add("accept-audio-volume");
        boolParams.add("disable-punctuation");
    }

    /** Only the keys set in the preferences are taken. */
    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = new HashMap<>();
        for (String key : stringParams) {
            if (sp.contains(key)) map.put(key, sp.getString(key, ""));
        }
        for (String key : boolParams) {
            if (sp.contains(key)) map.put(key, sp.getBoolean(key, false));
        }
        return map;
    }
}
