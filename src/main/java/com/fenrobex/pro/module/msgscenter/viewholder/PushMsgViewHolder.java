/*
 * Holds the view references for one push-message row, including the layout that offers checking it
 * now.
 */
package com.fenrobex.pro.module.msgscenter.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PushMsgViewHolder {
	public ImageView img_tag;
	public TextView tv_title;
	public TextView tv_time;
	public TextView tv_content;
	public LinearLayout layout_checknow;
	public RelativeLayout layout;
}
