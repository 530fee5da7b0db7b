/*
 * Lists Wi-Fi entries, one row per WifiClass, showing the entry's name and a connection label. The
 * label shows only when the status string is "1". Any other status, null included, clears it, so a
 * recycled row drops a label left from its earlier entry.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.WifiClass;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.LinkedList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {

	private Context context;
	List<WifiClass> list = new LinkedList<WifiClass>();

	public WifiListAdapter(Context context, List<WifiClass> list) {
		this.context = context;
		// The caller's list is kept by reference and must not be null.
		this.list = list;
	}

	// ListView获取记录总数的方法,必须被重写
	@Override
	public int getCount() {
		return list.size();
	}

	// 获得某一位置的数据,通常也需要重写
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	// 获得唯一标识某一条数据的ID,通常也需要重写
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WifiClass wifi = list.get(position);
		Panel p;
		// The Panel is stored as the row's tag so a reused row skips the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_wifi, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		p.setZhuangtai(wifi.getStatus());
		p.setwifiName(wifi.getMingcheng());
		return convertView;
	}

	public class Panel extends BasePanel {
		TextView tvname, tvzhuangtai;
		RelativeLayout rlname;

		public Panel(View v) {
			super(v);
			tvname = (TextView) v.findViewById(R.id.tvname);
			rlname = (RelativeLayout) v.findViewById(R.id.rlname);
			tvzhuangtai = (TextView) v.findViewById(R.id.tvzhuangtai);

		}

		public void setZhuangtai(String zhuangtai) {
			// Comparing from the literal keeps a null status from throwing.
			if ("1".equals(zhuangtai)) {
				tvzhuangtai.setText("已连接");
			} else {
				tvzhuangtai.setText("");
			}

		}

		public void setwifiName(String name) {

			tvname.setText(name);
		}
	}

}
