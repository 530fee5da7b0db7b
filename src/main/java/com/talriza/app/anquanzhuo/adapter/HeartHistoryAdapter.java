/*
 * Binds each hrmaibo record in a caller-supplied list to one row of the adpter_list_comm layout.
 * getView reuses rows through a Panel kept as the view's tag and writes a time built from
 * getRiqi(). It then builds the data text from string resources around getMaibo(), choosing any
 * extra suffix and the text colour from getZhuangtai().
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

public class HeartHistoryAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list with the caller's own list, not a copy, so
     * the count and rows follow whatever that list holds.
     */
    List<hrmaibo> list = new LinkedList<hrmaibo>();
    private Context context;

    public HeartHistoryAdapter(Context context, List<hrmaibo> list) {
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
        return list.size() == 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Panel p = null;
        // A row is inflated and given a new Panel only when no recycled view is passed in; a
        // recycled view already carries its Panel as tag, which avoids repeating the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adpter_list_comm, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }
        hrmaibo maibo = list.get(position);
        // The pattern passed to getTime has a line break between the date part and the time part.
        String time = CommMethod.getTime(maibo.getRiqi(),
                "yyyy-MM-dd \nHH:mm:ss");
        p.tv_time.setText(time);
        // Status 0 shows the value between two resource strings in white; 1 and 2 each add one
        // more resource string and turn the text red.
        if (maibo.getZhuangtai() == 0) {
            p.tv_data.setText(context.getString(R.string.wz_xinlv) +
                    maibo.getMaibo() + context.getString(R.string.wz_fenzhong));
            p.tv_data.setTextColor(context.getResources().getColor(R.color.white));
        } else if (maibo.getZhuangtai() == 1) {
            p.tv_data.setText(context.getString(R.string.wz_xinlv) +
                    maibo.getMaibo() + context.getString(R.string.wz_fenzhong) +
                    context.getString(R.string.wz_gao));
            p.tv_data.setTextColor(context.getResources().getColor(R.color.red));
        } else if (maibo.getZhuangtai() == 2) {
            p.tv_data.setText(context.getString(R.string.wz_xinlv) +
                    maibo.getMaibo() + context.getString(R.string.wz_fenzhong) +
                    context.getString(R.string.wz_di));
            p.tv_data.setTextColor(context.getResources().getColor(R.color.red));
        }

        return convertView;
    }

    public class Panel extends BasePanel {
        TextView tv_time;
        TextView tv_data;

        public Panel(View v) {
            super(v);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_data = (TextView) v.findViewById(R.id.tv_data);

        }
    }
}
