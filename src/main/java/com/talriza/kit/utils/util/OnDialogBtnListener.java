package com.talriza.kit.utils.util;

/**
 * 点击dialog的事件 使用继承(extends)该类
 */
public interface OnDialogBtnListener {
    /**
     * dialog的确定点击事件
     *
     * @param dd DialogData
     */
    void OnSureClick(DialogData dd);

    /**
     * dialog的取消点击事件
     *
     * @param dd DialogData
     */
    void OnCancelClick(DialogData dd);

}
