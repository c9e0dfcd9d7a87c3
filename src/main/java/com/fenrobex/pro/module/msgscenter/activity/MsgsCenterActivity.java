package com.fenrobex.pro.module.msgscenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.FragmentViewPagerAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.fragment.ErrorMsgFragment;
import com.fenrobex.pro.module.msgscenter.fragment.SystemMsgListFragment;
import com.fenrobex.pro.module.msgscenter.response.MessageExceptionResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs backed by a ViewPager: index 0 for errors, index 1 for system messages. The order of
 * fragmentList must match the order of the tab buttons in linear_layout.
 */
public class MsgsCenterActivity extends BaseActivity {

    private ArrayList<Fragment> fragmentList;
    private ViewPager viewPager;
    private LinearLayout linear_layout;
    private ErrorMsgFragment errorMsgFragment;
    private SystemMsgListFragment msgFragment;

    private ImageView ima_red_logoerror,ima_red_logochat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msgcenter);
        initTitle();
        initView();  
        initData();
        setListener();
        getExceptionMsg();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(11109);
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(this.getString(R.string.msgcenter_title));
    }

    @Override
    public void initView() {
        viewPager = (ViewPager)findViewById(R.id.msgcenter_viewpager);
        ima_red_logoerror = (ImageView)findViewById(R.id.ima_red_logoerror);
        ima_red_logochat = (ImageView)findViewById(R.id.ima_red_logochat);

        linear_layout = (LinearLayout)findViewById(R.id.linear_layout);

    }   

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        errorMsgFragment = new ErrorMsgFragment();
        msgFragment = new SystemMsgListFragment();
        fragmentList.add(errorMsgFragment);
        fragmentList.add(msgFragment);
        // Each tab button stores its own index as its tag, which the click handler casts back to a
        // page number.
        for (int index = 0; index < linear_layout.getChildCount(); index++) {
            View view =linear_layout.getChildAt(index);
            view.setTag(index);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem((Integer)v.getTag());
                }
            });
        }
        for (int i=0;i< linear_layout.getChildCount();i++) {
            linear_layout.getChildAt(i).setEnabled(true);
        }
        // The disabled state marks the selected tab; page 0 is shown first, so its button starts
        // disabled.
        linear_layout.getChildAt(0).setEnabled(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i=0;i< linear_layout.getChildCount();i++) {
                    View view =linear_layout.getChildAt(i);
                    view.setEnabled(true);
                    if(i==position){
                        view.setEnabled(false);
                        // Selecting any page hides both red dots, whichever tab was chosen.
                        ima_red_logochat.setVisibility(View.GONE);
                        ima_red_logoerror.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set after the listener, so the first page is shown without
        // onPageSelected, which is why tab 0 was disabled by hand above.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
    }
    private void getExceptionMsg() {
        CommonRequestBean dp = new CommonRequestBean(11109,0,GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(dp, baseCallBack.getCallBack(11109, MessageExceptionResponseBean.class));
    }
    @Override
    public <T> void onSuccessCallBack(T data, String tag) {
        super.onSuccessCallBack(data, tag);
        if (tag.endsWith(String.valueOf(11109))){
            MessageExceptionResponseBean msgBean =(MessageExceptionResponseBean)data;
            List<MessageBean> lt = msgBean.getRecordList();
            if(lt!=null && lt.size()>0){
                showUI(lt);
            }
        }

    }

    @Override
    public void onFailureCallBack(String errMsg, String tag) {
        super.onFailureCallBack(errMsg, tag);
        if (tag.endsWith(String.valueOf(11109))){
        }
    }

    /**
     * Each record overwrites the dot state, so only the last record decides whether the chat dot
     * shows; types 1 and 2 with unread count above 0 show it.
     */
    private void showUI(List<MessageBean>lt){
        int msgType = 0;
        for (int i=0;i<lt.size();i++){
            msgType = StringUtil.StrTrimInt(lt.get(i).getType());
            if(StringUtil.StrTrimInt(lt.get(i).getNoreadNum())>0 && (msgType==1 || msgType==2)){
                ima_red_logochat.setVisibility(View.VISIBLE);
            }else{
                ima_red_logochat.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void setListener() {
    }

}
