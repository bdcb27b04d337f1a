package com.galrero.uimanager.data.tools;

/**
 * Fixed colours of the SDK's views: the background of the selected row of the option tables.
 */
public class PbColorConstants {
    public static final int THREEV_COLOR_SELECT = 0x332B7BE4;
}
