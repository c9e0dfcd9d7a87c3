/*
 * Base for fragments built on the NIM UI kit's TFragment. It keeps the attaching activity in
 * mActivity for subclasses and reports page start and end to MobclickAgent under the subclass's
 * simple class name.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;

import com.fenrobex.pro.common.util.MyUtil;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class NimBaseFragment extends TFragment {
    public Activity mActivity;
    private String name = getClass().getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(name);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(name);
        MyUtil.showLog("当前是否可见 "+isVisible());
        if (!isVisible()) {
            return;
        }
    }


}
