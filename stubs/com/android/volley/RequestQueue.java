/*
 * Stand-in for com.android.volley.RequestQueue of the Volley library: runs each added request over
 * HTTP (HttpURLConnection) on a worker thread and delivers the result or the error on the main
 * looper. Written from the kit's callers.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private final Set<Request<?>> current = new HashSet<Request<?>>();
    /**
     * The pool runs tasks at once, so an added request is sent without calling start(), unlike
     * Volley's RequestQueue, which runs nothing until start().
     */
    private ExecutorService workers = Executors.newFixedThreadPool(4);
    /** requests added while the queue is stopped, or not yet run when it stopped; sent on start */
    private final List<Runnable> waiting = new ArrayList<Runnable>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        synchronized (current) {
            current.add(request);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        };
        synchronized (waiting) {
            if (workers.isShutdown()) {
                waiting.add(task);
            } else {
                workers.execute(task);
            }
        }
        return request;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (current) {
            for (Request<?> request : current) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll(final Object tag) {
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // A null tag cancels nothing here, whereas Volley's cancelAll(Object) throws
                // IllegalArgumentException for a null tag.
                return tag != null && tag.equals(request.getTag());
            }
        });
    }

    public void start() {
        synchronized (waiting) {
            if (workers.isShutdown()) {
                workers = Executors.newFixedThreadPool(4);
                for (Runnable task : waiting) {
                    workers.execute(task);
                }
                waiting.clear();
            }
        }
    }

    public void stop() {
        synchronized (waiting) {
            waiting.addAll(workers.shutdownNow());
        }
    }

    private <T> void perform(final Request<T> request) {
        Response<T> response;
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        try {
            response = request.parseNetworkResponse(execute(request));
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (RuntimeException e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> result = response.isSuccess() ? response
                : Response.<T>error(request.parseNetworkError(response.error));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }

    /** one HTTP exchange per attempt; a timed-out attempt is repeated as the retry policy allows */
    private NetworkResponse execute(Request<?> request) throws VolleyError {
        while (true) {
            try {
                return open(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new VolleyError(e));
            } catch (VolleyError e) {
                throw e;
            } catch (Exception e) {
                throw new VolleyError(e);
            }
        }
    }

    private NetworkResponse open(Request<?> request) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            con.setConnectTimeout(request.getTimeoutMs());
            con.setReadTimeout(request.getTimeoutMs());
            con.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    con.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getMethod() == 0) {
                con.setRequestMethod("GET");
            } else {
                con.setRequestMethod("POST");
                String encoding = request.getParamsEncoding();
                StringBuilder body = new StringBuilder();
                Map<String, String> params = request.getParams();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(param.getKey(), encoding)).append('=')
                                .append(URLEncoder.encode("" + param.getValue(), encoding));
                    }
                }
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
                OutputStream out = con.getOutputStream();
                out.write(body.toString().getBytes(encoding));
                out.close();
            }
            int status = con.getResponseCode();
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    data.write(buffer, 0, len);
                }
                in.close();
            }
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : con.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), String.join(", ", header.getValue()));
                }
            }
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP status " + status + " from " + request.getUrl());
            }
            return new NetworkResponse(data.toByteArray(), headers);
        } finally {
            con.disconnect();
        }
    }
}
