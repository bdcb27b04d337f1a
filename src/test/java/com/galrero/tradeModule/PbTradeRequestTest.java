package com.galrero.tradeModule;

import android.app.Application;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.pbkit.dataloop.PbAPIManagerImpl;
import com.galrero.standin.PbStandInTestSupport;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Trade requests (login, order, cancel, query) come back from the trade-server stand-in with the state they changed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeRequestTest {
    /**
     * Reads up to the first zero byte, or to the buffer's end, and decodes that as UTF-8; the cast
     * throws if the text is not a JSON object.
     */
    private static JSONObject read(int size, byte[] buf) {
        int n = 0;
        while (n < buf.length && buf[n] != 0) n++;
        return (JSONObject) JSONValue.parse(new String(buf, 0, n, StandardCharsets.UTF_8));
    }

    /**
     * Answers hold their rows in a "data" array; i is the row index.
     */
    private static JSONObject row(JSONObject answer, int i) {
        return (JSONObject) ((JSONArray) answer.get("data")).get(i);
    }

    @Test
    public void loginOrderCancelAndQueriesChangeTheServersState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both servers keep state between runs, so they are reset before the module can see it.
        PbTradeServer.reset();
        PbQuoteServer.reset();
        File nativeDir = PbStandInTestSupport.unpackServerLists(app);
        PbStandInTestSupport.Recorder callback = new PbStandInTestSupport.Recorder();
        PbTradeModule module = PbTradeModule.getInstance();
        // init must come before start; every module callback lands in the recorder.
        module.init(nativeDir.getPath(), 90002, PbAPIManagerImpl.getInstance(), callback, null);
        module.start();
        PbTradeRequestService trade = PbTradeRequestService.getInstance();

        // a wrong password is refused with the server's message
        byte[] result = new byte[4096];
        // A negative return means refused, and the server's message is written into result under
        // key "2".
        int refused = trade.WTUserLogin(5, 6, "8".getBytes(), "0".getBytes(), "80001".getBytes(), "bad".getBytes(), 1, "{}", result, result.length);
        assertTrue(refused < 0);
        assertEquals("密码错误", read(result.length, result).getAsString("2"));

        int cid = trade.WTUserLogin(5, 6, "8".getBytes(), "0".getBytes(), "80001".getBytes(), "111111".getBytes(), 1, "{}", result, result.length);
        assertTrue(cid > 0);
        // The login's answer is found by function number because no request number is returned,
        // and reservId carries the new cid.
        PbStandInTestSupport.Report login = callback.firstAnswerOf(6011);
        assertEquals(6011, login.functionNo);
        assertEquals(cid, login.reservId);
        assertEquals("80001", row(login.data, 0).getAsString("51"));

        // a buy above the ask fills at once: position and money change, the quote moves
        int buy = trade.WTEntrust(5, 6, cid, "{\"54\":\"SHFE\",\"63\":\"cu2512\",\"112\":\"0\",\"117\":\"0\",\"129\":\"74400\",\"130\":\"2\"}");
        PbStandInTestSupport.Report bought = callback.answer(buy);
        assertEquals(6021, bought.functionNo);
        assertEquals("3", row(bought.data, 0).getAsString("156"));
        assertEquals(74351, PbQuoteServer.get().find(2000, "cu2512").last);
        // At least two pushes of that function follow the fill; only the count is checked.
        assertTrue(callback.pushes(56004).size() >= 2);

        // One 64 KiB buffer serves both queries; each query returns 0 when it has written its
        // answer.
        byte[] buf = new byte[65536];
        assertEquals(0, trade.WTQuStockRe(cid, buf.length, buf));
        JSONObject pos = row(read(buf.length, buf), 0);
        assertEquals("cu2512", pos.getAsString("63"));
        assertEquals("2", pos.getAsString("135"));
        // The average price equals the single fill price, 74351.
        assertEquals("74351.00", pos.getAsString("136"));

        assertEquals(0, trade.WTQuMoneytRe(cid, buf.length, buf));
        JSONObject money = row(read(buf.length, buf), 0);
        // margin 10% of 74351 * 2 * 5
        assertEquals("74351.00", money.getAsString("152"));
        // 10% of 74351 × 2 × 5 is 74351, so key 152 reads 74351.00 and key 93 should be 1000000 −
        // 74351 = 925649.00. Locale.US keeps the decimal point a dot in any default locale.
        assertEquals(String.format(java.util.Locale.US, "%.2f", 1000000 - 74351.0), money.getAsString("93"));

        // a buy below the bid rests; the cancel changes its state and frees the money
        int rest = trade.WTEntrust(5, 6, cid, "{\"54\":\"SHFE\",\"63\":\"rb2601\",\"112\":\"0\",\"117\":\"0\",\"129\":\"3000\",\"130\":\"1\"}");
        JSONObject resting = callback.answer(rest).data;
        assertEquals("1", row(resting, 0).getAsString("156"));
        // The order's number under key "65" is the only thing a cancel needs.
        String number = row(resting, 0).getAsString("65");
        int cancel = trade.WTCancel(5, 6, cid, "{\"65\":\"" + number + "\"}");
        assertEquals("5", row(callback.answer(cancel).data, 0).getAsString("156"));
        int again = trade.WTCancel(5, 6, cid, "{\"65\":\"" + number + "\"}");
        // Cancelling an order already cancelled answers a negative code under key "1" instead of
        // rows.
        assertTrue(Integer.parseInt(callback.answer(again).data.getAsString("1")) < 0);

        // An empty filter lists every order of the session in entry order: the filled cu2512 buy,
        // then the cancelled rb2601 buy.
        int orders = trade.WTQuEntrust(5, 6, cid, "");
        JSONObject list = callback.answer(orders).data;
        assertEquals(2, ((JSONArray) list.get("data")).size());
        assertEquals("已成", row(list, 0).getAsString("157"));
        assertEquals("已撤", row(list, 1).getAsString("157"));
        // Only the filled buy made a deal; the cancelled order added none.
        assertEquals(1, ((JSONArray) PbTradeServer.get().deals(cid).get("data")).size());

        // selling more than held is refused
        int tooMany = trade.WTEntrust(5, 6, cid, "{\"54\":\"SHFE\",\"63\":\"cu2512\",\"112\":\"1\",\"117\":\"1\",\"129\":\"74000\",\"130\":\"3\"}");
        assertTrue(Integer.parseInt(callback.answer(tooMany).data.getAsString("1")) < 0);
    }
}
