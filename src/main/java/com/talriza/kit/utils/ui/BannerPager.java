/*
 * A RelativeLayout that shows a swipeable row of pages in a ViewPager, with one indicator dot per
 * page and optional auto-advance. Pages are either plain views or ImageViews whose image URL is
 * kept in the view tag. Volley loads each image into a BitmapCache, and every page addition or
 * load result calls refresh(), which rebuilds the dots and installs a fresh adapter. Auto-play
 * runs a background loop that sleeps playInterval and then posts PLAY to a Handler, which advances
 * the pager on the handler's thread. A volatile flag ends the loop, and detaching or attaching the
 * view pauses or resumes both playback and the request queue.
 */
package com.talriza.kit.utils.ui;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class BannerPager extends RelativeLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private Context context;
	ViewPager viewPager;
	ArrayList<View> pages = new ArrayList<View>();
	ViewGroup group;
	ViewGroup main;
	ImageView imageView;
	ImageView[] imageViews;
	// 图片加载
	BitmapCache headerCache = null;
	RequestQueue mQueue = null;
	ImageLoader imageLoader = null;
	private OnPageClickListner onPageClickListner = null;

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skipped in the layout editor, which leaves every field set by InitView null, so
		// startPlay starts no thread there.
		if (!isInEditMode())
			InitView(context,attrs);
	}

	public BannerPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			InitView(context,attrs);
	}

	private void InitView(Context context, AttributeSet attrs) {
		this.context = context;
		// Each banner gets its own request queue, which is started on window attach and stopped on
		// detach.
		mQueue = Volley.newRequestQueue(context);
		headerCache = new BitmapCache();
		imageLoader = new ImageLoader(mQueue, headerCache);
		LayoutInflater.from(context).inflate(R.layout.bannerpager, this);
		
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		// The thread is created but not started here. startPlay replaces and starts it, because a
		// thread that was never started is not alive.
		playThread = new Thread(new PlayThread());
	}


	/**
	 * Index that auto-play last moved to. Only setCurrentItem changes it; swipes reported to
	 * onPageSelected do not.
	 */
	int nowPage =0;
	
	
	/**
	 * Created during construction with that thread's looper, so handleMessage runs where the
	 * banner was built, normally the UI thread that owns the ViewPager.
	 */
	MHanlder hanlder = new MHanlder();
	
	
	class MHanlder  extends Handler{
		public void handleMessage(Message msg) {
			// PLAYFAIL reaches the default case and is ignored.
			switch (msg.what) {
			case PLAY:
				setCurrentItem();
				break;

			default:
				break;
			}
		};		
	}
	/**
	 * With 3 pages, nowPage 1 becomes 2; from 2 it becomes 3, which wraps to 0.
	 */
	private void setCurrentItem(){
		if (nowPage>=0) {
			nowPage++;
		}
		if (nowPage>=pages.size()) {
			nowPage=0;
		}
		viewPager.setCurrentItem(nowPage);
	}
	
	Thread playThread = null;
	private volatile boolean  isContinue =true;
	public static final int	PLAY = 0;
	public static final int	PLAYFAIL = -1;
	
	/**
	 * Milliseconds slept between advances. The play loop reads it before each sleep.
	 */
	public long playInterval = 3000;
	
	public   void startPlay(long playInterval){
		this.playInterval =playInterval;
		startPlay();
	}
	public   void startPlay(){
		// With no pages, the method returns before touching isContinue, so an earlier stopPlay
		// stays in effect.
		if (pages.size()<1) {
			return;
		}
		isContinue=true;
		// If the old thread is still alive, for example still sleeping after a recent stopPlay,
		// setting isContinue back to true lets that same loop carry on instead of starting a
		// second one.
		if (playThread!=null&&!playThread.isAlive()) {
			// a finished thread cannot be started again
			playThread = new Thread(new PlayThread());
			playThread.start();
			
		}
	}	
	public   void stopPlay(){
		isContinue = false;
	}

	private boolean resumePlay = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mQueue != null) {
			mQueue.start();
		}
		if (resumePlay) {
			resumePlay = false;
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mQueue != null) {
			mQueue.stop();
		}
		// Remembers whether playback was actually running, so onAttachedToWindow restarts it only
		// in that case.
		resumePlay = isContinue && playThread != null && playThread.isAlive();
		stopPlay();
		super.onDetachedFromWindow();
	}

	class PlayThread implements Runnable {
		@Override
		public void run() {
			while (isContinue) {
				try {
					// The loop sleeps first, so the first advance comes one full interval after
					// start.
					Thread.sleep(playInterval);
					hanlder.sendEmptyMessage(PLAY);
				} catch (InterruptedException e) {
					// An interrupt does not end the loop; only isContinue becoming false does.
					hanlder.sendEmptyMessage(PLAYFAIL);
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private void refresh() {
		// Rebuilds the dot row from scratch: one ImageView per page, the first white and the rest
		// black.
		imageViews = new ImageView[pages.size()];
		group.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			View view = pages.get(i);
			// The listener is set here so that onClick can report which page was tapped.
			view.setOnClickListener(this);
			imageView = new ImageView(context);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_white);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_black);
			}
			group.addView(imageView);
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setPages(ArrayList<View> pages) {
		this.pages = pages;
		refresh();
	}

	public BannerPager addPage(View page) {
		pages.add(page);
		refresh();
		return this;
	}

	public BannerPager addPageImageView(ImageView view,String url,Drawable errorDrawable) {
		// The fallback is stored per view, so instantiateItem can show it while no bitmap is
		// cached for that view's URL.
		this.errorDrawable = errorDrawable; 
		errorDrawables.put(view, errorDrawable);
		view.setTag(url);		
		pages.add(view);			
		// Loading starts before refresh, so the page shows its fallback until the response
		// triggers another refresh.
		loadWebImage(url);
		refresh();
		return this;
	}
	public void loadWebImage(String url) {
		imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				refresh();
				// 错误处理
			}
			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {
				// 正确处理
				if (response.getRequestUrl() != null && response.getBitmap() != null) {
					// Stored under the plain request URL, which is the key instantiateItem reads
					// from the view tag.
					headerCache.putBitmap(response.getRequestUrl(),
							response.getBitmap());
					refresh();
				}
			}
		});
	}
    Drawable  errorDrawable =null;
	private final HashMap<View, Drawable> errorDrawables = new HashMap<View, Drawable>();//每个页面的错误图片
	public BannerPager addPageImageViewByUrl(String Url,Drawable errorDrawable) {
		ImageView view = new ImageView(context);
		return addPageImageView(view, Url, errorDrawable);
	}
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {			
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {		
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {	
			// Pages that are not ImageViews tagged with a URL are added as they are.
			View page = pages.get(position);
			if (!(page instanceof ImageView) || !(page.getTag() instanceof String)) {
				((ViewPager) container).addView(page);
				return page;
			}
			ImageView imageView = (ImageView) page;
			String url =(String) imageView.getTag();
			// A cache hit shows the bitmap; otherwise the view shows its own fallback drawable, or
			// nothing if it has none.
			Bitmap cachebitmap = headerCache.getBitmap(url);
			Drawable fallback = errorDrawables.get(imageView);
			if (cachebitmap != null) {
				imageView.setImageBitmap(cachebitmap);
			} else {
				if (fallback!=null) {
					imageView.setImageDrawable(fallback);		
				}else{
					imageView.setImageDrawable(null);						
				}	
			}
			
			((ViewPager) container).addView(imageView);
			return imageView;
		}

		

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	// 滚动状态
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	// 选中哪一个page
	public void onPageSelected(int arg0) {
		// Marks the selected dot white and every other dot black.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[arg0].setBackgroundResource(R.drawable.frmt_guide_dot_white);
			if (arg0 != i) {
				imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_black);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (getOnPageClickListner() != null) {
			int pageNum = 0;
			// Index 0 needs no check because pageNum already starts at 0; a view not found in
			// pages also yields 0.
			for (int i = 1; i < pages.size(); i++) {
				if (v == pages.get(i)) {
					pageNum = i;
					break;
				}
			}

			Out.i("page>>" + pageNum);
			if (pageNum > -1) {
				getOnPageClickListner().onClick(v, pageNum);
			}
			return;
		}
	}

	public interface OnPageClickListner {
		public abstract void onClick(View v, int position);
	}

	public long getPlayInterval() {
		return playInterval;
	}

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
