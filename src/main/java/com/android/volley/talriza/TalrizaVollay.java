/*
 * Wraps one Volley RequestQueue and refuses to queue a second request whose flag is already
 * running. Running requests are kept in a static map keyed by the prefix plus the flag number; add
 * fills it, while cancelAll, onResponse and onErrorResponse empty it. Because the map is static,
 * the flag check spans every instance, not just the one from getSingle.
 */
package com.android.volley.talriza;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TalrizaVollay
        implements  com.android.volley.Response.ErrorListener,com.android.volley.Response.Listener<VWResponse>{
    private static String keyString="TalrizaVollay";
    private static HashMap<String,Request<VWResponse>> mQueueLocalCache=new HashMap<String,Request<VWResponse>>();
    static TalrizaVollay me = null;
    /** Request Quere.*/
    public RequestQueue mQueue = null;
    Context context = null;

    public TalrizaVollay(Context context) {
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
    /**
     * Creates the instance on the first call; later calls ignore the passed context and return the
     * same object.
     */
    public static TalrizaVollay getSingle(Context context) {
        if (me == null) {
            me = new TalrizaVollay(context);
        }
        return me;
    }
    /**
     * 添加一个请求到队列.
     *
     * @param request the request
     */
    public void add(Request<VWResponse> request) {
        // A flag such as 7 maps to the key TalrizaVollay7; if that key is present, the new request
        // is dropped with a warning and never queued.
        Request<VWResponse> r=mQueueLocalCache.get(getFlagKey(request));
            if(r!=null){
                Out.w(TalrizaVollay.class.getSimpleName(),"request flag : "+request.getFlag()+" is Running so the new request will not be join in the mQueue");
            }else{
                mQueue.add(request) ;
                mQueueLocalCache.put(keyString+request.getFlag(),request);
            }
    }

    private static String getFlagKey(int flag){
        return keyString+flag;
    }
    private String getFlagKey(Request<VWResponse> r){
        return keyString+r.getFlag();
    }
    /**
     * Cancel all the requests that match the provided filter.
     *
     * @param filter the filter
     */
     public void cancelAll(RequestQueue.RequestFilter filter) {
         mQueue.cancelAll(filter);
         // Every cached entry is removed, whatever the filter matched, so all flags become free
         // for new requests.
         Iterator<Map.Entry<String, Request<VWResponse>>> iter = mQueueLocalCache.entrySet().iterator();
         while (iter.hasNext()) {
           Map.Entry<String, Request<VWResponse>> entry = iter.next();
             String key=entry.getKey();
             iter.remove();
         }
    }

    public void cancelAll(int flag){
        // Cancels queued requests whose Volley tag equals the flag boxed as an Integer, then frees
        // the flag in the local map.
        mQueue.cancelAll(Integer.valueOf(flag));
        mQueueLocalCache.remove(getFlagKey(flag));
    }

    public void start() {
    }
    /**
     * 停止队列,
     */
    public void stop() {
        mQueue.stop();
    }
    /**
     * Frees the flag so the next add with the same flag will be queued.
     */
    static void onFinish(int flag){
        mQueueLocalCache.remove(getFlagKey(flag));
    }

    @Override
    public void onResponse(VWResponse response) {
         onFinish(response.getRequestFlag());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onFinish(error.getRequestFlag());
    }
}
