/*
 * Gives MVP screens a fixed AndroidAutoSize adaptation: a 360 dp design size measured against the
 * screen height rather than its width.
 */
package com.fenrobex.pro.base.activity;

import android.view.View;

import com.fenrobex.common.base.AbstractBasePresenter;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @warn 本类中所有接口均已适配处理
 */
public abstract class MVPBaseInterfaceAdapterActivity<P extends AbstractBasePresenter> extends MVPBaseActivity<P>
        implements View.OnClickListener, CustomAdapt {

    public float getSizeInDp() {
        return 360;
    }

    //是否根据宽度进行等比例适配，返回false时以高度为基准
    public boolean isBaseOnWidth() {
        return false;
    }

}
