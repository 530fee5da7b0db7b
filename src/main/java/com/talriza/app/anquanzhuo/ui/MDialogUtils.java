/*
 * Shows dialogs built by InputDialog.getDialog in MDialogStyle. showBandingDetail loads a fixed
 * web page into the dialog's WebView and closes it when sure is tapped. showMsg only builds a
 * dialog from the message layout and stores it without showing it. Each call replaces the stored
 * dialog reference.
 */
package com.talriza.app.anquanzhuo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.talriza.app.anquanzhuo.R;
import com.talriza.kit.utils.ui.wheelview.InputDialog;

public class MDialogUtils
{
	Dialog dialog;
	private WebView webpage;
    Context context;
	/**
	 * Static, so the page address is shared by every instance; it is set just before loading.
	 */
	private static String DealURL = "";

	public Button btn_sure;

	public MDialogUtils(Context context)
	{
		this.context = context;
	}

	public void showBandingDetail()
	{
		dialog = InputDialog.getDialog(context, R.layout.dialog_deal,
				R.style.MDialogStyle);
		webpage = (WebView) dialog.findViewById(R.id.webpage);
		btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		DealURL = "http://service.example:8066//doc/protocol.html";
		webpage.loadUrl(DealURL);
		dialog.show();
	}

	public void showMsg()
	{
		dialog = InputDialog.getDialog(context, R.layout.activity_msg,
				R.style.MDialogStyle);
	}
}
