/*
 * Base for presenter-driven screens built on AbstractBaseActivity: it reports page start and end
 * to Umeng analytics under the subclass name, binds views during the injection step and hands the
 * launching intent's extras to the presenter in initData. Title bar helpers cache the title view,
 * accept any View as the left button and let the right button take an optional text color.
 */
package com.fenrobex.pro.base.activity;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.fenrobex.common.base.AbstractBasePresenter;
import com.fenrobex.common.base.activity.AbstractBaseActivity;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.R;
import com.fenrobex.pro.common.util.MyUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class MVPBaseActivity<P extends AbstractBasePresenter> extends AbstractBaseActivity<P> implements View.OnClickListener {

  // 头部部件
  public TextView title_center_txt;
  public View btn_left;
  public TextView btn_right;
  /**
   * Analytics page name; each concrete screen reports under its own simple class name.
   */
  private String name = this.getClass().getSimpleName();

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(name);
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(name);
    MobclickAgent.onPause(this);
  }

  /**
   * bindView runs right after the superclass injection step, so subclasses bind their views there.
   */
  @Override
  protected void initInjector() {
    super.initInjector();
    bindView();
  }

  /**
   * 绑定视图层面的控件
   */
  protected abstract void bindView();

  public void initData() {
    MyUtil.showLog("com.fenrobex.pro.base.activity.MVPBaseActivity.initData.[]");
    // getExtras returns null when the intent has no extras, so parseIntent must accept null.
    mPresenter.parseIntent(getIntent().getExtras());
  }

  @Override
  protected boolean interceptMultiTouch() {
    return true;
  }

  public void setTitleBackground(int resId) {
    View view = findViewById(R.id.titlebar);
    view.setBackgroundColor(resId);
  }

  /**
   * 设置Title
   *
   * @param title
   */
  public void setTitle(String title) {
    if (title == null || title.equals("")) {
      return;
    }
    // The title view is looked up once and then reused from the field.
    if (title_center_txt == null) {
      title_center_txt = (TextView) findViewById(R.id.title_center_txt);
    }
    title_center_txt.setText(title);
  }

  public void setTitle(String title, int resId) {
    setTitle(title);
    setTitleBackground(resId);
  }

  @Override
  public void setTitle(@StringRes int titleId) {
    setTitle(getString(titleId));
  }

  /**
   * 只设置Title左侧提示
   */
  public void setTitleLeft() {
    // The left button may be any View, such as an image; the back label is only set when it is a
    // TextView.
    btn_left = findViewById(R.id.btn_left);
    btn_left.setVisibility(View.VISIBLE);
    if (btn_left instanceof TextView) {
      ((TextView) btn_left).setText(getString(R.string.basic_back));
    }
    btn_left.setOnClickListener(this);
  }

  public void setTitleLeft(int resId) {
    setTitleLeft();
    setTitleBackground(resId);
  }

  /**
   * 只设置Title右侧提示
   *
   * @param text
   */
  public void setTitleRight(String text) {
    setTitleRight(text, 0);
  }

  /**
   * A colorRes of 0 keeps the layout's text color; null or empty text returns before the button is
   * touched.
   */
  public void setTitleRight(String text, @ColorRes int colorRes) {
    if (text == null || text.equals("")) {
      return;
    }
    btn_right = (TextView) findViewById(R.id.btn_right);
    btn_right.setText(text);
    if (colorRes != 0) {
      btn_right.setTextColor(getResources().getColor(colorRes));
    }
    btn_right.setVisibility(View.VISIBLE);
    btn_right.setOnClickListener(this);
  }

  public void setTitleRight(@StringRes int text) {
    // The string resource is resolved through ResLoader before the text overload runs.
    setTitleRight(ResLoader.String(this, text));
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.btn_left:
        finish();
        break;
    }
  }

}
