/*
 * Shows userqinqinghao records as rows of the adpter_list_relation layout with a name, a relation
 * label mapped from a two-letter code, a number and a notice view toggled by status. The
 * constructor sorts the caller's list in place by getUserqinqinghaoid() in ascending order.
 * updateItem either copies new values into the entry with the same id or appends the bean at the
 * end, then notifies the list view to rebind. Appended entries stay at the end until sort() runs
 * again.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.userqinqinghao;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.Out;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RelationListAdapter extends BaseAdapter {
    /**
     * Public and pointing at the caller's list, so sorting reorders that list too and outside code
     * can read or change it directly.
     */
    public List<userqinqinghao> list = new LinkedList<userqinqinghao>();
    private Context context;

    public RelationListAdapter(Context context, List<userqinqinghao> listnet) {
        this.context = context;
        list = listnet;
        sort();
    }

    /**
     * Scans for the first non-null entry whose getUserqinqinghaoid() matches bean's and copies
     * every field across, so that object keeps its place in the list.
     */
    public void updateItem(userqinqinghao bean) {
        boolean isExist = false;
        for (userqinqinghao qqh : list) {
            if (qqh != null && qqh.getUserqinqinghaoid() == bean.getUserqinqinghaoid()) {
                qqh.setZhuangtai(bean.getZhuangtai());
                qqh.setXingming(bean.getXingming());
                qqh.setUserqinqinghaoid(bean.getUserqinqinghaoid());
                qqh.setQinqinghao(bean.getQinqinghao());
                qqh.setPaixu(bean.getPaixu());
                qqh.setLeibie(bean.getLeibie());
                qqh.setHuiyuanid(bean.getHuiyuanid());
                qqh.setHaoma(bean.getHaoma());
                qqh.setGuanxi(bean.getGuanxi());
                isExist = true;
                break;
            }
        }
        // Without a match the bean is appended unsorted; e.g. with ids 3 and 7 present, a new id 5
        // ends up after 7.
        if (!isExist) {
            list.add(bean);
        }
        // Called in both cases so the list view rebinds its rows with the new data.
        notifyDataSetChanged();
    }

    /**
     * 排序
     */
    public void sort() {
        if (!list.isEmpty()) {
            // Orders by id ascending, e.g. 7, 3, 5 becomes 3, 5, 7. Collections.sort is stable, so
            // entries with equal ids keep their relative order. Every comparison also writes a
            // debug log line.
            Collections.sort(list, new Comparator<userqinqinghao>() {
                @Override
                public int compare(userqinqinghao qinqinghao1, userqinqinghao qinqinghao2) {
                    int flag = 0;
                    int userid1 = qinqinghao1.getUserqinqinghaoid();
                    int userid2 = qinqinghao2.getUserqinqinghaoid();

                    if (userid1 > userid2) {
                        flag = 1;
                        Out.d("compare", "1");
                    } else if (userid1 == userid2) {
                        flag = 0;
                        Out.d("compare", "0");
                    } else {
                        flag = -1;
                        Out.d("compare", "-1");
                    }
                    return flag;
                }
            });
        }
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel p = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adpter_list_relation, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }
        userqinqinghao qinqinghao = list.get(position);

        p.tv_qinqinghao_name.setText(qinqinghao.getXingming());
        // Only status "1" and "2" change the notice: "1" hides it and "2" shows it.
        if (qinqinghao.getZhuangtai().equals("1")) {
            p.tv_reltishi.setVisibility(View.GONE);
        } else if (qinqinghao.getZhuangtai().equals("2")) {
            p.tv_reltishi.setVisibility(View.VISIBLE);
        }
        String gx = "";
        // Ten fixed codes each map to their own string resource; any other code, e.g. "XX", shows
        // the wz_wushezhi string.
        if (qinqinghao.getGuanxi().equals("GG")) {
            gx = context.getString(R.string.wz_GG);
        } else if (qinqinghao.getGuanxi().equals("MM")) {
            gx = context.getString(R.string.wz_MM);
        } else if (qinqinghao.getGuanxi().equals("EX")) {
            gx = context.getString(R.string.wz_EX);
        } else if (qinqinghao.getGuanxi().equals("SN")) {
            gx = context.getString(R.string.wz_SN);
        } else if (qinqinghao.getGuanxi().equals("NE")) {
            gx = context.getString(R.string.wz_NE);
        } else if (qinqinghao.getGuanxi().equals("EZ")) {
            gx = context.getString(R.string.wz_EZ);
        } else if (qinqinghao.getGuanxi().equals("LB")) {
            gx = context.getString(R.string.wz_LB);
        } else if (qinqinghao.getGuanxi().equals("WS")) {
            gx = context.getString(R.string.wz_WS);
        } else if (qinqinghao.getGuanxi().equals("SZ")) {
            gx = context.getString(R.string.wz_SZ);
        } else if (qinqinghao.getGuanxi().equals("NX")) {
            gx = context.getString(R.string.wz_NX);
        } else {
            gx = context.getString(R.string.wz_wushezhi);
        }
        p.tv_qinqinghao_relation.setText(gx);
        p.tv_qinqinghao_phonenumber.setText(qinqinghao.getHaoma());
        return convertView;
    }

    public class Panel extends BasePanel {
        /**
         * Holds the four TextViews looked up once per inflated row, so recycled rows skip
         * findViewById.
         */
        TextView tv_qinqinghao_relation, tv_qinqinghao_name, tv_qinqinghao_phonenumber, tv_reltishi;

        public Panel(View convertView) {
            super(convertView);
            tv_qinqinghao_relation = (TextView) convertView.findViewById(R.id.tv_guanxi);
            tv_qinqinghao_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_qinqinghao_phonenumber = (TextView) convertView.findViewById(R.id.tv_num);
            tv_reltishi = (TextView) convertView.findViewById(R.id.tv_reltishi);

        }
    }

}
