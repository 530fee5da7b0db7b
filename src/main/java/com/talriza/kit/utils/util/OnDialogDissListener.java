package com.talriza.kit.utils.util;

/**
 * dialog隐藏后的回调函数
 */
public interface OnDialogDissListener {
    /**
     * 当dialog隐藏后的回调函数
     * @param dd DialogData
     */
    void onDissmis(DialogData dd);
}
