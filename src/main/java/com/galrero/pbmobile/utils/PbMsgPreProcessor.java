/*
 * Defines a hook that receives an Android Message, plus checkObject, which returns an object cast
 * to this interface when it implements it and null otherwise, including for null.
 */
package com.galrero.pbmobile.utils;

import android.os.Message;

public interface PbMsgPreProcessor
{
	public static PbMsgPreProcessor checkObject(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof PbMsgPreProcessor) {
            PbMsgPreProcessor subPreProcessor =   (PbMsgPreProcessor) object;
            return subPreProcessor;
        }
        return null;
    }
	public void preHandleMsg(Message msg);
}
