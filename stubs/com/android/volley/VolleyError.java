/*
 * Stand-in for com.android.volley.VolleyError of the maker's modified Volley library, with the
 * fork's request flag and tag. Written from the kit's callers.
 */
package com.android.volley;

public class VolleyError extends Exception {

    private static final long serialVersionUID = 1L;

    private int requestFlag = 0;
    private Object requestTag;

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public int getRequestFlag() {
        return requestFlag;
    }

    public void setRequestFlag(int requestFlag) {
        this.requestFlag = requestFlag;
    }

    public void setRequestTag(Object requestTag) {
        this.requestTag = requestTag;
    }
}
