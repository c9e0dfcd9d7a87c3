/*
 * A RecyclerView adapter that owns its own list, which starts empty. Templates enter only through
 * addItems, which inserts them and tells the view which range changed. onBindViewHolder reads the
 * template at the position and attaches a click handler that passes that template to itemListener.
 * setRecyclerView is optional and only enables scrolling to new items.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.interfaces.ItemListener;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.patient.bean.MessageTemplateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Message templates (title and text) a doctor can pick to fill a patient notification; a tap on
 * a row hands its template to the item listener.
 */
public class MsgTemplatesAdapter extends RecyclerView.Adapter<MsgTemplatesAdapter.TemplateViewHolder> {

	private LayoutInflater inflater;

	/**
	 * Starts empty and is never replaced; addItems is the only way in, and nothing removes items.
	 */
	private List<MessageTemplateBean> dataList = new ArrayList<MessageTemplateBean>();

	private ItemListener<MessageTemplateBean> itemListener;

	/**
	 * May be null, in which case addItems skips the scroll.
	 */
	private RecyclerView recyclerView;

	public MsgTemplatesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItemListener(ItemListener<MessageTemplateBean> itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * The list the adapter is shown in; it is scrolled to newly added templates.
	 */
	public void setRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	/**
	 * Inserts the templates at position (clamped to the list), keeping their order.
	 */
	public void addItems(List<MessageTemplateBean> list, int position) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Clamping turns position -3 into 0, and position 10 on a 4-item list into 4 (an append),
		// so addAll never throws because of the position.
		int at = Math.max(0, Math.min(position, dataList.size()));
		dataList.addAll(at, list);
		// Called after addAll so the adapter's count already includes the new rows; only the
		// inserted range is reported, not the whole list.
		notifyItemRangeInserted(at, list.size());
		if (recyclerView != null) {
			// Scrolls to the first inserted template.
			recyclerView.scrollToPosition(at);
		}
	}

	@Override
	public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_msg_template_item, parent, false);
		return new TemplateViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TemplateViewHolder holder, int position) {
		final MessageTemplateBean bean = dataList.get(position);
		holder.tv_title.setText(StringUtil.StrTrim(bean.getMsgTitle()));
		holder.tv_text.setText(StringUtil.StrTrim(bean.getMsgText()));
		// A new listener per bind captures this row's bean; when no itemListener is set, taps do
		// nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(bean);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	static class TemplateViewHolder extends RecyclerView.ViewHolder {
		TextView tv_title;
		TextView tv_text;

		TemplateViewHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.tv_msg_template_title);
			tv_text = (TextView) itemView.findViewById(R.id.tv_msg_template_text);
		}
	}
}
