/*
 * Stand-in for com.android.volley.toolbox.Volley of the Volley library: makes a RequestQueue.
 * Written from the kit's callers.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
