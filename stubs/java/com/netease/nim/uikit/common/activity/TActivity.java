// Stand-in for the NetEase UIKit: base activity of the UIKit screens (a support FragmentActivity)
// with a main-thread Handler and a helper that puts a TFragment into its container view.
package com.netease.nim.uikit.common.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.netease.nim.uikit.common.fragment.TFragment;

public abstract class TActivity extends FragmentActivity {

    private Handler handler;

    private boolean destroyed;

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public boolean isDestroyedCompatible() {
        return destroyed || isFinishing();
    }

    /**
     * 把 fragment 放进它的容器（fragment.getContainerId()）。同一容器里已有同类的 fragment 时不再添加，
     * 返回已有的那个；否则返回传入的 fragment。
     */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = tagOf(fragment);
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing instanceof TFragment) {
            return (TFragment) existing;
        }
        fm.beginTransaction().add(fragment.getContainerId(), fragment, tag).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * 用 fragment 替换它的容器中现有的内容。
     */
    public TFragment replaceFragment(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment, tagOf(fragment)).commitAllowingStateLoss();
        return fragment;
    }

    private static String tagOf(TFragment fragment) {
        return fragment.getClass().getName() + "#" + fragment.getContainerId();
    }
}
