/*
 * Holds the outcome of a dialog so it can be passed between callers: the entered text, the isSure
 * flag, the DialogInterface, and four untyped slots from obj to obj3 for extra values. It is a
 * plain mutable bean with no checks, and each field stays null or false until its setter runs.
 */
package com.talriza.app.anquanzhuo.ui;

import android.content.DialogInterface;

public class DialogData {
	private String inputText;
	/**
	 * The Object slots carry no type, so readers must cast them to whatever the writer stored.
	 */
	private Object obj;
	private Object obj1;
	private Object obj2;
	private Object obj3;

	private boolean isSure;
	private DialogInterface dialogInterface;

	public DialogData() {
		super();
	}

	/**
	 * Only the DialogInterface is set here; the text, the flag and the slots remain unset.
	 */
	public DialogData(DialogInterface dialogInterface) {
		super();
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

	public void setSure(boolean isSure) {
		this.isSure = isSure;
	}

	public DialogInterface getDialogInterface() {
		return dialogInterface;
	}

	public void setDialogInterface(DialogInterface dialogInterface) {
		this.dialogInterface = dialogInterface;
	}

	public Object getObj1() {
		return obj1;
	}

	public void setObj1(Object obj1) {
		this.obj1 = obj1;
	}

	public Object getObj2() {
		return obj2;
	}

	public void setObj2(Object obj2) {
		this.obj2 = obj2;
	}

	public Object getObj3() {
		return obj3;
	}

	public void setObj3(Object obj3) {
		this.obj3 = obj3;
	}

}
