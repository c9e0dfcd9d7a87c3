/*
 * Adds no behaviour of its own: the constructor passes the context up, so rows, grouping and
 * clicks all come from MyDoctorPatientAdapter.
 */
package com.fenrobex.pro.base.adapter;

import android.content.Context;

import com.fenrobex.pro.module.contacts.adapter.MyDoctorPatientAdapter;

/**
 * Rows of the patient search screen: the same letter-grouped patient list as the doctor's
 * patient list (MyDoctorPatientAdapter), without the check boxes.
 */
public class MyPatientSearchAdapter extends MyDoctorPatientAdapter {

    public MyPatientSearchAdapter(Context context) {
        super(context);
    }
}
