/*
 * Stand-in for com.android.volley.DefaultRetryPolicy of the Volley library: a timeout, a number
 * of retries and a factor that grows the timeout on each retry. Written from the kit's callers.
 */
package com.android.volley;

public class DefaultRetryPolicy implements RetryPolicy {

    private int timeoutMs;
    private int retries = 0;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (retries >= maxRetries) {
            throw error;
        }
        retries++;
        timeoutMs += (int) (timeoutMs * backoffMultiplier);
    }
}
