/*
 * A lazily created, synchronized singleton holds one OkHttpClient. postRequest queues the JSON
 * post, and ResponseResult gets a flag that is true on a transport failure or on a status outside
 * 2xx.
 */
package com.syvitix.tdxUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** JSON posts over HTTP; the answer (or the failure) comes back on the client's thread. */
public class OkHttpUtil {

	public interface ResponseResult {
		void onResponseInfo(boolean onfailure, String strInfo);
	}

	private static OkHttpUtil mInstance;
	private final OkHttpClient mClient = new OkHttpClient();

	public static synchronized OkHttpUtil getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpUtil();
		}
		return mInstance;
	}

	public void postRequest(String url, String json, final ResponseResult result) {
		Request request = new Request.Builder().url(url)
				.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json == null ? "" : json)).build();
		mClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (result != null) {
					// The text here is the exception's message, which may be null.
					result.onResponseInfo(true, e.getMessage());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read even for an error status, so the caller gets the server's error
				// text; an absent body reads as empty.
				String body = response.body() == null ? "" : response.body().string();
				if (result != null) {
					result.onResponseInfo(!response.isSuccessful(), body);
				}
			}
		});
	}
}
