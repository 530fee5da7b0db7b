package com.talriza.kit.utils.http;

import android.content.Context;

import com.talriza.kit.KitConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次网络请求的参数。<br/>
 * HttpHolder 和 FileLoader 用 hashCode() 登记监听器，所以这里不覆盖 equals/hashCode。
 */
public class WebRequest implements Serializable {

    private static final long serialVersionUID = -3179062573016424376L;

    /**
     * 请求方式
     */
    public enum RequestType {
        httpClientGet, httpClientPost, httpConnGet, httpConnPost, image
    }

    /**
     * 地址类型：PURL 为 url?k=v，REST 为 url/method/v1/v2
     */
    public enum UrlType {
        PURL, REST
    }

    private String url = null;
    private transient Context context = null;
    private transient HttpListener listener = null;
    private RequestType requestType = RequestType.httpClientGet;
    private UrlType urlType = UrlType.PURL;
    private HashMap<String, String> param = new HashMap<String, String>();
    private Map<String, String> header = new HashMap<String, String>();
    /** cookie 以列表保存，getCookies() 用 ";" 连接 */
    private List<String> cookiesList = new ArrayList<String>();
    /** 0 表示取 KitConfig 的 HTTP_TIME_OUT */
    private int timeOut = 0;
    /** null 表示取 KitConfig 的 CHARSET_URL */
    private String charSet = null;
    private String method = null;
    private List<String> param_list = new ArrayList<String>();
    private int flag = 0;

    public WebRequest() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public HttpListener getListener() {
        return listener;
    }

    public void setListener(HttpListener listener) {
        this.listener = listener;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public UrlType getUrlType() {
        return urlType;
    }

    public void setUrlType(UrlType urlType) {
        this.urlType = urlType;
    }

    public HashMap<String, String> getParam() {
        return param;
    }

    public void setParam(HashMap<String, String> param) {
        this.param = param == null ? new HashMap<String, String>() : param;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    /**
     * 设置一个 cookie 字符串（可为 null），替换原有列表
     */
    public void setCookies(String cookies) {
        cookiesList = new ArrayList<String>();
        if (cookies != null) {
            cookiesList.add(cookies);
        }
    }

    /**
     * 列表中非空的 cookie 用 ";" 连接，没有时为 ""
     */
    public String getCookies() {
        StringBuilder sb = new StringBuilder();
        for (String c : cookiesList) {
            if (c != null && c.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public List<String> getCookiesList() {
        return cookiesList;
    }

    public void setCookiesList(List<String> cookiesList) {
        this.cookiesList = cookiesList == null ? new ArrayList<String>() : cookiesList;
    }

    /**
     * 超时（毫秒），未设置时取 KitConfig 的 HTTP_TIME_OUT
     */
    public int getTimeOut() {
        if (timeOut > 0) {
            return timeOut;
        }
        return Integer.parseInt(KitConfig.getInstance().getValue(KitConfig.CONFIG.HTTP_TIME_OUT).toString());
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * 表单参数的编码，未设置时取 KitConfig 的 CHARSET_URL
     */
    public String getCharSet() {
        if (charSet != null) {
            return charSet;
        }
        return KitConfig.getInstance().getValue(KitConfig.CONFIG.CHARSET_URL).toString();
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    /**
     * REST 地址的方法名
     */
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * REST 地址中方法名之后的各段
     */
    public List<String> getParam_list() {
        return param_list;
    }

    public void setParam_list(List<String> param_list) {
        this.param_list = param_list;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
