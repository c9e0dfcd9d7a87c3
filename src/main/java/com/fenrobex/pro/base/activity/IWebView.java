/*
 * Declares the calls a web page view must support so callers can drive loading, reload, back
 * checks, progress, page title and error layout.
 */
package com.fenrobex.pro.base.activity;

import com.fenrobex.common.base.AbstractBaseView;

public interface IWebView extends AbstractBaseView {
  boolean canGoback();

  void loadUrl(String url);
  void updatePageTitle(String title);

  void showErrorLayout(boolean isShow);

  void updateDateProgress(int progress);

  void showProgress(boolean show);

  void reload();

  void initWebView();

  void loadSuccess();
}
