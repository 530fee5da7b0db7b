/*
 * Mutable holder for what a dialog produces: the typed text, any attached object, whether the user
 * confirmed, and the dialog itself so a handler can reach it.
 */
package com.talriza.kit.utils.util;

import android.content.DialogInterface;

public class DialogData {

    private  String inputText;
    private  Object obj;
    /**
     * Stays false until setSure is called, so a freshly built instance reads as not confirmed.
     */
    private  boolean isSure;
    /**
     * Dialog界面的共有的元素
     */
    private DialogInterface dialogInterface;

    public DialogData() {
    }

    /**
     * Only the dialog handle is set here, and the text and object stay null until their setters
     * run.
     */
    public DialogData(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

   

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public boolean isSure() {
        return isSure;
    }

    public void setSure(boolean sure) {
        isSure = sure;
    }

    public DialogInterface getDialogInterface() {
        return dialogInterface;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
}
