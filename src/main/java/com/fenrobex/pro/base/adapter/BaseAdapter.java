/*
 * Holds the rows for a ListView adapter and wires an optional long-press delete. The constructor
 * gives subclasses an inflater that watches each row it inflates. The first such row to join a
 * ListView with no long-press listener installs one that maps the pressed position to a data row
 * and calls confirmDelete. When the user accepts, that row's position goes to the
 * OnDeleteListener, which does the actual removal; this class never removes rows itself.
 */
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
    /**
     * Public and replaceable: setData swaps the list object itself, so a caller still holding the
     * old list no longer sees the rows on screen.
     */
    public List<T> dataList = new ArrayList<T>();
    /** The list showing this adapter, for adapters that refresh single rows; may be null. */
    protected ListView listView;
    protected OnDeleteListener deleteListener;
    /** Whether rows of this list may be deleted, and the text that asks the user to confirm. */
    protected boolean delete;
    protected String deleteContent;

    public BaseAdapter(Context context) {
        this.context = context;
        // Rows must be inflated through this field, not LayoutInflater.from, for the long-press
        // delete to be installed.
        this.inflater = new RowInflater(LayoutInflater.from(context), context);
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
        // The given list is kept, not copied, so later changes the caller makes to it appear on
        // the next notify.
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
        // Returns the recycled row unchanged, which is null on first use; subclasses override this
        // to inflate and fill rows.
        return convertView;
    }

    /**
     * Asks to confirm with deleteContent, then hands the row's position to the delete listener.
     * Rows ask for it by a long press once setDelete(true) is on.
     */
    private void confirmDelete(final int position) {
        // The dialog is built on context, so deletion needs an adapter made with an Activity
        // context, as AlertDialog requires.
        new android.app.AlertDialog.Builder(context)
                .setMessage(deleteContent)
                .setNegativeButton(com.fenrobex.pro.R.string.basic_cancel, null)
                .setPositiveButton(com.fenrobex.pro.R.string.basic_confirm,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                if (deleteListener != null) {
                                    deleteListener.deleteData(position);
                                }
                            }
                        })
                .show();
    }

    /**
     * The inflater subclasses make their rows with. When a row joins its list, the list gets the
     * delete gesture (a long press) unless it already handles long presses.
     */
    private class RowInflater extends LayoutInflater {

        RowInflater(LayoutInflater original, Context context) {
            // This LayoutInflater constructor copies the original's factories, so custom view
            // factories still apply to rows.
            super(original, context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Keeps the subclass when the framework clones the inflater for another context, so
            // rows inflated through a clone still get the delete hook.
            return new RowInflater(this, newContext);
        }

        /** Plain tag names are the framework's widgets, as for the system's own inflater. */
        @Override
        protected android.view.View onCreateView(String name, android.util.AttributeSet attrs)
                throws ClassNotFoundException {
            // Tries each package in turn and the first that has a class of that name wins; for
            // example, TextView resolves to android.widget.TextView.
            for (String prefix : new String[]{"android.widget.", "android.webkit.", "android.app."}) {
                try {
                    return createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // next prefix
                }
            }
            // Falls back to the base lookup, which uses the android.view. prefix, for tags such as
            // View or SurfaceView.
            return super.onCreateView(name, attrs);
        }

        @Override
        public android.view.View inflate(int resource, android.view.ViewGroup root, boolean attachToRoot) {
            android.view.View row = super.inflate(resource, root, attachToRoot);
            // A listener is added on every inflate and never removed. When a recycled row attaches
            // again, the check runs again and finds the long-press listener already set.
            row.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(android.view.View v) {
                    // The check runs on attach because only then is the parent known; a list that
                    // already handles long presses keeps its own listener.
                    if (delete && v.getParent() instanceof ListView
                            && ((ListView) v.getParent()).getOnItemLongClickListener() == null) {
                        final ListView list = (ListView) v.getParent();
                        list.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view,
                                                           int position, long id) {
                                // ListView positions count header views, so those are subtracted;
                                // with one header, a press at position 3 maps to data row 2.
                                int row = position - list.getHeaderViewsCount();
                                // delete is read again at press time, so turning it off later
                                // disables deletion even though the listener stays. Presses on
                                // headers or footers fall outside 0..getCount()-1 and are not
                                // consumed.
                                if (!delete || row < 0 || row >= getCount()) {
                                    return false;
                                }
                                confirmDelete(row);
                                return true;
                            }
                        });
                    }
                }

                @Override
                public void onViewDetachedFromWindow(android.view.View v) {
                }
            });
            return row;
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Positions out of range give null instead of throwing; TimeGroupMultiViewAdapter treats
        // that null as a record row.
        return dataList == null || position < 0 || position >= dataList.size() ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change after setData or a deletion.
        return position;
    }
}
