/*
 * Builds a Volley request from a VWRequest, copying its headers, cookie, parameters, tag, flag,
 * charset and timeout, then parses the reply into a VWResponse. Flag and tag are stamped on both
 * the network response and any error so listeners can tell which call finished. When the server
 * sends the CcEncodeV1 marker, the JSON text is decrypted with TripleDes before it reaches the
 * listener.
 */
package com.android.volley.talriza;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.talriza.kit.net.TripleDes;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;
import java.util.Map;

public class GsonRequest  extends WebJsonRequest{
    /** 设置请求头 */
    private Map<String, String> mHeaders=new HashMap<String, String>();
    /** 设置请求参数 */
    private Map<String, String> mParams=new HashMap<String, String>();

    private int SOCKET_TIMEOUT=20000;//最长等待时间
    public  VWRequest request=null;
    public GsonRequest(VWRequest vwrequest,Response.ErrorListener errorListener) {
        super(vwrequest.getVMethod(), vwrequest.getVUrl(),vwrequest.getVListener(),errorListener);
        initHttp(vwrequest);
    }
    /**
     * Called once from the constructor; setCookie runs after the header copy, so it replaces any
     * Cookie header VWRequest already supplied.
     */
    private void initHttp(VWRequest vwrequest){
        request=vwrequest;
        mHeaders.putAll(vwrequest.getHeader());
       setCookie(vwrequest.getCookies());
        mParams.putAll(vwrequest.getParam());
        Out.d("url", getUrl());
        if(mParams!=null) Out.d("mParams",mParams);
        setTag(vwrequest.getTag());
        setFlag(vwrequest.getFlag());
        SOCKET_TIMEOUT=vwrequest.getTimeOut(); //设置网络超时时间
        // One retry with backoff multiplier 1: Volley adds the current timeout times the
        // multiplier on each retry, so a 20000 ms timeout becomes 40000 ms for the second attempt.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT,
                1, /*最大重试次数*/1F);
        setRetryPolicy(retryPolicy);
        Out.d("time out",""+super.getTimeoutMs());
    }
    /**
     * 添加cookie头信息
     */
    public GsonRequest setCookie(String ck){
        mHeaders.put("Cookie", ck);
        Out.d("Cookie", "set");
        return this;
    }

    /**
     * 添加POST参数
     */
    public GsonRequest addParam(String key, String value){
        // Null values are logged and skipped, so this method never puts a null value into the
        // parameter map.
        if(value!=null){
            mParams.put(key, value);
        }else{
            Out.e(key,"value is null");
        }

        return this;
    }

    @Override
    protected Map<String, String> getParams()
            throws com.android.volley.AuthFailureError {
        return mParams;
    };

    @Override
    protected Response<VWResponse> parseNetworkResponse(NetworkResponse response) {
        String cookie = response.headers.get("Set-Cookie");
        if(MTextUtils.isAbsolutelyEmpty(cookie)){
            cookie=response.headers.get("set-cookie");
        }
        response.setRequestFlag(getFlag());
        response.setRequestTag(getTag());
        Response<VWResponse> vresult = super.parseNetworkResponse(response);
        String MsEncode = response.headers.get("MsEncode");
        // Decryption runs only when MsEncode equals CcEncodeV1 exactly; if TripleDes throws, the
        // error is logged and the still-encoded text stays in the result.
        if (!MTextUtils.isAbsolutelyEmpty(MsEncode) && "CcEncodeV1".equals(MsEncode)) {
            try {
                String enCode = vresult.result.getJsonString();
                String json = TripleDes.deCode("TRIPLE_DES_KEY_PLACEHOLDER",enCode);
                vresult.result.setJsonString(json);
            }catch (Exception e){
                e.printStackTrace();
                Out.e("CcEncodeV1 解密失敗");
            }
        }

        return vresult;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {

        // Stamped so error listeners such as TalrizaVollay.onErrorResponse can release this
        // request's flag.
        error.setRequestFlag(getFlag());
        error.setRequestTag(getTag());
        return  error;
    }

    @Override
    public Map<String, String> getHeaders()
            throws com.android.volley.AuthFailureError {
        return mHeaders;
    }
    @Override
    protected String getParamsEncoding() {
        // Volley uses this charset to encode the parameters from getParams; it comes from the
        // VWRequest passed to the constructor.
        return request.getCharSet();
    }
    @Override
    public RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

}
