/*
 * Acts as a base for screens: onCreate hides the system title, sets up the shared image loader
 * once, caches the keyboard service, registers the activity with MyApplication and a date and time
 * receiver, and onDestroy removes that receiver. Each touch hides the keyboard, and ACTION_DOWN
 * events closer than 10 ms to the last accepted one are dropped. HTTP results flow through
 * baseCallBack into a two-way failure toast and an empty success hook. Title bar helpers and the
 * skip methods need a layout with the title bar ids and an extra named "data" on the receiving
 * side.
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
 */
public abstract class BaseActivity2 extends FragmentActivity implements View.OnClickListener {
  // 原Activiity
  protected BaseActivity2 baseContext = this;
  /**
   * Subclass simple name, used as the analytics page name in onResume and onPause.
   */
  private String name = this.getClass().getSimpleName();

  // 头部部件
  public TextView title_center_txt;
  public Button btn_left, btn_right;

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
    // Has to run before super.onCreate, while the window has no content yet.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // The loader singleton is shared by the whole process, so it is set up only when no earlier
    // screen has done it.
    if (!ImageLoader.getInstance().isInited()) {
      ImageLoaderUtil.initImageLoader(getApplicationContext(),
        FilePathUtil.getImageCachePath());
    }
    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    MyApplication.addActivity(this);

    //注册广播接收器，时间修改广播接受者
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
    intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
    // Clock changes reset the tap gate through this receiver.
    registerReceiver(dateTimeListsnerReceiver, intentFilter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(name);
    MobclickAgent.onResume(this);
    // Called again on each resume.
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
    // Exceptions from unregistering are ignored so that destroying the screen never fails here.
    try {
      unregisterReceiver(dateTimeListsnerReceiver);
    } catch (Exception e) {

    }
  }

  /**
   * Gap in milliseconds below which a new ACTION_DOWN counts as a repeat of the last accepted one.
   */
  private long keepTime = 10;

  //解决快速点击错误
  private long preTime = 0;

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // The keyboard is hidden on every event before anything else.
    showKeyboard(false);

    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        long currentTime = System.currentTimeMillis();
        // With preTime 2000, a down at 2009 gives 9 < 10 and is consumed; a down at 2010 gives 10,
        // passes and becomes the new preTime.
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
      // Extra fingers are always consumed, so views see only single-finger input.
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
   * failureType is dropped here and the message goes straight to the two-argument handler.
   */
  public IHttpCallBack baseCallBack = new IHttpCallBack() {

    @Override
    public void onFailure(int failureType, String failureMsg,
                          String failureTag) {

      onFailureCallBack(failureMsg, failureTag);
    }

    @Override
    public void onSuccess(Object successObj, String successTag) {
      onSuccessCallBack(successObj, successTag);
    }
  };

  /**
   * Only two outcomes for non-null text: "java" or "Exception" anywhere, or "Error" at the end,
   * gives the network error string; anything else is shown verbatim, so "Connection refused"
   * appears as it is.
   */
  public void onFailureCallBack(String failureMsg,
                                String failureTag) {

    if (failureMsg == null) {
      Toast.makeText(this, getString(R.string.reterror_error),
        Toast.LENGTH_LONG).show();
    } else {
      if (failureMsg.indexOf("java") >= 0
        || failureMsg.endsWith("Error")
        || failureMsg.indexOf("Exception") >= 0) {
        Toast.makeText(this,
          getString(R.string.reterror_network_java_net_error),
          Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(this, failureMsg, Toast.LENGTH_LONG).show();
      }
    }
  }

  public void onFailureCallBack(int failureType, String failureMsg,
                                String failureTag) {
    onFailureCallBack(failureMsg, failureTag);
  }

  /**
   * Empty hook; screens override it and cast the object themselves.
   */
  public  <T> void onSuccessCallBack(T t, String tag) {
  }

  @Override
  public void onClick(View v) {

    // Only the left title button finishes the screen here; other ids are left to subclasses.
    switch (v.getId()) {
      case R.id.btn_left:
        finish();
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {

      // Back closes the screen through finish, so the exit slide plays.
      finish();

    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void finish() {
    super.finish();
    // Requests the backward slide for every finish.
    rightOut(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    showKeyboard(false);

    return super.onTouchEvent(event);
  }

  /**
   * 显示 隐藏 键盘
   *
   * @param show
   */
  protected void showKeyboard(boolean show) {
    // Covers calls that arrive before onCreate has cached the service.
    if (imm == null) {
      imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }
    if (show) {
      if (getCurrentFocus() == null) {
        // Without a focused view, the keyboard is forced open by toggling.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      } else {
        imm.showSoftInput(getCurrentFocus(), 0);
      }
    } else {
      // Nothing is hidden unless a view holds focus, since its window token is needed.
      if (getCurrentFocus() != null) {
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  /**
   * Throws on the cast unless the context is an Activity.
   */
  public static void leftOutRightIn(Context context) {

    ((Activity) context).overridePendingTransition(
      R.anim.in_from_right, R.anim.out_to_left);
  }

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
    Intent intent = new Intent(baseContext, dstClass);
    startActivity(intent);
    // The target starts first, then this screen may finish, and the forward slide is requested
    // last.
    if (closeSelf) {
      baseContext.finish();
    }
    leftOutRightIn(baseContext);
  }

  /**
   * 切换到指定页面并携带参数
   *
   * @param dstClass
   * @param data
   * @param closeSelf 是否关闭自己
   */
  protected void skip(Class<?> dstClass, Bundle data, boolean closeSelf) {
    Intent intent = new Intent(baseContext, dstClass);
    // With a null Bundle the intent carries no "data" extra.
    if (data != null) {
      intent.putExtra("data", data);
    }
    startActivity(intent);
    if (closeSelf) {
      baseContext.finish();
    }
    leftOutRightIn(baseContext);
  }

  /**
   * The raw list is stored as a Serializable extra, so its elements must be serializable too.
   */
  protected void skip(Class<?> dstClass, @SuppressWarnings("rawtypes") ArrayList data, boolean closeSelf) {
    Intent intent = new Intent(baseContext, dstClass);
    if (data != null) {
      intent.putExtra("data", data);
    }
    startActivity(intent);
    if (closeSelf) {
      baseContext.finish();
    }
    leftOutRightIn(baseContext);
  }

  /**
   * 切换到指定页面，并希望获取返回后的数据
   *
   * @param dstClass
   * @param data
   * @param requestCode
   */
  protected void skipForResult(Class<?> dstClass, Bundle data, int requestCode) {
    Intent intent = new Intent(baseContext, dstClass);
    if (data != null) {
      intent.putExtra("data", data);
    }
    // Unlike skip, this screen is never closed, since it has to receive the result for
    // requestCode.
    startActivityForResult(intent, requestCode);
    leftOutRightIn(baseContext);
  }

  /**
   * 切换到指定页面，并希望获取返回后的数据
   *
   * @param dstClass
   * @param requestCode
   */
  protected void skipForResult(Class<?> dstClass, int requestCode) {
    Intent intent = new Intent(baseContext, dstClass);
    startActivityForResult(intent, requestCode);
    leftOutRightIn(baseContext);
  }

  public void setTitleBackground(int resId) {
    // The value is used directly as a color; R.id.titlebar must be in the layout.
    View view = findViewById(R.id.titlebar);
    view.setBackgroundColor(resId);
  }

  /**
   * 设置Title
   *
   * @param title
   */
  public void setTitle(String title) {
    // Null or empty input keeps the existing title.
    if (title == null || title.equals("")) {
      return;
    }
    title_center_txt = (TextView) findViewById(R.id.title_center_txt);
    title_center_txt.setText(title);
  }

  public void setTitle(String title, int resId) {
    setTitle(title);
    setTitleBackground(resId);
  }

  /**
   * 只设置Title左侧提示
   */
  public void setTitleLeft() {
    // Shows the left button with the back label; clicks go to onClick, which finishes the screen.
    btn_left = (Button) findViewById(R.id.btn_left);
    btn_left.setVisibility(View.VISIBLE);
    btn_left.setText(getString(R.string.basic_back));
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
    // Null or empty text leaves the right button untouched.
    if (text == null || text.equals("")) {
      return;
    }
    btn_right = (Button) findViewById(R.id.btn_right);
    btn_right.setText(text);
    btn_right.setVisibility(View.VISIBLE);
    btn_right.setOnClickListener(this);
  }

  public void setTitleRight(String text, int resId) {
    setTitleRight(text);
    setTitleBackground(resId);
  }

  protected Button getLeftButton() {
    Button leftButton = (Button) findViewById(R.id.btn_left);
    return leftButton;
  }

  protected Button getLeftButtonText(String str) {
    // Label and visibility only; no listener is attached.
    Button b = (Button) findViewById(R.id.btn_left);
    b.setVisibility(View.VISIBLE);
    b.setText(str);
    return b;
  }

  protected Button getRightButton() {
    Button rightButton = (Button) findViewById(R.id.btn_right);
    return rightButton;
  }

  protected Button getRightButtonText(String str) {
    Button b = (Button) findViewById(R.id.btn_right);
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
      // Without this reset, moving the clock back from preTime 8000 to 3000 would make every gap
      // negative and swallow each tap until the clock passed 8010.
      preTime = 0;
    }
  };

}
