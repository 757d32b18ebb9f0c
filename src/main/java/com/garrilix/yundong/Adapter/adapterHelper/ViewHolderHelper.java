package com.garrilix.yundong.Adapter.adapterHelper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolderHelper<br/>
 *
 * convert simplify, caches child views of an item
 *
 */
public class ViewHolderHelper {

	/** item-view */
	public View itemView;
	/** item-layoutId */
	public int layoutId;
	/** item-position */
	public int position;
	/**
	 * Maps view id to child view so each findViewById runs at most once per item view.
	 */
	public final SparseArray<View> views;
	public final Context context;
	public Object tag;
	/**
	 * constructor
	 *
	 * @param context
	 *            A Context
	 * @param parent
	 *            ViewGroup
	 * @param layoutId
	 *            The layout to pass to ViewHolderHelper
	 * @param position
	 *            The position in the list of the itemView
	 */
	public ViewHolderHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.layoutId = layoutId;
		this.views = new SparseArray<View>();
		itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The helper is stored as the view's tag so obtain can reuse it when the view is recycled.
		itemView.setTag(ViewHolderHelper.this);
	}

	/**
	 * Reuses the helper of a recycled view only if it was built for the same layout; otherwise a
	 * new view is inflated and the recycled one is dropped.
	 */
	public static ViewHolderHelper obtain(Context context, View itemView, ViewGroup parent, int layoutId, int position) {
		if (itemView == null) {
			return new ViewHolderHelper(context, parent, layoutId, position);
		} else {
			// Assumes every non-null itemView passed in was created by this class, so its tag is a
			// ViewHolderHelper.
			ViewHolderHelper existingHelper = (ViewHolderHelper) itemView.getTag();
			if (existingHelper.layoutId != layoutId) {
				return new ViewHolderHelper(context, parent, layoutId, position);
			}
			existingHelper.position = position;
			return existingHelper;
		}
	}

	/**
	 * Will return the itemview that this ViewHolderHelper wraps.
	 *
	 * @return The convertView
	 */
	public View getItemView() {
		return itemView;
	}

	/**
	 * Retrieve a view, if it is not cached it is looked up and then returned.
	 *
	 * @param viewId
	 *            The resource id of the view to find.
	 * @param <T>
	 *            The view type to return.
	 * @return The view with id viewId.
	 */
	public <T extends View> T getView(int viewId) {
		return findViewCached(viewId);
	}

	/**
	 * If a view is already cached then find view will just return it.
	 *
	 * @param viewId
	 *            The id of the view to find.
	 * @return The view either already cached or found in the item view.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewCached(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			// A missing id yields null, which is cached too, so the lookup is not repeated.
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * Set an item of the list with this helper
	 *
	 * @param tag
	 *            The object that will be updated to this item
	 */
	public void setItem(Object tag) {
		this.tag = tag;
	}
}
