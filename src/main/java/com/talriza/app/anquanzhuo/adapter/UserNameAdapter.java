/*
 * A filterable adapter for the drop-down under the login name box. It keeps users, every
 * remembered user, and list, the rows that getCount and getView read. The Filter builds matches
 * from a copy of users, and publishResults swaps them into list. Each row's delete button removes
 * that user from stored preferences through LoginActivity.removeUser and from both lists, then
 * refreshes the view.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.LoginActivity;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.adapter.myclass.UserInfo;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.ArrayList;

/**
 * 登录界面用户名输入框的下拉列表：按输入的开头过滤记住的用户，每行可删除该用户
 */
public class UserNameAdapter extends BaseAdapter implements Filterable {
	private Context context;
	/** 记住的全部用户 */
	private ArrayList<UserInfo> users;
	/** 过滤后显示的用户 */
	private ArrayList<UserInfo> list;
	private Filter filter;

	public UserNameAdapter(Context context, ArrayList<UserInfo> users) {
		this.context = context;
		this.users = users;
		// All users show at first; because list is a separate copy, filtering replaces only list
		// and leaves users whole.
		this.list = new ArrayList<UserInfo>(users);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Panel p;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_username, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		final UserInfo user = list.get(position);
		p.tv_name.setText(user.getUsername());
		// A fresh listener is set on every bind, so a recycled row always deletes the user it
		// currently shows.
		p.imbtn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从SP和列表里删除这个用户
				LoginActivity.removeUser(user);
				// Both removals match by identity, since UserInfo does not override equals; this
				// works because both lists hold the same objects.
				users.remove(user);
				list.remove(user);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Built on first request and reused afterwards.
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					ArrayList<UserInfo> found = new ArrayList<UserInfo>();
					// A null prefix becomes "", which every name starts with, so clearing the text
					// matches all users with a non-null name.
					String start = prefix == null ? "" : prefix.toString();
					// performFiltering runs on a worker thread, so the loop walks a copy and is
					// not disturbed by a deletion made on the UI thread meanwhile.
					for (UserInfo user : new ArrayList<UserInfo>(users)) {
						// Matching is a case-sensitive prefix test: "ab" matches "abc" but not
						// "Abc".
						if (user.getUsername() != null && user.getUsername().startsWith(start)) {
							found.add(user);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence prefix, FilterResults results) {
					list = (ArrayList<UserInfo>) results.values;
					// list is replaced even when it is empty; with no matches the data set is
					// invalidated instead of just changed.
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}

				@Override
				public CharSequence convertResultToString(Object resultValue) {
					// Choosing a row puts the username into the input box.
					return ((UserInfo) resultValue).getUsername();
				}
			};
		}
		return filter;
	}

	public class Panel extends BasePanel {
		TextView tv_name;
		ImageButton imbtn_delete;

		public Panel(View v) {
			super(v);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			imbtn_delete = (ImageButton) v.findViewById(R.id.imbtn_delete);
		}
	}
}
