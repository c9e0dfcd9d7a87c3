/*
 * Plain public fields with no logic; whoever builds the row assigns them.
 */
package com.fenrobex.pro.base.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Row views of a multi-choice list: the row, its name and its check box. */
public class MultiChoiceHolder {
    public RelativeLayout layout;
    public TextView tv_name;
    public CheckBox cb;
}
