/*
 * Base RecyclerView adapter where subclasses only fill in rows. Each item's layout id doubles as
 * its view type. onCreateViewHolder inflates that layout into a ViewHolderHelper wrapped by
 * ItemViewHolder, and onBindViewHolder passes the helper, item and position to the subclass's
 * onUpdate. The adapter keeps its own copy of the list, so changes go through clear or replaceAll,
 * which also notify the view.
 */
package com.garrilix.yundong.Adapter.adapterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Adapter.adapterHelper.interfaces.ItemUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickRecyclerAdapter<br/>
 *
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter implements ItemUpdater<T> {

    // data
    public final List data;
    // resource
    public final int layoutResId;
    // context
    public final Context context;

    // click-listener
    public OnItemClickListener onItemClickListener;
    // longClick-listener
    public OnItemLongClickListener onItemLongClickListener;

    /**
     * constructor
     *
     * @param context
     *            activity context
     * @param data
     *            data list
     */
    public QuickRecyclerAdapter(Context context, int layoutResId, List data) {
        // Because the list is copied, later edits to the caller's list do not reach the adapter; a
        // null list starts it empty.
        this.data = data == null ? new ArrayList() : new ArrayList(data);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * layout resource id for the given item, also used as its view type
     *
     * @param childType
     *            here equals to data
     * @return int childType layoutResId
     */
    public int getItemLayoutId(Object childType) {
        return layoutResId;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Since the view type is the layout id, a subclass that returns different layouts per item
        // from getItemLayoutId gets separate pools of recycled holders, and onCreateViewHolder
        // receives that id directly.
        return getItemLayoutId(getItem(position));
    }

    public void replaceAll(List data) {
        // Clearing and refilling the same list object keeps the final data field in place, and
        // notifyDataSetChanged then rebinds every visible row.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The item is stored on the helper before onUpdate runs, so the subclass can read it back
        // from the helper while binding.
        itemHolder.viewHelper.setItem(getItem(i));
        onUpdate(itemHolder.viewHelper, (T) getItem(i), i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the view type is the layout id; no position is known at creation time
        ViewHolderHelper viewHolderHelper = ViewHolderHelper.obtain(context,
                null,
                parent,
                viewType,
                -1);
        return new ItemViewHolder(viewHolderHelper.getItemView(), viewHolderHelper);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View v, int position);
    }


    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, View v, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ViewHolderHelper viewHelper;

        public ItemViewHolder(View itemView, ViewHolderHelper viewHelper) {
            super(itemView);
            this.viewHelper = viewHelper;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition is read at click time, so it reflects later inserts
                        // and removals. It can be RecyclerView.NO_POSITION while the holder is
                        // being removed.
                        onItemClickListener.onItemClick(ItemViewHolder.this, v, getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a listener exists; otherwise returning
                    // false leaves the event unconsumed.
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(ItemViewHolder.this, v, getAdapterPosition());
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
