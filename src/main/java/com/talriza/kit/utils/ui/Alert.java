/*
 * Static helpers that give the user feedback: toasts picked by an AlertT value (some with
 * vibration), choice and confirmation dialogs built with AlertDialog.Builder, exit prompts, and
 * progress dialogs. Most overloads fill in a missing label from a string resource or a missing
 * listener with one that only dismisses, then hand off to a fuller overload. As a result, the
 * mapping of labels to buttons lives in a few builder methods. Progress dialogs come from
 * MProgressDialog and are returned to the caller.
 */
package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.talriza.kit.R;
import com.talriza.kit.utils.type.AlertT;

public class Alert {

	/**
	 * Written on every call to ShowInfo(Context,String,AlertT) before it is used, so it holds the
	 * most recently fetched service; only the two vibrating branches read it.
	 */
	private static Vibrator mVibrator;
	/**提示消息*/
	public static void ShowInfo(Context context, String showinfo,AlertT showtype) {
		// The service is fetched through the application context even when a toast-only branch
		// runs. A null or unmatched showtype passes every branch and shows nothing.
		mVibrator = (Vibrator) context.getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);		
		if (showtype == AlertT.Show_Sys) {
			Toast.makeText(context, showinfo, Toast.LENGTH_SHORT).show();
		}else if(showtype ==AlertT.Show_info){
			MToast.show(context, showinfo, false, R.anim.info_pop_left,
					0);
		}else if (showtype == AlertT.Show_Worn) {
			MToast.show(context, showinfo, false, R.anim.worn_pop_left);
		} else if (showtype == AlertT.Show_Worn_Long) {
			// The pattern alternates off and on durations in milliseconds: wait 0, buzz 100, pause
			// 50, buzz 2000, pause 50. The repeat index -1 plays it once.
			mVibrator.vibrate(new long[] { 0, 100, 50, 2000, 50 }, -1);
			MToast.show(context, showinfo, true, R.anim.worn_pop_left);
		} else if (showtype == AlertT.Show_Worn_Short) {
			// A single 100 ms buzz before the toast.
			mVibrator.vibrate(100);
			// Unlike the other branches, this one passes the application context rather than the
			// caller's context.
			MToast.show(context.getApplicationContext(), showinfo, true,
					R.anim.worn_pop_left, 0);
		}
	}

	/**提示消息*/
	public static void ShowInfo(Context context, String showinfo) {
		// Uses LENGTH_LONG, while the Show_Sys branch of the AlertT overload uses LENGTH_SHORT.
		Toast.makeText(context, showinfo, Toast.LENGTH_LONG).show();
	}
	
	/**提示消息*/
	public static void ShowInfo(Context context, int resId) {	
		// The text is resolved here and then passed to the two-argument MToast.show.
		String s_hellow = context.getResources().getString(resId);
		MToast.show(context, s_hellow);
	}
	/**提示消息*/
	public static void ShowInfo(Context context, int resId,AlertT showtype) {
		// Resolves the text and reuses the AlertT dispatch, so each type behaves exactly as in the
		// String overload.
		ShowInfo(context, context.getString(resId), showtype);
	}
	/**===========================================================================*/
	
	/**选择对话框*/
	public static AlertDialog SelectInfo(Context context, String showinfo,String titleinfo,int iconId,String leftshow, String rightshow,
			OnClickListener LeftOnClickListener,
			OnClickListener RightOnClickListener) {

		// The right label and listener go on the positive button, and the left ones on the
		// negative button. setCancelable(false) together with setCanceledOnTouchOutside(false)
		// means neither back press nor an outside tap closes the dialog; a button or code using
		// the returned dialog must close it.
		AlertDialog.Builder builder = new Builder(context);

		builder.setMessage(showinfo);
		builder.setTitle(titleinfo);
		builder.setIcon(iconId);
		builder.setPositiveButton(rightshow, RightOnClickListener);
		builder.setNegativeButton(leftshow, LeftOnClickListener);
		builder.setCancelable(false);

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
		/**
		 * Builds the same non-cancelable two-button dialog as the eight-argument SelectInfo, step
		 * for step, and returns it already shown.
		 */
		public static AlertDialog SelectInfoInit(Context context, String showinfo,String titleinfo,int iconId,String leftshow, String rightshow,
				OnClickListener LeftOnClickListener,
				OnClickListener RightOnClickListener) {

			AlertDialog.Builder builder = new Builder(context);

			builder.setMessage(showinfo);
			builder.setTitle(titleinfo);
			builder.setIcon(iconId);
			builder.setPositiveButton(rightshow, RightOnClickListener);
			builder.setNegativeButton(leftshow, LeftOnClickListener);
			builder.setCancelable(false);

			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return dialog;
		}


		/**选择对话框*/
		public static void SelectInfo(Context context, String showinfo,String titleinfo,int iconId,String leftshow,
				String rightshow, OnClickListener LeftOnClickListener) {
			// The default listener for the right-hand (positive) button only closes the dialog.
			OnClickListener RightOnClickListener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			
			SelectInfo(context, showinfo, titleinfo, iconId, leftshow, rightshow, LeftOnClickListener, RightOnClickListener);
		}
		/**选择对话框*/
		public static void SelectInfo(Context context, String showinfo,String titleinfo,int iconId,String leftshow,
				OnClickListener LeftOnClickListener) {
			// The right label defaults to the s_cancel string, and the seven-argument overload
			// supplies a right listener that only dismisses.
			String quxiao = context.getString(R.string.s_cancel);
			SelectInfo(context, showinfo, titleinfo, iconId, leftshow, quxiao, LeftOnClickListener);
		}

		/**选择对话框*/
		public static void SelectInfo(Context ac, String showinfo,String titleinfo,
				String leftshow, String rightshow,
				OnClickListener LeftOnClickListener,
				OnClickListener RightOnClickListener) {
			// Unlike the overloads that take an icon, this dialog stays cancelable, so a back
			// press can close it without calling either button listener.
			AlertDialog.Builder builder = new Builder(ac);
			builder.setMessage(showinfo);
			builder.setTitle(titleinfo);
			builder.setPositiveButton(rightshow, RightOnClickListener);

			builder.setNegativeButton(leftshow, LeftOnClickListener);
			
			builder.create().show();
		}
	/**选择对话框*/
	public static void SelectInfo(Context ac,String showinfo,String titleinfo,int iconId,OnClickListener SureOnClickListener,OnClickListener CancelOnClickListener) {
		// The sure label and listener are passed in the left slot, so they land on the negative
		// button, while cancel lands on the positive button.
		String queding = ac.getString(R.string.s_sure);
		String quxiao = ac.getString(R.string.s_cancel);
		SelectInfo(ac, showinfo, titleinfo, iconId, queding, quxiao, SureOnClickListener, CancelOnClickListener);
	}
	/**选择对话框*/
	public static void SelectInfo(Context ac,String showinfo,String titleinfo, OnClickListener SureOnClickListener,OnClickListener CancelOnClickListener) {
		String quxiao = ac.getString(R.string.s_cancel);
		String queding = ac.getString(R.string.s_sure);
		// Same mapping as the icon overload: the sure label and listener sit on the negative
		// button, and cancel sits on the positive one.
		SelectInfo(ac, showinfo, titleinfo, queding, quxiao, SureOnClickListener,CancelOnClickListener);
	}
	/**选择对话框*/
	public static void SelectInfo(Activity ac, String showinfo,
			String titleinfo, String leftshow, String Middleshow,String rightshow,			
			OnClickListener LeftOnClickListener,
			OnClickListener MiddleOnClickListener, OnClickListener RightOnClickListener) {
		// Three buttons: left on negative, middle on neutral, right on positive. The icon is fixed
		// to the platform star drawable, and the dialog is not returned.
		AlertDialog.Builder builder = new Builder(ac);		
		builder.setMessage(showinfo)
				.setIcon(android.R.drawable.btn_star)
				.setTitle(titleinfo).setPositiveButton(rightshow, RightOnClickListener)
				.setNegativeButton(leftshow,LeftOnClickListener)
				.setNeutralButton(Middleshow, MiddleOnClickListener).create().show();

	}
	/**===========================================================================*/
	/**确认对话框*/
	public static void MakeSureInfo(Context context,String showinfo,String titleinfo,OnClickListener SureOnClickListener) {
		// The dialog has a single positive button labelled with the s_sure string.
		String queding = context.getString(R.string.s_sure);
		
		AlertDialog.Builder builder = new Builder(context);
		builder.setMessage(showinfo);
		builder.setTitle(titleinfo);
		builder.setPositiveButton(queding, SureOnClickListener);
		
		builder.create().show();
	}
	/**确认对话框*/
	public static void MakeSureInfo(Context contex,String showinfo,String titleinfo) {
		// The default listener only dismisses the dialog.
		MakeSureInfo(contex, showinfo, titleinfo, new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	/**确认对话框*/
	public static void MakeSureInfo(Context contex,String showinfo) {
		// The title comes from the s_tishi string.
		String tishi = contex.getString(R.string.s_tishi);
		MakeSureInfo(contex, showinfo, tishi);
	}
	/**===========================================================================*/
	/**退出对话框*/
	public static void ExitShow(final Activity nextAc,final Activity theac,
			String showinfo, String titleinfo) {
		OnClickListener SureOnClickListener = new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nextAc only supplies its class; a fresh instance of that class is launched from
				// theac, and theac is then finished.
				Intent intent = new Intent(theac, nextAc.getClass());
				theac.startActivity(intent);
				theac.finish();
			}
		};
		OnClickListener CancelOnClickListener = new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		// This goes through the no-icon SelectInfo, so the confirm action sits on the negative
		// button and the dialog stays cancelable.
		SelectInfo(theac, showinfo, titleinfo, SureOnClickListener, CancelOnClickListener);
	}
	/**退出对话框*/
	public static void ExitShow(final Class<?> cls,final Activity theac,
			String showinfo, String titleinfo) {
		OnClickListener SureOnClickListener = new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Launches cls from theac and finishes theac, like the Activity-based overload.
				Intent intent = new Intent(theac, cls);
				theac.startActivity(intent);
				theac.finish();
			}
		};
		OnClickListener CancelOnClickListener = new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		SelectInfo(theac, showinfo, titleinfo, SureOnClickListener, CancelOnClickListener);
	}
	
	/**退出对话框*/
	public static void ExitShow(final Activity nextAc,final Activity theac) {
		// As in ExitShow(theac): R.string.s_tuichu is the message and R.string.s_tishi the title.
		String tishi = nextAc.getString(R.string.s_tishi);
		String tuichu = nextAc.getString(R.string.s_tuichu);
		ExitShow(nextAc, theac, tuichu, tishi);
	}
	/**退出对话框*/
	public static void ExitShow(final Activity theac) {
		OnClickListener SureOnClickListener = new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm only finishes theac; no next screen is started.
				theac.finish();
			}
		};
		OnClickListener CancelOnClickListener = new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		String tishi = theac.getString(R.string.s_tishi);
		String tuichu = theac.getString(R.string.s_tuichu);
		SelectInfo(theac, tuichu, tishi, SureOnClickListener, CancelOnClickListener);
	}
	/**退出对话框*/
	public static void ExitShow(final Activity theac,String title,String showinfo) {
		OnClickListener SureOnClickListener = new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				theac.finish();
			}
		};
		OnClickListener CancelOnClickListener = new OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		// This method takes the title before the message, but SelectInfo takes the message first,
		// so the two are swapped here.
		SelectInfo(theac, showinfo, title, SureOnClickListener, CancelOnClickListener);
	}
	
	/**===========================================================================*/
	/**对话框*/
	public static void MAlertDilog(Context context) {
		// Opens MAlertDialog as an activity rather than showing a dialog window.
		Intent intent = new Intent(context, MAlertDialog.class);
		context.startActivity(intent);
	}
	/**进度对话框*/
	public static Dialog CreateDialog(Context context,String msg,boolean iscan,boolean istouch) {		
		return MProgressDialog.CreateDialog(context, msg, iscan, istouch);
	}
	/**进度对话框*/
	public static Dialog CreateDialog(Context context,String msg,boolean iscan,boolean istouch,int anim) {		
		return MProgressDialog.CreateDialog(context, msg, iscan, istouch, anim);
	}
	
	/**进度对话框*/
	public static Dialog CreateDialog(Context context,int msgId,boolean iscan,boolean istouch,int anim) {		
		return MProgressDialog.CreateDialog(context, context.getString(msgId), iscan, istouch, anim);
	}
	/**进度对话框*/
	public static Dialog CreateDialog(Context context,boolean iscan,boolean istouch,int anim) {	
		// The message defaults to the s_jiazai string.
		String jiazai = context.getString(R.string.s_jiazai);
		return MProgressDialog.CreateDialog(context, jiazai, iscan, istouch, anim);
	}
	/**进度对话框*/
	public static Dialog CreateDialog(Context context,int resId,int anim) {	
		// The dialog is neither cancelable nor closable by an outside touch.
		return MProgressDialog.CreateDialog(context, context.getString(resId), false, false, anim);
	}
	/**进度对话框*/	
	public static Dialog CreateDialog(Context context,boolean iscan,int anim) {	
		String jiazai = context.getString(R.string.s_jiazai);
		// iscan sets both flags, so back-press and outside-touch behaviour always match.
		return MProgressDialog.CreateDialog(context, jiazai, iscan, iscan, anim);
	}
	/**进度对话框*/	
	public static Dialog CreateDialog(Context context,String msg) {	
		// Both flags are false. The four-argument overload it calls uses the MProgressDialog
		// method that takes no anim argument.
		return CreateDialog(context, msg,false,false);		
	}
	/**进度对话框*/	
	public static Dialog CreateDialog(Context context,String msg,boolean iscan) {	
		// iscan is used for both the cancel flag and the touch flag.
		return CreateDialog(context, msg, iscan, iscan);
	}
	/**进度对话框*/	
	public static Dialog CreateDialog(Context context,int resId,boolean iscan,boolean istouch) {	
		return CreateDialog(context, context.getString(resId),iscan,istouch);		
	}
	/**进度对话框*/
	public static Dialog CreateDialog(Context context,int resId) {	
		// Resolves the string, then builds a dialog that cannot be cancelled or closed by touch.
		return CreateDialog(context, context.getString(resId));		
	}
}
