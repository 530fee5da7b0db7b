/*
 * A BaseAdapter over map search suggestions. Each row shows the suggestion key with the city and
 * district joined underneath. A Panel kept in each row's tag holds the two TextViews, so
 * findViewById runs only when a row is first inflated.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSuggestionInfo;
import com.talriza.app.anquanzhuo.R;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.ArrayList;

/**
 * 地图搜索的联想建议列表：关键字，下面是城市和区县
 */
public class SuggestionLisAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MKSuggestionInfo> list;

	public SuggestionLisAdapter(Context context, ArrayList<MKSuggestionInfo> list) {
		this.context = context;
		// A null list becomes empty, so getCount returns 0 instead of throwing.
		this.list = list == null ? new ArrayList<MKSuggestionInfo>() : list;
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
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Panel p;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_suggestion, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			// A recycled row already carries the Panel that was set when it was first inflated.
			p = (Panel) convertView.getTag();
		}
		MKSuggestionInfo info = list.get(position);
		p.tv_key.setText(info.key);
		// A null city or district counts as empty, so a suggestion with only a city shows just the
		// city.
		p.tv_district.setText((info.city == null ? "" : info.city)
				+ (info.district == null ? "" : info.district));
		return convertView;
	}

	public class Panel extends BasePanel {
		TextView tv_key, tv_district;

		public Panel(View v) {
			super(v);
			tv_key = (TextView) v.findViewById(R.id.tv_key);
			tv_district = (TextView) v.findViewById(R.id.tv_district);
		}
	}
}
