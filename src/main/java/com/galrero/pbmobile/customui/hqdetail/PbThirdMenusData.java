package com.galrero.pbmobile.customui.hqdetail;

/**
 * A bottom-menu entry served by the host app: a click sends its event id to the host.
 */
public class PbThirdMenusData extends PbHqBottomBtnData {
    public String eventId;
}
