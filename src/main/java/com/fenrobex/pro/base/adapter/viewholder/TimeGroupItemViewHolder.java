/*
 * Subclasses bind a record row; showDivider chooses the divider's visibility by looking at the
 * following row through getItemAtPosition.
 */
package com.fenrobex.pro.base.adapter.viewholder;

import android.view.View;

import com.fenrobex.pro.common.bean.BaseTimeGroupRecordBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;

/**
 * Holder of a record row in a day-grouped list. The divider under a row is hidden for the last
 * record of a day (the next row is a header, or there is none).
 */
public abstract class TimeGroupItemViewHolder<T extends BaseTimeGroupRecordBean> {

    protected View divider;

    public abstract void initView(View contentView);

    public abstract void show(int position);

    /** The row at position, or null past the end. */
    public abstract T getItemAtPosition(int position);

    protected void showDivider(int position) {
        if (divider == null) {
            return;
        }
        T next = getItemAtPosition(position + 1);
        // Looks one row ahead. For rows [header, rec, rec, header], the divider shows under index
        // 1 and hides under index 2. INVISIBLE keeps the divider's space, so row heights stay the
        // same.
        boolean lastOfDay = next == null || next.getLayoutType() == RecordLayoutType.TYPE_CATEGORY;
        divider.setVisibility(lastOfDay ? View.INVISIBLE : View.VISIBLE);
    }
}
