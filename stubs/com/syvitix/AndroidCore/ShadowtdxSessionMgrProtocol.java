/*
 * Robolectric shadow standing in for the native transport (taapi) behind tdxSessionMgrProtocol
 * (not rebuilt): requests go to the in-process server stand-in TdxServerStandIn and its answers
 * come back through the protocol's callbacks on the main thread, as the native transport's do.
 */
package com.syvitix.AndroidCore;

import android.os.Handler;
import android.os.Looper;

import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Iterator;

@Implements(tdxSessionMgrProtocol.class)
public class ShadowtdxSessionMgrProtocol {
	@RealObject
	private tdxSessionMgrProtocol mReal;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Implementation
	protected long nativeCreate() {
		return TdxCoreStandIn.NewHandle();
	}

	@Implementation
	protected long nativeCreateService() {
		return TdxCoreStandIn.NewHandle();
	}

	@Implementation
	protected int nativeLogin(long taapi, final int serverType, int loginType, final String sessionName, String routeStr, final String jsonParam) {
		ShadowJIXCommon.Table answer;
		try {
			answer = TdxServerStandIn.getInstance().Login(sessionName, jsonParam);
		} catch (Exception e) {
			answer = new ShadowJIXCommon.Table();
			answer.returnNo = -1;
			answer.errmsg = "登录参数无效";
		}
		final ShadowJIXCommon.Table table = answer;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (table.returnNo == 0) {
					mReal.OnConn(sessionName, 0);
				}
				mReal.OnLoginResult(table.returnNo, table.errmsg, serverType, sessionName, ShadowJIXCommon.Register(table));
			}
		});
		return 1;
	}

	@Implementation
	protected int nativeLoginService(long taapi, int serverType, int loginType, String sessionName, String routeStr, String jsonParam) {
		return nativeLogin(taapi, serverType, loginType, sessionName, routeStr, jsonParam);
	}

	/** Called as (request name, parameters) by the framework's quote requests. */
	@Implementation
	protected int nativeSendHqReq(long taapi, final String name, final String param, final String dataPtr, final Object user) {
		String result;
		try {
			result = TdxServerStandIn.getInstance().HqRequest(name, param);
		} catch (Exception e) {
			result = null;
		}
		final String answer = result;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// the app's readers take the answer from either text argument, so both carry it, but for
				// the request's own key (dataPtr), which comes back in the last one
				mReal.onHqRec(answer == null ? -1 : 0, name, answer == null ? "" : answer, dataPtr != null && !dataPtr.isEmpty() ? dataPtr : answer == null ? "" : answer, user);
			}
		});
		return 1;
	}

	private int Send(final String session, final String tql, final ShadowJIXCommon.Table req, final String jsCallBack, final Object user) {
		final ShadowJIXCommon.Table ans = TdxServerStandIn.getInstance().TqlRequest(session, tql, req);
		final java.util.List<Object[]> pushes = TdxServerStandIn.getInstance().TakePushes();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mReal.OnRecTqlData(session, tql, 0, ToJson(ans), jsCallBack, user, ShadowJIXCommon.Register(ans));
				for (Object[] push : pushes) {
					ShadowJIXCommon.Table table = (ShadowJIXCommon.Table) push[1];
					// the order's table rides in the packet; the push text is for message-centre notices
					// (JSON objects, FgYhtManager.ResolverPushTxt), which an order change is not
					mReal.OnRecPushData((String) push[0], 1, table.func, "", ShadowJIXCommon.Register(table));
				}
			}
		});
		return 1;
	}

	/** [[return no, message, total, cookie, count], [fields], [], row..] */
	static String ToJson(ShadowJIXCommon.Table t) {
		JSONArray out = new JSONArray();
		out.put(new JSONArray().put(t.returnNo).put(t.errmsg).put(t.rows.size()).put("").put(t.rows.size()));
		out.put(new JSONArray(t.fields)).put(new JSONArray());
		for (java.util.Map<String, String> row : t.rows) {
			JSONArray r = new JSONArray();
			for (String key : t.fields) {
				r.put(row.containsKey(key) ? row.get(key) : "");
			}
			out.put(r);
		}
		return out.toString();
	}

	@Implementation
	protected int nativeSendTqlData(long taapi, final String session, final String tql, final String data, final String jsCallBack, final Object user) {
		if (firmserver.FirmServer.isFirmFunction(tql)) {
			// the firm's back-office functions go to the firm server replacement
			new Thread(new Runnable() {
				@Override
				public void run() {
					String answer;
					try {
						answer = firmserver.FirmServer.send(tql, data);
					} catch (java.io.IOException e) {
						answer = "[[-1,\"" + e.getMessage() + "\",0,\"\",\"\"]]";
					}
					final String result = answer;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mReal.OnRecTqlData(session, tql, 0, result, jsCallBack, user, 0);
						}
					});
				}
			}).start();
			return 1;
		}
		ShadowJIXCommon.Table req = new ShadowJIXCommon.Table();
		try {
			Object json = data.trim().startsWith("[") ? new JSONArray(data).opt(0) : new JSONObject(data);
			if (json instanceof JSONObject) {
				JSONObject jo = (JSONObject) json;
				java.util.ArrayList<Object> kv = new java.util.ArrayList<Object>();
				for (Iterator<String> keys = jo.keys(); keys.hasNext(); ) {
					String key = keys.next();
					kv.add(key);
					kv.add(jo.optString(key));
				}
				req.AddRow(kv.toArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Send(session, tql, req, jsCallBack, user);
	}

	@Implementation
	protected int nativeSendTqlDataService(long taapi, String session, String tql, String data, String jsCallBack, Object user) {
		return nativeSendTqlData(taapi, session, tql, data, jsCallBack, user);
	}

	@Implementation
	protected int nativeSendX5BridgeData(long taapi, String session, String tql, long dataPtr, String jsCallBack, Object user) {
		ShadowJIXCommon.Table req = ShadowJIXCommon.Get(dataPtr);
		return Send(session, tql, req == null ? new ShadowJIXCommon.Table() : req, jsCallBack, user);
	}

	@Implementation
	protected int nativeSendX5BridgeDataService(long taapi, String session, String tql, long dataPtr, String jsCallBack, Object user) {
		return nativeSendX5BridgeData(taapi, session, tql, dataPtr, jsCallBack, user);
	}

	@Implementation
	protected int nativeSendX5BridgeDataEx(long taapi, String session, String tql, long dataPtr, String jsCallBack, Object user, int mode) {
		return nativeSendX5BridgeData(taapi, session, tql, dataPtr, jsCallBack, user);
	}

	@Implementation
	protected int nativeSendX5BridgeDataExService(long taapi, String session, String tql, long dataPtr, String jsCallBack, Object user, int mode) {
		return nativeSendX5BridgeData(taapi, session, tql, dataPtr, jsCallBack, user);
	}

	@Implementation
	protected long nativeCreateStructToNodeRead(String structName, byte[] data) {
		ShadowJIXCommon.Table table = new ShadowJIXCommon.Table();
		table.func = structName == null ? "" : structName;
		return ShadowJIXCommon.Register(table);
	}

	@Implementation
	protected long nativeCreateStructToNodeReadService(String structName, byte[] data) {
		return nativeCreateStructToNodeRead(structName, data);
	}

	@Implementation
	protected byte[] nativeGetCIXCommData(long dataPtr, int type) {
		ShadowJIXCommon.Table table = ShadowJIXCommon.Get(dataPtr);
		return table == null ? new byte[0] : ToJson(table).getBytes();
	}

	@Implementation
	protected String nativeGetSessionOpt(long taapi, String sessionName, String type, String extend) {
		return "{}";
	}
}
