/*
 * Base for screens built on TActivity. It registers two broadcast receivers in onCreate and
 * unregisters them in onDestroy: one finishes the screen on the app's exit broadcast, the other
 * resets the touch timer when the clock changes. dispatchTouchEvent drops extra pointers and taps
 * arriving too close together. It also reports page views and pauses to analytics, turns network
 * errors into toasts, and supplies title-bar helpers plus skip methods that launch screens with a
 * slide animation. Subclasses provide the four init methods.
 */
package com.fenrobex.pro.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.pub.util.FilePathUtil;
import com.netease.nim.uikit.common.activity.TActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

/**
 * 本类用途：本项目的所有界面的基类
 */
public abstract class NimBaseActivity extends TActivity implements View.OnClickListener {

    /**
     * Refers to this object, so the skip methods can use it as both the Context and the Activity.
     */
    protected NimBaseActivity baseContext;
    /**
     * The simple class name, used as the page name for analytics in onResume and onPause.
     */
    private String name;
    public Button btn_left;
    public Button btn_right;
    public TextView title_center_txt;
    public InputMethodManager imm;

    /**
     * Minimum time in milliseconds between two accepted touch-downs.
     */
    private long keepTime = 10;// 两次点击的间隔时间
    private long preTime = 0;// 前一次点击时间

    /**
     * Any screen still alive finishes when the app sends the exit broadcast; errors from the
     * analytics kill call are ignored.
     */
    public BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收到结束广播时，结束当前Activity
            MyUtil.showLog("BaseActivity " + " exitRecevier 接收到结束广播  ");
            finish();
            try {
                MobclickAgent.onKillProcess(NimBaseActivity.this);
            } catch (Exception e) {
            }
        }
    };

    public DateTimeListsnerReceiver dateTimeListsnerReceiver = new DateTimeListsnerReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // 系统时间被修改时，重置前一次点击时间
            MyUtil.showLog("BaseActivity " + " 时间修改 接收到广播  ");
            // Without this reset, moving the clock back would make currentTime - preTime negative,
            // so every tap would count as too soon until the clock caught up.
            preTime = 0;
        }
    };

    /**
     * The name is taken from the runtime class, so each subclass reports under its own name.
     */
    public NimBaseActivity() {
        baseContext = this;
        name = this.getClass().getSimpleName();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and any setContentView, because window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // The image loader is set up only once per process, by whichever screen is created first.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.initImageLoader(getApplicationContext(), FilePathUtil.getImageCachePath());
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The exit action is the package name with "exit" appended, so only broadcasts using that
        // exact string reach exitReceiver.
        registerReceiver(exitReceiver, new IntentFilter(MyApplication.getInstance()
                .getPackageName() + "exit"));

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(dateTimeListsnerReceiver, mIntentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(name); // 统计页面
        MobclickAgent.onResume(this);

        // 热点图
        ZhugeSDK.getInstance().init(getApplicationContext());
        // setDebug设为false时不输出log
        ZhugeSDK.getInstance().setDebug(false);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(name);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        try {
            // Both receivers are unregistered in one try; if the first call throws, the second is
            // skipped, and the exception is reported instead of crashing.
            unregisterReceiver(dateTimeListsnerReceiver);
            unregisterReceiver(exitReceiver);

        } catch (Exception e) {
            TestinAgent.uploadException(this, e.getMessage(), e.getCause());
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        long currentTime;
        // Masking off the pointer index lets secondary-finger downs be matched whichever finger
        // they belong to.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Extra fingers are swallowed, so multi-touch gestures never reach the views.
                return true;
            case MotionEvent.ACTION_DOWN:// 按下X,Y坐标点

                currentTime = System.currentTimeMillis();
                // Debounce: with preTime 1000, a down at 1005 is dropped (5 < 10) and preTime
                // stays 1000; a down at 1012 passes and becomes the new preTime.
                if ((currentTime - preTime) < keepTime) {
                    return true;
                } else {
                    preTime = currentTime;
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 接口返回数据，子类在此方法中处理
     *
     * @param dataModel
     * @param requestCode
     */
    public <T> void onSuccessCallBack(T dataModel, String requestCode) {

    }

    /**
     * Any message containing "java" or "Exception", or ending in "Error", such as
     * "java.net.SocketTimeoutException", is replaced with the generic network error text; other
     * messages are shown as they are, and null gets the generic error.
     */
    public void onFailureCallBack(String message, String tag) {

        if (message == null) {
            Toast.makeText(this, getString(R.string.reterror_error), Toast.LENGTH_LONG).show();
        } else {
            if (message.indexOf("java") >= 0 || message.endsWith("Error")
                    || message.indexOf("Exception") >= 0) {
                Toast.makeText(this, getString(R.string.reterror_network_java_net_error),
                        Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 标题中，左侧按钮的点击事件，子类处理，默认关闭activity
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the left title button is handled; subclasses that override onClick must call super
        // to keep back-on-left-button.
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the screen, which plays the exit animation, and the event still goes
            // on to super.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;

            default:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every finish, including the one from exitReceiver, plays the right-out animation.
        super.finish();
        rightOut(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed close the soft keyboard.
        hideImm();
        return super.onTouchEvent(event);
    }

    /**
     * 本方法功能描述:隐藏输入法
     */
    public void hideImm() {
        // Relies on imm, which is set in onCreate, and does nothing when no view has focus.
        if (imm.isActive()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
            }
        }
    }

    /**
     * 本方法功能描述:从右侧进入下一个页面
     *
     * @param context
     */
    public static void leftOutRightIn(final Context context) {
        ((Activity) context).overridePendingTransition(
                R.anim.in_from_right,
                R.anim.out_to_left);

    }

    /**
     * 本方法功能描述:退出返回的切换动画
     *
     * @param context
     */
    public static void rightOut(final Context context) {
        ((Activity) context).overridePendingTransition(
                R.anim.right_in,
                R.anim.right_out);
    }

    /**
     * 子类实现此方法，初始化title的方法
     */
    public abstract void initTitle();

    /**
     * 子类实现此方法，初始化View的方法
     */
    public abstract void initView();

    /**
     * 子类实现此方法，初始化数据的方法
     */
    public abstract void initData();

    /**
     * 子类实现此方法，初始化监听的方法
     */
    public abstract void setListener();

    /**
     * 本方法功能描述:跳转
     *
     * @param cls
     * @param finish 是否finish此界面
     */
    protected void skip(Class<?> cls, boolean finish) {
        // Starts the screen, optionally finishes this one, and then applies the slide-in
        // animation.
        startActivity(new Intent(baseContext, cls));
        if (finish) {
            baseContext.finish();
        }
        leftOutRightIn(baseContext);
    }

    /**
     * 本方法功能描述:跳转
     *
     * @param bundle
     * @param cls
     * @param finish 是否finish此界面
     */
    protected void skip(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(baseContext, cls);
        if (bundle != null) {
            // The bundle is nested under the extra key "data", so the target reads it from there
            // rather than from its top-level extras.
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
        if (finish) {
            baseContext.finish();
        }
        leftOutRightIn(baseContext);
    }

    /**
     * 本方法功能描述:跳转
     *
     * @param bundle
     * @param cls
     * @param finish 是否finish此界面
     */
    protected void skip(Class<?> cls, @SuppressWarnings("rawtypes") ArrayList bundle,
                        boolean finish) {
        Intent intent = new Intent(baseContext, cls);
        if (bundle != null) {
            // A raw ArrayList is stored as a Serializable extra under "data", so its elements must
            // be serializable.
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
        if (finish) {
            baseContext.finish();
        }
        leftOutRightIn(baseContext);
    }

    /**
     * 本方法功能描述:跳转
     *
     * @param cls
     * @param bundle
     */
    protected void skipForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(baseContext, cls);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        // The result comes back to onActivityResult with the given requestCode.
        startActivityForResult(intent, requestCode);
        leftOutRightIn(baseContext);
    }

    /**
     * 本方法功能描述:跳转
     *
     * @param cls
     */
    protected void skipForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(baseContext, cls), requestCode);
        leftOutRightIn(baseContext);
    }

    /**
     * 本方法功能描述:设置title栏中的背景色
     *
     * @param color
     */
    public void setTitleBackground(int color) {
        // Requires the layout to contain a view with id titlebar; otherwise findViewById returns
        // null and this throws.
        findViewById(R.id.titlebar).setBackgroundColor(color);
    }

    /**
     * 本方法功能描述:设置title栏中间文字
     *
     * @param title
     */
    public void setTitle(String title) {

        // A null or empty title is ignored and the current text is kept.
        if (title == null || title.equals("")) {
            return;
        }
        // The title view is looked up once and cached in title_center_txt.
        if (title_center_txt == null) {
            title_center_txt = (TextView) findViewById(R.id.title_center_txt);
        }
        title_center_txt.setText(title);
    }

    /**
     * 本方法功能描述:设置title栏中间文字，并设置Title背景颜色
     *
     * @param title
     * @param color
     */
    public void setTitle(String title, int color) {
        setTitle(title);
        setTitleBackground(color);
    }

    /**
     * 本方法功能描述:显示左侧返回按钮，并加上事件处理
     */
    public void setTitleLeft() {
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(getString(R.string.basic_back));
        // Clicks go to onClick, where btn_left finishes the screen.
        btn_left.setOnClickListener(this);
    }

    /**
     * 本方法功能描述:设置左侧按钮，并设置Title背景颜色
     *
     * @param color
     */
    public void setTitleLeft(int color) {
        setTitleLeft();
        setTitleBackground(color);
    }

    /**
     * 本方法功能描述:设置右侧标题，并加上事件处理
     *
     * @param side
     */
    public void setTitleRight(String side) {
        // A null or empty label leaves the right button hidden.
        if (side == null || side.equals("")) {
            return;
        }
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText(side);
        btn_right.setVisibility(View.VISIBLE);
        // Clicks reach onClick, which does nothing for btn_right in this class.
        btn_right.setOnClickListener(this);
    }

    /**
     * 本方法功能描述:设置右侧标题，并设置Title背景颜色
     *
     * @param side
     * @param color
     */
    public void setTitleRight(String side, int color) {
        setTitleRight(side);
        setTitleBackground(color);
    }

    /**
     * 本方法功能描述:获取左侧按钮
     */
    protected Button getLeftButton() {
        // Looks up the button on each call instead of using the btn_left field, so it works even
        // if setTitleLeft was never called.
        return (Button) findViewById(R.id.btn_left);
    }

    /**
     * 本方法功能描述:显示左侧按钮并设置文字，返回该按钮
     */
    protected Button getLeftButtonText(String text) {
        Button buttonLeft = (Button) findViewById(R.id.btn_left);
        buttonLeft.setVisibility(View.VISIBLE);
        buttonLeft.setText(text);
        return buttonLeft;
    }

    /**
     * 本方法功能描述:获取右侧按钮
     */
    protected Button getRightButton() {
        return (Button) findViewById(R.id.btn_right);
    }

    /**
     * 本方法功能描述:显示右侧按钮并设置文字，返回该按钮
     */
    protected Button getRightButtonText(String text) {
        Button buttonRight = (Button) findViewById(R.id.btn_right);
        buttonRight.setVisibility(View.VISIBLE);
        buttonRight.setText(text);
        return buttonRight;
    }

}
