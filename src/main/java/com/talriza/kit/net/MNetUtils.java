/*
 * Runs POST requests keyed by a non-zero integer flag and reports each one to a single listener as
 * onStart, then onSuccess or onException, then onfinish. connect rejects flag 0 and any flag
 * already in flight, records the flag in doingHashMap, and hands the request to the shared HTTP
 * holder. The request's completion callback posts a Message to the handler, which clears the flag
 * and calls the listener on the handler's thread.
 */
package com.talriza.kit.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class MNetUtils {

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int flag = data.getInt(Handler_flag);
			Object obj = msg.obj;
			// The flag is removed before the listener is called, so a callback can start a new
			// request with the same flag.
			doingHashMap.remove(Handler_flag + flag);

			switch (msg.what) {
			case NET_ERROR:
				if (httpUtilsListener != null) {
					httpUtilsListener.onException(flag, new NetException(
							"网络连接失败"));
					httpUtilsListener.onfinish(flag);
				}
				break;
			case OK:
				WebPage page = (WebPage) obj;
				if (httpUtilsListener != null) {
					httpUtilsListener.onSuccess(flag, page.getHtml(), page);
					httpUtilsListener.onfinish(flag);
				}
				break;
			}
		}
	};
	public static final String Handler_flag = "flag";

	private HttpUtilsListener httpUtilsListener = null;

	/**
	 * 网络事件回调
	 */
	public interface HttpUtilsListener {
		public void onStart(int flag);

		public void onSuccess(int flag, String content, WebPage page);

		public void onException(int flag, NetException ex);

		public void onfinish(int flag);
	}

	public MNetUtils(Context context) {
		this.context = context;
	}

	public static final int NET_ERROR = -1000;
	public static final int OK = 1000;

	Context context = null;
	HashMap<String, Boolean> doingHashMap = new HashMap<String, Boolean>();

	public void connect(final WebRequest request) {
		final int flag = request.getFlag();
		// A request with flag 0 is refused; the listener gets onException and then onfinish, but
		// no onStart.
		if (flag == 0) {
			if (httpUtilsListener != null) {
				httpUtilsListener
						.onException(flag, new NetException(
								"WebRequest should have flag !"));
				httpUtilsListener.onfinish(flag);
			}
			Out.e("NetUtils", "WebRequest should have flag !");
			return;
		}
		// Keys are the prefix plus the flag; for example, flag 5 gives "flag5", and a second
		// connect with 5 before its response arrives is refused.
		if (doingHashMap.get(Handler_flag + flag) != null) {
			if (httpUtilsListener != null) {
				httpUtilsListener
						.onException(flag, new NetException("WebRequest flag:"
								+ flag + " is doing work!"));
				httpUtilsListener.onfinish(flag);
			}
			Out.e("NetUtils", "WebRequest flag:" + flag + " is doing work!");
			return;
		}
		request.setRequestType(WebRequest.RequestType.httpClientPost);
		request.setContext(context);
		request.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt(Handler_flag, request.getFlag());
				msg.setData(data);
				// A status of -1 is treated as a failed connection, and the page is not passed on.
				if (page.getStatus() == -1) {
					msg.what = NET_ERROR;
				} else {
					msg.what = OK;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		// The flag is marked busy only after both checks pass, just before onStart and the send.
		doingHashMap.put(Handler_flag + flag, true);
		if (httpUtilsListener != null) {
			httpUtilsListener.onStart(flag);
		}
		Request(request);
	}

	protected void Request(WebRequest request) {
		Talriza.getInstance().http.request(request);
	}

	public HttpUtilsListener getHttpUtilsListener() {
		return httpUtilsListener;
	}

	public void setHttpUtilsListener(HttpUtilsListener httpUtilsListener) {
		this.httpUtilsListener = httpUtilsListener;
	}

}
