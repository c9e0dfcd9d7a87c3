/*
 * Base fragment that inflates its layout once, builds its presenter by reflection from the
 * subclass's first type argument, then runs the subclass's setup hooks. The attached context is
 * held weakly and returned by getContext in place of the framework's. On destroy the presenter is
 * torn down and the cached view and context reference are dropped.
 */
package com.fenrobex.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractBaseFragment<P extends AbstractBasePresenter> extends Fragment implements View.OnClickListener {
    protected P mPresenter;
    public WeakReference<Context> mContextRef;
    public View mContentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContextRef = new WeakReference<>(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView on the same instance reuses it
        // instead of inflating again.
        if (mContentView == null) {
            mContentView = inflater.inflate(getLayoutResId(), container, false);
        }

        if (mContentView == null) {
            throw new IllegalArgumentException("contentView can not be null ,please confirm getLayoutResId is not empty");
        }

        return mContentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created first so that initView, setListener and initData can already
        // use mPresenter.
        initInjector();//初始化mPresenter
        initView();
        setListener();
        initData();
    }


    @Override
    public void onClick(View v) {
    }


    public abstract void setListener();

    public abstract void initData();

    public abstract void initView();

    public abstract int getLayoutResId();

    protected void initInjector() {
        if (mPresenter == null) {
            // Only the direct superclass is read; if it is not parameterized, or instantiation
            // throws (the exception is only printed), mPresenter stays null and the hooks that
            // follow must cope with that.
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizeType = (ParameterizedType) type;
                Type[] actualTypeArguments = parameterizeType.getActualTypeArguments();
                Class<P> c = (Class) actualTypeArguments[0];
                try {
                    mPresenter = c.newInstance();
                    mPresenter.setContext(getContext());
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
        // Relies on onAttach having set mContextRef; once it is nulled, getContext falls back to
        // the framework's context.
        mContextRef.clear();
        mContextRef = null;
        mContentView = null;
    }


    @Nullable
    @Override
    public Context getContext() {
        // If the reference still exists but its context has been collected, this returns null
        // rather than the framework's context.
        return mContextRef != null ? mContextRef.get() : super.getContext();
    }
}
