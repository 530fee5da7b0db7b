/*
 * A guide made of swipeable pages, one per entry of GUIDE_TEXTS, with a row of dots underneath.
 * onCreateView builds one dot per page, and every page change calls showPage, which lights the
 * matching dot and shows the start button only on the last page. The button opens the login screen
 * when this activity is the task root, then finishes the activity in every case.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.LoginActivity;
import com.talriza.app.anquanzhuo.R;

/**
 * 新手引导：左右滑动的几页介绍，下面的圆点标出当前页，最后一页的按钮离开引导。
 * 首次启动时（引导是任务里唯一的界面）进入登录，从设置里打开时回到设置。
 */
public class PagerFragment extends Fragment implements View.OnClickListener {
	/** 每页的介绍文字和背景色 */
	private static final int[] GUIDE_TEXTS = { R.string.guide_1, R.string.guide_2, R.string.guide_3 };
	/**
	 * instantiateItem reads this array with the same position as GUIDE_TEXTS, so the two arrays
	 * must stay the same length.
	 */
	private static final int[] GUIDE_COLORS = { R.color.guide_bg_1, R.color.guide_bg_2, R.color.guide_bg_3 };

	private ViewPager viewPager;
	private ImageView[] dots;
	private Button btn_start;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		LinearLayout ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
		btn_start = (Button) view.findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);

		// Dots are sized from GUIDE_TEXTS, so adding a page text adds a dot as well.
		dots = new ImageView[GUIDE_TEXTS.length];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			lp.setMargins(8, 0, 8, 0);
			ll_dots.addView(dots[i], lp);
		}
		viewPager.setAdapter(new GuideAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// onPageSelected does not fire for the starting page, so the first state is set here by
		// hand.
		showPage(0);
		return view;
	}

	/** 圆点和“开始”按钮跟着当前页变 */
	private void showPage(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.frmt_guide_dot_white
					: R.drawable.frmt_guide_dot_black);
		}
		// With three pages the button appears only at position 2 and hides again when the user
		// swipes back.
		btn_start.setVisibility(position == GUIDE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_start) {
			// When the guide is the task root there is no screen below it, so login is started;
			// otherwise, finishing returns to the screen that opened it.
			if (getActivity().isTaskRoot()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			getActivity().finish();
		}
	}

	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return GUIDE_TEXTS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so comparing identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = (TextView) LayoutInflater.from(getActivity()).inflate(
					R.layout.item_guide_page, container, false);
			page.setText(GUIDE_TEXTS[position]);
			page.setBackgroundResource(GUIDE_COLORS[position]);
			// The adapter must add the page to the container itself; ViewPager does not do it.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added and returned.
			container.removeView((View) object);
		}
	}
}
