package com.talriza.kit.utils.file;

/**
 * 文件下载消息监听回调接口
 */
public interface FileDownloadListener {
    // 错误信息回调
    void onError(FileError error);

    // 已完成
    void onComplete(boolean result, String path);

    // 进度
    void onProcess(int total, int downloadBytes);
}
