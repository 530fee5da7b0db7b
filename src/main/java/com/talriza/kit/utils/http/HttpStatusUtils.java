/*
 * Turns an HTTP status code into a readable description and into the two-value status that callers
 * check. getInfomation picks a class by range (1xx to 5xx) and appends the known reason phrase,
 * isSuccess tests the 2xx range, and setStatus combines them. setStatus stores the text on the
 * WebPage and overwrites its numeric status with 0 for success or -1 otherwise. Because it
 * replaces the code it reads, it must run once per page: a second call would see 0, describe it as
 * unknown and set -1.
 */
package com.talriza.kit.utils.http;

public class HttpStatusUtils {

    /**
     * 根据给定的状态码返回状态信息
     */
    public static String getInfomation(int statusCode) {
        // Each range has its own prefix, but a code in range that is not listed replaces the
        // prefix entirely, so 418 gives "no infomaition about 418" rather than a Request Error
        // label.
        String result;
        // The lower bound is exclusive, so 0 and negative codes fall through to the final else.
        if (statusCode > 0 && statusCode < 200) {
            result = "type：message in progress ; info：";
            switch (statusCode) {
                case 100:
                    result += "100 Continue";
                    break;
                case 101:
                    result += "101 Switching Protocols";
                    break;
                case 102:
                    result += "102 Processing";
                    break;
                default:
                    result = "no infomaition about " + statusCode;
            }
        } else if (200 <= statusCode && statusCode < 300) {
            // Example: 204 yields "type：success ; info：204 No Content", while 203 is not listed
            // and yields the unknown message even though isSuccess still treats it as success.
            result = "type：success ; info：";
            switch (statusCode) {
                case 200:
                    result += "200 OK";
                    break;
                case 201:
                    result += "201 Created";
                    break;
                case 202:
                    result += "202 Accepted";
                    break;
                case 204:
                    result += "204 No Content";
                    break;
                case 205:
                    result += "205 Reset Content";
                    break;
                case 206:
                    result += "206 Partial Content";
                    break;
                case 207:
                    result += "207 Multi-Status";
                    break;
                default:
                    result = "no infomaition about " + statusCode;
            }
        } else if (300 <= statusCode && statusCode < 400) {
            // Redirects get a descriptive label here but count as failures in isSuccess and
            // setStatus.
            result = "type：redirection ; info：";
            switch (statusCode) {
                case 300:
                    result += "300 Multiple Choices";
                    break;
                case 301:
                    result += "301 Moved Permanently";
                    break;
                case 302:
                    result += "302 Found";
                    break;
                case 303:
                    result += "303 See Other";
                    break;
                case 304:
                    result += "304 Not Modified";
                    break;
                case 305:
                    result += "305 Use Proxy";
                    break;
                case 306:
                    result += "306 Switch Proxy";
                    break;
                case 307:
                    result += "307 Temporary Redirect";
                    break;
                default:
                    result = "no infomaition about " + statusCode;
            }
        } else if (400 <= statusCode && statusCode < 500) {
            // 407, 413, 415 and 416 are among the client error codes not listed, so they get the
            // unknown message.
            result = "type：Request Error ; info：";
            switch (statusCode) {
                case 400:
                    result += "400 Bad Request";
                    break;
                case 401:
                    result += "401 Unauthorized";
                    break;
                case 402:
                    result += "402 Payment Required";
                    break;
                case 403:
                    result += "403 Forbidden";
                    break;
                case 404:
                    result += "404 Not Found";
                    break;
                case 405:
                    result += "405 Method Not Allowed";
                    break;
                case 406:
                    result += "406 Not Acceptable";
                    break;
                case 408:
                    result += "408 Request Timeout";
                    break;
                case 409:
                    result += "409 Conflict";
                    break;
                case 410:
                    result += "410 Gone";
                    break;
                case 411:
                    result += "411 Length Required";
                    break;
                case 412:
                    result += "412 Precondition Failed";
                    break;
                case 414:
                    result += "414 Request-URI Too Long";
                    break;
                case 417:
                    result += "417 Expectation Failed";
                    break;
                case 422:
                    result += "422 Unprocessable Entity";
                    break;
                case 423:
                    result += "423 Locked";
                    break;
                case 424:
                    result += "424 Failed Dependency";
                    break;
                case 425:
                    result += "425 Unordered Collection";
                    break;
                case 426:
                    result += "426 Upgrade Required";
                    break;
                case 449:
                    result += "449 Retry With";
                    break;
                default:
                    result = "no infomaition about " + statusCode;
            }
        } else if (500 <= statusCode && statusCode < 600) {
            // Example: 503 yields "type：Server Error ; info：503 Service Unavailable"; 505 and 506
            // are not listed.
            result = "type：Server Error ; info：";
            switch (statusCode) {
                case 500:
                    result += "500 Internal Server Error";
                    break;
                case 501:
                    result += "501 Not Implemented";
                    break;
                case 502:
                    result += "502 Bad Gateway";
                    break;
                case 503:
                    result += "503 Service Unavailable";
                    break;
                case 504:
                    result += "504 Gateway Timeout";
                    break;
                case 507:
                    result += "507 Insufficient Storage";
                    break;
                case 508:
                    result += "508 Loop Detected";
                    break;
                case 510:
                    result += "510 Not Extended";
                    break;
                default:
                    result = "no infomaition about " + statusCode;
            }
        } else {
            // Codes of 600 and above, 0 and negatives all land here, so 600 gives "no infomaition
            // about 600".
            result = "no infomaition about ";
            result += statusCode;
        }
        return result;
    }

    /**
     * 根据状态码返回是否请求成功
     */
    public static boolean isSuccess(int statusCode) {
        // Only 200 to 299 inclusive count as success; informational codes and redirects do not.
        return 200 <= statusCode && statusCode < 300;
    }

    /**
     * 根据传入的WebPage对WebPage的状态码和状态码字面信息进行设置
     */
    public static void setStatus(WebPage webPage) {
        // The description is built from the raw HTTP code before that code is overwritten below.
        int status = webPage.getStatus();
        String info = getInfomation(status);
        webPage.setStatusInfoMaition(info);
        // Example: 404 stores "type：Request Error ; info：404 Not Found" and sets status -1, while
        // 200 stores "type：success ; info：200 OK" and sets 0.
        if (HttpStatusUtils.isSuccess(status)) {
            webPage.setStatus(0);
        } else {
            webPage.setStatus(-1);
        }
    }
}
