/*
 * A confirm dialog with a title and a data text, built on InputDialog. The constructor builds the
 * Dialog from baseui_mdialog, then init binds its buttons. Sure calls callBack, which passes the
 * stored index and the current data text to the OnFinishListener and then closes. Cancel only
 * closes. show and dismiss act on that Dialog.
 */
package com.talriza.kit.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talriza.kit.R;
import com.talriza.kit.utils.ui.wheelview.InputDialog;

public class MDialog extends InputDialog {
	TextView tv_title, tv_data;
	Dialog dialog;
	OnFinishListener onFinishListener;
	Context context;
	public Button sure, cancel;

	/**
	 * Stores index, which callBack later hands back to the listener.
	 */
	public MDialog(Context context, OnFinishListener onFinishListener, int index) {
		this(context, onFinishListener);
		setIndex(index);
	}

	public MDialog(Context context, OnFinishListener onFinishListener) {
		super(context);
		this.context = context;
		this.onFinishListener = onFinishListener;
		dialog = getDialog(context, R.layout.baseui_mdialog,R.style.MDialogStyle);

		init();
	}

	/**
	 * Runs from the constructor, so an override executes before subclass fields are initialised.
	 */
	protected void init() {
		sure = (Button) dialog.findViewById(R.id.btn_sure);
		cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		tv_data = (TextView) dialog.findViewById(R.id.tv_data);
		tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}

		});
	}

	public void setBtn_SureBackground(int resid) {
		sure.setBackgroundResource(resid);
	}

	public void setBtn_CancelBackground(int resid) {
		cancel.setBackgroundResource(resid);
	}

	public void setBtnBackground(int resid) {
		setBtn_SureBackground(resid);
		setBtn_CancelBackground(resid);
	}

	public void setData(String data) {
		tv_data.setText(data);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public String getTitle() {
		return tv_title.getText().toString();
	}

	public String getData() {
		return tv_data.getText().toString();
	}

	public void callBack() {
		// The listener is notified before the dialog closes.
		onFinishListener.Finish(getIndex(), getData());
		dismiss();
	}

	@Override
	public void show() {
		dialog.show();

	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}
}
