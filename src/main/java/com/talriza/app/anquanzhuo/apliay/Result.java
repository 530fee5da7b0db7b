/*
 * A static parser for the payment result string. The caller stores the string in sResult, then
 * parseResult copies the text inside the resultStatus and memo braces into static fields and maps
 * known status codes to a message. All state is static and shared, so each parse overwrites the
 * previous one.
 */
package com.talriza.app.anquanzhuo.apliay;

import java.util.HashMap;

/**
 * 支付宝支付结果的解析。结果文字形如
 * resultStatus={9000};memo={...};result={...}，9000为支付成功。
 * 调用前先给sResult赋值，再调parseResult。
 */
public class Result {
	/** 支付返回的原始结果 */
	public static String sResult;
	public static String resultStatus_code = "";
	public static String resultStatus_infomation = "";
	public static String memo = "";
	/** 签名是否通过；本应用没有支付宝公钥，无法验签，始终为false */
	public static boolean isSignOk = false;

	/**
	 * The known status codes and their messages; any other code falls back in parseResult.
	 */
	private static final HashMap<String, String> sResultStatus = new HashMap<String, String>();
	static {
		sResultStatus.put("9000", "操作成功");
		sResultStatus.put("8000", "正在处理中");
		sResultStatus.put("4000", "订单支付失败");
		sResultStatus.put("6001", "用户中途取消");
		sResultStatus.put("6002", "网络连接出错");
	}

	public static void parseResult() {
		resultStatus_code = getContent(sResult, "resultStatus");
		String info = sResultStatus.get(resultStatus_code);
		// An unknown code such as 1234 gives the fallback text with 1234 appended; an absent
		// status gives an empty code and the fallback text alone.
		resultStatus_infomation = info != null ? info : "其它错误" + resultStatus_code;
		memo = getContent(sResult, "memo");
		isSignOk = false;
	}

	/** 取 key={...} 花括号里的内容，没有时为"" */
	private static String getContent(String src, String key) {
		if (src == null) {
			return "";
		}
		String start = key + "={";
		int s = src.indexOf(start);
		if (s < 0) {
			return "";
		}
		s += start.length();
		int e = src.indexOf("}", s);
		// For "resultStatus={9000};memo={}", key resultStatus gives 9000 and key memo gives "";
		// without a closing brace, the rest of the string is returned.
		return e < 0 ? src.substring(s) : src.substring(s, e);
	}
}
