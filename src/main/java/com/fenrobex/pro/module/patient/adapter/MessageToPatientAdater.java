/*
 * Inflates one head view per patient, caches it in a ViewHolder, and rebinds the image and click
 * handler on every call. The screen registers one OnClickListener through setOnClickListener and
 * receives positions only, not beans.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;

/**
 * One-row grid of the heads of the patients a group message goes to; tapping a head reports its
 * position so the screen can take that patient off.
 */
public class MessageToPatientAdater extends BaseAdapter<PatientBean> {

	/**
	 * May be null, in which case taps are ignored.
	 */
	private OnClickListener onClickListener;

	public MessageToPatientAdater(Context context) {
		super(context);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_message_to_patient_item, parent, false);
			holder = new ViewHolder();
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_message_patient_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PatientBean patient = dataList.get(position);
		// The sex goes through StrTrimInt and is handed to displayRoundedCorner together with the
		// default portrait.
		int sex = StringUtil.StrTrimInt(patient.getSex());
		ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(StringUtil.StrTrim(patient.getImage())),
				holder.img_head, 150, R.drawable.chat_default_protrait, sex);
		// The listener is replaced on each bind, so the reported position is the one this row
		// currently shows. After the screen removes a patient, the later positions shift down by
		// one, so the adapter must be refreshed before the next tap.
		holder.img_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClickCallBack(position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img_head;
	}

	/**
	 * Reports the position of the head that was tapped.
	 */
	public interface OnClickListener {
		public void onClickCallBack(int position);
	}
}
