/*
 * Gives ListView one recycling pool per RecordLayoutType, so header rows and record rows are never
 * handed each other's views.
 */
package com.fenrobex.pro.base.adapter;

import android.content.Context;

import com.fenrobex.pro.common.bean.BaseTimeGroupRecordBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;

import java.lang.ref.WeakReference;

/**
 * List adapter of day-grouped rows: the view type of a row is the ordinal of its
 * RecordLayoutType (header or record).
 */
public abstract class TimeGroupMultiViewAdapter<T extends BaseTimeGroupRecordBean> extends BaseAdapter<T> {

    /**
     * Held weakly in addition to the inherited context field, which stays a strong reference.
     */
    protected WeakReference<Context> mContextRef;

    public TimeGroupMultiViewAdapter(Context context) {
        super(context);
        mContextRef = new WeakReference<Context>(context);
    }

    @Override
    public int getViewTypeCount() {
        return RecordLayoutType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        // A missing item or missing layout type counts as a record row (TYPE_VALUE), which keeps
        // the result inside 0..getViewTypeCount()-1 as ListView requires.
        RecordLayoutType type = item == null || item.getLayoutType() == null
                ? RecordLayoutType.TYPE_VALUE : item.getLayoutType();
        return type.ordinal();
    }
}
