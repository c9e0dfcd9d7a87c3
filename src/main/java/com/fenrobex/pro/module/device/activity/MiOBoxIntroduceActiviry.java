/*
 * Shows a connection diagram chosen by the "glucoseMeterDescIndex" value in the launching "data"
 * bundle, and opens the blood-sugar record list for the patient id from the same bundle. Index
 * values 1, 2 and 3 pick three different images. Any other value, including a missing one, leaves
 * the image view as the layout defines it.
 */
package com.fenrobex.pro.module.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;

//血糖仪连接方式介绍
public class MiOBoxIntroduceActiviry extends BaseActivity {

    private ImageView               mioboxintroduce_ima;
    private Button                  miobox_blood_sugar_record;
    /**
     * This is 0 when the bundle or its "patientid" key is missing, and it is forwarded unchanged
     * to the record list.
     */
    private int                     patientid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mioboxintroduceactiviry);
        initTitle();
        initView();
        initData();
        setListener();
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
    public void initTitle() {
        setTitleLeft();
    }

    @Override
    public void initView() {
        mioboxintroduce_ima             = (ImageView) findViewById(R.id.mioboxintroduce_ima);
        miobox_blood_sugar_record       = (Button) findViewById(R.id.miobox_blood_sugar_record);
    }

    @Override
    public void initData() {
        Bundle data = this.getIntent().getBundleExtra("data");
        if (data != null) {

            // The default of 0 matches no branch below, so no diagram is set.
            int glucoseMeterDescIndex = data.getInt("glucoseMeterDescIndex", 0);
            this.patientid = data.getInt("patientid", 0);

            // 根据血糖仪类型显示对应的连接示意图
            if(glucoseMeterDescIndex == 1){
                mioboxintroduce_ima.setBackgroundResource(R.drawable.infraredlink);

            }else if(glucoseMeterDescIndex == 2){
                mioboxintroduce_ima.setBackgroundResource(R.drawable.linelink);

            }else if(glucoseMeterDescIndex == 3){
                mioboxintroduce_ima.setBackgroundResource(R.drawable.through_connectionlink);

            }
        }
    }


    @Override
    public void setListener() {

        /**
         * 跳转血糖数据列表
         */
        miobox_blood_sugar_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The key must match the "patientid" that MiOBoxBloodSugarActivity.initView reads
                // from its "data" bundle.
                bundle.putInt("patientid",  MiOBoxIntroduceActiviry.this.patientid);
                skip(MiOBoxBloodSugarActivity.class,bundle,false);
            }
        });
    }

}
