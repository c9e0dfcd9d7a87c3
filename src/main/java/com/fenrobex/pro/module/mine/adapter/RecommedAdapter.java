/*
 * Binds a list of recommendation records into rows, each with a photo, a name or mobile number, a
 * registration icon, a date line and a re-recommend button. The caller supplies the rows and a
 * display type through setTypeData. getView picks the row style from that type and gets a day
 * count for each record from getOutDate. Tapping the button on an old enough record calls
 * addRecoment, which posts the mobile number and, on success, asks the hosting
 * RecommedPatientListActivity to reload, so the constructor's context must be that activity.
 */
package com.fenrobex.pro.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.IHttpCallBack;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.RecommendBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.home.request.AddRecomentRequestBean;
import com.fenrobex.pro.module.mine.activity.RecommedPatientListActivity;
import com.fenrobex.pro.module.pub.api.response.AddDepartmentResponseBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class RecommedAdapter extends BaseAdapter<RecommendBean> {
    Context context;
    /**
     * Row style selector set by setTypeData: 2 renders registered patients and 1 renders numbers
     * that were only recommended. Any other value leaves the name, icon, button and date as the
     * recycled row had them.
     */
    int type;

    public RecommedAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Replaces the list and the type together and then redraws, so both must be passed on every
     * refresh.
     */
    public void setTypeData(List<RecommendBean> data, int type) {
        this.dataList = data;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are looked up once per inflated row and kept in its tag, and recycled rows reuse
        // that holder.
        final ValueHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_recommed_item, parent,
                    false);
            holder = new ValueHolder();
            holder.patient_photo = (ImageView) convertView
                    .findViewById(R.id.img_photo);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_regist = (ImageView) convertView
                    .findViewById(R.id.img_regist);
            holder.btn_too = (TextView) convertView.findViewById(R.id.btn_too);
            convertView.setTag(holder);
        } else {
            holder = (ValueHolder) convertView.getTag();
        }
        RecommendBean  bean = dataList.get(position);

        ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(StringUtil.StrTrim(bean
                .getImage())), holder.patient_photo,
                150, R.drawable.chat_default_protrait, 0);

       // Days between the record's time and today, or 0 if the time can't be parsed. It is final
       // so the click listener below keeps the value for this row.
       final int day = getOutDate(bean.getTime());
        if (type == 2) {
            ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(StringUtil.StrTrim(bean
                            .getImage())), holder.patient_photo,
                    150, R.drawable.chat_default_protrait, 0);
        String name =StringUtil.StrTrim(bean.getName());
        // A name that is blank after trimming is replaced by the anonymity string resource.
        name="".equals(name)?(context.getResources().getString(R.string.anonymity)):name;
        holder.tv_name.setText(name);
        holder.img_regist.setImageResource(R.drawable.yesregist);
            // Registered rows hide the button, so the listener set below can't be triggered for
            // them.
            holder.btn_too.setVisibility(View.GONE);
            holder.tv_date.setText(TimeUtil.getInstance().formatReplyTime2(bean.getTime()));
        } else if (type == 1) {
            holder.tv_name.setText(bean.getMobile());
            holder.img_regist.setImageResource(R.drawable.noregist);
            holder.btn_too.setVisibility(View.VISIBLE);
            // A day count of 0 shows the recommended-today text; any other count shows it inside
            // the days text, e.g. 3 gives 已经推荐了3天.
            if(day!=0){
                holder.tv_date.setText("已经推荐了" + day + "天");
            }else {
                holder.tv_date.setText("今天已经推荐了");
            }

        }
        // The listener is set again on every bind because recycled rows keep the previous one.
        // Only a day count above 1 sends a new recommendation, while 0 or 1 shows the
        // already-recommended-today toast. The mobile is read from dataList at click time.
        holder.btn_too.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(day>1){
                    addRecoment(0,dataList.get(position).getMobile());
                }else {
                    ToastUtil.showToast("您今天已经推荐过了");
                }

            }
        });



            // Logs the same date difference that getOutDate computes, or the parse error message,
            // without touching the row.
            try {
                MyUtil.showLog("1111111",TimeUtil.getInstance().dateDiff(TimeUtil.getInstance().formatDate2(bean.getTime()),
                            TimeUtil
                                    .getInstance()
                                    .getStandardDate("yyyy-MM-dd"))+"");
            } catch (ParseException e) {
            MyUtil.showLog("222222",e.getMessage());
                e.printStackTrace();
            }
        return convertView;
    }

    /**
     * Trims the time, reformats it with formatDate2 and takes dateDiff against today's date in
     * yyyy-MM-dd form. A ParseException is printed and 0 is returned, which getView then shows as
     * today.
     */
    private int getOutDate(String time) {
        int outDate = 0;
        try {
            outDate = TimeUtil.getInstance().dateDiff(TimeUtil.getInstance().formatDate2(StringUtil.StrTrim(time)),
                            TimeUtil
                                    .getInstance()
                                    .getStandardDate("yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outDate;
    }


    /**
     * Sends one mobile number as a recommendation. An empty string returns before any request is
     * made, and mobile must not be null because its length is read. sex goes into the request bean
     * unchanged.
     */
    private void addRecoment(int sex, String mobile) {
        List<String> recommendMobiles = new ArrayList<String>();
        if(mobile.length()>0){ recommendMobiles.add(mobile);}
        if(recommendMobiles.size()<=0){
            return;
        }
        AddRecomentRequestBean bean = new AddRecomentRequestBean(60202, GlobalConfig.getDoctorId(), 2, recommendMobiles, sex,0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                new IHttpCallBack(){
                    // Casts the context to RecommedPatientListActivity and calls upData to reload
                    // before the success toast. Any other context type throws ClassCastException
                    // here.
                    @Override
                    public void onSuccess(Object result, String msg) {
                        ((RecommedPatientListActivity) context).upData();
                        ToastUtil.showToast("推荐成功");
                    }

                    // Failures are ignored, with no toast and no reload.
                    @Override
                    public void onFailure(int code, String msg, String detail) {
                    }
                }.getCallBack(60202, AddDepartmentResponseBean.class)
        );
    }

    private class ValueHolder {
        private ImageView patient_photo, img_regist;
        private TextView tv_date, tv_name, btn_too;
    }
}
