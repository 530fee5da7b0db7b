/*
 * Binds mapgps records to rows of the adpter_list_map layout, each with a formatted time, an
 * address text coloured by a string status code, a type label and a navigation button. getView
 * reuses rows through a Panel tag and rebinds every view on each call, including a fresh click
 * listener. A click hands the row's record to NavigationActivity through its static mapinfo field
 * and then starts that activity.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.NavigationActivity;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.List;

public class LocationsListAdapter extends BaseAdapter {
    /**
     * Points at the caller's list itself; the adapter keeps no copy.
     */
    List<mapgps> list = null;
    private Context context;

    public LocationsListAdapter(Context context, List<mapgps> mlist) {
        this.context = context;
        list = mlist;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can capture this position's record.
        final mapgps lg = list.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel p = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adpter_list_map, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }

        p.tv_time.setText(CommMethod.getTime(lg.getRiqi()));
        Out.i(LocationsListAdapter.class.getSimpleName(), lg.getZhuangtai());
        // The suffix stays empty for codes "0" and "-1"; only "2" and the fallback branch append a
        // resource string after the address.
        String zhuangtai = "";
        // Codes are compared as strings: "0" is black, "2" red, "-1" orange, and any other value,
        // e.g. "1", is orange with the other suffix.
        if (lg.getZhuangtai().equals("0")) {
            p.tv_data.setTextColor(context.getResources().getColor(R.color.black));
        } else if (lg.getZhuangtai().equals("2")) {
            p.tv_data.setTextColor(context.getResources().getColor(R.color.red));
            zhuangtai = context.getString(R.string.wz_weixiannei);
        } else if (lg.getZhuangtai().equals("-1")) {
            p.tv_data.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            p.tv_data.setTextColor(context.getResources().getColor(R.color.orange));
            zhuangtai = context.getString(R.string.wz_anquanwai);
        }
        // A null address shows a fixed resource string instead, and the status suffix is then left
        // out.
        if (lg.getAddress() == null) {
            p.tv_data.setText(context.getString(R.string.wz_ufo));
        } else {
            p.tv_data.setText(lg.getAddress() + zhuangtai);
        }
        // An empty getLpszuhao() value selects the wz_GPS label, and any other value selects the
        // wz_LBs label.
        if (MTextUtils.isEmpty(lg.getLpszuhao())) {
            p.tv_type.setText(context.getString(R.string.wz_GPS));
        } else {
            p.tv_type.setText(context.getString(R.string.wz_LBs));
        }
        p.btn_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NavigationActivity.class);
                // The record reaches NavigationActivity through this static field, not through
                // Intent extras, and is set before startActivity so it is in place when the
                // activity starts.
                NavigationActivity.mapinfo = lg;
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class Panel extends BasePanel {
        TextView tv_time, tv_data, tv_type;
        Button btn_navigation;

        public Panel(View convertView) {
            super(convertView);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_data = (TextView) convertView.findViewById(R.id.tv_add);
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            btn_navigation = (Button) convertView.findViewById(R.id.btn_navigation);

        }
    }

}
