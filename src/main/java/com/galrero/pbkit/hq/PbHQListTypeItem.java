package com.galrero.pbkit.hq;

/**
 * An extra quote list of the SDK's host: its id (key) and the event the host opens it with.
 */
public class PbHQListTypeItem {
    public String key;
    public String eventId;
}
