/*
 * Maps ContentBean fields onto the ArticleCheckAdapter hooks, so the shared checkable article list
 * can show full-library articles.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;

import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.pub.StringUtil;

/**
 * All knowledge articles a doctor can send to patients.
 */
public class SendMessageAllArticleAdapter extends ArticleCheckAdapter<ContentBean> {

	public SendMessageAllArticleAdapter(Context context) {
		super(context);
	}

	@Override
	protected String idOf(ContentBean bean) {
		// Trimmed, so ids that differ only by surrounding spaces give the same value.
		return StringUtil.StrTrim(bean.getContentId());
	}

	@Override
	protected String titleOf(ContentBean bean) {
		return bean.getTitle();
	}

	@Override
	protected String timeOf(ContentBean bean) {
		return bean.getTime();
	}

	@Override
	protected String imageOf(ContentBean bean) {
		return bean.getImage();
	}
}
