/*
 * Stand-in for com.android.volley.Request of the maker's modified Volley library (with the fork's
 * request flag), holding only what the kit's Volley add-on and banners call. Written from those
 * callers. RequestQueue runs it over HTTP on a worker thread and delivers on the main looper.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    /** method 0 is GET; any other value is a form POST (VWRequest: Method_GET=0, Method_POST=1) */
    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private int flag = 0;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1f);
    private volatile boolean canceled = false;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** form fields of a POST; null for none */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected VolleyError parseNetworkError(VolleyError error) {
        return error;
    }

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }
}
