/*
 * Builds a loading Dialog without showing it. It inflates baseui_mprogressdialog, starts its
 * MProgressBar with the given frame animation, sets the message text, and uses the dialog_view
 * layout as content.
 */
package com.talriza.kit.utils.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.kit.R;

public class MProgressDialog {
	public static Dialog CreateDialog(Context context, String msg,
			boolean iscan, boolean istouch) {
		// Uses anim_loading as the default animation.
		return CreateDialog(context, msg, iscan, istouch,
				R.anim.anim_loading);
	}

	@SuppressLint("InflateParams")
	public static Dialog CreateDialog(Context context, String msg,
			boolean iscan, boolean istouch, int anim) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.baseui_mprogressdialog, null);
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);
		MProgressBar myProgressBar = (MProgressBar) v
				.findViewById(R.id.mProgressBar_dialog);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		myProgressBar.setPBAnimotion(anim).start(true);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// iscan decides whether the back key cancels, and istouch whether a touch outside does.
		loadingDialog.setCancelable(iscan);// 是否可以用“返回键”取消
		loadingDialog.setCanceledOnTouchOutside(istouch);
		loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

}
