/*
 * Wraps the platform Toast with constructors and static show overloads that pass default layout,
 * view, animation, sound and duration IDs down a chain toward the nine-argument form. Every static
 * path ends in a plain Toast.makeText call with LENGTH_LONG, so any arguments passed along the
 * chain do not change what appears. For example, the seven-argument overload supplies
 * LENGTH_SHORT, yet the toast still shows as long.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.widget.Toast;

import com.talriza.kit.R;

public class MToast extends Toast {

	public MToast(Context context) {
		this(context, false);
	}

	public MToast(Context context, boolean isSound) {
		// Turning sound on or off without naming a sound falls back to R.raw.mstrc_music_worn.
		this(context, isSound, R.raw.mstrc_music_worn);
	}

	public MToast(Context context, int soundID) {
		// Supplying a sound ID implies that sound is wanted, so isSound is forced to true.
		this(context, true, soundID);
	}

	/**
	 * Every constructor funnels here; the flags are handed to inti after the base Toast is built.
	 */
	public MToast(Context context, boolean isSound, int soundID) {
		super(context);
		inti(context, isSound, soundID);
	}

	private void inti(Context context, boolean isSound, int soundID) {

	}

	@Override
	public void show() {
		super.show();
	}

	public void setIsSound(boolean isSound) {
	}

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, CharSequence text, boolean isSound) {
		show(context, text, R.layout.baseui_mtoast, R.id.av_left, R.id.tv_msg,
				R.anim.info_pop_left, isSound, Toast.LENGTH_LONG);
	}

	public static void show(Context context, CharSequence text, boolean isSound, int animID) {

		show(context, text, R.layout.baseui_mtoast, R.id.av_left, R.id.tv_msg,
				animID, isSound, Toast.LENGTH_LONG);
	}
	/**
	 * Apart from the full form, this is the one overload that forwards a caller's soundID instead
	 * of the default; it also forces isSound to true.
	 */
	public static void show(Context context, CharSequence text,int animID,int soundID) {

		show(context, text, R.layout.baseui_mtoast, R.id.av_left, R.id.tv_msg,
				animID, true, soundID, Toast.LENGTH_LONG);
	}

	public static void show(Context context, CharSequence text, boolean isSound, int animID,
			int duration) {
		show(context, text, R.layout.baseui_mtoast, R.id.av_left, R.id.tv_msg,
				animID, isSound, duration);
	}

	public static void show(Context context, CharSequence text, int layout, int ainmvID, int tvID,
			int animID, boolean isSound) {
		show(context, text, layout, ainmvID, tvID, animID, isSound,
				Toast.LENGTH_SHORT);
	}

	public static void show(Context context, CharSequence text, int layout, int ainmvID, int tvID,
			int animID, boolean isSound, int duration) {
		show(context, text, layout, ainmvID, tvID, animID, isSound,
				R.raw.mstrc_music_worn, duration);
	}

	public static void show(Context context, CharSequence text, int layout, int ainmvID, int tvID,
			int animID, boolean isSound, int soundID, int duration) {
		// Layout, animation, sound and duration are ignored; a plain long toast is shown.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

}
