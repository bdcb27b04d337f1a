/*
 * Stand-in for the native trade-speed service (PoboTradeSpeed): hands out the trade server list
 * of the module's work folder (tradeserver.cfg, JSON) and records the node chosen per login type.
 * Results as the native one gives them: 0 when copied, the length needed when the buffer is too
 * small, -1 when the file is missing, -3 when it is no JSON.
 */
package com.galrero.tradespeedunit;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@Implements(PbTradeSpeedService.class)
public class ShadowPbTradeSpeedService {
    @RealObject
    PbTradeSpeedService real;

    @Implementation
    public int TSP_GetServerFromFile(int size, byte[] buf) {
        ShadowPbTradeSpeedModule.Module m = ShadowPbTradeSpeedModule.module(real.mNativeModulePtr);
        if (m == null || !m.started) return -1;
        File f = new File(m.workPath, "tradeserver.cfg");
        if (!f.isFile()) return -1;
        byte[] text;
        try {
            text = Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            return -1;
        }
        Object list = JSONValue.parse(new String(text, StandardCharsets.UTF_8));
        if (!(list instanceof JSONObject)) return -3;
        // the native hands the list out with its node counts as numbers (its readers cast NodeCount to Integer)
        for (Object type : ((JSONObject) list).values()) {
            if (type instanceof JSONObject && ((JSONObject) type).get("NodeCount") instanceof String) {
                ((JSONObject) type).put("NodeCount", Integer.valueOf(((JSONObject) type).getAsString("NodeCount").trim()));
            }
        }
        text = ((JSONObject) list).toJSONString().getBytes(StandardCharsets.UTF_8);
        int room = buf == null ? 0 : Math.min(size, buf.length);
        if (text.length > room) return text.length;
        System.arraycopy(text, 0, buf, 0, text.length);
        for (int i = text.length; i < buf.length; i++) buf[i] = 0;
        return 0;
    }

    @Implementation
    public int TSP_SetCurrentNode(String loginType, int node, boolean byAccount) {
        ShadowPbTradeSpeedModule.Module m = ShadowPbTradeSpeedModule.module(real.mNativeModulePtr);
        if (m == null || !m.started || node < 0) return -1;
        m.currentNode.put(loginType == null ? "" : loginType, node);
        return 0;
    }
}
