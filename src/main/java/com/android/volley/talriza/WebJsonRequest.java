/*
 * Wraps a Volley request so the raw response bytes become a VWResponse. The body is decoded with
 * the charset that a fresh VWResponse reports. The Set-Cookie header and the flag and tag carried
 * on the NetworkResponse are copied onto the VWResponse. On success and on error alike,
 * TalrizaVollay.onFinish is called with this request's flag before the result is passed on.
 */
package com.android.volley.talriza;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 返回 VWResponse 的请求：响应内容按 VWResponse 的编码（CHARSET_RESPONSE）解码，
 * 并带上 Set-Cookie 和请求的 flag、tag。
 */
public class WebJsonRequest extends Request<VWResponse> {

    private final Response.Listener<VWResponse> listener;

    public WebJsonRequest(int method, String url, Response.Listener<VWResponse> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<VWResponse> parseNetworkResponse(NetworkResponse response) {
        VWResponse vr = new VWResponse();
        try {
            // A decoding failure, such as an unsupported charset name, becomes an error response,
            // so the error path runs and deliverError still releases the flag.
            vr.setJsonString(new String(response.data, vr.getCharset()));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
        String cookie = response.headers.get("Set-Cookie");
        // A missing header is stored as an empty string, so readers of the cookie string never get
        // null.
        vr.setCookieString(cookie == null ? "" : cookie);
        vr.setRequestFlag(response.getRequestFlag());
        vr.setRequestTag(response.getRequestTag());
        return Response.success(vr);
    }

    /** 先放开 TalrizaVollay 里这个 flag，再交给 listener */
    @Override
    protected void deliverResponse(VWResponse response) {
        TalrizaVollay.onFinish(getFlag());
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * This mirrors deliverResponse, so the flag is released whichever way the request ends.
     */
    @Override
    public void deliverError(VolleyError error) {
        TalrizaVollay.onFinish(getFlag());
        super.deliverError(error);
    }
}
