/*
 * Adds no behaviour over RecyclerView: it only passes both constructors through, so a pinned
 * header appears only once a PinnedHeaderItemDecoration is added.
 */
package com.fenrobex.pro.common.view.pinnedheader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** RecyclerView for a PinnedHeaderAdapter; the pinned header is drawn by PinnedHeaderItemDecoration. */
public class PinnedHeaderRecyclerView extends RecyclerView {

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
