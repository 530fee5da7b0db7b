/*
 * A two-step purchase helper. addOrder sends the order fields to the server and posts the reply
 * page to a Handler. pay builds the order string and runs the payment SDK on a new thread; on a
 * success status it first reports the order to the server, then delivers the raw result. Every
 * outcome reaches the PayLisner as message 820 for the order reply, 821 for the payment result or
 * 30 for a network failure, and messages are dropped while no listener is set. Each call
 * overwrites context, which the Handler and defray then read.
 */
package com.talriza.app.anquanzhuo.apliay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.AliPayService;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.MU;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

/**
 * 购买套餐：先向服务器下单（orders/submitorder），再用订单付款（支付宝）。
 * 结果都在主线程回调PayLisner：下单返回onAddOrder(WebPage)，付款返回onPay(结果文字)，网络错误onError。
 */
public class PayUtils {
	private static final String TAG = "PayUtils";
	private PayLisner payLisner = null;
	/**
	 * Set by the latest addOrder or pay call; it must be set before the Handler's error branch or
	 * defray use it.
	 */
	private Activity context;

	public interface PayLisner {
		/** 付款结果，obj为支付宝返回的结果文字（见Result） */
		public void onPay(Object obj);

		/** 出错，obj为错误说明 */
		public void onError(Object obj);

		/** 下单返回，obj为服务器返回的WebPage */
		public void onAddOrder(Object obj);
	}

	/** 要付款的商品 */
	public static class Product {
		public String subject;
		public String body;
		public String price;
		public String orderno;
	}

	public void setPayLisner(PayLisner payLisner) {
		this.payLisner = payLisner;
	}

	@SuppressLint("HandlerLeak")
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if (payLisner == null) {
				return;
			}
			if (msg.what == 820) {// 下单返回
				payLisner.onAddOrder(msg.obj);
			} else if (msg.what == 821) {// 付款返回
				payLisner.onPay(msg.obj);
			} else if (msg.what == 30) {
				// The error text comes from the context of the latest call.
				payLisner.onError(context.getString(R.string.net_error));
			}
		};
	};

	/**
	 * 下单
	 */
	public void addOrder(Activity context, String fuwujiage, String youhuijiage, String taocanid,
			String huiyuanid, String fuwushijian) {
		this.context = context;
		WebRequest wr = new WebRequest();
		wr.setContext(context);
		wr.setUrl("http://shop.example:8066/orders/submitorder");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("taocanid", taocanid);
		param.put("huiyuanid", huiyuanid);
		param.put("fuwujiage", fuwujiage);
		param.put("youhuijiage", youhuijiage);
		param.put("fuwushijian", fuwushijian);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// Status -1 is reported as a network failure with no page; any other status hands
				// the page to onAddOrder.
				if (page.getStatus() == -1) {
					msg.what = 30;
				} else {
					msg.what = 820;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		CommMethod.request(wr);
	}

	/**
	 * 用订单付款，支付在子线程里进行；付款成功先告诉服务器（orders/defray），结果回调onPay
	 */
	public void pay(Activity context, final Product product) {
		this.context = context;
		// Built on the calling thread before the worker starts.
		final String orderInfo = getOrderInfo(product);
		Out.d(TAG, "orderInfo: " + orderInfo);
		new Thread() {
			public void run() {
				// The SDK call runs on its own thread, not the caller's; its result string is
				// checked afterwards.
				String result = AliPayService.pay(orderInfo);
				// Only a result containing resultStatus={9000} counts as paid; any other result,
				// such as a cancel, goes straight to onPay without a server call.
				if (result.contains("resultStatus={9000}")) {
					CommMethod.request(defray(product.orderno, result));
				} else {
					// Posting from the worker thread hands the result to the Handler's thread.
					hander.sendMessage(hander.obtainMessage(821, result));
				}
			}
		}.start();
	}

	/** 付款成功的订单告诉服务器，回复后回调onPay */
	private WebRequest defray(String orderno, final String result) {
		WebRequest wr = new WebRequest();
		wr.setContext(context);
		wr.setUrl(MU.orders.mt_defray);
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("dingdanid", orderno);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage page) {
				// The server's reply page is not examined; onPay receives the original payment
				// result once the request returns.
				hander.sendMessage(hander.obtainMessage(821, result));
			}
		});
		return wr;
	}

	/** 支付宝的订单信息 */
	private String getOrderInfo(Product product) {
		// For example, orderno A1 and price 0.01 give
		// out_trade_no="A1"&subject="…"&body="…"&total_fee="0.01" followed by the fixed service,
		// payment type and charset fields.
		return "out_trade_no=\"" + product.orderno + "\"&subject=\"" + product.subject
				+ "\"&body=\"" + product.body + "\"&total_fee=\"" + product.price
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}
}
