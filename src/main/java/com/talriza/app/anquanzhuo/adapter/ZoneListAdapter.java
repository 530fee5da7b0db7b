/*
 * Lists monitored zones, one row per userjianhuquyu. Each row shows the zone name after a label,
 * plus a combined line built from two values. The alarm flag picks the text colour and a first
 * label, and the status appends an on, off or unknown label. The third text view is always
 * cleared.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.userjianhuquyu;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.LinkedList;
import java.util.List;

/**
 * 危险区域 adapter
 * 
 */
public class ZoneListAdapter extends BaseAdapter {

	List<userjianhuquyu> list = new LinkedList<userjianhuquyu>();
	private Context context;

	public ZoneListAdapter(Context context, List<userjianhuquyu> listnet) {
		this.context = context;
		// The caller's list replaces the empty default and must not be null.
		list = listnet;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Panel p;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new Panel is kept as the tag so a reused row skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adpter_list_zone, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		userjianhuquyu zone = list.get(position);
		p.tv_name.setText(context.getString(R.string.wz_nams) + zone.getMingcheng());
		String typeandstatus = "";
		// Flag 1 gives red text and one label, 0 another label in the plain colour (a recycled
		// row may come in red), any other value orange text with wz_ufo.
		if (zone.getBaojingflag() == 1) {
			p.tv_type.setTextColor(context.getResources().getColor(R.color.red));
			typeandstatus = context.getString(R.string._test_az);
		} else if (zone.getBaojingflag() == 0) {
			p.tv_type.setTextColor(context.getResources().getColor(R.color.black));
			typeandstatus = context.getString(R.string._test_ax);
		} else {
			p.tv_type.setTextColor(context.getResources().getColor(R.color.orange));
			typeandstatus = context.getString(R.string.wz_ufo);
		}
		// Status 0 appends wz_off1, 1 appends wz_start1, and any other value appends
		// wz_nozhuangtai. For example, flag 1 with status 1 gives _test_az followed by wz_start1,
		// shown in red.
		int status = zone.getStatus();
		if (0 == status) {
			typeandstatus += context.getString(R.string.wz_off1);
		} else if (1 == status) {
			typeandstatus += context.getString(R.string.wz_start1);
		} else {
			/** 状态码错误，或未知。 */
			typeandstatus += context.getString(R.string.wz_nozhuangtai);
		}
		p.tv_type.setText("" + typeandstatus);
		// This clears any text a recycled row still holds, since nothing else is written here.
		p.tv_point.setText("");
		return convertView;
	}

	public class Panel extends BasePanel {

		TextView tv_type, tv_name, tv_point;

		public Panel(View convertView) {
			super(convertView);
			tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_point = (TextView) convertView.findViewById(R.id.tv_point);
		}

	}

}
