/*
 * Stand-in for com.android.volley.AuthFailureError of the Volley library: the error type that
 * Request.getHeaders/getParams may throw. Written from the kit's callers.
 */
package com.android.volley;

public class AuthFailureError extends VolleyError {

    private static final long serialVersionUID = 1L;

    public AuthFailureError(String message) {
        super(message);
    }
}
