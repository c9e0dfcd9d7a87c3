// Stand-in for the NetEase UIKit: an avatar ImageView. Avatars are URLs loaded with Universal Image
// Loader when the app has set it up; otherwise, and while loading, the default avatar is shown.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示用户头像（取自用户资料缓存）。
     */
    public void loadBuddyAvatar(String account) {
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
        loadAvatar(info == null ? null : info.getAvatar(), R.drawable.nim_avatar_default);
    }

    public void loadAvatar(String url, int defaultResId) {
        setImageResource(defaultResId);
        if (TextUtils.isEmpty(url)) {
            setTag(null);
            return;
        }
        setTag(url);
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.displayImage(url, this);
        }
    }

    public void resetImageView() {
        setTag(null);
        setImageBitmap(null);
    }
}
