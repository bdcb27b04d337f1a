package com.wellebex.obmbase.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens navigation to a point in a map app: "baidu", "gaode" (amap) or "tencent", else any app
 * that handles geo: addresses.
 */
public class NavUtil {
    public static void jump(Activity activity, String lat, String lng, String address, String type) {
        String name = Uri.encode(address == null ? "" : address);
        String uri;
        if ("baidu".equals(type)) {
            uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + name + "&coord_type=gcj02&mode=driving";
        } else if ("gaode".equals(type) || "amap".equals(type)) {
            uri = "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + name + "&dev=0&t=0";
        } else if ("tencent".equals(type)) {
            uri = "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lng + "&to=" + name;
        } else {
            uri = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + name + ")";
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            Toast.makeText(activity, "未安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
