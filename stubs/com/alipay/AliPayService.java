/*
 * Stand-in for the Alipay client that takes an order and pays it. This host has no Alipay and the
 * app has no merchant key, so no order can be paid: it always answers "not paid" (status 4000).
 */
package com.alipay;

public class AliPayService {

	/** 付款，返回 resultStatus={..};memo={..};result={..} 形式的结果文字 */
	public static String pay(String orderInfo) {
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
