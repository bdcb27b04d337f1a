/*
 * Part of the stand-ins for the native modules of the futures/options SDK. The native modules
 * read their server lists from the work folder the module manager hands them (for example
 * <filesDir>/pbres/native/tradeserver.cfg), in the JSON form the address settings page also
 * reads: {"LoginType": ["8", ...], "LoginType_8": {"NodeCount": "1", "Node1": {"NodeName":
 * "127.0.0.1", "Port1": "...", "PushPort1": "...", "SiteType": "..."}}}. The stand-ins serve
 * only this machine, so a module connects when its list names a node on 127.0.0.1 or localhost.
 */
package com.galrero.standin;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class PbServerListFile {
    /** One server of a list. */
    public static final class Node {
        public final String loginType, name, host;
        public final int port, pushPort;

        Node(String loginType, String name, String host, int port, int pushPort) {
            this.loginType = loginType;
            this.name = name;
            this.host = host;
            this.port = port;
            this.pushPort = pushPort;
        }

        public boolean isThisMachine() {
            return "127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host) || "::1".equals(host);
        }

        @Override
        public String toString() {
            return loginType + ":" + host + ":" + port;
        }
    }

    public final String path;
    public final List<Node> nodes = new ArrayList<>();

    private PbServerListFile(String path) {
        this.path = path;
    }

    /** The list in folder/fileName; an absent or unreadable file gives an empty list. */
    public static PbServerListFile read(String folder, String fileName) {
        File f = new File(folder == null ? "" : folder, fileName);
        PbServerListFile list = new PbServerListFile(f.getPath());
        if (!f.isFile()) return list;
        try {
            Object o = JSONValue.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (!(o instanceof JSONObject)) return list;
            JSONObject root = (JSONObject) o;
            Object types = root.get("LoginType");
            List<String> loginTypes = new ArrayList<>();
            if (types instanceof JSONArray) {
                for (Object t : (JSONArray) types) loginTypes.add(String.valueOf(t));
            } else {
                loginTypes.add("");
            }
            for (String type : loginTypes) {
                Object section = root.get(type.isEmpty() ? "Nodes" : "LoginType_" + type);
                if (!(section instanceof JSONObject)) continue;
                JSONObject s = (JSONObject) section;
                int count = parseInt(s.getAsString("NodeCount"));
                for (int i = 1; i <= count; i++) {
                    Object n = s.get("Node" + i);
                    if (!(n instanceof JSONObject)) break;
                    JSONObject node = (JSONObject) n;
                    String host = node.getAsString("NodeName");
                    if (host == null || host.isEmpty()) break;
                    list.nodes.add(new Node(type, node.getAsString("SiteName") == null ? host : node.getAsString("SiteName"),
                            host, parseInt(node.getAsString("Port1")), parseInt(node.getAsString("PushPort1"))));
                }
            }
        } catch (Exception ignored) {
            list.nodes.clear();
        }
        return list;
    }

    /** The first node this machine serves, or null. */
    public Node localNode() {
        for (Node n : nodes) if (n.isThisMachine()) return n;
        return null;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
