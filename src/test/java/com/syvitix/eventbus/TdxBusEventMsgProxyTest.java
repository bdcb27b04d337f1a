package com.syvitix.eventbus;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A page calls an event message's methods by name through the proxy, which answers through the
 * page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TdxBusEventMsgProxyTest {
    @Test
    public void ifStopAnswersZeroForAMessageNotStopped() {
        final List<String> answers = new ArrayList<>();
        // The native core is not loaded, so the message reports that it was not stopped.
        TdxBusEventMsgProxy proxy = new TdxBusEventMsgProxy(new TdxBusEventMsg(0));
        proxy.invoke(RuntimeEnvironment.getApplication(), "tdxInvokeEventMsgMethod",
                "{\"method\":\"IfStop\"}", "cb", "page",
                (pageID, funcName, callBack, result, info, json) -> answers.add(result + ":" + info));
        assertEquals(List.of("0:0"), answers);
    }
}
