/*
 * Feeds a list view with one row per Sport record. getView reuses the passed-back row and the
 * Panel stored in its tag, or inflates a new row and attaches a Panel. It then writes the record's
 * start and end times as HH:mm:ss and its step and calorie counts into the row's two text views.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.Sport;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.LinkedList;
import java.util.List;

/**
 * 今日计步列表adapter
 * 
 */
public class StepDataAdapter extends BaseAdapter {

	List<Sport> list = new LinkedList<Sport>();
	private Context context;

	public StepDataAdapter(Context context, List<Sport> netlist) {
		this.context = context;
		// The caller's list replaces the empty default and is read directly, so it must not be
		// null or getCount and getView throw.
		list = netlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isEmpty() {
		return list.size() == 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Panel p;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A null convertView means there is no row to reuse. The new Panel is kept as the tag so
		// later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adpter_list_day_data_step, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		Sport data = list.get(position);
		String starttime = CommMethod.getTime(data.getKaishishijian(), "HH:mm:ss");
		String endtime = CommMethod.getTime(data.getJieshushijian(), "HH:mm:ss");
		// For example, a record from 08:00:00 to 08:30:00 shows the wz_startstop label followed by
		// "08:00:00-08:30:00".
		p.tv_times.setText(context.getString(R.string.wz_startstop) + starttime + "-" + endtime);
		// The line reads step label, step count, calorie label, calorie value, unit label, in that
		// order.
		p.tv_data.setText(context.getString(R.string.wz_bus) + data.getBushu() + context.getString(R.string.wz_hots)
				+ data.getKaluli() + context.getString(R.string.wz_qianka));

		return convertView;
	}

	public class Panel extends BasePanel {

		TextView tv_times, tv_data;

		public Panel(View v) {
			super(v);
			tv_times = (TextView) v.findViewById(R.id.tv_times);
			tv_data = (TextView) v.findViewById(R.id.tv_data);

		}

	}

}
