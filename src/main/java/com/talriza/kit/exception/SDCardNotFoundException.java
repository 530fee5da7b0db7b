/*
 * Checked exception carrying only a message, so callers must handle a missing SD card explicitly.
 */
package com.talriza.kit.exception;

/**
 * 没有挂载 SD 卡（外部存储）时由 MSysUtils.getSDCardPath() 抛出
 */
public class SDCardNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public SDCardNotFoundException(String message) {
        super(message);
    }
}
