package com.talriza.kit.utils.file;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.talriza.kit.utils.http.WebRequest;

/**
 * 文件（图片）下载请求，由 FileLoader 执行。<br/>
 * path 为相对 SD 卡根目录的保存目录，为空时使用 KitConfig 的 IMAGE_CACHE；
 * fileName 为空时使用 url 的 md5。
 */
public class FileRequest extends WebRequest {

    private static final long serialVersionUID = 4270693310316845214L;

    private FileType fileType = FileType.Normal;
    private String path = null;
    private String fileName = null;
    private transient FileDownloadListener fileListener = null;
    private transient Drawable errDrawable = null;
    private boolean picZoom = false;

    public FileRequest(Context context) {
        setContext(context);
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public FileDownloadListener getFileListener() {
        return fileListener;
    }

    public void setFileListener(FileDownloadListener fileListener) {
        this.fileListener = fileListener;
    }

    /**
     * 图片加载失败时显示的图片，可为 null
     */
    public Drawable getErrDrawable() {
        return errDrawable;
    }

    public void setErrDrawable(Drawable errDrawable) {
        this.errDrawable = errDrawable;
    }

    /**
     * 是否同时生成缩略图（文件名加 _zoom）
     */
    public boolean isPicZoom() {
        return picZoom;
    }

    public void setPicZoom(boolean picZoom) {
        this.picZoom = picZoom;
    }
}
