/*
 * Stand-in for the notification (cloud notice, "YTZ") server behind the native module
 * PoboYTZData: an in-process server holding the message types and messages of notices.csv
 * beside this file, and which of them this device has read. Counts and lists are computed from
 * that state; marking messages read changes it.
 */
package com.galrero.yuntzmodule;

import com.galrero.standin.PbStandInData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PbNoticeServer {
    public static final class Message {
        public String id, type, title, content, time, skipPage;
        public boolean popup;
    }

    private static PbNoticeServer instance;
    public final Map<String, String> types = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final Set<String> read = new HashSet<>();

    public static synchronized PbNoticeServer get() {
        if (instance == null) {
            instance = new PbNoticeServer();
            for (String[] c : PbStandInData.rows(PbNoticeServer.class, "notices.csv")) {
                if ("T".equals(c[0])) {
                    instance.types.put(c[1], c[2]);
                } else if ("M".equals(c[0])) {
                    Message m = new Message();
                    m.id = c[1];
                    m.type = c[2];
                    m.time = c[3];
                    m.popup = "1".equals(c[4]);
                    m.skipPage = c[5];
                    m.title = c[6];
                    m.content = c[7];
                    instance.messages.add(m);
                }
            }
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public synchronized int unread(String type) {
        int n = 0;
        for (Message m : messages) {
            if ((type == null || type.equals(m.type)) && !read.contains(m.id)) n++;
        }
        return n;
    }

    /** {"msg_type": [{"type", "name", "unread"}]} */
    public synchronized JSONObject typeList() {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : types.entrySet()) {
            JSONObject o = new JSONObject();
            o.put("type", e.getKey());
            o.put("name", e.getValue());
            o.put("unread", String.valueOf(unread(e.getKey())));
            list.add(o);
        }
        JSONObject out = new JSONObject();
        out.put("msg_type", list);
        return out;
    }

    /** {"messages": [...]} of a type (all types for type <= 0); only unread popup ones when onlyUnreadPopup. */
    public synchronized JSONObject messages(int type, boolean onlyUnreadPopup) {
        JSONArray list = new JSONArray();
        for (Message m : messages) {
            if (type > 0 && !String.valueOf(type).equals(m.type)) continue;
            if (onlyUnreadPopup && (!m.popup || read.contains(m.id))) continue;
            JSONObject o = new JSONObject();
            o.put("msg_id", m.id);
            o.put("msg_type", m.type);
            o.put("msg_title", m.title);
            o.put("content", m.content);
            o.put("msg_time", m.time);
            o.put("skip_page", m.skipPage);
            o.put("readed", read.contains(m.id) ? "1" : "0");
            o.put("cut", "0");
            list.add(o);
        }
        JSONObject out = new JSONObject();
        out.put("messages", list);
        return out;
    }

    public synchronized Message find(String id) {
        for (Message m : messages) if (m.id.equals(id)) return m;
        return null;
    }

    /** Marks messages read (ids separated by ',' or '|', or a JSON array); returns how many changed. */
    public synchronized int markRead(String ids) {
        int n = 0;
        if (ids == null) return 0;
        for (String id : ids.replaceAll("[\\[\\]\"{}]", "").split("[,|]")) {
            String t = id.trim();
            if (!t.isEmpty() && find(t) != null && read.add(t)) n++;
        }
        return n;
    }
}
