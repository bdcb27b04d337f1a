package tdx.com.tdxbdrecord.ui.online;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Map;

import tdx.com.tdxbdrecord.ui.CommonRecogParams;

/**
 * Settings of online recognition: the common ones, in Mandarin unless a language is set.
 */
public class OnlineRecogParams extends CommonRecogParams {
    public OnlineRecogParams(Activity context) {
        super(context);
    }

    @Override
    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = super.fetch(sp);
        if (!map.containsKey("language")) map.put("language", "zh-CN");
        return map;
    }
}
