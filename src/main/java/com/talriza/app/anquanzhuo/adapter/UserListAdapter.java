/*
 * Shows members sorted by a per-member order, where a value saved in preferences can override the
 * member's own sort. The constructor sorts the incoming list and appends a placeholder entry
 * (canshuid -100, sort -1), which getView draws as an add button instead of a member. Sort()
 * re-sorts the current list, placeholder included, and refreshes the view. getView records each
 * row's Panel at its position in list_p, so getPanelView can reach the view showing that position.
 * Member rows load an avatar through the Talriza file service, fall back to a built-in icon, and
 * round its corners.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.EpSortComparator;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.file.FileRequest;
import com.talriza.kit.utils.file.FileType;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

	ArrayList<userhuiyuan> list = new ArrayList<userhuiyuan>();
	List<Panel> list_p = new LinkedList<Panel>();
	MSPUtils spMspUtils = null;
	HashMap<String, String> sortMap = null;
	private Context context;

	public UserListAdapter(Context context, ArrayList<userhuiyuan> list) {
		this.context = context;
		// This must exist before setListInti runs, because getlistWithSort reads the saved orders
		// through it.
		spMspUtils = new MSPUtils(context);
		setListInti(list);

	}
	private void addAdd(){
		userhuiyuan addhuiyuan = new userhuiyuan();
		// getView checks for a negative canshuid to draw the add button. The -1 sort is what the
		// placeholder carries into later re-sorts.
		addhuiyuan.setSort(-1L);
		addhuiyuan.setCanshuid(-100);
		list.add(addhuiyuan);
	}
	private void setListInti(ArrayList<userhuiyuan> mlist) {

		// getlistWithSort sorts the given list in place and returns that same object, so the
		// caller's list is reordered and shared rather than copied.
		list = getlistWithSort(mlist);
		addAdd();


	}
	public void Sort() {
		list = getlistWithSort(list);
		notifyDataSetChanged();

	}
	public ArrayList<userhuiyuan> getlist() {

		return list;
	}

	/**
	 * For each member, a non-empty preference string under "SORT_SP_KEY" plus its id overrides the
	 * member's own sort and is written back onto it. For example, a saved "3" sets sort 3. A
	 * non-numeric saved value makes Long.parseLong throw NumberFormatException.
	 */
	private ArrayList<userhuiyuan> getlistWithSort(
			ArrayList<userhuiyuan> list) {
		long sort;
		ArrayList<userhuiyuan> listsList = list;
		for (int i = 0; i < list.size(); i++) {
			userhuiyuan huiyuan = list.get(i);
			String orSort = spMspUtils.getString("SORT_SP_KEY"
					+ huiyuan.getUserhuiyuanid());
			if (MTextUtils.isEmpty(orSort)) {
				sort = huiyuan.getSort();
			} else {
				sort = Long.parseLong(orSort);
			}
			huiyuan.setSort(sort);
			listsList.set(i, huiyuan);
			Out.d("huiyuan id " + huiyuan.getUserhuiyuanid(), "index:" + i
					+ " sort :" + huiyuan.getSort());
		}

		Comparator<userhuiyuan> comp = new EpSortComparator();
		Collections.sort(listsList, comp);
		return listsList;
	}

	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Returns null for a position whose Panel has moved to another row or was padded but never
	 * drawn. A position past the end of list_p throws.
	 */
	public Panel getPanelView(int position) {
		return list_p.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		Panel p;
		userhuiyuan userhuiyuan=list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_list_user_shebei, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		// Stored at its adapter position; a recycled Panel is cleared from the slot it held before.
		int oldIndex = list_p.indexOf(p);
		if (oldIndex >= 0) {
			list_p.set(oldIndex, null);
		}
		// Pads with nulls so the set below is in range. For example, at size 1 and position 3,
		// three nulls are added, giving indexes 1 to 3, and index 3 is then set.
		while (list_p.size() <= position) {
			list_p.add(null);
		}
		list_p.set(position, p);
		Out.w(list.toString());
		int canshuid=userhuiyuan.getCanshuid();
		Out.d("UserListAdapter ", "position: "+position+",canshuid: "+canshuid);
		// The add-button branch hides the name and avatar. Because views are recycled, the member
		// branch must make them visible again further down.
		if (canshuid<0) {
			Out.e("UserListAdapter ", "canshuid: "+canshuid);
			p.tv_list_name.setVisibility(View.GONE);
			p.img_list_touxiang.setVisibility(View.GONE);
			p.rl_touxiang.setBackgroundResource(R.drawable.bg_btn_add_normal);
		} else {
			p.tv_list_name.setText(userhuiyuan.getXingming());
			p.img_list_touxiang.setImageResource(R.drawable.icon_huiyuan_touxiang);
			/** 设置头像 **/
			FileRequest fr = new FileRequest(context);
			String touxiangUrl = CommMethod.getUrl(userhuiyuan);

			fr.setUrl(touxiangUrl);
			fr.setFileType(FileType.Image);
			Bitmap bim = Talriza.getInstance().file.getImageByUrl(fr);

			// When the file service has no image for the URL, the default icon is converted so
			// rounding and sizing still work on a bitmap.
			if (bim == null) {
				bim = MImageUtils.drawable2Bitmap(context.getResources().getDrawable(
						R.drawable.icon_huiyuan_touxiang));
				Out.i("HuiyuanListAdapter", "bmp is null.");
				Out.i("HuiyuanListAdapter", "URL=" + touxiangUrl);
			}
			Bitmap Cbim = CommMethod.getRoundedCornerBitmap(bim); // 添加圆角效果
			Drawable dra = MImageUtils.bitmap2Drawable(context, Cbim);

			Out.i("bmp size:" + MImageUtils.bitmap2Bytes(bim).length);
			p.img_list_touxiang.setImageDrawable(dra);

			p.img_list_touxiang.setVisibility(View.VISIBLE);
			p.tv_list_name.setVisibility(View.VISIBLE);
			// This restores the member background that a recycled add-button row may have
			// replaced.
			p.rl_touxiang.setBackgroundResource(R.drawable.img_head_bg);
		}

		return convertView;
	}

	/**
	 * 会员列表项view类
	 * 
	 * 
	 */
	public class Panel extends BasePanel {

		public ImageView img_list_touxiang;
		public TextView tv_list_name;
		public RelativeLayout rl_touxiang;

		public Panel(View v) {
			super(v);
			img_list_touxiang = (ImageView) v
					.findViewById(R.id.img_list_touxiang);
			tv_list_name = (TextView) v.findViewById(R.id.tv_list_name);
			rl_touxiang = (RelativeLayout) v
					.findViewById(R.id.rl_touxiang);
		}
	}
}
