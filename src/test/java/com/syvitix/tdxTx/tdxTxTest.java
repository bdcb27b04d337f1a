/*
 * Checks the transport against the server replacement. Each test starts from a reset server state
 * and a freshly started transport, and reads the session protocol from its engine. Answers arrive
 * in callbacks that fill mAnswer; the test idles the main looper before reading them. Tql sends a
 * TQL request and parses the answer as a JSON array. The order test logs in first, then sends
 * requests and checks the resulting rows and pushes.
 */
package com.syvitix.tdxTx;

import android.app.Application;

import com.syvitix.AndroidCore.TdxServerStandIn;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxTxInterface.tdxTxInterfaceV2;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The transport's requests are answered by the server replacement, from its state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class tdxTxTest {
	private tdxSessionMgrProtocol mProtocol;
	/**
	 * Slot 0 holds the latest TQL or quote answer and slot 1 the login result, so the login
	 * callback cannot overwrite a request's answer.
	 */
	private final String[] mAnswer = new String[2];

	@Before
	public void setUp() {
		// Reset comes before StartWork, so the transport starts against the initial server state
		// rather than a previous test's orders.
		TdxServerStandIn.Reset();
		tdxTx.StartWork(RuntimeEnvironment.getApplication());
		// The protocol is read after StartWork, once the engine exists.
		mProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
	}

	private final ITdxJsonCallBack mJsonCallBack = new ITdxJsonCallBack() {
		@Override
		public void onCallBack(Object caller, String result) {
			mAnswer[0] = result;
		}

		@Override
		public void exception(int errorCode, String errorInfo) {
			// An exception is stored as plain text, not a JSON array, so Tql's parse fails instead
			// of passing silently.
			mAnswer[0] = "exception " + errorCode;
		}
	};

	/** A TQL request's answer: header [return no, message, ...] and the rows. */
	private JSONArray Tql(String tql, String params) throws Exception {
		// Clearing the slot first means a request with no answer fails to parse, rather than
		// reusing the previous request's answer.
		mAnswer[0] = null;
		mProtocol.SendTqlData("JY1", tql, params, mJsonCallBack);
		// Idling the main looper runs the queued work, after which the callback has stored the
		// answer.
		shadowOf(getMainLooper()).idle();
		return new JSONArray(mAnswer[0]);
	}

	@Test
	public void quoteRequestIsAnsweredFromTheInstruments() throws Exception {
		mProtocol.SendHqReq("tdxGetCombHq", "{\"StkInfo\":[[1,\"600000\"]],\"ColID\":[2,6,14]}", new ITdxHqRecCallBack() {
			@Override
			public void onHqRec(Object sender, int nErrorNo, String strSessionName, String strData, String strExtra) {
				mAnswer[0] = strData;
			}

			@Override
			public void exception(int errorCode, String errorInfo) {
			}
		});
		shadowOf(getMainLooper()).idle();
		// The row is market, code and name, then the three values for the requested ColID list.
		// The last one matches the move from 10.00 to 10.20: 0.20 / 10.00 = 2.00%.
		assertEquals("[1,\"600000\",\"浦发银行\",\"10.00\",\"10.20\",\"2.00%\"]",
				new org.json.JSONObject(mAnswer[0]).getJSONArray("StkInfo").getJSONArray(0).toString());
	}

	@Test
	public void ordersChangeMoneyPositionsAndOrderStates() throws Exception {
		// A char array of 60 '\0' characters with each replaced by 'M' gives a 60-character
		// machine-info string.
		String machine = new String(new char[60]).replace('\0', 'M');
		mProtocol.LoginJy(0, "JY1", "", "{\"tdx_yhm\":\"1000001\",\"tdx_yhmm\":\"123456\",\"MobileMachineInfo\":\"" + machine + "\"}",
				null, new tdxTxInterfaceV2.tdxLoginIXListener() {
					@Override
					public void OnLoginReuslt(int result, String msg, int errId, String sessionName, JIXCommon common) {
						mAnswer[1] = "login " + result;
					}

					@Override
					public void OnLoginReuslt(int result, String msg, int errId, String sessionName, String resultJson) {
					}
				});
		shadowOf(getMainLooper()).idle();
		assertEquals("login 0", mAnswer[1]);

		final StringBuilder pushed = new StringBuilder();
		tdxTx.mtdxTxEngine.RegistListenPushData(new tdxTxInterface.tdxTxOnPushDataListener() {
			@Override
			public int OnPushDataListener(String sessionName, int pushType, String pushName, String content, JIXCommon common) {
				// The cursor is moved to the first record before item 147 is read from it.
				common.MoveToFirst();
				pushed.append(pushName).append(' ').append(common.GetItemValueFromID(147)).append(';');
				return 1;
			}
		});

		// A buy at or above the market price fills at the market price, and the fill is pushed.
		Tql("202", "{\"140\":\"600000\",\"130\":\"0\",\"145\":\"10.50\",\"144\":\"100\"}");
		assertEquals("98980.00", Tql("1110", "{}").getJSONArray(3).getString(1));
		assertEquals("1100", Tql("1114", "{}").getJSONArray(3).getString(2));
		assertEquals("JY.OrderPush 已成;", pushed.toString());

		// A sell above the market price waits, holds its shares, and a cancel ends it.
		String no = Tql("202", "{\"140\":\"600000\",\"130\":\"1\",\"145\":\"11.00\",\"144\":\"500\"}").getJSONArray(3).getString(0);
		// Column 3 goes from 1100 to 600, down by the 500 in the sell request, and returns to 1100
		// after the cancel.
		assertEquals("600", Tql("1114", "{}").getJSONArray(3).getString(3));
		Tql("204", "{\"146\":\"" + no + "\"}");
		JSONArray orders = Tql("1116", "{}");
		// The cancelled sell was placed last, so it is the final row of the order list.
		assertEquals("已撤", orders.getJSONArray(orders.length() - 1).getString(6));
		assertEquals("1100", Tql("1114", "{}").getJSONArray(3).getString(3));

		// Refusals come back as return number -1 with the reason, and change nothing.
		JSONArray refused = Tql("202", "{\"140\":\"600000\",\"130\":\"0\",\"145\":\"10.20\",\"144\":\"100000\"}");
		assertEquals("-1", refused.getJSONArray(0).getString(0));
		assertEquals("可用资金不足", refused.getJSONArray(0).getString(1));
		// Cancelling the already cancelled order again is also refused with -1.
		assertEquals("-1", Tql("204", "{\"146\":\"" + no + "\"}").getJSONArray(0).getString(0));
		// The balance is still 98980.00, so neither refusal changed the money.
		assertEquals("98980.00", Tql("1110", "{}").getJSONArray(3).getString(1));
	}
}
