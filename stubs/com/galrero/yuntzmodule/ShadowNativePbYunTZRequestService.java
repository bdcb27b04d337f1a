/*
 * Stand-in for the native notification service (PoboYTZData): counts, lists and marks read the
 * messages of PbNoticeServer while the module is connected. Buffers are filled as the native
 * service fills them: 0 when the JSON fits, the length needed when not, -1 when not connected.
 */
package com.galrero.yuntzmodule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(NativePbYunTZRequestService.class)
public class ShadowNativePbYunTZRequestService {
    private static boolean ready() {
        return ShadowNativePbYunTZModule.started && ShadowNativePbYunTZModule.connected;
    }

    private static int copy(String text, byte[] out, int size) {
        if (!ready()) return -1;
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        int room = out == null ? 0 : Math.min(size, out.length);
        if (b.length > room) return b.length;
        System.arraycopy(b, 0, out, 0, b.length);
        for (int i = b.length; i < out.length; i++) out[i] = 0;
        return 0;
    }

    @Implementation
    public int Init() {
        return 0;
    }

    @Implementation
    public int CheckActive() {
        return ready() ? 0 : -1;
    }

    @Implementation
    public int IsServiceReady() {
        return ready() ? 1 : 0;
    }

    @Implementation
    public int GetRunStatus() {
        return ready() ? 1 : ShadowNativePbYunTZModule.started ? -1 : 0;
    }

    @Implementation
    public String GetModulName() {
        return "PbModuleYunTZ";
    }

    @Implementation
    public int GetVersion() {
        return 1;
    }

    @Implementation
    public int GetUnReadMsgCount() {
        return ready() ? PbNoticeServer.get().unread(null) : 0;
    }

    @Implementation
    public int GetUnReadMsgCountByType(int type) {
        return ready() ? PbNoticeServer.get().unread(String.valueOf(type)) : 0;
    }

    @Implementation
    public int LoadMsgTypes(byte[] buf, int len) {
        return ready() ? copy(PbNoticeServer.get().typeList().toJSONString(), buf, len) : -1;
    }

    @Implementation
    public int LoadMsgsByType(byte[] buf, int len, int type, int profileId) {
        return ready() ? copy(PbNoticeServer.get().messages(type, false).toJSONString(), buf, len) : -1;
    }

    @Implementation
    public int LoadUnReadPopMsgs(byte[] buf, int len, int definedMsgId, int mobileType) {
        return ready() ? copy(PbNoticeServer.get().messages(0, true).toJSONString(), buf, len) : -1;
    }

    @Implementation
    public int LoadUnReadPopMsgsForce(byte[] buf, int len) {
        return ready() ? copy(PbNoticeServer.get().messages(0, true).toJSONString(), buf, len) : -1;
    }

    @Implementation
    public int UpdateReaded(String ids) {
        return ready() ? PbNoticeServer.get().markRead(ids) : -1;
    }

    @Implementation
    public int GetProFileMsg(byte[] buf, int len, String key) {
        PbNoticeServer.Message m = ready() ? PbNoticeServer.get().find(key) : null;
        if (m == null) return -1;
        return copy("{\"msg_id\":\"" + m.id + "\",\"msg_title\":\"" + m.title + "\",\"content\":\"" + m.content + "\"}", buf, len);
    }

    @Implementation
    public int GetMsgDetailById(int reqNo, int type, String ids) {
        return ready() && PbNoticeServer.get().find(ids) != null ? reqNo : -1;
    }

    @Implementation
    public int DeleteProfileMsg(String ids) {
        if (!ready()) return -1;
        PbNoticeServer s = PbNoticeServer.get();
        synchronized (s) {
            return s.messages.removeIf(m -> ids != null && ids.contains(m.id)) ? 0 : -1;
        }
    }

    @Implementation
    public int ModifyParam(String param) {
        return 0;
    }

    @Implementation
    public int ReloadConfig() {
        return 0;
    }

    @Implementation
    public int OffLineMsgTypeOpenClose(int reqNo, int type, int status, boolean open) {
        return ready() ? 0 : -1;
    }

    @Implementation
    public int OffLineMsgTypeStatus(int reqNo, int type) {
        return ready() ? 1 : -1;
    }

    @Implementation
    public int PrivateSubscribeOrUnSubscribe(int reqNo, int type, int action, String info) {
        return ready() ? 0 : -1;
    }

    @Implementation
    public int UpdateRing(int reqNo, int type, int status, String span) {
        return ready() ? 0 : -1;
    }

    @Implementation
    public long getNativeYTZServicePtr() {
        return ready() ? 1 : 0;
    }
}
