/*
 * Adds group-name tab titles to the fragment pages, matching titles to fragments by index.
 */
package com.fenrobex.pro.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;

import java.util.List;

/** One page per patient group; the tab title is the group's name. */
public class PatientTabAdapter extends FragmentViewPagerAdapter {

    private final List<DoctorPatientGroupBean> groups;

    public PatientTabAdapter(FragmentManager fm, List<? extends Fragment> fragments,
                             List<DoctorPatientGroupBean> groups) {
        super(fm, fragments);
        this.groups = groups;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any missing title becomes an empty string, never null: a null list, an index past the
        // groups, a null group or a null name.
        if (groups == null || position >= groups.size() || groups.get(position) == null) {
            return "";
        }
        String name = groups.get(position).getGroupName();
        return name == null ? "" : name;
    }
}
