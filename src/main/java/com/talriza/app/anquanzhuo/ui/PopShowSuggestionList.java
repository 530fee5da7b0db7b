/*
 * Presents search suggestions as a list and hands the tapped MKSuggestionInfo to one registered
 * onPopClickLisner. The constructor inflates pop_citylist_view and binds its list. showLikePopMenu
 * instead rebinds the list_suggestion field to a list inside the given Activity and fills it,
 * while the deprecated showPopMenu fills the popup's own list and shows it as a dropdown. adapter
 * and list_suggestion are shared by these paths, so item clicks and dismiss act on whichever list
 * and adapter were bound last.
 */
package com.talriza.app.anquanzhuo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.search.MKSuggestionInfo;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.adapter.SuggestionLisAdapter;

import java.util.ArrayList;

public class PopShowSuggestionList implements View.OnClickListener,AdapterView.OnItemClickListener {

	View view;
	ListView list_suggestion;
	SuggestionLisAdapter adapter = null;
	private onPopClickLisner onPopClickLisner = null;
	Context context;
	PopupWindow mpopupWindow;


	public PopShowSuggestionList(Context context) {
		this.context = context;
		intiView();
	}

	/**
	 * 显示联想建议
	 * 
	 * @param ac
	 *            可以拿到当前context 和相应的组件
	 * @param alls
	 *            建议列表
	 */
	public void showLikePopMenu(Activity ac, ArrayList<MKSuggestionInfo> alls) {
		// This replaces the field with the Activity's own list, so later dismiss calls hide that
		// list rather than the popup's.
		list_suggestion = (ListView) ac.findViewById(R.id.list_suggestion);
		list_suggestion.setOnItemClickListener(this);
		adapter = new SuggestionLisAdapter(context, alls);
		list_suggestion.setAdapter(adapter);
		// The list is made visible only when there is at least one suggestion; an empty result
		// leaves its visibility as it was.
		if (adapter.getCount() > 0) {
            list_suggestion.setVisibility(View.VISIBLE);
        }
	}

	public void dismiss() {
		if (list_suggestion != null) {
            list_suggestion.setVisibility(View.GONE);
        }
		if (mpopupWindow != null && mpopupWindow.isShowing()) {
            mpopupWindow.dismiss();
        }
	}

	/**
	 * 需要传入一个组件来确定 创建对象的时候传入context
	 * 
	 * @param viewt
	 */
	@Deprecated
	public void showPopMenu(View viewt,ArrayList<MKSuggestionInfo> alls) {
		// A window is built only when none is showing; while one is showing, only the adapter is
		// swapped, so the list refreshes in place.
		if (mpopupWindow == null) {
			show(viewt);
		} else if (!mpopupWindow.isShowing()) {
            show(viewt);
        }
		adapter = new SuggestionLisAdapter(context, alls);
		list_suggestion.setAdapter(adapter);
	}

	private void show(View viewt) {
		// Always builds a new window instead of reusing the old one, spanning the full width and
		// only as tall as its content.
		mpopupWindow = new PopupWindow(context);
		mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
		mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置点击窗口外边窗口消失
		mpopupWindow.setBackgroundDrawable(
				context.getResources().getDrawable(R.color.touming));
		mpopupWindow.setFocusable(true);
		mpopupWindow.setOutsideTouchable(true);
		mpopupWindow.setContentView(view);

		mpopupWindow.showAsDropDown(viewt);
		mpopupWindow.update();
	}

	private void intiView() {
		view = View.inflate(context.getApplicationContext(),
				R.layout.pop_citylist_view, null);
		list_suggestion = (ListView) view.findViewById(R.id.list_suggestion);
		list_suggestion.setOnItemClickListener(this);
		// Taps on the root view go to onClick, which reports them through OnViewCick and then
		// closes the window.
		view.setOnClickListener(this);
		view.startAnimation(AnimationUtils.loadAnimation(
				context.getApplicationContext(), R.anim.fade_in));
	}

	@Override
	public void onClick(View v) {
		if (v == view) {
			if (onPopClickLisner != null) {
                onPopClickLisner.OnViewCick(v);
            }
		}
		if (mpopupWindow.isShowing()) {
			mpopupWindow.dismiss();
		}

	}

	public void removeOnPopClickLisner() {
		this.onPopClickLisner = null;
	}

	public void setOnPopClickLisner(onPopClickLisner onPopClickLisner) {
		this.onPopClickLisner = onPopClickLisner;
	}

	public interface onPopClickLisner {
		public void OnViewCick(View view);

		public void onListItemClick(MKSuggestionInfo info, AdapterView<?> parent, View view,
				int position, long id);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(onPopClickLisner!= null){
			// The item is read from the current adapter by position, so it comes from the data
			// last passed to either show method.
			MKSuggestionInfo result = (MKSuggestionInfo) adapter.getItem(position);
			onPopClickLisner.onListItemClick(result, parent, view, position, id);
		}
	}

}
