/*
 * Supplies one full-bleed ImageView per banner to a ViewPager. getPosition turns a pager position
 * into a banner index. This matters only in loop mode, where getCount reports Integer.MAX_VALUE
 * and positions are folded by modulo. Each created page loads its picture through ImageLoaderUtil
 * and opens WebViewActivity2 with the banner's link and name when tapped. destroyItem removes that
 * same view from the container.
 */
package com.fenrobex.pro.common.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.module.login.bean.BannerBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.List;

/**
 * Banner pages: one picture per banner; a tap opens the banner's link in the web view. With
 * infinite loop on, the pages repeat (the pager then starts in the middle of a very long range).
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BannerBean> banners;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<BannerBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private int realCount() {
        return banners == null ? 0 : banners.size();
    }

    /** The banner index shown at a pager position. */
    public int getPosition(int position) {
        int size = realCount();
        // Loop mode folds positions: with 4 banners, position 1001 shows banner 1001 % 4 = 1.
        // Without loop the position is the index itself, and with no banners 0 is returned.
        return size == 0 ? 0 : (isInfiniteLoop ? position % size : position);
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages even in loop mode, so the pager never asks for a page that
        // has no banner.
        return isInfiniteLoop && realCount() > 0 ? Integer.MAX_VALUE : realCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final because the click listener below captures the banner.
        final BannerBean banner = banners.get(getPosition(position));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtil.display(WAPI.urlFormatRemote(banner.getImage()), imageView, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link still shows its picture, but tapping it does nothing.
                if (!TextUtils.isEmpty(banner.getHyperlink())) {
                    WebViewActivity2.startActivity(context, banner.getHyperlink(), banner.getName());
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
