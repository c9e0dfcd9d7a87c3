package com.fenrobex.pro.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of beans. Subclasses write getView and read dataList, inflater and
 * context; setData replaces the rows and addItems appends a page.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    /** Lets a screen remove the row at a position when a row asks for it. */
    public interface OnDeleteListener {
        void deleteData(int position);
    }

    protected Context context;
    protected LayoutInflater inflater;
    public List<T> dataList = new ArrayList<T>();
    /** The list showing this adapter, for adapters that refresh single rows; may be null. */
    protected ListView listView;
    protected OnDeleteListener deleteListener;
    /** Whether rows of this list may be deleted, and the text that asks the user to confirm. */
    protected boolean delete;
    protected String deleteContent;

    public BaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseAdapter(Context context, ListView listView) {
        this(context);
        this.listView = listView;
    }

    public Context getContext() {
        return context;
    }

    /** Shows these rows instead of the current ones (null shows none). */
    public void setData(List<T> data) {
        this.dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Appends a page of rows. */
    public void addItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    /** Removes all rows. */
    public void clean() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setDeleteContent(String deleteContent) {
        this.deleteContent = deleteContent;
    }

    /** The row as the subclass filled it. */
    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList == null || position < 0 || position >= dataList.size() ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
