/*
 * Holds one public message-name constant whose value equals its field name.
 */
package com.syvitix.qsutil;

public class QsHandleMessage {

    public static final String TDXMSG_LOOK_HQGG_CHLICK = "TDXMSG_LOOK_HQGG_CHLICK";

}
