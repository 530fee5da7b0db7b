package com.talriza.kit.utils.file;

/**
 * 文件错误消息
 */
public enum FileError {
    /**
     * http返回状态不是200
     */
    StatusError,
    /**
     * 文件存在
     */
    FileExist,
    /**
     * 设备无SD卡
     */
    NoSD,
    /**
     * 未知请求错误
     */
    UNKNOW
}
