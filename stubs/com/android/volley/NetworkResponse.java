/*
 * Stand-in for com.android.volley.NetworkResponse of the maker's modified Volley library: the raw
 * HTTP reply, plus the fork's request flag and tag. Written from the kit's callers.
 */
package com.android.volley;

import java.util.Map;

public class NetworkResponse {

    public final byte[] data;
    /** header names are matched without regard to case */
    public final Map<String, String> headers;
    private int requestFlag = 0;
    private Object requestTag;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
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
