package com.talriza.kit.utils.file;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpStatusUtils;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件上传：multipart/form-data 的 POST
 */
public class SocketHttpRequester {

    private static final String LINE = "\r\n";

    /**
     * 先提交 getParam() 的各个文本参数，再提交文件（参数名 getParamName()）。<br/>
     * 回调：onProcess(剩余未传的字节数, 已传百分比)；onComplete(是否 200, 文件路径, 响应页)，
     * 响应页的 status 已按 HttpStatusUtils 变为 0 或 -1；出现异常时 onError(信息)。<br/>
     * 每次回调时才读取监听器，所以可以在 upLoad 之后再设置。
     */
    public static WebPage HttpURLConnectionPost(FormFile formFile) {
        WebPage page = new WebPage();
        page.setUrl(formFile.getUrl());
        page.setFlag(formFile.getFlag());
        File file = formFile.getFile();
        try {
            if (file == null || !file.isFile()) {
                throw new FileNotFoundException("upload file not found: " + file);
            }
            String charset = formFile.getCharSet();
            String boundary = "----TalrizaFormBoundary" + System.currentTimeMillis();
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> e : formFile.getParam().entrySet()) {
                head.append("--").append(boundary).append(LINE);
                head.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"").append(LINE);
                head.append(LINE).append(e.getValue()).append(LINE);
            }
            head.append("--").append(boundary).append(LINE);
            head.append("Content-Disposition: form-data; name=\"").append(formFile.getParamName())
                    .append("\"; filename=\"").append(formFile.getFileName()).append("\"").append(LINE);
            head.append("Content-Type: ").append(formFile.getContentType()).append(LINE).append(LINE);
            byte[] headBytes = head.toString().getBytes(charset);
            byte[] endBytes = (LINE + "--" + boundary + "--" + LINE).getBytes(charset);
            long fileLength = file.length();

            Out.i("upload to " + formFile.getUrl());
            HttpURLConnection con = (HttpURLConnection) new URL(formFile.getUrl()).openConnection();
            try {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setConnectTimeout(formFile.getTimeOut());
            con.setReadTimeout(formFile.getTimeOut());
            con.setFixedLengthStreamingMode(headBytes.length + fileLength + endBytes.length);
            for (Map.Entry<String, String> e : formFile.getHeader().entrySet()) {
                con.setRequestProperty(e.getKey(), e.getValue());
            }
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (MTextUtils.notEmpty(formFile.getCookies())) {
                con.setRequestProperty("Cookie", formFile.getCookies());
            }

            OutputStream out = con.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                long sent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sent += len;
                    FileUploadListener listener = formFile.getFileListener();
                    if (listener != null) {
                        listener.onProcess(fileLength - sent, (int) (sent * 100 / fileLength));
                    }
                }
            } finally {
                in.close();
            }
            out.write(endBytes);
            out.flush();
            out.close();

            int status = con.getResponseCode();
            page.setStatus(status);
            HashMap<String, String> header = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> e : con.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    header.put(e.getKey(), MTextUtils.ListToString(e.getValue()));
                    if ("Set-Cookie".equalsIgnoreCase(e.getKey())) {
                        page.setCookies(String.join(";", e.getValue()));
                    }
                }
            }
            page.setHeader(header);
            if (status == 200) {
                InputStream is = con.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                is.close();
                page.setHtml(body.toString(Talriza.getInstance().config
                        .getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString()));
            }
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            page.setStatus(-1);
            page.setError(e.getMessage());
            FileUploadListener listener = formFile.getFileListener();
            if (listener != null) {
                listener.onError("" + e.getMessage());
            }
            return page;
        }
        boolean isUpload = page.getStatus() == 200;
        HttpStatusUtils.setStatus(page);
        FileUploadListener listener = formFile.getFileListener();
        if (listener != null) {
            listener.onComplete(isUpload, file.getPath(), page);
        }
        return page;
    }
}
