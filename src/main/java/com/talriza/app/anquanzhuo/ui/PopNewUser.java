/*
 * Overlays a hint image on a dimmed full-screen popup, placing the image next to an anchor view
 * using the anchor's on-screen position. The showPop overloads all lead to the eight-argument
 * form, filling in the pop_fk layout and zero offsets. That form inflates the layout, sets the
 * image, computes RelativeLayout margins from a Location case plus the caller's offsets, and shows
 * a PopupWindow that is created once and reused. A tap on the background or on the image notifies
 * the OnDismisLisner and dismisses the popup. The deprecated show builds a translucent Dialog
 * instead.
 */
package com.talriza.app.anquanzhuo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talriza.app.anquanzhuo.R;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.Out;

public class PopNewUser implements View.OnClickListener {
	PopupWindow mpopupWindow;
	View view;
	Context context;
	Dialog dialog = null;
	private OnDismisLisner onDismisLisner = null;

	/**
	 * Selects how the margins are derived; only RIGHT_TOP is handled differently, while the other
	 * three place the image's top-left corner at the anchor's position.
	 */
	public enum Location {
		LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM;
	}

	public PopNewUser(Context context) {
		this.context = context;
	}

	/**
	 * @param sview_p
	 *            预插入的点的组件
	 * @param layoutId
	 *            布局文件资源id
	 */
	@Deprecated
	public void show(View sview_p, int layoutId) {
		// The anchor's on-screen coordinates become the image's left and top margins inside the
		// dialog content.
		int[] location = new int[2];
		sview_p.getLocationOnScreen(location);
		int x, y;
		x = location[0];
		y = location[1];
		view = View.inflate(context.getApplicationContext(), 
				layoutId, null);
		ImageView img_content = (ImageView) view.findViewById(R.id.img_content);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(x, y, 0, 0);
		img_content.setLayoutParams(lp);

		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);

		// 透明度
		Window win = dialog.getWindow();
		win.setGravity(Gravity.TOP | Gravity.LEFT);
		// A fresh LayoutParams replaces the window attributes: a width and height of -1 mean
		// MATCH_PARENT, and alpha 0.6 makes the whole dialog window partly transparent. The logged
		// x and y belong to these new params, not to the anchor.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Out.d("xd", params.x + "");
		Out.d("yd", params.y + "");

		params.width = -1;
		params.height = -1;
		Out.d("params.width", params.width + "");
		Out.d("params.height", params.height + "");
		params.alpha = 0.6f;
		Out.d(" params.x", params.x + "");
		Out.d(" params.y", params.y + "");
		win.setAttributes(params);

		dialog.show();
	}

	/**
	 * @param sview_p
	 *            插入到哪个点的附近
	 * @param imgResourceId
	 *            提示
	 * @param type
	 *            指定位置
	 */
	public void showPop(View sview_p, int imgResourceId, Location type) {
		showPop(sview_p, R.layout.pop_fk, imgResourceId, type);
	}

	/**
	 * @param sview_p
	 *            插入到哪个点的附近
	 * @param layoutId
	 *            布局文件的资源id
	 * @param imgResourceId
	 *            提示
	 * @param type
	 *            指定位置
	 */
	public void showPop(View sview_p, int layoutId, int imgResourceId,
			Location type) {
		showPop(sview_p, layoutId, imgResourceId, type, 0, 0);
	}

	/**
	 * @param sview_p
	 *            插入到哪个点的附近
	 * @param imgResourceId
	 *            提示
	 * @param type
	 *            指定位置
	 */
	public void showPop(View sview_p, int layoutId, int imgResourceId,
			Location type, int left_offset, int top_offset) {
		showPop(sview_p, layoutId, imgResourceId, type, left_offset, top_offset,
				0, 0);
	}

	/**
	 *
	 * @param sview_p
	 *            插入到哪个点的附近
	 * @param layoutId
	 *            布局文件的资源id
	 * @param imgResourceId
	 *            提示
	 * @param type
	 *            指定位置
	 * @param left_offset
	 *            视图左端距离偏移 （相对于预插入点不支持相对于手机屏幕）
	 * @param top_offset
	 *            视图顶端距离偏移
	 * @param right_offset
	 *            右端
	 * @param bottom_offset
	 *            底端
	 */
	public void showPop(View sview_p, int layoutId, int imgResourceId,
			Location type, int left_offset, int top_offset, int right_offset,
			int bottom_offset) {
		// Each call inflates a new layout, which must contain ll_popup and img_content; the root
		// view and the image both use this class as click listener, so a tap on either closes the
		// popup.
		view = View.inflate(context.getApplicationContext(), layoutId, null);
		view.setOnClickListener(this);
		view.startAnimation(AnimationUtils.loadAnimation(
				context.getApplicationContext(), R.anim.fade_in));
		ViewGroup ll_popup = (ViewGroup) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				context.getApplicationContext(), R.anim.push_bottom_in));
		int[] location = new int[2];
		sview_p.getLocationOnScreen(location);
		int x, y;
		x = location[0];
		y = location[1];

		// 该点的宽高
		int screenWight = MSysUtils.getScreenWight(context);
		int screenHeight = MSysUtils.getScreenHeight(context);
		// These measured sizes feed only the RIGHT_TOP case, and they are 0 if the anchor has not
		// been measured yet.
		int viewWight = sview_p.getMeasuredWidth();
		int viewHeight = sview_p.getMeasuredHeight();
		ImageView img_content = (ImageView) view.findViewById(R.id.img_content);

		img_content.setImageResource(imgResourceId);
		img_content.setOnClickListener(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int left = 0, top = 0, right = 0, bottom = 0;
		switch (type) {
		case LEFT_TOP:
			left = x;
			top = y;
			break;

		case RIGHT_TOP:

			// The image is aligned to the parent's right and top, so the right margin pulls it in
			// by the space to the right of the anchor. Example: screen width 1080 with anchor x
			// 900 and width 100 gives right = 80; anchor y 10 gives top -9, which is clamped to 0.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			right = screenWight - x - viewWight;
			top = y - 19;
			if (top < 0) {
                top = 0;
            }
			break;

		case LEFT_BOTTOM:
			left = x;
			top = y;
			break;
		case RIGHT_BOTTOM:
			left = x;
			top = y;
			break;

		default:
			break;
		}
		;
		// Offsets add to the computed margins; for example, LEFT_TOP with the anchor at (40, 200)
		// and top_offset 30 gives left 40 and top 230. bottom is only ever the caller's
		// bottom_offset.
		left += left_offset;
		top += top_offset;
		right += right_offset;
		bottom += bottom_offset;
		lp.setMargins(left, top, right, bottom);

		Out.d("margin:", "left=" + left + "; top=" + top + "; right=" + right
				+ "; bottom=" + bottom);
		img_content.setLayoutParams(lp);

		// Created once with the blackhelf background and full-screen size; later calls reuse it
		// and only replace the content view.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(context);
			mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
			mpopupWindow.setHeight(LayoutParams.FILL_PARENT);
			// 设置点击窗口外边窗口消失
			mpopupWindow.setBackgroundDrawable(context.getResources()
					.getDrawable(R.color.blackhelf));
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);

		// The full-screen window is shown at the bottom of the anchor's window; where the image
		// appears comes entirely from the margins set above.
		mpopupWindow.showAtLocation(sview_p, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	@Override
	public void onClick(View v) {
		// The listener is told before the dismissal, whether the tap was on the background or on
		// the image.
		if (onDismisLisner != null) {
            onDismisLisner.onDismis();
        }
		mpopupWindow.dismiss();
	}

	public OnDismisLisner getOnDismisLisner() {
		return onDismisLisner;
	}

	public void setOnDismisLisner(OnDismisLisner onDismisLisner) {
		this.onDismisLisner = onDismisLisner;
	}

	public interface OnDismisLisner {
		void onDismis();
	}
}
