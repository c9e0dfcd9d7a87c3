// Stand-in for the NetEase IM SDK (public API): an event observer, registered through the observeXxx(observer, register) methods.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
