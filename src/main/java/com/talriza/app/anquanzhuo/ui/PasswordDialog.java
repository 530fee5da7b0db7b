/*
 * Builds a password prompt on BaseDialog: the constructor inflates dialog_password, passes it to
 * the inherited initView, then looks up the title, the password field, the reveal icon and the two
 * action labels. Cancel is wired here to the inherited dissmiss(). The confirm and reveal taps are
 * left for callers to attach through serSure and setMing after construction.
 */
package com.talriza.app.anquanzhuo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.kit.utils.ui.datetimepicker.BaseDialog;

public class PasswordDialog extends BaseDialog{
	TextView tvcancel;
	TextView tvsure;
	TextView tvtitle;
	RelativeLayout rlMing;
	ImageView tvMing;
	private EditText edpassword;
	
	public PasswordDialog(Context context) {
		super(context);
		// view is an inherited field and must be set before initView and the findViewById calls
		// below, all of which read from it.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
		initView(view);
		tvtitle = (TextView) view.findViewById(R.id.tvtitle);
		setEdpassword((EditText) view.findViewById(R.id.edpassword));
		rlMing = (RelativeLayout) view.findViewById(R.id.rlMing);
		tvMing = (ImageView) view.findViewById(R.id.tvMing);
		tvcancel = (TextView) view.findViewById(R.id.tvcancel);
		tvsure = (TextView) view.findViewById(R.id.tvsure);
		
		tvcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dissmiss();
			}
		});
	}
	public void serSure(View.OnClickListener l){
		tvsure.setOnClickListener(l);
	}
	public void settitle(String str){
		tvtitle.setText(str);
	}

	public void setMing(View.OnClickListener l){
		this.tvMing.setOnClickListener(l);
	}
	public EditText getEdpassword() {
		return edpassword;
	}
	public void setEdpassword(EditText edpassword) {
		this.edpassword = edpassword;
	}
	@Override
	public void show() {
		// Showing is skipped while the inherited dialog is null, so calling show before the base
		// class has created it does nothing.
		if (dialog != null) {
			dialog.show();
		}
	}

}
