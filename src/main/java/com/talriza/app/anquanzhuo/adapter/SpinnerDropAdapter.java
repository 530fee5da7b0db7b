/*
 * An ArrayAdapter over SpinnerInfo items in which the closed spinner and its drop-down rows go
 * through the same setText step. That step writes getInfo() into the given TextView instead of
 * relying on the item's toString.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.adapter.myclass.SpinnerInfo;

import java.util.List;

/**
 * 下拉框的适配器：选中项和下拉列表都在给定布局的文字控件里显示SpinnerInfo的文字
 */
public class SpinnerDropAdapter extends ArrayAdapter<SpinnerInfo> {
	/**
	 * The TextView id inside each row layout; it must exist in the layout, or the findViewById in
	 * setText returns null and setText throws.
	 */
	private int textViewResourceId;

	public SpinnerDropAdapter(Context context, int resource, int textViewResourceId,
			List<SpinnerInfo> objects) {
		super(context, resource, textViewResourceId, objects);
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super inflates or reuses the row, and its default text is then overwritten.
		return setText(position, super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return setText(position, super.getDropDownView(position, convertView, parent));
	}

	private View setText(int position, View view) {
		TextView label = (TextView) view.findViewById(textViewResourceId);
		label.setText(getItem(position).getInfo());
		return view;
	}
}
