/*
 * Extends the IWebView contract with one addRightMenu hook for implementers.
 */
package com.fenrobex.pro.module.pub.view;

import com.fenrobex.pro.base.activity.IWebView;

public interface IYpsgChartView extends IWebView {
    public void addRightMenu();
}
