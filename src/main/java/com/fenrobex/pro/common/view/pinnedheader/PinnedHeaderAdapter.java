package com.fenrobex.pro.common.view.pinnedheader;

import android.support.v7.widget.RecyclerView;

/** RecyclerView adapter some of whose rows are section headers that stay pinned at the top. */
public abstract class PinnedHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** True when the row at position is a section header. */
    public abstract boolean isPinnedPosition(int position);
}
