package com.fenrobex.pro.module.pub.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenrobex.pro.module.login.bean.BannerBean;

import java.util.List;

/**
 * Pager over a very large position range, so the banners can be swiped without ever reaching an
 * end.
 */
public class BannerPageAdapter extends PagerAdapter {
    /**
     * The first index picks one of two copies, the second picks the banner; two copies keep
     * adjacent pages from needing the same view.
     */
    private ImageView[][] mImageViews;

    Context context;
    List<BannerBean> _bannerList;

    /**
     * @param imageViews :广告图片
     */
    public BannerPageAdapter(Context context, ImageView[][] imageViews, List<BannerBean> bannerList) {
        mImageViews = imageViews;
        _bannerList = bannerList;

        this.context = context;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages make scrolling look endless; positions are mapped back onto the
        // real banners with modulo. A single banner is one page, since its two copies cannot fill
        // three live pages.
        return _bannerList.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // An empty list makes the division by size() below throw.
        if (_bannerList.size() == 1) {
            ((ViewPager) container).removeView(mImageViews[position / _bannerList.size() % 2][0]);
        } else {
            ((ViewPager) container).removeView(mImageViews[position / _bannerList.size() % 2][position % _bannerList.size()]);
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // With one banner there is only position 0, which uses row 0.
        if (_bannerList.size() == 1) {
            ((ViewPager) container).addView(mImageViews[position / _bannerList.size() % 2][0]);
            return mImageViews[position / _bannerList.size() % 2][0];
        } else {
            ((ViewPager) container).addView(mImageViews[position / _bannerList.size() % 2][position % _bannerList.size()], 0);
            return mImageViews[position / _bannerList.size() % 2][position % _bannerList.size()];
        }
    }
}
