/*
 * Binds PatientBean rows into a RecyclerView. Row filling and detail opening live in two static
 * methods so that PatientListAdapterV2 can fill identical rows in a ListView. Each bind hides two
 * unused views, loads the avatar with a placeholder chosen by sex, sets name and mobile, and
 * installs a click listener that opens the patient's detail web page.
 */
package com.fenrobex.pro.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.util.PublicUtil;

import java.util.List;

/**
 * Patients of one group in a RecyclerView: avatar, name and mobile. The list is held by reference,
 * so the fragment changes it and then notifies. A tap opens the patient's detail page.
 */
public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.PatientViewHolder> {

    private final List<PatientBean> list;

    public PatientListAdapter(List<PatientBean> list) {
        this.list = list;
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_my_doctor_patient_item, parent, false);
        return new PatientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PatientViewHolder holder, int position) {
        // With a null list getItemCount returns 0, so this is never reached in that case.
        final PatientBean bean = list.get(position);
        bindPatient(holder.itemView, bean);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** Fills a layout_my_doctor_patient_item row with a patient; shared with PatientListAdapterV2. */
    static void bindPatient(final View row, final PatientBean bean) {
        // The row layout has a catalog view and a check box that these lists leave hidden; both
        // are set GONE on every bind.
        row.findViewById(R.id.catalog).setVisibility(View.GONE);
        row.findViewById(R.id.checkbox_patient).setVisibility(View.GONE);
        // A sex that StrTrimInt turns into 0 picks the male placeholder; any other result picks
        // the female one.
        int defHead = StringUtil.StrTrimInt(bean.getSex()) == 0 ? R.drawable.default_head_man
                : R.drawable.default_head_woman;
        // The stored image path goes through WAPI.urlFormatRemote before loading. 150 is passed to
        // displayRoundedCorner unchanged, and defHead is shown when there is no image.
        ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getImage())),
                (ImageView) row.findViewById(R.id.img_patient_head), 150, defHead);
        ((TextView) row.findViewById(R.id.tv_patient_name))
                .setText(PublicUtil.formatPatientName(bean.getName(), bean.getNickName()));
        ((TextView) row.findViewById(R.id.tv_patient_mobile)).setText(StringUtil.StrTrim(bean.getMobile()));
        // Each bind installs a new listener that replaces the previous patient's, so a recycled
        // row always opens the bean it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPatientDetail(v, bean);
            }
        });
    }

    static void openPatientDetail(View v, PatientBean bean) {
        // The URL carries the patient id, a customerId fixed at 0 and the logged-in doctor's id
        // from GlobalConfig. For patient 12 and doctor 7 the query is
        // ?patientId=12&customerId=0&doctorId=7.
        WebViewActivity2.startActivity(v.getContext(),
                WAPI.urlFormatRemoteNew("events/fenrobex-docApp/PatientDetail_sg.html") + "?patientId="
                        + bean.getId() + "&customerId=0" + "&doctorId=" + GlobalConfig.getDoctorId(),
                v.getContext().getString(R.string.patient_detail_title));
    }

    public static class PatientViewHolder extends RecyclerView.ViewHolder {
        public PatientViewHolder(View itemView) {
            super(itemView);
        }
    }
}
