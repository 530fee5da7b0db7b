/*
 * Downloads an HTTP resource into a file under the SD card root, by GET or by form-encoded POST,
 * and reports progress and outcome to the request's FileDownloadListener. Both entry points follow
 * the same order: check the request and SD card, resolve the folder and file name, and return
 * early if the file already exists. They then create the folder and an empty file, build the URL
 * from the request's UrlType, and set headers and cookies before passing a 200 body to save. save
 * streams into a .part file that is then renamed onto the target; a non-200 status or an exception
 * after the file is made deletes it and yields null. Each call opens its own connection and
 * disconnects it in finally.
 */
package com.talriza.kit.utils.file;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 下载Http工具类
 */
public class DownloadHttpUtils {

    /**
     * Guards every listener call below, so a request without a listener still downloads and simply
     * reports nothing.
     */
    private static boolean isFileListenerExist(FileRequest fr) {
        return fr != null && fr.getFileListener() != null;
    }

    /**
     * Writes the body to a ".part" file beside file, closes both streams and then renames it to
     * file, so a reader of file never decodes a half-written body. onProcess fires after each read
     * of at most 4096 bytes, with the running count, before those bytes are written.
     */
    private static void save(InputStream is, File file, FileRequest request, int total) throws IOException {
        // The part file sits in the same folder as the target, so the rename stays on one
        // filesystem; for example, abc.jpg is first written as abc.jpg.part.
        File part = new File(file.getPath() + ".part");
        OutputStream output = new FileOutputStream(part);
        try {
            int temp = -1;
            int downloadBytes = 0;
            byte[] buffer = new byte[4096];
            // read returns -1 only at end of stream; an IOException from it propagates to the
            // caller's catch, but only after the finally below has run.
            while ((temp = is.read(buffer)) != -1) {
                downloadBytes += temp;
                Out.d("file download:" + downloadBytes);
                if (isFileListenerExist(request)) {
                    request.getFileListener().onProcess(total, downloadBytes);
                }
                output.write(buffer, 0, temp);
            }
            output.flush();
        } finally {
            output.close();
            is.close();
            // This rename also runs after a failed read or write, moving the partial body onto the
            // empty placeholder that both callers create; the caller's catch then deletes it.
            part.renameTo(file);
        }
    }

    /**
     * Returns null before any file is made: for a null request, an empty URL, or no SD card. An
     * existing target file is returned untouched and reported as FileExist. Otherwise the downloaded
     * File is returned; when the status was not 200 or an exception followed, the file is deleted
     * and null is returned.
     */
    public static File httpConnectionGet(FileRequest request) {
        Out.i("httpConnectionGet", "Download start.");
        File file = null;
        if (request == null) {
            Out.w("The fileRequest is null.");
            return file;
        }
        if (MTextUtils.isEmpty(request.getUrl())) {
            Out.w("The fileRequest url is null.");
            return file;
        }
        Out.w("The fileRequest url is " + request.getUrl());
        if (!MSysUtils.isSdCardExist()) {
            Out.w("Device no SDCard.");
            if (isFileListenerExist(request)) {
                request.getFileListener().onError(FileError.NoSD);
            }
            return file;
        }
        // 路径
        String mypath = request.getPath();
        String path;
        if (MTextUtils.notEmpty(mypath)) {
            path = request.getPath();
        } else {
            // With no request path, the kit-wide IMAGE_CACHE setting names the folder, and its
            // toString is used as a path relative to the SD root.
            Object obj = Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE);
            path = obj.toString();
        }
        // Plain string concatenation: no separator is inserted between the card root and the
        // relative path.
        path = MFileUtils.getSDCardRoot() + path;

        Out.d("httpConnectionGet", "path=" + path);
        //文件名
        String fileName = request.getFileName();
        if (MTextUtils.isEmpty(fileName)) {
            fileName = MFileUtils.getMd5UrlName(request.getUrl());
        }
        String pathFileName = MFileUtils.addPathName(path, fileName);
        Out.i("图片下载路径", "" + pathFileName);
        HttpURLConnection httpCon = null;
        try {
            // This is checked before any network work, so a repeated call for the same name makes
            // no request. The caller still gets a File, yet the listener hears onError(FileExist)
            // rather than onComplete.
            if (MFileUtils.isFileExist(new File(pathFileName))) {
                Out.w("httpConnectionGet", "the file is exist.");
                if (isFileListenerExist(request)) {
                    request.getFileListener().onError(FileError.FileExist);
                }
                return new File(pathFileName);
            } else {
                Out.w("httpConnectionGet", "the file is not exist.");
            }

            // *创建文件夹及文件
            Out.d("pathFileName:" + pathFileName);
            // The folder must exist first, because createNewFile throws IOException for a missing
            // parent, which would end in the UNKNOW branch.
            MFileUtils.isPathExist(path, true);

            file = new File(pathFileName);
            // A false result means the file already existed; it is only logged and the download
            // goes on.
            boolean isCreate = file.createNewFile();
            Out.i("isCreate:" + isCreate);

            // A UrlType other than PURL or REST leaves this empty, and new URL("") then throws
            // MalformedURLException, which takes the UNKNOW path.
            String httpUrl = "";
            if (request.getUrlType() == WebRequest.UrlType.PURL) {
                httpUrl = HttpUtils.UrlParameter(request);
            } else if (request.getUrlType() == WebRequest.UrlType.REST) {
                httpUrl = HttpUtils.UrlRest(request);
            }

            Out.w("DownloadHttpUtils", "httpConnectionGet Get to " + httpUrl);

            URL url = new URL(httpUrl);
            httpCon = (HttpURLConnection) url.openConnection();
            httpCon.setRequestMethod("GET");

            // Caller headers are set first, and the Cookie line below replaces any Cookie entry
            // among them, since setRequestProperty overwrites a name.
            for (String key : request.getHeader().keySet()) {
                httpCon.setRequestProperty(key, request.getHeader().get(key));
            }

            if (MTextUtils.notEmpty(request.getCookies())) {
                httpCon.setRequestProperty("Cookie", request.getCookies());
            }

            httpCon.setConnectTimeout(request.getTimeOut());
            httpCon.setDoInput(true);
            httpCon.setUseCaches(false);
            // The request is sent here, so every request property must be set above this line.
            int status = httpCon.getResponseCode();

            httpCon.getHeaderField("set-cookie");

            HashMap<String, String> header = new HashMap<String, String>();
            for (String key : httpCon.getHeaderFields().keySet()) {
                header.put(key, MTextUtils.ListToString(httpCon.getHeaderFields().get(key)));
            }
            // 得到文件的大小
            int total = 0;
            // Read from the connection, where header names match in any case. When the length is
            // missing or not a number, total stays 0 and listeners receive 0 as the total.
            try {
                String contentLen = httpCon.getHeaderField("Content-Length");
                // A value such as "2048;" becomes 2048. A length above Integer.MAX_VALUE fails to
                // parse and also leaves total at 0.
                total = Integer.parseInt(contentLen.replace(";", ""));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Out.d("file total:" + total);

            // For any other status, the empty file created above is removed, so a later call
            // for the same name downloads again.
            if (status == 200) {
                // The body stream is opened only for 200, and save closes it.
                InputStream is = httpCon.getInputStream();
                Out.w("httpConnectionGet ", "file " + file.getPath());
                save(is, file, request, total);
                if (isFileListenerExist(request)) {
                    // Success is judged by whether the target path exists once save has returned.
                    if (MFileUtils.isFileExist(file)) {
                        request.getFileListener().onComplete(true, pathFileName);
                    } else {
                        request.getFileListener().onComplete(false, pathFileName);
                    }
                }
            } else {
                file.delete();
                // The caller receives null for any non-200 status.
                file = null;
                if (isFileListenerExist(request)) {
                    request.getFileListener().onError(FileError.StatusError);
                }
            }
        } catch (Exception ex) {
            Out.e("httpConnectionGet have a Exception:");
            ex.printStackTrace();
            // file is set only after the exist check and folder creation, so an exception before
            // then leaves nothing to delete.
            if (file != null) {
                file.delete();
                file = null;
            }
            if (isFileListenerExist(request)) {
                request.getFileListener().onError(FileError.UNKNOW);
            }
        } finally {
            // Runs on every exit from the try, including the FileExist return, where no connection
            // was opened and httpCon is still null.
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }
        Out.i("httpConnectionGet", "Download end.");
        return file;
    }

    /**
     * Same result contract as httpConnectionGet, but the URL is not checked before use. The folder
     * is always request.getPath() under the SD root, with no IMAGE_CACHE fallback.
     */
    public static File httpConnectionPost(FileRequest request) {
        Out.i("FilehttpConnectionPost", "Download start.");
        File file = null;
        if (request == null) {
            Out.w("The fileRequest is null.");
            return file;
        }
        if (!MSysUtils.isSdCardExist()) {
            Out.w("Device no SDCard.");
            if (isFileListenerExist(request)) {
                request.getFileListener().onError(FileError.NoSD);
            }
            return file;
        }
        // 路径
        String path = MFileUtils.getSDCardRoot() + request.getPath();

        //文件名
        String fileName = request.getFileName();
        if (MTextUtils.isEmpty(fileName)) {
            fileName = MFileUtils.getMd5UrlName(request.getUrl());
        }
        String pathFileName = MFileUtils.addPathName(path, fileName);
        Out.i("图片下载路径", "" + pathFileName);
        HttpURLConnection con = null;
        try {
            if (MFileUtils.isFileExist(new File(pathFileName))) {
                Out.w("httpConnectionGet", "the file is exist.");
                if (isFileListenerExist(request)) {
                    request.getFileListener().onError(FileError.FileExist);
                }
                return new File(pathFileName);
            } else {
                Out.w("httpConnectionGet", "the file is not exist.");
            }

            // *创建文件夹及文件
            Out.d("pathFileName:" + pathFileName);
            MFileUtils.isPathExist(path, true);

            file = new File(pathFileName);
            boolean isCreate = file.createNewFile();
            Out.i("isCreate:" + isCreate);

            String httpUrl = "";
            if (request.getUrlType() == WebRequest.UrlType.PURL) {
                httpUrl = HttpUtils.UrlParameter(request);
            } else if (request.getUrlType() == WebRequest.UrlType.REST) {
                httpUrl = HttpUtils.UrlRest(request);
            }

            Out.w("DownloadHttpUtils", "httpClient Post to " + httpUrl);

            URL post_url = new URL(httpUrl);
            con = (HttpURLConnection) post_url.openConnection();
            // Setup the connection
            con.setRequestMethod("POST");
            // These fixed headers are set before the request's own, so a caller entry with the
            // same name replaces them.
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; .NET4.0C; Tablet PC 2.0)");

            for (String key : request.getHeader().keySet()) {
                con.setRequestProperty(key, request.getHeader().get(key));
            }

            if (MTextUtils.notEmpty(request.getCookies())) {
                con.setRequestProperty("Cookie", request.getCookies());
            }
            Out.i("Header is Reday!");
            String co = "" + request.getCookies();
            if (MTextUtils.notEmpty(co)) {
                Out.i("send cookies.");
                con.setRequestProperty("Cookie", co);
            }
            // setDoOutput(true) is what allows the form body to be written after connect.
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(true);
            con.setConnectTimeout(request.getTimeOut());

            String params = "";
            // Builds key=value pairs joined by & in the map's iteration order; for example, {a=1,
            // b=2} may give "a=1&b=2&" before the trim below.
            for (String key : request.getParam().keySet()) {
                params += "" + key + "=" + request.getParam().get(key) + "&";
            }

            int len = params.length();
            // Drops the final &; an empty map leaves an empty body.
            if (len > 0) {
                params = params.substring(0, len - 1);
            }

            con.connect();

            // Closing the writer ends the body; nothing is read back until the body is complete.
            PrintWriter out = new PrintWriter(con.getOutputStream());
            out.print(params);
            out.flush();
            out.close();

            HashMap<String, String> header = new HashMap<String, String>();

            for (String key : con.getHeaderFields().keySet()) {
                header.put(key, MTextUtils.ListToString(con.getHeaderFields().get(key)));
            }

            // Reading the header fields above already completed the exchange, so this returns the
            // status of that response.
            int status = con.getResponseCode();

            // 得到文件的大小
            int total = 0;
            try {
                String contentLen = con.getHeaderField("Content-Length");
                total = Integer.parseInt(contentLen.replace(";", ""));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Out.d("file total:" + total);

            if (status == 200) {
                // Same save and completion check as the GET path.
                save(con.getInputStream(), file, request, total);
                if (isFileListenerExist(request)) {
                    if (MFileUtils.isFileExist(file)) {
                        request.getFileListener().onComplete(true, pathFileName);
                    } else {
                        request.getFileListener().onComplete(false, pathFileName);
                    }
                }
            } else {
                file.delete();
                file = null;
                if (isFileListenerExist(request)) {
                    request.getFileListener().onError(FileError.StatusError);
                }
            }

        } catch (Exception e) {
            // Exceptions here are not logged; the caller sees null and the listener gets UNKNOW.
            if (file != null) {
                file.delete();
                file = null;
            }
            if (isFileListenerExist(request)) {
                request.getFileListener().onError(FileError.UNKNOW);
            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        Out.i("FilehttpConnectionPost", "download end!");
        return file;
    }
}
