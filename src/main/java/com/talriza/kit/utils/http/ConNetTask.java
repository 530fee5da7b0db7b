/*
 * Runs one WebRequest off the UI thread as an AsyncTask, choosing the HttpUtils call from the
 * request's type. It hands the resulting WebPage back on the UI thread to an optional
 * OnConNetTaskFinished listener, which has to be set before the task finishes to be called.
 */
package com.talriza.kit.utils.http;

import android.os.AsyncTask;

/**
 * 在安卓当中，禁止在UI线程当中进行网络请求或大型数据的本地读写等IO操作。<br/>
 * 如果不遵循此规则，则会出现一下情况之一：<br/>
 * 1)DNS或TCP服务超时<br/>
 * 2)应用卡死或者崩溃<br/>
 * 因此将WebPage独立出来，在UI线程当中通过此类进行新建子线程执行网络服务，以免出现以上情况<br/>
 * 执行完毕后，进行异步通知，便于应用继续进行UI操作或者业务逻辑操作
 * 
 */
public class ConNetTask extends AsyncTask<WebRequest, Integer, WebPage> {
    /**
     * Read in onPostExecute; while it is null the finished result is not delivered anywhere.
     */
    private OnConNetTaskFinished onConNetTaskFinished = null;

    public ConNetTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 从这里开始子线程
     */
    @Override
    protected WebPage doInBackground(WebRequest... params) {
        WebPage result = null;
        // Only the first request is used and any further arguments are ignored; an unmatched type
        // leaves result null, and that null is still passed to the listener.
        switch (params[0].getRequestType()) {

            case httpClientGet:
                result = HttpUtils.httpClientGet(params[0]);
                break;
            case httpClientPost:
                result = HttpUtils.httpClientPost(params[0]);
                break;
            case httpConnGet :
                result = HttpUtils.httpConnectionGet(params[0]);
                break;
            case httpConnPost:
                result = HttpUtils.httpConnectionPost(params[0]);
                break;
            // Image requests are fetched exactly like httpConnGet.
            case image:
            	result = HttpUtils.httpConnectionGet(params[0]);
            	break;
            default:
                break;
        }        
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * 子线程结束，请求被返回，回到UI线程
     */
    @Override
    protected void onPostExecute(WebPage result) {
        // Runs on the UI thread, so the listener may work with views directly; clearing it with
        // removeOnConNetTaskFinished makes this step do nothing.
        if (onConNetTaskFinished != null)
            onConNetTaskFinished.onFinished(result);
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 当请求执行完毕后需要执行的回调方法<br/>
     * 即使没有设置，也最好清空
     */
    public void removeOnConNetTaskFinished() {
        this.onConNetTaskFinished = null;
    }

    /**
     * 当请求执行完毕后需要执行的回调方法<br/>
     * 
     * @param onConNetTaskFinished 传入的方法实现
     */
    public void setOnConNetTaskFinished(OnConNetTaskFinished onConNetTaskFinished) {
        this.onConNetTaskFinished = onConNetTaskFinished;
    }

    public interface OnConNetTaskFinished {
        void onFinished(WebPage result);
    }
}
