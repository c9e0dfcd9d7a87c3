// Stand-in for the NetEase UIKit: base fragment of the UIKit (a support Fragment) that knows the
// container view it is placed in, with a main-thread Handler.
package com.netease.nim.uikit.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    protected final Handler getHandler() {
        return handler;
    }

    /** 在主线程执行；fragment 已离开界面时不执行 */
    protected final void postRunnable(final Runnable runnable) {
        postDelayed(runnable, 0);
    }

    protected final void postDelayed(final Runnable runnable, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        }, delay);
    }
}
