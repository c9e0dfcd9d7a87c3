/*
 * Base class for MVP fragments that reports each page to Umeng analytics under the runtime class
 * name of the subclass, pairing page start and session resume in onResume with their ends in
 * onPause.
 */
package com.fenrobex.pro.base.fragment;

import com.fenrobex.common.base.AbstractBaseFragment;
import com.fenrobex.common.base.AbstractBasePresenter;
import com.umeng.analytics.MobclickAgent;

// mvp Fragment 需要继承此类
public abstract class MVPBaseFragment<P extends AbstractBasePresenter> extends AbstractBaseFragment<P> {

    protected String name = getClass().getName();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart(name);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        MobclickAgent.onPageEnd(name);
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        // Runs after the parent's injection setup, so subclasses binding their views in bindView
        // can rely on that setup already being done.
        bindView();
    }

    protected abstract void bindView();

}
