/*
 * Holds the view references for one message row so an adapter can look them up once and reuse
 * them.
 */
package com.fenrobex.pro.module.msgscenter.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageViewHolder {
	public ImageView img_photo;
	public TextView tv_name;
	public ImageView img_type;
	public TextView tv_content;
	public TextView tv_unread;
	public TextView tv_date;
	public RelativeLayout layout;
}
