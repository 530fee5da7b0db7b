/*
 * Puts a FlowLayout inside a ScrollView when constructed, then fills the layout from a
 * BaseAdapter. Each view the adapter returns is cached by position in viewStack and handed back as
 * convertView on later setAdapter calls.
 */
package com.talriza.kit.utils.ui.FlowView;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

public class FlowView {
	public BaseAdapter adapter = null;
	public Context context = null;
	public ScrollView scrollView = null;
	public FlowLayout flowLayout = null;
	SparseArray<View> viewStack=new SparseArray<View>();
	public FlowView(Context context) {
		this.context=context;
		initView();
	}

	private void initView() {
		scrollView=new ScrollView(context);
		flowLayout=new FlowLayout(context);
		scrollView.addView(flowLayout);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter=adapter;
		final int len=adapter.getCount();
		flowLayout.removeAllViews();
		for(int i=0;i<len;i++){
			// The cached view for this position, or null the first time, lets the adapter reuse
			// it. A null result from getView is neither cached nor added.
			View view=viewStack.get(i);
			view=adapter.getView(i, view, flowLayout);
			if(view!=null){
				viewStack.put(i, view);
				flowLayout.addView(view);
			}
		}
	}
}
