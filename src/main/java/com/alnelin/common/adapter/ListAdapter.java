/*
 * Feeds list items to a list view through holders. getView asks createViewHolder for a holder only
 * when no recycled row is given, stores it in the row's tag and takes it back from there on reuse.
 * handleData fills the row on every call. The item list starts as the caller's own list, while
 * setData replaces it with a copy; appending and clearing change the list in place and notify the
 * view.
 */
package com.alnelin.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown through holders: a row's holder is made once and kept in its tag.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    /**
     * Told of a click on a view inside a row.
     */
    public interface ViewClickedListener {
        void onViewClicked(int position, View view);
    }

    protected List<T> datas;
    protected Context mContext;
    /**
     * Kept for subclasses to call from their rows; nothing here calls it.
     */
    protected ViewClickedListener mViewClickedListener;
    private final LayoutInflater mInflater;

    /**
     * @param datas the items, may be null for none
     */
    public ListAdapter(List<T> datas, Context context) {
        // The caller's list is kept itself, not copied, so its later changes show after a notify.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    protected abstract BaseViewHolder createViewHolder(int position, ViewGroup parent);

    protected abstract void handleData(int position, @NonNull BaseViewHolder holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            holder = createViewHolder(position, parent);
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set above. Because handleData reuses it,
            // handleData must set every view in the row again.
            holder = (BaseViewHolder) convertView.getTag();
        }
        handleData(position, holder);
        return convertView;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /**
     * @return the items themselves, to change in place
     */
    public List<T> getDatas() {
        return datas;
    }

    public void setData(List<T> data) {
        // Copied, so this adapter no longer shares the caller's list.
        datas = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addDataToLast(List<T> data) {
        if (data != null) {
            // Appends to the current list, which may still be the caller's list from the
            // constructor. The view is notified even when nothing is added.
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setOnViewClickedListener(ViewClickedListener listener) {
        mViewClickedListener = listener;
    }
}
