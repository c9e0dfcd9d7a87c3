/*
 * Full-screen picture pager. initData turns the "data" extra into a clean list of trimmed path
 * strings and clamps the start index. It then gives the pager an adapter that builds one ImageView
 * per page and loads it through toImageUri. The page listener keeps current and the "n/total"
 * title in step with the pager. Tapping any page closes the activity.
 */
package com.fenrobex.pro.module.pub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片查看: pages through the pictures given in the "data" extra (an ArrayList of URLs, server
 * paths or local file paths), opening at the "current" index; tapping a picture closes the viewer.
 */
public class PhotoViewActivity extends BaseActivity {

    private ViewPager photo_viewpager;
    private List<String> dataList = new ArrayList<String>();
    /**
     * The index of the page shown. It is clamped once in initData and after that set only by the
     * page listener.
     */
    private int current;

    /**
     * The list travels as a Serializable extra. The caller must pass an ArrayList, which this
     * signature enforces.
     */
    public static void start(Context context, ArrayList<String> list, int current) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("data", list);
        intent.putExtra("current", current);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_view);
        // Order matters: initData needs the pager from initView, and initTitle must come after
        // initData so the title shows the clamped index.
        initView();
        initData();
        initTitle();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        showIndex(current);
    }

    @Override
    public void initView() {
        photo_viewpager = (ViewPager) findViewById(R.id.photo_viewpager);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        Intent intent = getIntent();
        // Anything that is not a List, including a missing extra, leaves dataList empty and the
        // pager with no pages.
        Serializable data = intent.getSerializableExtra("data");
        if (data instanceof List) {
            for (Object item : (List<Object>) data) {
                // Null and blank entries are dropped and the rest are trimmed, so indexes count
                // only usable pictures. For example, ["a.jpg", " ", "b.jpg"] with current 2 gives
                // two pages, and index 2 falls back to 0.
                if (item != null && item.toString().trim().length() > 0) {
                    dataList.add(item.toString().trim());
                }
            }
        }
        current = intent.getIntExtra("current", 0);
        // An index outside the pictures given falls back to the first.
        if (current < 0 || current >= dataList.size()) {
            current = 0;
        }
        photo_viewpager.setAdapter(new PhotoPagerAdapter());
        // Set after the adapter so the pager has pages to move to. With an empty list, current is
        // 0 and nothing is shown.
        photo_viewpager.setCurrentItem(current);
    }

    @Override
    public void setListener() {
        photo_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Kept in step so code reading current sees the page on screen.
                current = position;
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // With no pictures the title is left as set by setTitleLeft, instead of showing "1/0".
        if (dataList.size() > 0) {
            setTitle((position + 1) + "/" + dataList.size());
        }
    }

    /**
     * Absolute URLs pass unchanged, existing local files are read from disk, anything else is a
     * path on the server.
     */
    private static String toImageUri(String path) {
        if (path.contains("://")) {
            return path;
        }
        if (path.startsWith(File.separator) && new File(path).exists()) {
            return "file://" + path;
        }
        return WAPI.urlFormatRemote(path);
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView for each page. The pager keeps only nearby pages, and destroyItem
            // removes the rest from the container.
            ImageView imageView = new ImageView(PhotoViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderUtil.display(toImageUri(dataList.get(position)), imageView, R.drawable.default_image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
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
}
