/*
 * Contract for loading, error and empty states, reloading and finishing.
 */
package com.fenrobex.common.base;

public interface AbstractBaseView {

    void finish();

    void showErrorView();

    void showEmptyView();

    void showLoading();  //显示Loading

    void dismissLoading();//关闭Loading

    void reload();//重新加载

}
