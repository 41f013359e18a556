package com.norvidor.treasureonline.net.interf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Every request is a form POST (application/x-www-form-urlencoded, UTF-8) made with
 * HttpURLConnection on a small pool of background threads. The body comes back as UTF-8 text.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static HttpUtil httpUtil = null;
	private static final ExecutorService executor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HttpUtil");
					t.setDaemon(true);
					return t;
				}
			});

	public static HttpUtil getInstance() {
		if (httpUtil == null) {
			httpUtil = new HttpUtil();
		}
		return httpUtil;
	}

	private HttpUtil() {
	}

	/**
	 * params may be null. A PostJsonHttpResposceHandler is a listener as well.
	 */
	public void sendHttpRequest(String url, RequestParams params,
			HttpCallbackListener listener) {
		httpUrlConnection(url, params, listener);
	}

	/**
	 * The listener is called on the background thread: onFinish with the body of a status-200
	 * answer, onError otherwise.
	 */
	public static void httpUrlConnection(final String url,
			final RequestParams params, final HttpCallbackListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String response;
				try {
					response = post(url, params);
				} catch (IOException e) {
					listener.onError(e);
					return;
				}
				listener.onFinish(response);
			}
		});
	}

	public static void postFrom(String url, RequestParams params,
			PostJsonHttpResposceHandler handler) {
		httpUrlConnection(url, params, handler);
	}

	private static String post(String url, RequestParams params) throws IOException {
		byte[] body = (params == null ? "" : params.toUrlStringForm()).getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(30 * 1000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			con.setFixedLengthStreamingMode(body.length);
			OutputStream out = con.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = con.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				return bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Posts the answer to the Handler: what is the given code and obj the body String; a failed
	 * request posts what = NetMes.ERROR (2000).
	 */
	public static class PostJsonHttpResposceHandler implements HttpCallbackListener {
		private Handler handler;
		private int msgID;
		private String callName;

		public PostJsonHttpResposceHandler(Handler handler, int what, String logName) {
			this.handler = handler;
			this.msgID = what;
			this.callName = logName;
		}

		@Override
		public void onFinish(String response) {
			Log.i(TAG, callName + ">>>>>>成功");
			Message message = Message.obtain();
			message.what = msgID;
			message.obj = response;
			handler.sendMessage(message);
		}

		@Override
		public void onError(Exception e) {
			Log.i(TAG, callName + ">>>>>>失败：" + e);
			Message message = Message.obtain();
			message.what = NetMes.ERROR;
			handler.sendMessage(message);
		}
	}
}
