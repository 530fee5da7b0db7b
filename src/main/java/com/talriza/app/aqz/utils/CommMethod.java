/*
 * Static helpers used across screens. Requests go out through request, which stamps each one with
 * the API version parameter. Member sort stamps are stored per member id with MSPUtils, and
 * EpSortComparator later orders members by these values. Server dates of the form "/Date(ms)/" are
 * turned into formatted strings, and badge counts are shown on a TextView. Exit sends the logout
 * request, stops the session service, closes activities and then kills the process. Relation name
 * and code maps are built from userguanxi lists, and getValueByKey searches them in reverse.
 */
package com.talriza.app.aqz.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.MainActivity;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.userguanxi;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.usermessages;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.service.HoldSessionService;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers shared across screens. setNull and getTime read strings through the application.
 */
public class CommMethod {

	/**
	 * Prefix for the per-member preference key; the member id is appended to it.
	 */
	public static final String SORT_SP_KEY="SORT_SP_KEY";
	public static final String DIAN = "●";
	/**
	 * Sent as the "jiekounum" parameter by the one-argument request overload.
	 */
	public static final String APIVersion = "4";

	/**
	 * Any string that MTextUtils treats as empty is replaced by the wz_wushezhi resource text.
	 */
	public static String setNull(String s){
		return MTextUtils.isEmpty(s)?MApplication.getInstance().getString(R.string.wz_wushezhi):s;
	}

	public static void saveSort(Context context,userhuiyuan huiyuan){
		long sort;
		MSPUtils spMspUtils = new MSPUtils(context);
		// A stored stamp takes priority over the member's own sort value, which is used only when
		// nothing has been saved yet.
		String orSort = spMspUtils.getString(SORT_SP_KEY + huiyuan.getUserhuiyuanid());
		if (MTextUtils.isEmpty(orSort)) {
			sort = huiyuan.getSort();
		} else {
			sort = Long.parseLong(orSort);
		}
		userhuiyuan mhuiyuan = (userhuiyuan) MemeryCache
				.getCache("CACHE_HUIYUAN_STRING");
		// If the member differs from the cached CACHE_HUIYUAN_STRING member, or no member is
		// cached, the stamp moves to the current time. A value of -1 is the one exception and is
		// kept, so that member's stored value stays -1.
		if (mhuiyuan == null
				|| huiyuan.getUserhuiyuanid() != mhuiyuan
				.getUserhuiyuanid()) {
			if (sort != -1) {
				sort = System.currentTimeMillis();
			}
		}
		spMspUtils.setString(SORT_SP_KEY + huiyuan.getUserhuiyuanid(), sort + "");
	}


	public static String getUrl(userhuiyuan huiyuan) {
		// The touxiang value goes into the query, so a new value produces a different image URL.
		return "http://app.example/style/touxiang/image/"+ huiyuan.getUserhuiyuanid()
				+ ".jpg?time=" + huiyuan.getTouxiang();
	}

	public static void request(WebRequest webRequest) {
		// This writes into the request's own parameter map, so the version travels with whatever
		// parameters the caller has already set.
		webRequest.getParam().put("jiekounum", APIVersion);
		Talriza.getInstance().http.request(webRequest);
	}

	public static void request(WebRequest webRequest,String apiVersion) {
		webRequest.getParam().put("jiekounum",apiVersion);
		Talriza.getInstance().http.request(webRequest);
	}

	public static int getMsgType(usermessages msg) {
		int NODEAL=0;
		if(msg.getLeibie()==0){
			return NODEAL;
		}else{
			if(msg.getFlag()==2 ){
			}
		}

		return NODEAL;

	}

	/**
	 * 获取数据库时间，并转换成指定格式
	 * 
	 * @param riqi
	 *            时间
	 * @return
	 */
	public static String getTime(String riqi) {
		return getTime(riqi, "yyyy-MM-dd HH:mm:ss");
	}

	@SuppressLint("DefaultLocale")
	public static String getTime(String riqi, String format) {
		String realtime = "";
		if(MTextUtils.notEmpty(riqi)) { // eg: string: /Date(1394005085953)/
			// Example: "/Date(1394005085953)/" becomes "1394005085953" after lower-casing and
			// stripping. Anything else left over, such as an offset suffix, fails to parse and
			// yields the wz_errortime text, while null or empty input returns "".
			riqi = riqi.toLowerCase().replace("/date(", "").replace(")/", "");
			try {
				realtime = MDateUtils.formatDate(Long.parseLong(riqi), format,8);
				Out.i("CommMethod", "时间: " + realtime);
			} catch (NumberFormatException e) {
				Out.e("CommMethod", "时间值错误");
				realtime = MApplication.getInstance().getString(R.string.wz_errortime);
			}
		}
		return realtime;
	}

	public static void setMsgCount(TextView tv_msg_count, String count){
		// Integer.parseInt throws NumberFormatException on non-numeric text, so callers must pass
		// digits.
		int count_int = Integer.parseInt(count);
		setMsgCount(tv_msg_count, count_int);
	}

	public static void setMsgCount(TextView tv_msg_count, int count) {
		// Counts of 0 or less hide the badge with INVISIBLE, which keeps its layout space. A count
		// of 150 shows "99+", and 7 shows "7".
		if (count > 0) {
			String count_str;
			if (count > 99) {
				count_str = "99+";
			} else {
				count_str = count + "";
			}

			tv_msg_count.setVisibility(View.VISIBLE);
			tv_msg_count.setText(count_str);
		} else {
			tv_msg_count.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 从url获得文件名
	 *
	 * @param Url
	 * @return
	 */
	public static String getFileNameFromUrl(String Url) {
		// Returns the last "/" segment, including any query string. Java's split drops trailing
		// empty strings, so "a/b/" gives "b".
		String[] ary = Url.split("/");
		return ary[ary.length - 1];
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		return MImageUtils.getRoundedCornerBitmap(bitmap);
	}

	public static void Exit(Context context) {
		// All cleanup happens before killProcess, since nothing after that call runs.
		request(LoginExit(context));
		Intent intent = new Intent(context, HoldSessionService.class);
		context.stopService(intent);

		MainActivity.getSingle().finish();
		MApplication.getInstance().clearAllActivity();
		MApplication.getInstance().sendAllClose(context);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 入参：子监护所在父级 出参：对应的显示和隐藏都直接显示 其它全部隐藏
	 */
	public static void setChildView(Context context, ViewGroup parent,
			View visble) {
		// Walks the tree recursively by id. Views whose id equals visble's id are shown, other
		// groups get a transparent background and are searched, and other leaf views are made
		// INVISIBLE.
		if (parent.getChildCount() > 0) {
			for (int i = 0; i < parent.getChildCount(); i++) {
				View v = parent.getChildAt(i);
				if (v.getId() == visble.getId()) {
					v.setVisibility(View.VISIBLE);
				} else {
					if (v instanceof ViewGroup) {
						ViewGroup grop = (ViewGroup) v;
						v.setBackgroundColor(context.getResources().getColor(
								com.talriza.kit.R.color.touming));
						setChildView(context, grop, visble);
					} else {
						v.setVisibility(View.INVISIBLE);
					}
				}
			}
		} else {
			// A group with no children is itself hidden.
			parent.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 *退出登录请求
	 */
	private static WebRequest LoginExit(Context context){		
		WebRequest wr = new WebRequest();
		wr.setContext(context);
		wr.setUrl("http://app.example:8066/user/exit");
		wr.setCookies(MApplication.getCookies());

		wr.setListener (new HttpListener(){
			@Override
			public void onWebPageSuccess(WebPage page){
				// A status of -1 is treated as a network failure and is only logged.
				if(page.getStatus()==-1){
					Out.e("exit " , "exit net error");
					return;
				}
				Out.d("exit ", "exit success");
			}
		});
		return wr   ;
	}


	/**
	 * 请求数据 根据关系类型 选择 拼装号码 bianma + "hytp" + 序号
	 * @param guanxis
	 * @param type
	 * @return
	 */
	public static HashMap<String,String> getMapGuanxi(ArrayList<userguanxi> guanxis ,int type ){
		HashMap<String,String> map = new HashMap<String,String>();
		int i=0;
		for(userguanxi guanxi:guanxis){
			if(guanxi.getLeibie()==type){
				// Type 1 keys append a running counter, so two entries with code "A" become
				// "Ahytp1" and "Ahytp2". Other types key by code alone, so a later duplicate
				// replaces an earlier one.
				if (type==1){
					map.put(guanxi.getBianma() + "hytp" + (++i),guanxi.getMingcheng());
				}else{
					//正常 返回 code name
					map.put(guanxi.getBianma(), guanxi.getMingcheng());
				}
			}
		}

		return map;
	}

	public static String getValueByKey(HashMap<String, String> map,String mvalue){
		String result="";
		// Reverse lookup: every entry is scanned and the last key whose value matches wins, in
		// HashMap iteration order. If nothing matches, the result is "".
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			if(val.equals(mvalue)){
				result=key;
			}
		}
		return result;
	}

	public static String  getGuanxi(String guanxi_name){
		
		String guanxi_num="";
		// Converts a relation name into its code using the type-2 map. A missing map or an unknown
		// name gives "".
		HashMap<String, String>map = MApplication.getGuanxi(2);
		if(map!=null){
			guanxi_num=getValueByKey(map, guanxi_name);
		}else{
			Out.e("MApplication", "MApplication getGuanxi is null");
		}

		return guanxi_num;
	}

	public static void restart() {
	}
}
