/*
 * Builds a presenter from a context and the view it serves.
 */
package com.fenrobex.common.base;

import android.content.Context;

public interface AbstractBasePresenterFactory<P extends AbstractBasePresenter, V extends AbstractBaseView> {
    P createPresenter(Context context, V view);
}
