/*
 * Stand-in for com.android.volley.RetryPolicy of the Volley library: the timeout of a request and
 * whether a timed-out attempt is tried again. Written from the kit's callers.
 */
package com.android.volley;

public interface RetryPolicy {

    int getCurrentTimeout();

    /** prepares the next attempt, or throws the error when no attempt is left */
    void retry(VolleyError error) throws VolleyError;
}
