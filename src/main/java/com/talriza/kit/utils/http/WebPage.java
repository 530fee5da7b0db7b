package com.talriza.kit.utils.http;

import java.util.HashMap;

/**
 * 一次网络请求的结果。经过 HttpHolder 后 status 为 0（成功）或 -1（失败）。
 */
public class WebPage {

    private int status = 0;
    private String statusInfoMaition = "";
    private String cookies = null;
    private String html = "";
    private HashMap<String, String> header = new HashMap<String, String>();
    private String url = null;
    private int flag = 0;
    private String error = null;
    private byte[] fileByte = null;

    public WebPage() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusInfoMaition() {
        return statusInfoMaition;
    }

    public void setStatusInfoMaition(String statusInfoMaition) {
        this.statusInfoMaition = statusInfoMaition;
    }

    /**
     * 响应中的 Set-Cookie，没有时为 null
     */
    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public void setHeader(HashMap<String, String> header) {
        this.header = header;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public byte[] getFileByte() {
        return fileByte;
    }

    public void setFileByte(byte[] fileByte) {
        this.fileByte = fileByte;
    }
}
