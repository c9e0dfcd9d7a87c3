/*
 * Adds only a constructor, so rows, inflater and the delete gesture behave exactly as in
 * BaseAdapter.
 */
package com.fenrobex.pro.base.adapter;

import android.content.Context;

/**
 * The same bean list adapter as BaseAdapter (dataList, inflater, context, setData), used by the
 * grid and message-list adapters.
 */
public abstract class BaseAdapter2<T> extends BaseAdapter<T> {

    public BaseAdapter2(Context context) {
        super(context);
    }
}
