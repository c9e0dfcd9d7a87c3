/*
 * Operations a paged list screen offers its presenter: add rows, clear them, report an empty or
 * finished list, and allow loading again.
 */
package com.fenrobex.pro.base.view;

import com.fenrobex.common.base.AbstractBaseView;

import java.util.List;

/** A paged list screen as its presenter drives it. */
public interface IRefreshLoadMoreView<T> extends AbstractBaseView {

    /** Appends a loaded page of rows. */
    void showLoadResult(List<T> list);

    /**
     * Called before page 1's rows are added, so a refresh replaces the list rather than extending
     * it.
     */
    void clearDataList();

    /** The last page was reached; msg is the server's "no more data" text. */
    void onNoMore(String msg);

    /** Nothing to show at all: msg is shown in place of the list. */
    void showNoResult(String msg);

    void showAddEntry(boolean isShow);

    void initEmptyView();

    /** Loading more is possible again. */
    void enableRefresh();
}
