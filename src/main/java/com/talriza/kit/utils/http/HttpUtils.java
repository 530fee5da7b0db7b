/*
 * Sends a WebRequest over HTTP and returns the outcome as a WebPage, using Apache HttpClient
 * (httpClientGet, httpClientPost) or HttpURLConnection (httpConnectionGet, httpConnectionPost).
 * GET targets are built by UrlParameter, which adds a query string, or UrlRest, which adds path
 * segments, chosen by the request's UrlType. Each sender adds the request's headers and cookies,
 * copies the response headers into a map, joins every Set-Cookie value with ";", and stores the
 * status code. The body is read as text in the CHARSET_RESPONSE charset from the Talriza config
 * only when the status is 200, otherwise html is "". Exceptions are caught and turned into status
 * -1 with the exception message.
 */
package com.talriza.kit.utils.http;

import android.text.TextUtils;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Stateless static helpers with no fields, so calls share nothing but the global Talriza config
 * read for the response charset.
 */
public class HttpUtils {
    /**
     * Any "?" anywhere in the string counts, and a null url throws a NullPointerException from
     * contains.
     */
    public static boolean isHaveParam(String url) {
        return url.contains("?");
    }

    public static String UrlParameter(WebRequest request) {
        String h_url = request.getUrl();
        String param = "";
        for (String key : request.getParam().keySet()) {
            String value = request.getParam().get(key);
            // fall back to the raw value when encoding yields nothing
            value = MTextUtils.notEmpty((value = MTextUtils.urlEncode(value))) ? value : request.getParam().get(key);
            param += key + "=" + value + "&";
        }
        if (MTextUtils.notEmpty(param)) {
            int len = param.length();
            if (len > 0) {
                // Removes the "&" the loop leaves after the last pair.
                param = param.substring(0, len - 1);
            }
            // Picks "&" when the URL already carries a query so a second "?" is not added.
            if (isHaveParam(h_url)) {
                h_url += "&" + param;
            } else {
                h_url += "?" + param;
            }
        }
        return h_url;
    }


    public static String UrlRest(WebRequest request) {
        String url = request.getUrl();
        String Method = request.getMethod();
        List<String> Values = request.getParam_list();
        if (!TextUtils.isEmpty(Method)) {
            String p = MTextUtils.uriEncode(Method);
            url += "/" + p;
        }

        if (Values != null && Values.size() > 0) {
            for (String v : Values) {
                url += "/";
                String vs = MTextUtils.uriEncode(v);
                // Falls back to the raw value when encoding gives an empty result.
                vs = MTextUtils.notEmpty(vs) ? vs : v;
                url += vs;
            }
        }
        Out.d("httpUtils", "url=" + url);
        return url;
    }

    /**
     * 使用方式 HashMap<String, String> parm = new HashMap<String, String>();
     * String url="...";
     * parm.put("a","1");
     * parm.put("b","2");
     * parm.put("c","3"); 结果
     * 输出: http://...?a=1&b=2&c=3
     *
     */


    public static WebPage httpClientGet(WebRequest request) {

        // h_url stays "" when the UrlType is neither PURL nor REST.
        WebPage page = new WebPage();
        String h_url = "";

        if (request.getUrlType() == WebRequest.UrlType.PURL) {
            h_url = UrlParameter(request);
        } else if (request.getUrlType() == WebRequest.UrlType.REST) {
            h_url = UrlRest(request);
        }

        Out.i("httpClient Get to " + h_url);
        HttpGet httpGet = new HttpGet(h_url);

        // set the request header
        for (String key : request.getHeader().keySet()) {
            // String concatenation turns a null key or value into the text "null" rather than
            // failing.
            httpGet.addHeader("" + key, "" + request.getHeader().get(key));
        }
        // set the cookies
        String cookies = request.getCookies();
        // The getCookies string goes first, and when getCookiesList has more than one entry each
        // entry is added as another Cookie header, so two entries give three Cookie headers.
        if (MTextUtils.notEmpty(cookies)) {
            Out.i("Cookies:" + cookies);
            httpGet.addHeader("Cookie", cookies);
            if (request.getCookiesList().size() > 1) {
                for (String this_coo : request.getCookiesList()) {
                    httpGet.addHeader("Cookie", this_coo);
                }
            }
        }

        // all header of request
        for (Header hear : httpGet.getAllHeaders()) {
            Out.i("request Header","name:"+hear.getName()+"value:"+hear.getValue());
        }


        try {
            // A new client is built per call, so the request's timeout applies to both connecting
            // and reading for this call only.
            HttpClient httpClient = getHttpClient(request);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HashMap<String, String> head = new HashMap<String, String>();

            Header[] headers = httpResponse.getAllHeaders();
            String cks="";
            for (Header header : headers) {
                String key=header.getName();
                // The map keeps one value per name, so with several Set-Cookie headers only the
                // last stays in head, while cks collects them all.
                head.put(key, header.getValue());
                if ("set-cookie".equalsIgnoreCase(key)) {
                    cks += ""+header.getValue()+";";
                } else if ("Set-Cookie".equals(key)) {
                    cks += ""+header.getValue()+";";
                }

            }
            Out.i("Header:" + head.toString());

            if (MTextUtils.notEmpty(cks)) {
                // Drops the trailing ";". Two Set-Cookie headers "a=1" and "b=2" give "a=1;b=2".
                // The header name is matched in any case ("Set-cookie" too).
                cks = cks.substring(0, cks.length() - 1);
                page.setCookies(cks);
            }

            page.setHeader(head);

            int status = httpResponse.getStatusLine().getStatusCode();
            // The status is stored before the body is read, so a failure while reading still
            // leaves headers and cookies set but replaces the status with -1.
            page.setStatus(status);
            Out.i("get status :" + status);
            // Only exactly 200 reads the entity; any other code, including other 2xx codes, leaves
            // html "".
            if (status == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity(), Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
                page.setHtml(result);
            } else {
                page.setHtml("");
                page.setStatus(status);
            }


        } catch (Exception e) {
            // Catches every failure, from a bad URL to a missing config value, so callers must
            // check for status -1 and read getError instead of expecting an exception.
            page.setStatus(-1);
            page.setError(e.getMessage());
            e.printStackTrace();
        }


        return page;
    }

    /**
     * params.add(new BasicNameValuePair("a", "1"));
     * params.add(new BasicNameValuePair("b", "2"));
     * params.add(new BasicNameValuePair("c", "3"));
     * 结果
     * 输出:  a=1&b=2&c=3
     */

    public static WebPage httpClientPost(WebRequest request) {
        // For PURL and other non-REST types the raw URL is used, because params travel in the form
        // body rather than the query string.
        WebPage page = new WebPage();
        String h_url = request.getUrl();

        /*
         * 判断是否是REST类型，REST类型的处理逻辑不一样
         */
        if (request.getUrlType() == WebRequest.UrlType.REST) {
            // With REST the params map is still sent as a form body, while getParam_list supplies
            // the path segments.
            h_url = UrlRest(request);
        }
        Out.i("httpClient post to " + h_url);
        HttpPost httpPost = new HttpPost(h_url);

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        for (String key : request.getParam().keySet()) {
            // add param
            params.add(new BasicNameValuePair("" + key, "" + request.getParam().get(key)));
        }

        Out.i("Params:"+params);

        // add header
        for (String key : request.getHeader().keySet()) {
            httpPost.addHeader("" + key, "" + request.getHeader().get(key));
        }

        //all header of request
        for (Header h : httpPost.getAllHeaders()) {
            Out.d("[]" + h.getName() + "=" + h.getValue());
        }


        // add cookies
        String cookies = request.getCookies();

        if (MTextUtils.notEmpty(cookies)) {
            Out.i("Cookies:" + cookies);
            // Unlike the GET senders, more than one entry sends only the list entries as separate
            // Cookie headers, and the joined string is sent only when the list has one entry or
            // fewer.
            if (request.getCookiesList().size() > 1) {
                for (String this_coo : request.getCookiesList()) {
                    httpPost.addHeader("Cookie", this_coo);
                }
            } else {
                httpPost.addHeader("Cookie", cookies);
            }

            for (Header h : httpPost.getAllHeaders()) {
                Out.e("==>" + h.getName() + h.getValue());
                Out.e("==>" + h.getElements());
            }

        }

        // all header of request
        for (Header hear : httpPost.getAllHeaders()) {
            Out.i("request Header","name:"+hear.getName()+"  value:"+hear.getValue());
        }


        try {
            // The form body is encoded with the request's own charset, while the response body
            // below is decoded with the configured CHARSET_RESPONSE.
            HttpEntity httpEntity = new UrlEncodedFormEntity(params, request.getCharSet());
            httpPost.setEntity(httpEntity);
            HttpResponse httpResponse = getHttpClient(request).execute(httpPost);


            HashMap<String, String> head = new HashMap<String, String>();

            Header[] headers = httpResponse.getAllHeaders();
            String cks = "";
            for (Header header : headers) {
                String key = header.getName();
                head.put(key, header.getValue());
                // equalsIgnoreCase already matches every spelling of the name, so all Set-Cookie
                // headers are collected here.
                if ("set-cookie".equalsIgnoreCase(key)) {
                    cks += ""+header.getValue() + ";";
                } else if ("Set-Cookie".equals(key)) {
                    cks += ""+header.getValue() + ";";
                }
            }

            Out.i("Header:" + head.toString());

            if (MTextUtils.notEmpty(cks)) {
                cks = cks.substring(0, cks.length() - 1);
                page.setCookies(cks);
            }

            page.setHeader(head);
            int status = httpResponse.getStatusLine().getStatusCode();
            page.setStatus(status);
            Out.i("post status :" + status);
            if (status == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity(), Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
                page.setHtml(result);
            } else {
                page.setHtml("");
                page.setStatus(status);
            }
        } catch (Exception e) {
            page.setStatus(-1);
            page.setError(e.getMessage());
            e.printStackTrace();
        } finally
		{
			// Runs on the success and the failure path, so after an exception it logs whatever
			// html the page held when the failure happened.
			Out.i("return html:"+page.getHtml());
		}

        return page;
    }

    /**
     * Every Set-Cookie value of the answer (the name in any case), joined with ";" as the client
     * variants do.
     */
    private static String connCookies(HttpURLConnection con) {
        String cks = "";
        // Read by index, so the values keep the order the server sent them in.
        for (int i = 0; con.getHeaderField(i) != null; i++) {
            // equalsIgnoreCase returns false for a null key, so an entry without a name, such as
            // the status line, is skipped.
            if ("set-cookie".equalsIgnoreCase(con.getHeaderFieldKey(i))) {
                cks += con.getHeaderField(i) + ";";
            }
        }
        // Drops the trailing ";".
        return MTextUtils.notEmpty(cks) ? cks.substring(0, cks.length() - 1) : cks;
    }

    /**
     * Does the same as httpClientGet through HttpURLConnection, and can also return binary data
     * for image requests.
     */
    public static WebPage httpConnectionGet(WebRequest request) {
        WebPage page = new WebPage();
        try {
            String h_url = "";
            // get the rightful url
            if (request.getUrlType() == WebRequest.UrlType.PURL) {
                h_url = UrlParameter(request);
            } else if (request.getUrlType() == WebRequest.UrlType.REST) {
                h_url = UrlRest(request);
            }
            Out.i("httpClient Get to " + h_url);
            URL url = new URL(h_url);

            // the httpURLConnection
            HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
            httpCon.setRequestMethod("GET");

            // add header
            for (String key : request.getHeader().keySet()) {
                // setRequestProperty replaces an earlier value for the same key, so only the last
                // value per header name is kept.
                httpCon.setRequestProperty(key, request.getHeader().get(key));
            }
            // add cookies
            if (MTextUtils.notEmpty(request.getCookies())) {
                // setRequestProperty first sets the joined string; the loop below uses
                // addRequestProperty so the entries are appended, not overwritten.
                httpCon.setRequestProperty("Cookie", request.getCookies());
                if (request.getCookiesList().size() > 1) {
                    for (String this_coo : request.getCookiesList()) {
                        // With several cookies each entry is sent as its own Cookie header after
                        // the joined string, as httpClientGet does.
                        httpCon.addRequestProperty("Cookie", this_coo);
                    }
                }
            }

            // Only the connect timeout comes from the request; the read timeout is left at the
            // connection's default.
            httpCon.setConnectTimeout(request.getTimeOut());
            httpCon.setDoInput(true);
            httpCon.setUseCaches(false);

            // getInputStream opens the connection and sends the request, so the response code and
            // headers read after it describe the finished exchange.
            InputStream is = httpCon.getInputStream();
            int status = httpCon.getResponseCode();


            page.setStatus(status);

            String cks = connCookies(httpCon);
            if (MTextUtils.notEmpty(cks)) {
                page.setCookies(cks);
            }
            HashMap<String, String> header = new HashMap<String, String>();
            for (String key : httpCon.getHeaderFields().keySet()) {
                // getHeaderFields returns a list per name, which ListToString turns into the
                // single string the WebPage header map holds.
                header.put(key, MTextUtils.ListToString(httpCon.getHeaderFields().get(key)));
            }
            page.setHeader(header);

            if (status == 200) {
                // Image requests are copied in 1024-byte chunks into fileByte, and html gets the
                // marker "image" instead of the content.
                if (request.getRequestType() == WebRequest.RequestType.image) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] b_data = new byte[1024];
                    int len = 0;
                    is = httpCon.getInputStream();

                    while ((len = is.read(b_data)) != -1) {
                        outputStream.write(b_data, 0, len);
                    }
                    byte[] data = outputStream.toByteArray();
                    page.setFileByte(data);
                    page.setHtml("image");

                } else {
                    // readLine drops the line endings, so a body "a\nb" is stored as "ab".
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            is, Talriza.getInstance().config.getValue(
                            KitConfig.CONFIG.CHARSET_RESPONSE).toString()));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        buffer.append(line);
                    }
                    if (buffer != null) {
                        page.setHtml(buffer.toString());
                    }
                }
            } else {
                page.setStatus(status);
                page.setHtml("");
            }
            // disconnect is reached only when no exception is thrown.
            httpCon.disconnect();
        } catch (Exception e) {
            page.setStatus(-1);
            page.setError(e.getMessage());
        }

        return page;
    }

    /**
     * Always posts to request.getUrl() as given: UrlType is not checked, so neither UrlParameter
     * nor UrlRest is applied, and params go only into the body.
     */
    public static WebPage httpConnectionPost(WebRequest request) {
        WebPage page = new WebPage();

        try {
            // 创建请求URL
            URL url = new URL(request.getUrl());
            // 设置url的链接
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // 初始网络链接
            con.setRequestMethod("POST");    //设置http请求方法
            // These defaults are set before the request's own headers, so a request header with
            // the same name replaces them.
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; .NET4.0C; Tablet PC 2.0)");

            // 添加header
            for (String key : request.getHeader().keySet()) {
                //设置html正文的头域属性
                con.setRequestProperty(key, request.getHeader().get(key));
            }
            Out.i("Header is Reday!");
            // 添加cookies
            String co = "" + request.getCookies();
            if (MTextUtils.notEmpty(co)) {
                Out.i("send cookies value is:" + co);
                con.setRequestProperty("Cookie", co);
                if (request.getCookiesList().size() > 1) {
                    for (String this_coo : request.getCookiesList()) {
                        // With several cookies each entry is sent as its own Cookie header after
                        // the joined string.
                        con.addRequestProperty("Cookie", this_coo);
                    }
                }
            }

            con.setDoOutput(true);        //设置是否向httpUrlConnection输出，默认是false
            con.setDoInput(true);        //设置是否从httpUrlConnection读入，默认是true
            // Caching is on here while httpConnectionGet turns it off.
            con.setUseCaches(true);
            con.setConnectTimeout(request.getTimeOut());


            String params = "";

            // Builds "k1=v1&k2=v2" from the param map, each value URL-encoded. The trailing "&" is
            // removed below.
            for (String key : request.getParam().keySet()) {
                // Unlike UrlParameter there is no fallback to the raw value, so a value whose
                // encoding is empty is sent as "key=".
                params += "" + key + "=" + MTextUtils.urlEncode(request.getParam().get(key)) + "&";
            }

            // With params a=1 and b=2 the loop gives "a=1&b=2&" (len 8), which becomes "a=1&b=2";
            // an empty map gives "" and nothing is cut.
            int len = params.length();

            if (len > 0) {
                params = params.substring(0, len - 1);
            }

            // The connection must be set up, including setDoOutput(true), before getOutputStream,
            // or the body cannot be written.
            con.connect();        //连接,从上述的配置

            Out.i("-------HTTPURLCONNECTION OPEN BRGIN--------");

            // PrintWriter on a raw stream writes with the platform default charset, and close
            // sends the body so the response can be read.
            PrintWriter out = new PrintWriter(con.getOutputStream());
            out.print(params);
            out.flush();
            out.close();

            // Reading the response headers waits for the server's reply to the body written above.
            String cks = connCookies(con);
            if (MTextUtils.notEmpty(cks)) {
                page.setCookies(cks);
            }
            HashMap<String, String> header = new HashMap<String, String>();
            for (String key : con.getHeaderFields().keySet()) {
                header.put(key, MTextUtils.ListToString(con.getHeaderFields().get(key)));
            }
            page.setHeader(header);

            // Unlike httpConnectionGet the status is read after the headers, and the body stream
            // is opened only for 200.
            int status = con.getResponseCode();
            page.setStatus(status);

            if (status == 200) {
                InputStream responseStream = con.getInputStream();
                // 用BuffereReader读取
                BufferedReader in = new BufferedReader(new InputStreamReader(responseStream, Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString()));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                if (buffer != null) {
                    page.setHtml(buffer.toString());
                }
            } else {
                page.setStatus(status);
                page.setHtml("");
            }


            Out.i("-------HTTPURLCONNECTION END--------");


            con.disconnect();

        } catch (Exception e) {
            // The failure path also clears html and returns at once, skipping disconnect and the
            // closing log line.
            page.setStatus(-1);
            page.setError(e.getMessage());
            page.setHtml("");
            return page;
        }

        Out.i("HttpURLConnection Post end!");
        return page;

    }

    /**
     * Uses the request's timeout, in milliseconds, for both connecting and waiting for data on the
     * socket, so a slow response and a slow connect fail after the same time.
     */
    private static HttpClient getHttpClient(WebRequest wr) {

        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, wr.getTimeOut());
        HttpConnectionParams.setSoTimeout(httpParams, wr.getTimeOut());

        HttpClient client;

        client = new DefaultHttpClient(httpParams);
        Out.i("httpClient Time out", "" + wr.getTimeOut());
        return client;
    }





}
