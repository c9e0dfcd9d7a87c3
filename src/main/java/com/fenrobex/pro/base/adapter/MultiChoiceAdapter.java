/*
 * Keeps selection state beside BaseAdapter's rows, keyed by row position. Subclasses update
 * isSelected and list together when a box is toggled. getSelectedItemList reads list back in
 * ascending position order, the order in which SparseArray keeps its keys.
 */
package com.fenrobex.pro.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows can be checked. isSelected holds the checked state by position and
 * list the checked beans by position; chosed is the list of beans checked before the screen opened,
 * which subclasses match against dataList in setData.
 */
public abstract class MultiChoiceAdapter<T> extends BaseAdapter<T> {

    public SparseBooleanArray isSelected = new SparseBooleanArray();
    protected SparseArray<T> list = new SparseArray<T>();
    protected List<T> chosed;

    public MultiChoiceAdapter(Context context) {
        super(context);
    }

    /** New rows and the beans to show as already checked; the selection starts empty. */
    public void setData(List<T> data, List<T> chosed) {
        this.dataList = data == null ? new ArrayList<T>() : data;
        this.chosed = chosed;
        // Both maps are replaced by new objects, so a map fetched earlier through getIsSelected no
        // longer reflects the adapter. This setData does not call notifyDataSetChanged.
        this.isSelected = new SparseBooleanArray();
        this.list = new SparseArray<T>();
    }

    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }

    public SparseArray<T> getSelectedItemSparseArray() {
        return list;
    }

    /** The checked beans in position order. */
    public ArrayList<T> getSelectedItemList() {
        ArrayList<T> result = new ArrayList<T>();
        for (int i = 0; i < list.size(); i++) {
            T item = list.valueAt(i);
            // Null values are skipped, so a position set to null rather than removed does not
            // appear in the result.
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
