/*
 * Builds the knowledge-library tab: a list of articles topped by an optional banner carousel and a
 * row of category entries, both added as ListView headers. Banners come from the cached "banners"
 * dictionary, filtered to type 31; categories and articles come from one server request with code
 * 10211, sent once after the view is created. The reply fills the category row through
 * showCategory and refreshes the article list through its adapter. Tapping an article opens its
 * detail screen, tapping a category opens that category's list, and the title bar's right button
 * opens the measure screen.
 */
package com.fenrobex.pro.base.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.CatagoryBean;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.fenrobex.pro.common.view.autoscrollviewpager.CircleIndicator;
import com.fenrobex.pro.common.view.autoscrollviewpager.ImagePagerAdapter;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeDetailActivity;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeListActivity;
import com.fenrobex.pro.module.knowledge.activity.MeasureAct;
import com.fenrobex.pro.module.knowledge.adapter.KnowledgeListAdapter;
import com.fenrobex.pro.module.knowledge.response.CatagoryContentResponseBean;
import com.fenrobex.pro.module.login.bean.BannerBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View contentView;

    /**
     * Backs the article list adapter; it is refreshed from server replies, and onItemClick uses
     * its size to reject taps that fall outside the articles.
     */
    private List<ContentBean> contentList = new ArrayList<>();
    /**
     * Holds the categories of the latest reply that contained any; showCategory builds one entry
     * per element.
     */
    private List<CatagoryBean> catagoryList = new ArrayList<>();
    private KnowledgeListAdapter contentAdapter;

    /**
     * Stays null when no type-31 banner exists, which is how initView knows to skip the banner
     * header.
     */
    private RelativeLayout layout_banner;
    private ViewGroup layout_category;
    private ListView listView_content;

    private AutoScrollViewPager viewPager;
    /**
     * Recomputed in initViewPager as "more than one banner", so a single banner never
     * auto-scrolls; onResume and onPause also check viewPager for null.
     */
    private boolean isInfiniteLoop = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.act_knowledgelib, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initView();
        initData();
        setListener();
        // Requested only here, once per view creation; resuming the tab later does not reload the
        // list.
        requestKnowledgeList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInfiniteLoop && null != viewPager) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInfiniteLoop && null != viewPager) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void initTitle() {
        setTitle(mActivity.getResources().getString(R.string.knowledgelib_title));
        setTitleRight(mActivity.getResources().getString(R.string.measure_title));
    }

    @Override
    public void initView() {
        // Must run first because it decides whether layout_banner exists before the headers are
        // added.
        initViewPager();
        layout_category = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.layout_knowledge_catagory, null);
        listView_content = (ListView) contentView.findViewById(R.id.knowledgelib_content);
        if (null != layout_banner) {
            // Headers are added before initData calls setAdapter; on older Android releases adding
            // a header after setAdapter throws, and the banner is added first so it sits above the
            // category row.
            listView_content.addHeaderView(layout_banner);
        }
        listView_content.addHeaderView(layout_category);
    }

    @Override
    public void initData() {
        contentAdapter = new KnowledgeListAdapter(mActivity, true);
        contentAdapter.setData(contentList);
        listView_content.setAdapter(contentAdapter);
    }

    @Override
    public void setListener() {
        listView_content.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(mActivity, MeasureAct.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // Unlike the home tab, only entries whose type parses to 31 are used here; null entries
        // are skipped.
        List<BannerBean> list = DataModule.loadDict("banners", BannerBean.class);
        List<BannerBean> bannerList = new ArrayList<BannerBean>();
        if (null != list && list.size() > 0) {
            for (BannerBean bean : list) {
                if (bean != null && StringUtil.StrTrimInt(bean.getType()) == 31) {
                    bannerList.add(bean);
                }
            }
        }
        if (bannerList.size() >= 1) {
            layout_banner = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_banner_viewpager, null);
            viewPager = (AutoScrollViewPager) layout_banner.findViewById(R.id.viewPager);
            int screenWith = AppUtil.getScreenWidth(mActivity);
            // Keeps a 1080:400 aspect ratio, e.g. a 1080 px screen gets a 400 px banner and a 720
            // px screen gets 266 px after integer division; AbsListView.LayoutParams is used
            // because the banner becomes a ListView header.
            int screenHeight = screenWith * 400 / 1080;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWith, screenHeight);
            layout_banner.setLayoutParams(params);
            isInfiniteLoop = bannerList.size() > 1;
            viewPager.setAdapter(new ImagePagerAdapter(mActivity, bannerList).setInfiniteLoop(isInfiniteLoop));
            if (isInfiniteLoop) {
                viewPager.setInterval(2000);
                viewPager.startAutoScroll();
            }
            // Starts at the largest multiple of the banner count not above Integer.MAX_VALUE / 2,
            // e.g. page 1073741822 for two banners.
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % bannerList.size());
            LinearLayout viewGroup = (LinearLayout) layout_banner.findViewById(R.id.viewGroup);
            layout_banner.setVisibility(View.VISIBLE);
            CircleIndicator indicator = new CircleIndicator(mActivity);
            indicator.setViewPager(viewPager);
            indicator.setPageDotGroup(viewGroup);
            indicator.setItemsCount(bannerList.size());
            indicator.init();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so they are subtracted to get the article index;
        // with a banner and the category row (two headers) a tap at position 2 maps to article 0,
        // and taps on headers give a negative index and return early.
        int headerPosition = position - listView_content.getHeaderViewsCount();
        if (headerPosition >= contentList.size() || headerPosition < 0) {
            return;
        }
        // The unadjusted position is used here because getItemAtPosition resolves it through the
        // header-aware list, not against contentList directly.
        ContentBean bean = (ContentBean) listView_content.getItemAtPosition(position);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(mActivity, KnowledgeDetailActivity.class);
        intent.putExtra("url", bean.getUrl());
        intent.putExtra("id", bean.getContentId());
        intent.putExtra("name", bean.getTitle());
        intent.putExtra("imageUrl", bean.getImage());
        startActivity(intent);
    }

    // 获取知识列表
    private void requestKnowledgeList() {
        // Request code 10211 ties this call to the callback that onSuccessCallBack and onDestroy
        // refer to.
        CommonRequestBean bean = new CommonRequestBean(10211, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, this.baseCallBack.getCallBack(10211, CatagoryContentResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same request code 10211 that requestKnowledgeList registers its callback under.
        baseCallBack.onDestroy(10211);
    }

    @Override
    public <T> void onSuccessCallBack(T object, String requestTag) {
        super.onSuccessCallBack(object, requestTag);
        if (requestTag.endsWith(String.valueOf(10211))) {
            CatagoryContentResponseBean bean = (CatagoryContentResponseBean) object;
            final List<CatagoryBean> category = bean.getCategoryList();
            // Categories and articles are replaced independently; a reply with an empty or missing
            // part keeps the previous data for that part instead of clearing it.
            if (null != category && !category.isEmpty()) {
                catagoryList.clear();
                catagoryList.addAll(category);
                try {
                    // Any failure while building the category views is reported through
                    // TestinAgent so the article list below still updates.
                    showCategory();
                } catch (Exception e) {
                    TestinAgent.uploadException(mActivity, e.getMessage(), e.getCause());
                }
            }
            final List<ContentBean> content = bean.getContentList();
            if (null != content && !content.isEmpty()) {
                contentList.clear();
                contentList.addAll(content);
                contentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailureCallBack(String errCode, String msg) {
        super.onFailureCallBack(errCode, msg);
    }

    private void showCategory() {
        // Returns without touching the category row if there is nothing to show, leaving it at its
        // inflated visibility.
        if (null == catagoryList || catagoryList.isEmpty()) {
            return;
        }
        LinearLayout layout_catagory = (LinearLayout) layout_category.findViewById(R.id.knowledge_catagory_layout);
        for (CatagoryBean bean : catagoryList) {
            LinearLayout catagoryLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_knowledge_category_item, null);
            LinearLayout layout_item = (LinearLayout) catagoryLayout.findViewById(R.id.knowledge_category_item_layout);
            ImageView img_category = (ImageView) catagoryLayout.findViewById(R.id.knowledge_category_item_img);
            TextView tv_category = (TextView) catagoryLayout.findViewById(R.id.knowledge_category_item_tv_name);
            tv_category.setText(bean.getName());

            // The listener resizes the icon once its bitmap has loaded; the other callbacks are
            // left empty.
            ImageLoaderUtil.displayListener(bean.getImgUrl(), img_category, R.drawable.default_image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (view != null && loadedImage != null) {
                        try {
                            int imageWidth = loadedImage.getWidth();
                            int imageHeight = loadedImage.getHeight();
                            int screenWidth = AppUtil.getScreenWidth(mActivity);
                            int screenHeight = AppUtil.getScreenHeight(mActivity);
                            // Scales the bitmap against a 1080x1920 reference screen with width
                            // and height scaled separately, e.g. a 120x120 image on a 720x1280
                            // screen becomes 80x80; any exception is swallowed so one bad image
                            // does not break the row.
                            view.setLayoutParams(new LinearLayout.LayoutParams(imageWidth * screenWidth / 1080, imageHeight * screenHeight / 1920));
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With four or more categories each entry is a quarter of the screen width; with
            // fewer, width 0 and weight 1 split the row equally, e.g. three entries each take a
            // third.
            if (catagoryList.size() >= 4) {
                linearlp.width = ScreenUtil.screenWidth / 4;
            } else {
                linearlp.width = 0;
                linearlp.weight = 1;
            }

            layout_item.setLayoutParams(linearlp);
            catagoryLayout.setTag(R.id.tag_id, bean.getId());
            catagoryLayout.setTag(R.id.tag_name, bean.getName());
            // The listener captures this iteration's bean, so each entry opens the list for its
            // own category, passing the trimmed name and the id parsed to an int.
            layout_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", StringUtil.StrTrim(bean.getName()));
                    bundle.putInt("catagory", StringUtil.StrTrimInt(bean.getId()));
                    skip(KnowledgeListActivity.class, bundle, false);
                }
            });
            layout_catagory.addView(catagoryLayout);
        }
        layout_category.setVisibility(View.VISIBLE);
    }
}
