/*
 * Binds sersos records to rows of the adpter_list_comm layout, showing a time parsed out of
 * getRiqi() and the getLeibie() text. Rows are reused through a Panel kept as the view's tag.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.sersos;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MDateUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * SOS求救记录适配器
 */
@Deprecated
public class SosHistoryAdapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor; the adapter reads that list directly.
	 */
	List<sersos> list = new LinkedList<sersos>();
	private Context context;
	
	public SosHistoryAdapter(Context context,List<sersos> list){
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

	@Override
	public boolean isEmpty() {
		return list.size()==0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Panel p = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.adpter_list_comm, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		}else{
			p = (Panel) convertView.getTag();
		}
		sersos sos = list.get(position);
		//设置时间
		String s = sos.getRiqi().replace("/date(", "").replace(")/", "");
		// Only the lowercase "/date(" and ")/" markers are stripped, so "/date(1000)/" parses as
		// 1000, while "/Date(1000)/" keeps its letters and fails to parse.
		try {
			// The parsed number, the pattern and the argument 8 are handed to
			// MDateUtils.formatDate as they are.
			String d = MDateUtils.formatDate(Long.parseLong(s), "yyyy-MM-dd HH:mm:ss", 8);
			p.tv_time.setText(""+d);
		} catch (NumberFormatException e) {
			// A value that is not a plain number is logged, and the time text is cleared for this
			// row.
			e.printStackTrace();
			p.tv_time.setText("");
		}
		p.tv_data.setText(sos.getLeibie());
		return convertView;
	}
	
	public class Panel extends BasePanel{
		TextView tv_time,tv_data;
		
		public Panel(View v){
			super(v);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			tv_data = (TextView) v.findViewById(R.id.tv_data);
		}
	}

}
