/*
 * Uploads one file as a multipart/form-data POST on a background thread and reports the outcome on
 * the UI thread. execute(url) passes the URL to uploadFile, which writes a single part named by
 * mstrServerName and returns the response body for HTTP 200 or null otherwise. onPostExecute then
 * calls the optional listener with 0 and the body, or with -1 and a failure text, and shows a
 * short toast in either case.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 上传图片服务类
 */
public class tdxUploadPic extends AsyncTask<String, Void, String> {

	private static final String TAG = "uploadFile";
	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIME_OUT = 2000; // 超时时间
	private static final String CHARSET = "utf-8"; // 设置编码

	private String mstrServerName = "";
	private File file;
	private Context mContext;

	public tdxUploadPic(File file,String strServerName,Context context) {
		super();
		this.mContext = context;
		this.mstrServerName = strServerName;
		this.file = file;
	}

	@Override
	protected String doInBackground(String... params) {
		String result;
		// Only the first execute argument is used, as the request URL.
		result = uploadFile(file, params[0]);
		return result;
	}

	// 获取服务端返回结果
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// result是服务端返回的结果
		if (result != null) {
			if(mUploadPicResultListener!=null){
				mUploadPicResultListener.onUpLoadPicResutlListener(0, result);
			}
			Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
		} else {
			if(mUploadPicResultListener!=null){
				mUploadPicResultListener.onUpLoadPicResutlListener(-1, "上传失败");
			}
			Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("deprecation")
	private String uploadFile(File file, String RequestURL) {
		String result = null;
		// A random boundary makes it unlikely that the marker appears inside the file bytes.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";

		HttpURLConnection conn = null;
		try {
			URL url = new URL(RequestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存

			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			conn.setRequestProperty("action", "upload");
			conn.connect();

			// With a null file the connection is opened but no body is sent, and result stays
			// null, so the caller reports failure.
			if (file != null) {
				/**
				 * 当文件不为空，把文件包装并且上传
				 */
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				StringBuffer sb = new StringBuffer();
				// The part starts with "--" plus the boundary, then the disposition and
				// content-type headers and a blank line before the raw bytes.
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				/**
				 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
				 * filename是文件的名字，包含后缀
				 */

				sb.append("Content-Disposition: form-data; name=\"" + mstrServerName + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				try {
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				} finally {
					is.close();
				}
				dos.write(LINE_END.getBytes());
				// The closing delimiter is the boundary with "--" on both sides, which ends the
				// multipart body.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();
				dos.close();
				/**
				 * 获取响应码 200=成功 当响应成功，获取响应的流
				 */
				int res = conn.getResponseCode();
				// Any status other than 200 skips reading the body and returns null.
				if (res == 200) {
					InputStream input = conn.getInputStream();
					ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.write(ss);
					}
					input.close();
					// The body is decoded as UTF-8.
					result = sb1.toString(CHARSET);
					return result;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return of a successful result.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Optional; when it is null only the toast reports the result.
	 */
	private tdxUploadPicResultListener mUploadPicResultListener = null;
	public interface tdxUploadPicResultListener{
		void onUpLoadPicResutlListener(int iResult,String result);
	}

	public void SetUpLoadPicResultListener(tdxUploadPicResultListener listener){
		this.mUploadPicResultListener = listener;
	}
}
