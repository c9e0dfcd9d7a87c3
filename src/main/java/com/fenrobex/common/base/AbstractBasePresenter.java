/*
 * Base presenter holding weak references to its view and context, a lazily created set of RxJava
 * subscriptions, and a network callback that forwards results to abstract handlers in the
 * subclass. The owner calls setContext, and bindView where there is a view, after construction,
 * then onDestroy at the end, which clears subscriptions, the callback and both references.
 * handleFailureMsg turns raw error text into a toast.
 */
package com.fenrobex.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.fenrobex.common.R;
import com.fenrobex.common.net.BaseRetrofitHttpCallBack;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class AbstractBasePresenter<V extends AbstractBaseView> {
    private static final String TAG = "AbstractBasePresenter";
    public WeakReference<V> mViewRef;
    private CompositeDisposable mDisposable;
    private WeakReference<Context> mContextRef;

    public AbstractBasePresenter() {
        // Logs every new instance at error level.
        Log.e(TAG, "com.fenrobex.common.base.AbstractBasePresenter.AbstractBasePresenter.[]: " + this);
    }

    public void bindView(V view) {
        if (view == null) {
            throw new IllegalArgumentException("ViewModel can not be null");
        }
        if (view instanceof AbstractBaseView) {
            mViewRef = new WeakReference<V>(view);
        }
    }

    @Nullable
    public V getView() {
        return mViewRef != null ? mViewRef.get() : null;
    }


    public BaseRetrofitHttpCallBack.Callback getCallBack(int tag, boolean showDialog) {
        // The int tag becomes its decimal text, e.g. 3 becomes "3", so both overloads share one
        // callback path.
        return getCallBack(String.valueOf(tag), showDialog);
    }

    public BaseRetrofitHttpCallBack.Callback getCallBack(String tag, boolean showDialog) {
        // Must be called before onDestroy, which sets mCallBack to null.
        return mCallBack.getCallBack(tag, showDialog);
    }

    @Nullable
    public Context getContext() {
        return mContextRef == null ? null : mContextRef.get();
    }

    public void setContext(@NonNull Context context) {
        mContextRef = new WeakReference(context);
    }

    public void add(Disposable disposable) {
        //判断disposable 是否销毁状态
        if (disposable != null && !disposable.isDisposed()) {
            if (mDisposable == null) {
                mDisposable = new CompositeDisposable();
            }
            mDisposable.add(disposable);
        } else {
            return;
        }
    }

    public void onDestroy() {
        if (mDisposable != null) {
            // clear disposes every held subscription but leaves the container usable, so a later
            // add still works.
            mDisposable.clear();
        }
        if (mCallBack != null) {
            mCallBack.onDestroy();
            mCallBack = null;
        }
        if (mContextRef != null) {
            mContextRef.clear();
            mContextRef = null;
        }
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }


    /**
     * Created with the presenter, so getCallBack works from construction on; each result is handed
     * to the abstract handlers below.
     */
    protected BaseRetrofitHttpCallBack mCallBack = new BaseRetrofitHttpCallBack() {
        @Override
        public <T> void onSuccess(T result, String code) {
            onSuccessCallBack(result, code);
        }

        @Override
        public void onFailure(int tag, String code, String msg) {
            onFailureCallBack(tag, code, msg);
        }
    };

    public abstract void parseIntent(Bundle data);


    public abstract void onFailureCallBack(int tag, String code, String msg);

    public abstract <T> void onSuccessCallBack(T result, String code);

    protected abstract <T> void onFailureCallBack(String errorString, T originData);

    public abstract void cancelRequest();

    protected abstract boolean isResponseSuccess(int statusCode);


    /**
     * Needs a non-null context, since each branch reads resources from it. Checks run in order, so
     * "java.net.SocketTimeoutException" matches the "java" test and gets the generic network
     * message, never the timeout one.
     */
    public void handleFailureMsg(String errorString) {
        if (errorString == null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.reterror_error),
                    Toast.LENGTH_LONG).show();
        } else if (errorString.length() == 0) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.reterror_error),
                    Toast.LENGTH_LONG).show();
        } else if (errorString.indexOf("java") >= 0
                || errorString.endsWith("Error")
                || errorString.indexOf("Exception") >= 0) {

            Toast.makeText(
                    getContext(),
                    getContext().getResources().getString(R.string.reterror_network_java_net_error),
                    Toast.LENGTH_LONG).show();
        } else if (errorString.indexOf("time") >= 0
                || errorString.indexOf("404") >= 0
                || errorString.indexOf("Connection") >= 0
                || errorString.indexOf("connection") >= 0
                || errorString.indexOf("EOF") >= 0) {

            // Reached only by text that passed the earlier tests, e.g. "Connection refused" or a
            // message containing "404".
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.reterror_network_timeout),
                    Toast.LENGTH_LONG).show();
        } else {
            // Any other text is shown to the user word for word.
            Toast.makeText(getContext(), errorString, Toast.LENGTH_LONG).show();
        }

    }


}
