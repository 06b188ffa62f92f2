/*
 * Shared BaseAdapter for lists in which every row uses one layout. getView inflates that layout
 * only when no recycled view is offered, then hands the view, position and item to the subclass's
 * bindView. The list is stored as given, so changes made to it appear once the list view is told
 * to refresh.
 */
package cn.gartevel.ddsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的公共部分：每行用同一个布局，由子类填数据
 */
abstract class ItemListAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;
	private int layout;

	ItemListAdapter(List<T> list, Context context, int layout) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.list = list == null ? new ArrayList<T>() : list;
		this.context = context;
		this.layout = layout;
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
		// Ids are just positions, so they do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view still holds the previous row's contents, so bindView must set every
		// field it shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bindView(convertView, position, list.get(position));
		return convertView;
	}

	abstract void bindView(View view, int position, T item);

	/**
	 * Looks the id up inside the row; an id missing from the layout makes findViewById return null
	 * and the cast call throw.
	 */
	static void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
