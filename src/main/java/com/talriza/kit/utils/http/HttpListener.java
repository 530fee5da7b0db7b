/*
 * Callback that receives the finished WebPage for a request.
 */
package com.talriza.kit.utils.http;

/**
 * Http请求的回调，执行后返回改接口<br/>
 * 所有Http请求都是可以异步执行
 */
public interface HttpListener {
    public void onWebPageSuccess(WebPage page);
}
