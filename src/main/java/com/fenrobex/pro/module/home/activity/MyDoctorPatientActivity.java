/*
 * Shows a doctor's patients on three swipeable pages, one list fragment per page, with three image
 * tabs above them that track the current page. initData picks the doctor id, builds the fragments
 * and wires up the pager, so it must run after initView has found the views. Tapping a tab moves
 * the pager, and swiping a page updates the tab images, so both paths end in the same
 * selected-image state. The title's right button opens the patient data screen.
 */
package com.fenrobex.pro.module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.contacts.activity.PatientdataActivity;
import com.fenrobex.pro.module.home.adapter.MyFragmentPagerAdapter;
import com.fenrobex.pro.module.home.fragment.DoctorPatientFragment;

import java.util.ArrayList;

/**
 * 我的患者
 */
public class MyDoctorPatientActivity extends BaseActivity
{
    /**
     * Holds the three DoctorPatientFragment pages; pages 0, 1 and 2 line up with img_unusual,
     * img_new and img_all.
     */
    private ViewPager mPager;

    private ImageView img_unusual;// 未回应的患者
    private ImageView img_new;// 新增患者
    private ImageView img_all;// 全部患者

    private ArrayList<Fragment> fragmentList;
    /**
     * Zero means not yet known; initData replaces any value of zero or below with the logged-in
     * doctor's id.
     */
    private int doctorId=0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor_patient);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle()
    {
        setTitle(getString(R.string.doctor_patient_title));
        setTitleLeft();
        setTitleRight(getString(R.string.patientdata_title));
    }

    @Override
    public void initView()
    {

        mPager = (ViewPager) findViewById(R.id.pager);
        img_unusual = (ImageView) findViewById(R.id.img_unusual);
        img_new = (ImageView) findViewById(R.id.img_new);
        img_all = (ImageView) findViewById(R.id.img_all);
    }

    @Override
    public void initData()
    {

        // The caller's extras sit under the key "data". If that bundle is missing, or its doctorId
        // is zero or less, the id falls back to GlobalConfig.getDoctorId().
        Bundle bundle =getIntent().getBundleExtra("data");
        if(bundle!=null){
            doctorId=StringUtil.StrTrimInt(bundle.getInt("doctorId"));
        }
        if(doctorId<=0){
            doctorId= GlobalConfig.getDoctorId();
        }

        fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < 3; i++) {

            DoctorPatientFragment doctorPatientFragment = new DoctorPatientFragment();
            Bundle bundles=new Bundle();
            bundles.putInt("doctorId",doctorId);
            // Page position and the type argument differ: page 0 gets type 1, page 1 gets type 2
            // and the last page gets type 0. Reordering the tabs means changing this mapping too.
            if (i == 0) {
                bundles.putInt("type", 1);
            } else if (i == 1) {
                bundles.putInt("type", 2);
            } else {
                bundles.putInt("type", 0);
            }
            doctorPatientFragment.setArguments(bundles);
            fragmentList.add(doctorPatientFragment);
        }
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        // With three pages, any limit of two or more keeps every fragment alive, so swiping
        // between tabs does not rebuild their lists.
        mPager.setOffscreenPageLimit(3);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void setListener()
    {
        img_unusual.setOnClickListener(this);
        img_new.setOnClickListener(this);
        img_all.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Each tab sets its own image to the true drawable and the other two to false before
        // moving the pager; when the page actually changes, onPageSelected applies the same images
        // again.
        switch (v.getId()) {

            case R.id.img_unusual:// 未回应的患者
                img_unusual.setImageResource(R.drawable.img_unpatient_true);
                img_new.setImageResource(R.drawable.img_new_false);
                img_all.setImageResource(R.drawable.img_allpatient_false);
                mPager.setCurrentItem(0);
                break;
            case R.id.img_new:// 新增患者
                img_unusual.setImageResource(R.drawable.img_unpatient_false);
                img_new.setImageResource(R.drawable.img_new_true);
                img_all.setImageResource(R.drawable.img_allpatient_false);
                mPager.setCurrentItem(1);
                break;
            case R.id.img_all:// 全部患者
                img_unusual.setImageResource(R.drawable.img_unpatient_false);
                img_new.setImageResource(R.drawable.img_new_false);
                img_all.setImageResource(R.drawable.img_allpatient_true);
                mPager.setCurrentItem(2);
                break;
            // btn_right is the title's right button, which initTitle labels with the patient data
            // title.
            case R.id.btn_right: //患者资料库
                skip(PatientdataActivity.class,false);
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageSelected(int arg0)
        {
            // Any position other than 0 or 1 falls into the last branch, which selects the
            // all-patients tab.
            if (arg0 == 0) {
                img_unusual.setImageResource(R.drawable.img_unpatient_true);
                img_new.setImageResource(R.drawable.img_new_false);
                img_all.setImageResource(R.drawable.img_allpatient_false);
            } else if (arg0 == 1) {
                img_unusual.setImageResource(R.drawable.img_unpatient_false);
                img_new.setImageResource(R.drawable.img_new_true);
                img_all.setImageResource(R.drawable.img_allpatient_false);
            } else {
                img_unusual.setImageResource(R.drawable.img_unpatient_false);
                img_new.setImageResource(R.drawable.img_new_false);
                img_all.setImageResource(R.drawable.img_allpatient_true);

            }
        }
    }
}
