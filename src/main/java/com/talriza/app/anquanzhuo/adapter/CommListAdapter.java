/*
 * Shows Test items in a list, one row each, with the name in tv_time and the sex value in tv_data.
 * The constructor appends six fixed sample entries to the list it is given, and getView binds rows
 * from that list. Rows are recycled and rebound on each call.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.Test;

import java.util.LinkedList;
import java.util.List;

public class CommListAdapter extends BaseAdapter {
	/**
	 * Replaced in the constructor by the caller's list, so the adapter and the caller share one
	 * list object.
	 */
	List<Test> list = new LinkedList<Test>();
	private Context context;

	/**
	 * The six entries are added to the caller's own list, so each construction grows it by six; an
	 * empty list ends up with a count of 6.
	 */
	public CommListAdapter(Context context, List<Test> list) {
		super();
		this.context = context;
		this.list = list;
		Test test = new Test();
		test.setName("20121212");
		test.setSex("4654465");
		Test test2 = new Test();
		test2.setName("2011212");
		test2.setSex("4654465");
		Test test3 = new Test();
		test3.setName("2014561212");
		test3.setSex("4654465");
		Test test4 = new Test();
		test4.setName("2014561212");
		test4.setSex("4646465");
		Test test5 = new Test();
		test5.setName("204612");
		test5.setSex("464465");
		Test test6 = new Test();
		test6.setName("41212");
		test6.setSex("464665");
		this.list.add(test);
		this.list.add(test2);
		this.list.add(test3);
		this.list.add(test4);
		this.list.add(test5);
		this.list.add(test6);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public boolean isEmpty() {
		// True exactly when the list holds no entries; with the six sample entries always added,
		// it is false right after construction.
		return list.size() == 0 ? true : false;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int pos, View child, ViewGroup parent) {
		LayoutInflater _LayoutInflater = LayoutInflater.from(context);
		TextView tv_time, tv_date;
		// Inflates adpter_list_comm only when no recycled view is offered; a recycled view is
		// reused as it is.
		if (child == null) {
			child = _LayoutInflater.inflate(R.layout.adpter_list_comm, null);
		}
		// bind on every call so that recycled rows show their own item
		tv_time = (TextView) child.findViewById(R.id.tv_time);
		tv_date = (TextView) child.findViewById(R.id.tv_data);
		Test test = list.get(pos);
		tv_time.setText(test.getName());
		tv_date.setText(test.getSex());
		return child;
	}
}
