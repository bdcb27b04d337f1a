/*
 * Drives PbHQModule directly. The test resets PbQuoteServer, unpacks the server lists, then inits
 * and starts module 90000 with a Recorder, and connects. It queries three contracts and reads
 * single records through getQuotation. The Recorder collects both the status callbacks and the
 * answers keyed by request number. After a trade posted at PbQuoteServer, the record must reflect
 * the server's new state.
 */
package com.galrero.hqunit;

import android.app.Application;

import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.dataloop.PbAPIManagerImpl;
import com.galrero.standin.PbStandInTestSupport;

import net.minidev.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A quote request for a few contracts comes back as filled PbStockRecord data computed by the quote-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQuoteRequestTest {
    @Test
    public void quoteRequestFillsStockRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears trades from earlier tests, so the prices below start from the server's initial
        // state.
        PbQuoteServer.reset();
        File nativeDir = PbStandInTestSupport.unpackServerLists(app);
        PbStandInTestSupport.Recorder callback = new PbStandInTestSupport.Recorder();
        PbHQModule module = new PbHQModule();
        assertEquals(0, module.init(nativeDir.getPath(), 90000, PbAPIManagerImpl.getInstance(), callback, "{}"));
        assertEquals(0, module.start());
        PbHQService service = module.getHQService();
        assertEquals(0, service.HQConnect(0, "{}"));
        // The fourth status reported for module 90000 is 20; the module test in this document sees
        // the full sequence 2, 3, 4, 20.
        assertEquals(20, (int) callback.statuses(90000).get(3));

        // Key "1" holds the contract list, with "2" as market and "3" as code. 7 comes back as the
        // answer's owner. The "nope" entry is unknown, so only two contracts are found.
        int reqNo = service.HQQueryQuotation(7, 8,
                "{\"1\":[{\"2\":\"2000\",\"3\":\"cu2512\"},{\"2\":\"1000\",\"3\":\"600000\"},{\"2\":\"1000\",\"3\":\"nope\"}]}");
        PbStandInTestSupport.Report answer = callback.answer(reqNo);
        assertEquals(10, answer.functionNo);
        assertEquals(7, answer.owner);
        JSONArray found = (JSONArray) answer.data.get("Data");
        assertEquals(2, found.size());

        // a fill at the server moves the quote; the record reads the server's state
        PbQuoteServer.get().trade(2000, "cu2512", 74500, 3);
        PbHQArrayRetData<PbStockRecord> ret = new PbHQArrayRetData<>();
        assertEquals(0, service.getQuotation(ret, 2000, "cu2512"));
        PbStockRecord cu = ret.getDatas().get(0);
        assertEquals("Copper 2512", cu.ContractName);
        // The last close and last clear differ; the price limit below is based on the last clear.
        assertEquals(74350, cu.HQRecord.nLastClose);
        assertEquals(74300, cu.HQRecord.nLastClear);
        assertEquals(74500, cu.HQRecord.nLastPrice);
        assertEquals(74500, cu.HQRecord.nOpenPrice);
        assertEquals(3, cu.HQRecord.volume);
        // The amount is price × volume × multiplier: 74500 × 3 × 5 = 1117500.
        assertEquals(74500.0 * 3 * 5, cu.HQRecord.amount, 1e-6);
        // The limit is 5% over the last clear: 74300 × 1.05 = 78015.
        assertEquals(Math.round(74300 * 1.05), cu.HQRecord.nHighLimit);
        // The best bid and best ask sit one unit either side of the last price.
        assertEquals(74499, cu.HQRecord.buyPrice[0]);
        assertEquals(74501, cu.HQRecord.sellPrice[0]);
        assertEquals(5, cu.Multiplier);

        PbHQArrayRetData<PbStockRecord> stock = new PbHQArrayRetData<>();
        service.getQuotation(stock, 1000, "600000");
        PbStockRecord pf = stock.getDatas().get(0);
        assertEquals(2, pf.PriceDecimal);
        assertEquals(100, pf.PriceRate);
        // With PriceRate 100, 1052 × 1.10 = 1157.2, which rounds to 1157.
        assertEquals(1157, pf.HQRecord.nHighLimit); // 10.52 * 1.10
        // An unknown code gives a negative return instead of a record.
        assertTrue(service.getQuotation(new PbHQArrayRetData<>(), 1000, "nope") < 0);
    }
}
