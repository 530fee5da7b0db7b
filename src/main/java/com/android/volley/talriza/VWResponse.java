/*
 * Holds the result of one Volley call: the response text, cookie string, charset, and the flag and
 * tag of the request that produced it.
 */
package com.android.volley.talriza;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;

public class VWResponse {

    /**
     * Read from the Talriza config when each instance is created, so Talriza.getInstance() must be
     * set up before any response object exists.
     */
    private String charset = Talriza.getInstance().config
            .getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString();
    private String cookieString = "";
    private String jsonString = "";
    /**
     * Stays 0 until set; TalrizaVollay.onResponse reads it to free the request's flag.
     */
    private int requestFlag =0;
    private Object requestTag="";

    public String getCookieString() {
        return cookieString;
    }

    public void setCookieString(String cookieString) {
        this.cookieString = cookieString;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String josnString) {
        this.jsonString = josnString;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public int getRequestFlag() {
        return requestFlag;
    }

    public void setRequestFlag(int requestFlag) {
        this.requestFlag = requestFlag;
    }

    public Object getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(Object requestTag) {
        this.requestTag = requestTag;
    }
}
