/*
 * Adds no behaviour of its own: every row view and data method comes from IntegralDetailAdaper,
 * and the constructor only forwards the context.
 */
package com.fenrobex.pro.module.medmanage.adapter;

import android.content.Context;

import com.fenrobex.pro.module.mine.adapter.IntegralDetailAdaper;

/**
 * Points records of the enterprise account; the rows are the same as the doctor's points detail.
 */
public class MedIntegralRecordAdaper extends IntegralDetailAdaper {

    public MedIntegralRecordAdaper(Context context) {
        super(context);
    }
}
