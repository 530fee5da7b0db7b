/*
 * Shows a list of hrmaibo records as rows of the adpter_list_day_data layout. getView inflates a
 * row only when no recycled view is passed in. It caches the row's three TextViews in a Panel kept
 * as the view's tag. It then fills them with the record's getMaibo value between two string
 * resources, its getZhuangtaiInfo status, and its getRiqi time formatted as HH:mm:ss.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.hrmaibo;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.LinkedList;
import java.util.List;

public class AlertHRAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty LinkedList with the caller's list, so the rows follow
	 * that list; a null argument makes getCount throw.
	 */
	List<hrmaibo> list = new LinkedList<>();
	private Context context;

	public AlertHRAdapter(Context context, List<hrmaibo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public boolean isEmpty() {
		return list.size() == 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Panel p = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adpter_list_day_data, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			// A recycled row already carries the Panel tagged in the branch above, so the
			// findViewById lookups run once per inflated view.
			p = (Panel) convertView.getTag();
		}
		hrmaibo data = list.get(position);
		p.tv_data.setText(context.getString(R.string.wz_xls) + data.getMaibo() +context.getString(R.string.wz_fenzhong));
		p.tv_status.setText(context.getString(R.string.hr)+data.getZhuangtaiInfo());
		String time = CommMethod.getTime(data.getRiqi(), "HH:mm:ss");
		// Concatenating with an empty string turns a null from getTime into the text "null"
		// instead of passing null to setText.
		p.tv_time.setText(time + "");
		return convertView;
	}

	public class Panel extends BasePanel {

		TextView tv_data;
		TextView tv_time;
		TextView tv_status;

		public Panel(View v) {
			super(v);
			this.tv_time = (TextView) v.findViewById(R.id.tv_time);
			this.tv_data = (TextView) v.findViewById(R.id.tv_data);
			this.tv_status = (TextView) v.findViewById(R.id.tv_status);
		}
	}

}
