/*
 * Stand-in for the update (upgrade) server behind the native module PoboUpdateData: an
 * in-process server holding the versions of versions.csv beside this file (the app and its
 * resource packages) and the device's update session (step, local versions). A version check
 * lists only what is newer than the device has; an update of a resource makes the device's
 * version the offered one.
 */
package com.galrero.updatemodule;

import com.galrero.standin.PbStandInData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PbUpdateServer {
    public static final class Version {
        public int type;
        public String remote, method, date, note, url;
    }

    private static PbUpdateServer instance;
    public final Map<Integer, Version> offered = new LinkedHashMap<>();
    /** The device's versions by type, as the update session learns them. */
    public final Map<Integer, String> local = new LinkedHashMap<>();
    public int step;
    public boolean inSession;

    public static synchronized PbUpdateServer get() {
        if (instance == null) {
            instance = new PbUpdateServer();
            for (String[] c : PbStandInData.rows(PbUpdateServer.class, "versions.csv")) {
                if (!"V".equals(c[0])) continue;
                Version v = new Version();
                v.type = Integer.parseInt(c[1]);
                v.remote = c[2];
                v.method = c[3];
                v.date = c[4];
                v.note = c[5];
                v.url = c.length > 6 ? c[6] : "";
                instance.offered.put(v.type, v);
            }
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    /** Compares dotted versions number by number. */
    public static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void setLocal(int type, String version) {
        if (version != null && !version.isEmpty()) local.put(type, version);
    }

    /** The session's state as GetUpdateAppInfo gives it. */
    public synchronized JSONObject info() {
        JSONObject o = new JSONObject();
        Version app = offered.get(0);
        o.put("AppVersion", local.containsKey(0) ? local.get(0) : app == null ? "" : app.remote);
        o.put("ResVersion", local.containsKey(1) ? local.get(1) : "");
        o.put("VersionDate", app == null ? "" : app.date);
        o.put("ResOwner", "0");
        o.put("PriCompanyID", "");
        o.put("UpdateStep", String.valueOf(step));
        o.put("ResType", "1");
        return o;
    }

    /** A version check: the offers newer than the device's versions. */
    public synchronized JSONObject versionCheck() {
        JSONObject o = new JSONObject();
        o.put("ResOwner", "0");
        o.put("PriCompanyID", "");
        o.put("LocalVer", local.containsKey(1) ? local.get(1) : "");
        JSONArray list = new JSONArray();
        for (Version v : offered.values()) {
            String mine = local.get(v.type);
            if (mine == null || compare(v.remote, mine) <= 0) continue;
            JSONObject item = new JSONObject();
            item.put("Type", String.valueOf(v.type));
            item.put("RemoteVer", v.remote);
            item.put("Method", v.method);
            item.put("VerDate", v.date);
            item.put("VersionNote", v.note);
            item.put("Info", v.url);
            item.put("OldVer", mine);
            item.put("NewVer", v.remote);
            list.add(item);
        }
        o.put("VerList", list);
        return o;
    }

    /** Brings resource type (or every resource for type <= 0) to the offered version. */
    public synchronized JSONObject update(int type) {
        for (Version v : offered.values()) {
            if (v.type != 0 && (type <= 0 || v.type == type)) local.put(v.type, v.remote);
        }
        JSONObject o = new JSONObject();
        o.put("LocalVer", local.containsKey(1) ? local.get(1) : "");
        return o;
    }
}
