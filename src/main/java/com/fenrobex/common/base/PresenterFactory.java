/*
 * Builds a presenter from a context alone, without a view.
 */
package com.fenrobex.common.base;

import android.content.Context;

public interface PresenterFactory<P extends AbstractBasePresenter> {
    P createPresenter(Context context);
}
