/*
 * Shows a row of pages in a ViewPager with one dot per page, moves through them on a timer, and
 * loads web images for ImageView pages through Volley. setPages, addPage and the addPageImageView
 * methods all call refresh, which rebuilds the dots and installs a new adapter. startPlay runs a
 * PlayThread that sleeps playInterval and then posts PLAY to MHanlder, which moves the pager
 * forward on the handler's thread. stopPlay clears isContinue so that loop ends. Attaching and
 * detaching start and stop the request queue and remember whether playback should resume.
 */
package com.talriza.kit.utils.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talriza.kit.R;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 滚动Banner框架
 */
@SuppressLint("HandlerLeak")
public class DiDiBannerPager extends RelativeLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private Context context;//上下文环境
	ViewGroup main; //主布局
	ViewPager viewPager;//页面
	ViewGroup group;//导航
	ImageView imageView;//图片框
	ImageView[] imageViews;//图片框队列
	ArrayList<View> pages = new ArrayList<View>();//多个页面集合
	/**
	 * Keyed by the plain image URL, which instantiateItem reads from an ImageView page's tag.
	 */
	BitmapCache headerCache = null;//图片缓存
	RequestQueue mQueue = null;//网络队列
	ImageLoader imageLoader = null;//图片装载器
	private OnPageClickListner onPageClickListner = null;//每个页面的点击事件
	/**
	 * Index of the last page reached by auto-play. onPageSelected does not update it, so after a
	 * manual swipe the next timer step moves on from this value.
	 */
	int nowPage = 0;//当前自动播放到的页面
	/**
	 * Created with the constructing thread's looper, so PLAY messages from the play thread run
	 * setCurrentItem on that thread.
	 */
	MHanlder hanlder = new MHanlder();
	Thread playThread = null;//播放线程
	/**
	 * Read by the play thread and written by start, stop and detach, hence volatile. Clearing it
	 * ends the loop after the current sleep.
	 */
	private volatile boolean isContinue = true;//是否开启动画（默认开启）
	public long playInterval = 6000;//每个画面停留的时间
	Drawable errorDrawable = null;//错误图片
	private final HashMap<View, Drawable> errorDrawables = new HashMap<View, Drawable>();//每个页面的错误图片

	@TargetApi(3)
	public DiDiBannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor no queue, layout or thread is created, so playThread stays null and
		// startPlay does nothing.
		if (!isInEditMode())
			InitView(context, attrs);
	}

	@TargetApi(3)
	public DiDiBannerPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			InitView(context, attrs);

	}

	private void InitView(Context context, AttributeSet attrs) {
		this.context = context;

		mQueue = Volley.newRequestQueue(context);
		headerCache = new BitmapCache();
		imageLoader = new ImageLoader(mQueue, headerCache);

		LayoutInflater.from(context).inflate(R.layout.bannerpager, this);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Created but not started. startPlay replaces it because it is not alive.
		playThread = new Thread(new PlayThread());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mQueue != null)
			mQueue.start();
		// Resumes only if playback was running when the view was last detached.
		if (resumePlay) {
			resumePlay = false;
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mQueue != null)
			mQueue.stop();
		// Must be read before stopPlay clears isContinue, or it would always be false.
		resumePlay = isContinue && playThread != null && playThread.isAlive();
		stopPlay();
		super.onDetachedFromWindow();
	}

	private boolean resumePlay = false;

	@TargetApi(4)
	private void setCurrentItem() {
		if (nowPage >= 0) {
			nowPage++;
		}

		// Wraps after the last page: with 3 pages, nowPage 2 becomes 3 and is reset to 0.
		if (nowPage >= pages.size()) {
			nowPage = 0;
		}
		viewPager.setCurrentItem(nowPage);
	}

	public void startPlay(long playInterval) {
		this.playInterval = playInterval;
		startPlay();
	}

	public void startPlay() {
		// No thread is started for an empty banner, so call this again after adding pages.
		if (pages.size() < 1) {
			return;
		}
		this.isContinue = true;
		// If the thread is still alive, because stopPlay came during its sleep, setting isContinue
		// again keeps that loop going and no second thread starts.
		if (playThread != null && !playThread.isAlive()) {
			// 已结束的线程不能再次start，需重新创建
			playThread = new Thread(new PlayThread());
			playThread.start();
		}
	}

	public void stopPlay() {
		// The thread is not interrupted, so it may still post one more PLAY after it wakes.
		isContinue = false;
	}

	// 动态生成组件
	@TargetApi(4)
	private void refresh() {
		// Dots are rebuilt to match pages, with the first dot white to match page 0.
		imageViews = new ImageView[pages.size()];
		group.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			View view = pages.get(i);
			view.setOnClickListener(this);
			imageView = new ImageView(context);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.frmt_guide_dot_white);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.frmt_guide_dot_black);
			}
			group.addView(imageView);
		}

		// A new adapter on every refresh makes the pager recreate its pages, so newly cached
		// bitmaps appear.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		invalidate();

	}

	public void setPages(ArrayList<View> pages) {
		// The caller's list is stored as is, so later changes to it reach the dots only on the
		// next refresh.
		this.pages = pages;
		refresh();
	}

	public DiDiBannerPager addPage(View page) {
		pages.add(page);
		refresh();
		return this;
	}

	public DiDiBannerPager addPageImageView(ImageView view, String url,
			Drawable drawable) {
		errorDrawable = drawable;
		errorDrawables.put(view, drawable);
		// The tag marks this page as a web image and is its cache key in instantiateItem.
		view.setTag(url);
		pages.add(view);
		// Until a bitmap arrives, the page shows its fallback drawable.
		loadWebImage(url);
		refresh();
		return this;
	}

	public void loadWebImage(String url) {

		// Images are requested at no more than 800 by 800 pixels.
		imageLoader.get(url, new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Refreshes so the page is recreated with its fallback drawable.
				refresh();
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer res, boolean arg1) {
				// Volley can first answer at once with a null bitmap while the request runs. Only
				// a real bitmap is cached, under the plain URL, and triggers a redraw.
				if (null != res.getRequestUrl() && res.getBitmap() != null) {
					headerCache.putBitmap(res.getRequestUrl(), res.getBitmap());
					refresh();
				}
			}
		}, 800, 800);
	}

	public DiDiBannerPager addPageImageViewByUrl(String Url, Drawable drawable) {
		ImageView view = new ImageView(context);
		return addPageImageView(view, Url, drawable);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < imageViews.length; i++) {
			// 选中
			imageViews[position]
					.setBackgroundResource(R.drawable.frmt_guide_dot_white);
			if (position != i) {
				imageViews[i]
						.setBackgroundResource(R.drawable.frmt_guide_dot_black);
			}
		}

	}

	// 内部适配器
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are their own keys, because instantiateItem returns the page view itself.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);

		}

		/**
		 * Removes the same view instance that instantiateItem added, so it can be added again
		 * later.
		 */
		@TargetApi(4)
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		// 初始化
		@Override
		public Object instantiateItem(View ls, int position) {
			// Pages that are not ImageViews tagged with a URL are added as they are.
			View page = pages.get(position);
			if (!(page instanceof ImageView) || !(page.getTag() instanceof String)) {
				((ViewPager) ls).addView(page);
				return page;
			}
			ImageView imageView = (ImageView) page;
			String url = (String) imageView.getTag();
			// A cached bitmap wins, then the page's fallback. Otherwise the image is cleared so it
			// does not keep an old picture.
			Bitmap bitmap = headerCache.getBitmap(url);
			Drawable fallback = errorDrawables.get(imageView);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else if (fallback != null) {
				imageView.setImageDrawable(fallback);
			} else {
				imageView.setImageDrawable(null);
			}
			ViewPager vp = (ViewPager) ls;
			vp.addView(imageView);

			return imageView;

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	public static final int PLAY = 0;
	public static final int PLAYFAIL = -1;

	/**
	 * Each PLAY follows a full sleep, so the first step comes one interval after startPlay.
	 */
	class PlayThread implements Runnable {

		@Override
		public void run() {
			while (isContinue) {
				try {
					Thread.sleep(playInterval);
					hanlder.sendEmptyMessage(PLAY);

				} catch (InterruptedException e) {
					// PLAYFAIL is ignored by MHanlder, and the loop goes on while isContinue
					// holds.
					hanlder.sendEmptyMessage(PLAYFAIL);
					e.printStackTrace();
				}
			}
		}

	}

	class MHanlder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY:
				setCurrentItem();
				break;
			}
		}
	}

	public interface OnPageClickListner {
		public void onClick(View view, int page);
	}

	@Override
	public void onClick(View v) {
		if (null == this.getOnPageClickListner())
			return;
		int pageNum = 0;
		// pageNum starts at 0 and index 0 is never compared, so the first page, and any view not
		// in pages, reports page 0.
		for (int i = 1; i < pages.size(); i++) {
			if (v == pages.get(i)) {
				pageNum = i;
				break;
			}
		}
		Out.i("page>>" + pageNum);
		if (pageNum > -1)
			getOnPageClickListner().onClick(v, pageNum);
	}

	public long getPlayInterval() {
		return playInterval;
	}

	/**
	 * Takes effect from the play thread's next sleep.
	 */
	public void setPlayInterval(long playInterval) {
		this.playInterval = playInterval;
	}

	public OnPageClickListner getOnPageClickListner() {
		return onPageClickListner;
	}

	public void setOnPageClickListner(OnPageClickListner onPageClickListner) {
		this.onPageClickListner = onPageClickListner;
	}
}
