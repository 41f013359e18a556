/*
 * Wraps one shared AsyncHttpClient behind a lazily created singleton and turns JSON POST replies
 * into Android Handler messages. getShouYeList1 sends through the private post method with a
 * PostJsonHttpResponseHandler1. That handler packs a status-200 JSONObject into a Message carrying
 * the caller's message id. Callers therefore read results in their Handler rather than from a
 * return value.
 */
package com.norvidor.treasureonline.net.interf;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.norvidor.treasureonline.config.NetMes;

import org.apache.http.Header;
import org.json.JSONObject;

public class NetRequestClient {

	private static NetRequestClient apiClient = null;
	/**
	 * Static and built when the class loads, so every request from any NetRequestClient goes
	 * through this one client.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Builds the instance on the first call and returns that same instance on every later call.
	 */
	public static NetRequestClient getInstance() {
		if (NetRequestClient.apiClient == null) {
			NetRequestClient.apiClient = new NetRequestClient();
		}
		return NetRequestClient.apiClient;
	}

	private NetRequestClient() {

	}

	/**
	 * All requests pass through here; the reply reaches responseHandler later, through
	 * AsyncHttpClient's callbacks, not as a return value.
	 */
	private void post(String url, RequestParams params,ResponseHandlerInterface responseHandler) {
		System.out.println("post2");
		httpClient.post(url, params, responseHandler);
	}

	
	public void getShouYeList(String url,  RequestParams params, Handler handler) {
		System.out.println("getShouYeList1");
	}
	
	public void getShouYeList1(String url,  RequestParams params, Handler handler) {
		System.out.println("getShouYeList1");
		// A successful response reaches the given Handler as a Message with what = NetMes.SHOU_YE.
		post(url, params, new PostJsonHttpResponseHandler1( handler,NetMes.SHOU_YE,"首页"));
	}

	/**
	 * Forwards a status-200 JSON body to the Handler: what is msgID and obj is the JSONObject. Other
	 * statuses and failures are only logged, so the Handler never hears of them.
	 */
	class PostJsonHttpResponseHandler1 extends JsonHttpResponseHandler {
		private Handler handler;
		private String name;
		private int msgID;

		public PostJsonHttpResponseHandler1(Handler handler, int what,
				String name) {
			this.handler = handler;
			this.msgID = what;
			this.name = name;
		}

		/**
		 * Only a status of exactly 200 is forwarded, so another success code such as 204 is logged
		 * but sends no message. Message.obtain takes a pooled Message, and sendMessage queues it
		 * for the Handler's thread.
		 */
		@Override
		public void onSuccess(final int statusCode,
				final Header[] headers, final JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			if (statusCode == 200) {
				Message message = Message.obtain();
				message.what = msgID;
				message.obj = response;
				handler.sendMessage(message);
			}
			System.out.println(name + ">>>正在调用>>>>>>" + "成功" + ">>>>>>>>>"
					+ "statusCode:" + statusCode);
		}

		@Override
		public void onFailure(final int statusCode, final Throwable error,
				final String content) {
			super.onFailure(statusCode, error, content);
			System.out.println(name + ">>>正在调用>>>>>>" + "失败" + ">>>>>>>>>"
					+ "statusCode:" + statusCode);
		}

	}

	/**
	 * Same forwarding as PostJsonHttpResponseHandler1, but its onSuccess does not call super. Its
	 * onFailure overrides the variant that also receives headers and a JSON error body.
	 */
	class PostJsonHttpResponseHandler extends JsonHttpResponseHandler {
		private Handler handler;
		private int msgID;
		private String callName;

		public PostJsonHttpResponseHandler(Handler handler, int what,
				String name) {

			this.handler = handler;
			this.msgID = what;
			this.callName = name;

		}

		@Override
		public void onSuccess(final int statusCode,
				final Header[] headers, final JSONObject response) {
			if (statusCode == 200) {
				Message message = Message.obtain();
				message.what = msgID;
				message.obj = response;
				handler.sendMessage(message);
			}

			System.out.println(callName + ">>>>>>" + "正在调用" + ">>>>>>"
					+ "onSuccess状态码：" + statusCode);

		}

		/**
		 * Failure is only logged, so a caller waiting on msgID gets no message for errors.
		 */
		@Override
		public void onFailure(final int statusCode, final Header[] headers,
				final Throwable e, final JSONObject errorResponse) {
			super.onFailure(statusCode, headers, e, errorResponse);

			System.out.println(callName + "正在调用。。。。。" + "状onFailure态码："
					+ statusCode);
		}
	}
}
