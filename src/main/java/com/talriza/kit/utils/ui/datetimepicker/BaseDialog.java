/*
 * Base for full-screen dialogs. The constructor creates a Dialog with the FullDialog style, and
 * initView() sizes the given content to the screen minus the status bar. ui() posts event codes to
 * a Handler, which then dismisses the dialog or shows or hides a loading progress dialog.
 * Subclasses inflate their layout, pass it to initView(), then call show().
 */
package com.talriza.kit.utils.ui.datetimepicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.talriza.kit.R;
import com.talriza.kit.utils.ui.MProgressDialog;
import com.talriza.kit.utils.util.MViewUtils;

import java.lang.reflect.Field;

public class BaseDialog {

	public Context context = null;
	public Dialog dialog = null;
	public View view = null;
	public static final int UI_DISMISS = 1;
	public static final int UI_HUD_SHOW = 2;
	public static final int UI_HUD_HIDE = 3;

	public BaseDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.FullDialog);
	}
	
    /**
     * Reads the status bar height resource id by reflection on the internal dimen class and
     * converts it to pixels. Any failure is printed and gives 0, so the dialog then takes the full
     * screen height.
     */
    public int getStatusBarHeight(Context cotnext) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

	public void initView(View view) {
		int ScreenWidth = MViewUtils.GetScreenWidth(context);
		// The status bar height is subtracted so the content fits below it. With a 1920 px screen
		// and a 72 px bar, the height is 1848.
		int ScreenHeight = MViewUtils.GetScreenHeight(context) - getStatusBarHeight(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenWidth, ScreenHeight);
		dialog.setContentView(view, params);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dissmiss() {
		dialog.dismiss();
	}

	/**
	 * Returns 0.0f when the string cannot be parsed, after printing the exception.
	 */
	public float parseFloat(String value) {

		float fv = 0.0f;
		try {
			fv = Float.parseFloat(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fv;
	}

	/**
	 * The message is handled by uiHandler on the looper of the thread that built this object, so
	 * callers on other threads get their dialog work done there.
	 */
	public void ui(int event) {
		uiHandler.sendEmptyMessage(event);
	}

	/**
	 * Holds the progress dialog from a UI_HUD_SHOW event so that a later UI_HUD_HIDE can dismiss
	 * it.
	 */
	Dialog hud = null;
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_DISMISS:
				dissmiss();
				break;
			case UI_HUD_SHOW:
				hud = MProgressDialog.CreateDialog(context, "正在加载数据...",
						false, false);
				hud.show();
				break;
			case UI_HUD_HIDE:
				hud.dismiss();
				break;
			default:
				break;
			}
		}

	};
}
