/*
 * Serves as the common base for screens: onCreate hides the system title, sets up the shared image
 * loader once, caches the input method service, registers the activity with MyApplication and
 * listens for date and time changes. Every touch hides the keyboard, and a 10 ms gate drops
 * finger-down events that come too close together. Network results enter through baseCallBack,
 * which turns failures into toasts and forwards successes to an overridable hook. Title helpers
 * fill in a title bar that the layout must contain, and the skip methods open other screens with a
 * slide animation, passing extras under the key "data".
 */
package com.fenrobex.pro.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.wapi.IHttpCallBack;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.pub.util.FilePathUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

/**
 * 所有Activity基类
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
  // 原Activiity
  protected BaseActivity baseContext = this;
  /**
   * Simple class name of the concrete screen, used as the analytics page name so each subclass
   * reports separately.
   */
  private String name = this.getClass().getSimpleName();

  // 头部部件
  public TextView title_center_txt;
  public Button btn_left, btn_right;

  /**
   * Cached in onCreate and fetched again by showKeyboard if it is still null.
   */
  public InputMethodManager imm;

  /**
   * 初始化Title
   */
  public abstract void initTitle();

  /**
   * 填充界面布局
   */
  public abstract void initView();

  /**
   * 设置事件监听器
   */
  public abstract void setListener();

  /**
   * 初始化界面数据
   */
  public abstract void initData();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must come before super.onCreate and before any content view is set, because a window feature
    // can no longer be requested once content exists.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // The image loader is a process-wide singleton, so only the first activity that finds it
    // uninitialised sets it up with the cache path.
    if (!ImageLoader.getInstance().isInited()) {
      ImageLoaderUtil.initImageLoader(getApplicationContext(),
        FilePathUtil.getImageCachePath());
    }
    imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
    MyApplication.addActivity(this);

    //注册广播接收器，时间修改广播接受者
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
    intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
    // The receiver resets the tap gate when the clock changes; it is unregistered again in
    // onDestroy.
    registerReceiver(dateTimeListsnerReceiver, intentFilter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Opens the page that onPause closes under the same name, so the start and end events pair up.
    MobclickAgent.onPageStart(name);
    MobclickAgent.onResume(this);
    // Runs on every resume, not only once per process.
    ZhugeSDK.getInstance().init(getApplicationContext());
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(name);
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Any exception from unregistering is swallowed, so destroying a screen whose receiver is no
    // longer registered does not crash.
    try {
      unregisterReceiver(dateTimeListsnerReceiver);
    } catch (Exception e) {

    }
  }

  /**
   * Minimum gap in milliseconds between two accepted ACTION_DOWN events; preTime holds the time of
   * the last accepted one.
   */
  private long keepTime = 10;

  //解决快速点击错误
  private long preTime = 0;

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // Every touch event of any kind hides the soft keyboard first, whichever view it is aimed at.
    showKeyboard(false);

    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        long currentTime = System.currentTimeMillis();
        // A press inside the gap is consumed and never reaches the views: with preTime 1000, a
        // down at 1005 gives 5 < 10 and is dropped, while a down at 1012 passes and becomes the
        // new preTime.
        if (currentTime - preTime < keepTime) {
          return true;
        }
        preTime = currentTime;
        break;
      case MotionEvent.ACTION_MOVE:
        //down之后可以触发多次move，可以用于抖动模拟。
        break;
      case MotionEvent.ACTION_UP:
        break;
      // Returning true consumes every extra finger, so views only ever see single-pointer
      // gestures.
      case MotionEvent.ACTION_POINTER_DOWN:
        //第2个手指放到当前View的时候。
        return true;
      case MotionEvent.ACTION_POINTER_UP:
        //第2个手指离开当前View
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Shared callback that screens can hand to HTTP requests; it routes each result into
   * onFailureCallBack or onSuccessCallBack, which subclasses override.
   */
  public IHttpCallBack baseCallBack = new IHttpCallBack() {

    @Override
    public void onFailure(int failureType, String failureMsg,
                          String failureTag) {

      onFailureCallBack(failureType, failureMsg, failureTag);
    }

    @Override
    public void onSuccess(Object successObj, String successTag) {
      onSuccessCallBack(successObj, successTag);
    }
  };

  /**
   * Picks the toast text by testing the message in order: null gives the generic error; text
   * containing "java" or "Exception", or ending in "Error", gives the network error; text
   * containing "time", "404", "Connection", "connection" or "EOF" gives the timeout message;
   * anything else is shown as it is.
   */
  public void onFailureCallBack(String failureMsg,
                                String failureTag) {

    if (failureMsg == null) {
      Toast.makeText(this, getString(R.string.reterror_error),
        Toast.LENGTH_LONG).show();
    } else {
      // The first group is tested first, so a message such as java.net.SocketTimeoutException
      // shows the network error, not the timeout text.
      if (failureMsg.indexOf("java") >= 0
        || failureMsg.endsWith("Error")
        || failureMsg.indexOf("Exception") >= 0) {
        Toast.makeText(this,
          getString(R.string.reterror_network_java_net_error),
          Toast.LENGTH_LONG).show();
      } else if (failureMsg.indexOf("time") >= 0
        || failureMsg.indexOf("404") >= 0
        || failureMsg.indexOf("Connection") >= 0
        || failureMsg.indexOf("connection") >= 0
        || failureMsg.indexOf("EOF") >= 0) {
        Toast.makeText(this,
          getString(R.string.reterror_network_timeout),
          Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(this, failureMsg, Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Entry point from baseCallBack: logs the message and tag, then drops failureType and delegates
   * to the two-argument version, which a subclass may override to change the toast.
   */
  public void onFailureCallBack(int failureType, String failureMsg,
                                String failureTag) {
    MyUtil.showLog("BaseActivity", "onFailureCallBack.[failureMsg = " + failureMsg + ", tag=" + failureTag);
    onFailureCallBack(failureMsg, failureTag);
  }

  /**
   * Empty by default; baseCallBack passes the raw Object, so an overriding screen must cast it
   * itself.
   */
  public  <T> void onSuccessCallBack(T t, String tag) {
  }

  @Override
  public void onClick(View v) {

    // Only the left title button is handled; setTitleRight also registers this listener, so a
    // subclass needs its own case for btn_right.
    switch (v.getId()) {
      case R.id.btn_left:
        finish();
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back goes through the overridden finish, so the exit slide also plays when back is pressed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      finish();

    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void finish() {
    // Every finish, including the one inside skip with closeSelf, requests the right_in/right_out
    // transition.
    super.finish();
    rightOut(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Touches that no view consumes also hide the keyboard.
    showKeyboard(false);

    return super.onTouchEvent(event);
  }

  /**
   * 显示 隐藏 键盘
   *
   * @param show
   */
  protected void showKeyboard(boolean show) {
    if (imm == null) {
      imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
    }
    if (show) {
      // With nothing focused there is no view to show the keyboard for, so it is toggled in forced
      // mode instead.
      if (getCurrentFocus() == null) {
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      } else {
        imm.showSoftInput(getCurrentFocus(), 0);
      }
    } else {
      // Hiding needs a window token, which comes from the focused view; with nothing focused,
      // nothing happens.
      if (getCurrentFocus() != null) {
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  /**
   * The context must be an Activity or the cast throws; it sets the forward slide for the
   * transition just started.
   */
  public static void leftOutRightIn(Context context) {

    ((Activity) context).overridePendingTransition(
      R.anim.in_from_right, R.anim.out_to_left);
  }

  /**
   * Same Activity precondition; sets the backward slide used when a screen finishes.
   */
  public static void rightOut(Context context) {
    ((Activity) context).overridePendingTransition(
      R.anim.right_in, R.anim.right_out);
  }

  /**
   * 切换到指定页面
   *
   * @param dstClass
   * @param closeSelf 是否关闭自己
   */
  protected void skip(Class<?> dstClass, boolean closeSelf) {
    Intent intent = new Intent(this.baseContext, dstClass);
    startActivity(intent);
    // The target is started before this screen finishes, and leftOutRightIn is called last, after
    // finish has already requested its exit slide.
    if (closeSelf) {
      this.baseContext.finish();
    }
    BaseActivity.leftOutRightIn(this.baseContext);
  }

  /**
   * 切换到指定页面并携带参数
   *
   * @param dstClass
   * @param data
   * @param closeSelf 是否关闭自己
   */
  protected void skip(Class<?> dstClass, Bundle data, boolean closeSelf) {
    Intent intent = new Intent(this.baseContext, dstClass);
    // A null Bundle adds no extra, so the target finds no "data" key at all.
    if (data != null) {
      intent.putExtra("data", data);
    }
    startActivity(intent);
    if (closeSelf) {
      this.baseContext.finish();
    }
    BaseActivity.leftOutRightIn(this.baseContext);
  }

  /**
   * The list goes under "data" as a Serializable extra, so its elements must also be serializable
   * for the intent to carry them.
   */
  protected void skip(Class<?> dstClass, @SuppressWarnings("rawtypes") ArrayList data, boolean closeSelf) {
    Intent intent = new Intent(this.baseContext, dstClass);
    if (data != null) {
      intent.putExtra("data", data);
    }
    startActivity(intent);
    if (closeSelf) {
      this.baseContext.finish();
    }
    BaseActivity.leftOutRightIn(this.baseContext);
  }

  /**
   * 切换到指定页面，并希望获取返回后的数据
   *
   * @param dstClass
   * @param data
   * @param requestCode
   */
  protected void skipForResult(Class<?> dstClass, Bundle data, int requestCode) {
    Intent intent = new Intent(this.baseContext, dstClass);
    if (data != null) {
      intent.putExtra("data", data);
    }
    // This screen stays open so it can receive the result with the same requestCode.
    startActivityForResult(intent, requestCode);
    BaseActivity.leftOutRightIn(this.baseContext);
  }

  /**
   * 切换到指定页面，并希望获取返回后的数据
   *
   * @param dstClass
   * @param requestCode
   */
  protected void skipForResult(Class<?> dstClass, int requestCode) {
    Intent intent = new Intent(this.baseContext, dstClass);
    startActivityForResult(intent, requestCode);
    BaseActivity.leftOutRightIn(this.baseContext);
  }

  /**
   * The argument goes straight to setBackgroundColor, so it is read as a color value; the layout
   * must contain R.id.titlebar or this throws.
   */
  public void setTitleBackground(int resId) {
    View view = this.findViewById(R.id.titlebar);
    view.setBackgroundColor(resId);
  }

  /**
   * 设置Title
   *
   * @param title
   */
  public void setTitle(String title) {
    // A null or empty title is ignored, and the current text stays.
    if (title == null || title.equals("")) {
      return;
    }
    title_center_txt = (TextView) this.findViewById(R.id.title_center_txt);
    title_center_txt.setText(title);
  }

  public void setTitle(String title, int resId) {
    setTitle(title);
    this.setTitleBackground(resId);
  }

  /**
   * 只设置Title左侧提示
   */
  public void setTitleLeft() {
    // Shows the left button labelled with the back string and routes its clicks to onClick, which
    // finishes the screen.
    btn_left = (Button) this.findViewById(R.id.btn_left);
    btn_left.setVisibility(View.VISIBLE);
    btn_left.setText(this.getString(R.string.basic_back));
    btn_left.setOnClickListener(this);
  }

  public void setTitleLeft(int resId) {
    this.setTitleLeft();
    this.setTitleBackground(resId);
  }

  /**
   * 只设置Title右侧提示
   *
   * @param text
   */
  public void setTitleRight(String text) {
    // Null or empty text leaves the right button hidden and without a listener.
    if (text == null || text.equals("")) {
      return;
    }
    btn_right = (Button) this.findViewById(R.id.btn_right);
    btn_right.setText(text);
    btn_right.setVisibility(View.VISIBLE);
    btn_right.setOnClickListener(this);
  }

  public void setTitleRight(String text, int resId) {
    this.setTitleRight(text);
    this.setTitleBackground(resId);
  }

  protected Button getLeftButton() {
    Button leftButton = (Button) this.findViewById(R.id.btn_left);
    return leftButton;
  }

  /**
   * Shows and labels the left button but attaches no listener, so the caller must add one.
   */
  protected Button getLeftButtonText(String str) {
    Button b = (Button) this.findViewById(R.id.btn_left);
    b.setVisibility(View.VISIBLE);
    b.setText(str);
    return b;
  }

  protected Button getRightButton() {
    Button rightButton = (Button) this.findViewById(R.id.btn_right);
    return rightButton;
  }

  protected Button getRightButtonText(String str) {
    Button b = (Button) this.findViewById(R.id.btn_right);
    b.setVisibility(View.VISIBLE);
    b.setText(str);
    return b;
  }

  /**
   * 时间修改广播接受者
   */
  public DateTimeListsnerReceiver dateTimeListsnerReceiver = new DateTimeListsnerReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      super.onReceive(context, intent);

      MyUtil.showLog("BaseActivity  时间修改 接收到广播  ");
      // Resetting the gate keeps a backward clock change from blocking taps: with preTime 5000 and
      // the clock set back to 2000, every down would give a negative gap below keepTime and be
      // dropped until the clock passed 5010.
      preTime = 0;
    }
  };


}
