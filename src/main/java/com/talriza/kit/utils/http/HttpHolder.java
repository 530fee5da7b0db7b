/*
 * Keeps one shared holder that runs WebRequests on a cached thread pool and routes each finished
 * WebPage to the HttpListener registered for that request. request stores the listener and the
 * request's Context under the request's hashCode, then submits the work. The worker looks the
 * listener up by that same key after HttpStatusUtils has rewritten the page status. removeEvent
 * drops each registration whose Context is the given one; entries otherwise stay in both maps,
 * which are touched only while holding the lock on event.
 */
package com.talriza.kit.utils.http;

import android.content.Context;
import android.util.SparseArray;

import com.talriza.kit.utils.util.Out;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 安卓系统中，禁止主线程（UI线程）执行网络请求，请求必须在子线程中出现<br/>
 * 
 */
public class HttpHolder {

    public static HttpHolder http = null;
    /**
     * A cached pool starts a new thread whenever none is idle, so requests run in parallel and may
     * finish in any order.
     */
    private static ExecutorService workPool = Executors.newCachedThreadPool();

    SparseArray<HttpListener> event = new SparseArray<HttpListener>();

    /** The context each registered request came from, keyed like {@link #event}; guarded by {@link #event}. */
    private final SparseArray<Context> contexts = new SparseArray<Context>();

    public static HttpHolder getInstance() {
        if (http == null)
            http = new HttpHolder();
        return http;
    }

    private HttpHolder() {

    }

    public void removeEvent(Context context) {
        synchronized (event) {
            // Walks backwards because removeAt shifts later entries down; contexts are matched by
            // identity, not equals.
            for (int i = contexts.size() - 1; i >= 0; i--) {
                if (contexts.valueAt(i) == context) {
                    event.remove(contexts.keyAt(i));
                    contexts.removeAt(i);
                }
            }
        }
    }

    public void request(WebRequest r) {
        if (r == null)
            return;
        // Without both a listener and a context nothing is registered, but the request is still
        // sent.
        if (r.getListener() != null && r.getContext() != null) {
            synchronized (event) {
                // A request whose hashCode matches an existing key replaces that key's listener
                // and context.
                event.append(r.hashCode(), r.getListener());
                contexts.append(r.hashCode(), r.getContext());
            }
        } else {
            Out.w("警告", "没有获取到Context或HTTPListener对象，无法注册回调栈");
        }
        sendRequest(r);
    }

    private void sendRequest(WebRequest request) {
        workPool.submit(new Runnable() {

            @Override
            public void run() {
                if (request != null) {
                    WebPage page = null;
                    switch (request.getRequestType()) {
                        case httpClientGet:
                            page = HttpUtils.httpClientGet(request);
                            break;
                        case httpClientPost:
                            page = HttpUtils.httpClientPost(request);
                            break;
                        case httpConnGet:
                            page = HttpUtils.httpConnectionGet(request);
                            break;
                        case httpConnPost:
                            page = HttpUtils.httpConnectionPost(request);
                            break;
                        case image:
                            page = HttpUtils.httpConnectionGet(request);
                            break;
                        default:
                            break;
                    }
                    // Url and flag are copied onto the page so the listener can match it to its
                    // request.
                    page.setUrl(request.getUrl());
                    page.setFlag(request.getFlag());
                    HttpStatusUtils.setStatus(page);
                    if (request != null) {
                        int hasCode = request.hashCode();
                        HttpListener listener;
                        synchronized (event) {
                            listener = event.get(hasCode);
                        }
                        // The listener is called on the pool thread, not the UI thread; with no
                        // registration the result is only logged.
                        if (listener != null)
                            listener.onWebPageSuccess(page);
                        else
                            Out.w("警告", "the hasCode " + hasCode + " is null.");
                    }
                }
            }
        });
    }

}
