/*
 * Binds each group-message history record to a list row showing its creation time, recipient
 * count, recipient names joined on one line, and either a notification line or one line per
 * article title. getView inflates a row or reuses a recycled one through a ViewHolder kept in the
 * view tag, then rewrites the row's fields for the current record. After the names are set,
 * isNeedMore measures their pixel width and, if they are too wide, shows a more button that opens
 * SendMessageMorePatientActivity with the full patient list. The patientsName field is scratch
 * state shared by all getView calls and rebuilt for each row that has patients.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.module.patient.activity.SendMessageMorePatientActivity;
import com.fenrobex.pro.module.patient.bean.DoctorMsgGroupBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息历史列表适配器
 */
public class SendMessageHistoryAdapter extends BaseAdapter<DoctorMsgGroupBean> {

    /**
     * Holds the joined names of the row being bound; each row with patients overwrites it from its
     * first patient, so no earlier row's names carry over.
     */
    private String patientsName;


    public SendMessageHistoryAdapter(Context con) {
        super(con);
    }

    /**
     * Called by the list for position i; view is a recycled row or null, and the returned row
     * always has its time, count and names rewritten for the current record.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final DoctorMsgGroupBean bean = dataList.get(i);
        ViewHolder vh;
        // Only a new row pays for inflation and findViewById; a recycled row gets its views back
        // from the tag set here.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_message_history_item, null);
            vh = new ViewHolder();
            vh.tv_history_createtime = view.findViewById(R.id.tv_history_createtime);
            vh.tv_history_patient_count = view.findViewById(R.id.tv_history_patient_count);
            vh.tv_history_patient_name = view.findViewById(R.id.tv_history_patient_name);
            vh.tv_history_patient_more = view.findViewById(R.id.tv_history_patient_more);
            vh.ll_article = view.findViewById(R.id.ll_article);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.tv_history_createtime.setText(bean.getCreateTime());
        // The list is handled as an ArrayList because isNeedMore later puts it into a Bundle with
        // putSerializable.
        final ArrayList<PatientBean> patientBeans = (ArrayList<PatientBean>) bean.getPatientList();
        if (patientBeans != null && patientBeans.size() > 0) {
            vh.tv_history_patient_count.setText(context.getString(R.string.send_message_history_patient_count, patientBeans.size()));
            // Joins names with "、"; for patients A, B and C the loop gives "A", then "A、B", then
            // "A、B、C".
            for (int j = 0; j < patientBeans.size(); j++) {
                if (j == 0) {
                    patientsName = patientBeans.get(0).getPatientName();
                } else {
                    patientsName = patientsName.concat("、").concat(patientBeans.get(j).getPatientName());
                }
            }
            vh.tv_history_patient_name.setText(patientsName);

            isNeedMore(vh.tv_history_patient_name, patientsName, vh.tv_history_patient_more, patientBeans);
        } else {
            vh.tv_history_patient_count.setText(context.getString(R.string.send_message_history_patient_count, 0));
            vh.tv_history_patient_name.setText("");
            vh.tv_history_patient_more.setVisibility(View.GONE);
        }
        // Recycled rows still hold the previous record's article lines, so they are removed before
        // new ones are added.
        vh.ll_article.removeAllViews();
        // Type 1 gets one grey 12sp line built from the record's content through the notification
        // string.
        if (bean.getType() == 1) {
            vh.ll_article.setVisibility(View.VISIBLE);
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.parseColor("#555555"));
            textView.setText(context.getString(R.string.send_message_history_notification, bean.getContent()));
            vh.ll_article.addView(textView);
        } else if (bean.getType() == 2) {
            final List<ContentBean> list = bean.getArticleList();
            boolean isHaveBean = null != list && list.size() > 0;
            if (isHaveBean) { //长度不为0
                vh.ll_article.setVisibility(View.VISIBLE);
                for (ContentBean article : list) {
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTextColor(Color.parseColor("#555555"));
                    textView.setText(context.getString(R.string.send_message_history_article, article.getTitle()));
                    vh.ll_article.addView(textView);
                }
            } else {
                vh.ll_article.removeAllViews();
                vh.ll_article.setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * Caches a row's child views so reused rows skip findViewById.
     */
    public class ViewHolder {

        private TextView tv_history_createtime;
        private TextView tv_history_patient_count;
        private TextView tv_history_patient_name;
        private TextView tv_history_patient_more;
        private LinearLayout ll_article;


    }


    /**
     * Decides whether the joined names fit on one line by comparing their measured pixel width
     * with 850/1080 of the screen width. On a 720-pixel screen the limit is 720*850/1080 = 566
     * pixels after integer division. When the names are wider, the more button is shown, and
     * tapping it sends patientBeans in a Bundle under "data", wrapped in an intent extra also
     * named "data".
     */
    private void isNeedMore(TextView textView, String patientsName, TextView moreBtn, final ArrayList<PatientBean> patientBeans) {

        int length = (int) textView.getPaint().measureText(patientsName);
        textView.setText(patientsName);
        int screenWidth = ScreenUtil.screenWidth;
        if (length > screenWidth * 850 / 1080) {//一行显示不下
            moreBtn.setVisibility(View.VISIBLE);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", patientBeans);
                    Intent intent = new Intent(context, SendMessageMorePatientActivity.class);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                }
            });

        } else {//一行能显示的下
            moreBtn.setVisibility(View.GONE);
        }
    }


}
