// Stand-in for the NetEase UIKit: one-method result callback used by the UIKit caches.
package com.netease.nim.uikit.cache;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
