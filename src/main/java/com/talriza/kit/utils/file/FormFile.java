package com.talriza.kit.utils.file;

import com.talriza.kit.utils.http.WebRequest;

import java.io.File;

/**
 * 上传的文件：以 multipart/form-data 提交到 getUrl()，getParam() 的参数随文件一起提交。
 */
public class FormFile extends WebRequest {

    private static final long serialVersionUID = -1428093826482207035L;

    /** 提交时的文件名 */
    private String fileName;
    private File file;
    /** 文件在表单中的参数名 */
    private String paramName;
    private String contentType = "application/octet-stream";
    private transient FileUploadListener fileListener = null;

    /**
     * @param contentType 为 null 时使用 application/octet-stream
     */
    public FormFile(String fileName, File file, String paramName, String contentType) {
        this.fileName = fileName;
        this.file = file;
        this.paramName = paramName;
        setContentType(contentType);
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public String getParamName() {
        return paramName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        if (contentType != null) {
            this.contentType = contentType;
        }
    }

    public FileUploadListener getFileListener() {
        return fileListener;
    }

    public void setFileListener(FileUploadListener fileListener) {
        this.fileListener = fileListener;
    }
}
