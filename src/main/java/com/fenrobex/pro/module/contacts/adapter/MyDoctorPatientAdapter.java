/*
 * Binds PatientBean rows that are already sorted by sortLetters. The SectionIndexer methods map a
 * row to the character code of its first letter and back, and getView uses them to show the letter
 * header only on the first row of each group. In selection mode each check box writes the choice
 * into the bean's flag and forwards it to the hosting activity, so the checked state survives
 * recycling and scrolling.
 */
package com.fenrobex.pro.module.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.mine.activity.MyPatientAddressListActivity;
import com.fenrobex.pro.module.pub.util.PublicUtil;

/**
 * A doctor's patients sorted by the first letter of their names, with a letter header above the
 * first patient of each letter. Index 1 is the selection mode: each row shows a check box, and
 * checking or unchecking a patient is reported to MyPatientAddressListActivity.
 */
public class MyDoctorPatientAdapter extends BaseAdapter<PatientBean> implements SectionIndexer {

    /** 0 normal list, 1 selection mode with check boxes. */
    private int index;

    public MyDoctorPatientAdapter(Context context) {
        super(context);
    }

    /**
     * Redraws the list so the check boxes appear or disappear at once.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_my_doctor_patient_item, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_patient_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_patient_name);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_patient_mobile);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_patient);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PatientBean bean = dataList.get(position);
        // Only the first row of a letter shows the header.
        int section = getSectionForPosition(position);
        // For example, with rows whose letters are A, A, B, row 0 has section 65 and
        // getPositionForSection(65) is 0, so it shows "A". Row 1 gets the same 0 and hides its
        // header, and row 2 shows "B".
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(StringUtil.StrTrim(bean.getSortLetters()));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        // The sex text is parsed to an int; 0 picks the man's default head and any other value the
        // woman's.
        int defHead = StringUtil.StrTrimInt(bean.getSex()) == 0 ? R.drawable.default_head_man : R.drawable.default_head_woman;
        ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getImage())),
                holder.img_head, 150, defHead);
        holder.tv_name.setText(PublicUtil.formatPatientName(bean.getName(), bean.getNickName()));
        holder.tv_mobile.setText(StringUtil.StrTrim(bean.getMobile()));

        if (index == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is cleared first so binding a recycled row does not report a change.
            holder.checkBox.setOnClickListener(null);
            // Taken from the bean's flag, not from the recycled view, so each row shows its own
            // patient's choice.
            holder.checkBox.setChecked(bean.isFlag());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = ((CheckBox) v).isChecked();
                    bean.setFlag(checked);
                    // Only that activity receives the change; in any other host just the bean's
                    // flag is updated.
                    if (context instanceof MyPatientAddressListActivity) {
                        if (checked) {
                            ((MyPatientAddressListActivity) context).addPatient(bean);
                        } else {
                            ((MyPatientAddressListActivity) context).removePatient(bean);
                        }
                    }
                }
            });
        } else {
            // A hidden check box keeps its last state, but that state is set again from the bean
            // whenever mode 1 binds the row.
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvLetter;
        ImageView img_head;
        TextView tv_name;
        TextView tv_mobile;
        CheckBox checkBox;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * First position whose sort letter is the given character, or -1.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan on every call, and getView calls it once per bound row, so binding costs
        // more as the list grows.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = StringUtil.StrTrim(dataList.get(i).getSortLetters());
            // Rows with an empty sortLetters are skipped; the first character is upper-cased
            // before it is compared with the section code.
            if (sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String sortStr = StringUtil.StrTrim(dataList.get(position).getSortLetters());
        // An empty sortLetters gives -1; getPositionForSection(-1) also returns -1, which never
        // equals a position, so that row shows no header.
        return sortStr.length() > 0 ? sortStr.charAt(0) : -1;
    }
}
