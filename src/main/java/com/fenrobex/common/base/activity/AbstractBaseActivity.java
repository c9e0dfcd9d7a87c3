/*
 * Base activity whose onCreate hides the title bar, sets the layout, registers a date and time
 * change receiver, builds the presenter by reflection and then calls initTitle, initView,
 * setListener and initData in that order. Every touch hides the soft keyboard, and when the
 * subclass asks, second fingers and down events closer together than keepTime milliseconds are
 * swallowed. onDestroy tears down the presenter and unregisters the receiver.
 */
package com.fenrobex.common.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.fenrobex.common.base.AbstractBasePresenter;
import com.fenrobex.pro.base.activity.DateTimeListsnerReceiver;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractBaseActivity<P extends AbstractBasePresenter> extends AppCompatActivity {
    private static final String TAG = "AbstractBaseActivity";

    /**
     * Resetting preTime after a clock change keeps the tap filter from locking: with preTime 1000
     * and the clock set back to 500, 500 - 1000 is negative and below keepTime, so every down
     * would be swallowed until the clock caught up.
     */
    public DateTimeListsnerReceiver dateTimeListsnerReceiver = new DateTimeListsnerReceiver() {
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            preTime = 0;
        }

        ;
    };
    public P mPresenter;
    /**
     * Down events less than this many milliseconds after the last accepted one are dropped.
     */
    private long keepTime = 10; // 单位ms
    private long preTime = 0;
    public InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        this.imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        registerReceiver();

        initInjector();
        initTitle();
        initView();
        setListener();
        initData();

    }


    /**
     * Reads the presenter class from the direct superclass's first type argument, and if that
     * gives nothing, from the grandparent's. For B extends A extends
     * AbstractBaseActivity<MyPresenter>, B's superclass A is not parameterized, so the second
     * lookup finds MyPresenter. The presenter class needs a no-argument constructor newInstance
     * can reach; if both attempts fail the activity stops with IllegalStateException.
     */
    protected void initInjector() {
        Class<? extends AbstractBaseActivity> aClass = getClass();
        Type type = aClass.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizeType = (ParameterizedType) type;
            Type[] actualTypeArguments = parameterizeType.getActualTypeArguments();
            // The first type argument must be a concrete class for this cast to succeed.
            Class<P> c = (Class) actualTypeArguments[0];
            Log.e(TAG, "com.fenrobex.common.base.activity.AbstractBaseActivity.initInjector.[]: c = " + c);
            try {
                mPresenter = c.newInstance();
                mPresenter.setContext(this);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (mPresenter == null) {
            Type superType = aClass.getSuperclass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterizeSuperType = (ParameterizedType) superType;
                Type[] actualSuperTypeArguments = parameterizeSuperType.getActualTypeArguments();
                Class<P> parentClass = (Class) actualSuperTypeArguments[0];
                Log.e(TAG, "com.fenrobex.common.base.activity.AbstractBaseActivity.initInjector.[]: init from Super typec = " + parentClass);

                try {
                    mPresenter = parentClass.newInstance();
                    mPresenter.setContext(this);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        }

        if (mPresenter == null) {
            throw new IllegalStateException("Presenter not initial correctly");
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);//时间修改广播
        registerReceiver(dateTimeListsnerReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The framework teardown runs first; any exception from the presenter or from
        // unregistering is swallowed, and if the presenter throws, the receiver is not
        // unregistered.
        super.onDestroy();
        try {
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            unregisterReceiver(dateTimeListsnerReceiver);
        } catch (Exception e) {
        }

    }


    // 防多指触碰
    protected abstract boolean interceptMultiTouch();

    // 初始化Title
    public abstract void initTitle();

    protected abstract int getLayoutResId();

    // 事件绑定
    public abstract void setListener();

    // 获取初始化数据
    public abstract void initData();

    // 获取View
    public abstract void initView();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The keyboard is hidden on every dispatched touch, before any filtering.
        showKeyboard(false);
        if (interceptMultiTouch()) {
            // Masking drops the pointer index bits, so a press by any extra finger matches
            // ACTION_POINTER_DOWN.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    long curTime = System.currentTimeMillis();
                    // Downs at 1000 and 1005 ms differ by 5, under 10, so the second is consumed
                    // and preTime stays 1000; returning true keeps the event from reaching any
                    // view.
                    if (curTime - preTime < keepTime) {
                        return true;
                    }
                    preTime = curTime;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called, yet the key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showKeyboard(false);
        return super.onTouchEvent(event);
    }


    /**
     * With no focused view, showing forces a toggle of the input method; hiding needs a focused
     * view for its window token, so without one nothing happens.
     */
    protected void showKeyboard(boolean isShow) {
        if (this.imm == null) {
            this.imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        }
        if (isShow) {
            if (getCurrentFocus() == null) {
                this.imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                this.imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else if (getCurrentFocus() != null) {
            this.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

}
