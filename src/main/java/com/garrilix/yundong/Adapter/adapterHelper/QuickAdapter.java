package com.garrilix.yundong.Adapter.adapterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrilix.yundong.Adapter.adapterHelper.interfaces.ItemUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickAdapter<br/>
 *
 */
public abstract class QuickAdapter<T> extends BaseAdapter implements ItemUpdater<T> {

	// data
	public final Context context;
	/**
	 * Always a private copy of the list given to the constructor, so later changes to the caller's
	 * list do not reach the adapter.
	 */
	public final List data;
	// resource
	public final int layoutResId;

	/**
	 * constructor
	 *
	 * @param context
	 *            activity context
	 * @param layoutResId
	 *            item-layoutResId
	 */
	public QuickAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	/**
	 * A null list starts the adapter empty.
	 */
	public QuickAdapter(Context context, int layoutResId, List data) {
		this.data = data == null ? new ArrayList() : new ArrayList(data);
		this.context = context;
		this.layoutResId = layoutResId;
	}

	/**
	 * refresh data list
	 *
	 * @param data
	 *            the new data list
	 */
	public void replaceAll(List data) {
		// Clears before copying; passing this adapter's own data list would empty it.
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * remove specified position data
	 *
	 * @param position
	 *            the position of data in data list
	 */
	public void remove(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	public void remove(Object object) {
		// Removes the first element equal to object.
		data.remove(object);
		notifyDataSetChanged();
	}

	/**
	 * add data in the specified position
	 *
	 * @param position
	 *            the position of data list you want add
	 * @param object
	 *            the data you want add
	 */
	public void add(int position, Object object) {
		data.add(position, object);
		notifyDataSetChanged();
	}
	/**
	 * add data
	 *
	 * @param object
	 *            the data you want add
	 */
	public void add(Object object) {
		data.add(object);
		notifyDataSetChanged();
	}

	/**
	 * add all data to the end of the data list
	 *
	 * @param data
	 *            the data list you want add
	 */
	public void addAll(List data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public boolean contains(Object object) {
		return data.contains(object);
	}

	/**
	 * clear data list
	 */
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * replace the specified position data with the provided data
	 *
	 * @param position
	 *            replace data position
	 * @param object
	 *            the data that you to replace with
	 */
	public void set(int position, Object object) {
		data.set(position, object);
		notifyDataSetChanged();
	}

	/**
	 * If oldObj is absent indexOf gives -1 and set throws IndexOutOfBoundsException.
	 */
	public void set(Object oldObj, Object newObj) {
		set(data.indexOf(oldObj), newObj);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every item uses the same layout unless a subclass overrides this; the result picks the
	 * layout checked by ViewHolderHelper.obtain.
	 */
	public int getLayoutResId(Object childType) {
		return layoutResId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Object object = getItem(position);
		ViewHolderHelper helper = ViewHolderHelper.obtain(context,
				convertView,
				parent,
				getLayoutResId(object),
				position);
		// onUpdate runs before setItem, so during onUpdate the helper's tag still holds the
		// previous item.
		onUpdate(helper, (T) object, position);
		helper.setItem(object);
		return helper.getItemView();
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows past the end of data are disabled.
		return position < data.size();
	}

}
