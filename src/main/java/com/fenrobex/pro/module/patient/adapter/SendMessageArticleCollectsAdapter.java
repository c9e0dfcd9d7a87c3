/*
 * Maps KnowlegeBean fields onto the ArticleCheckAdapter hooks, so the same checkable article list
 * can show the doctor's collected articles.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;

import com.fenrobex.pro.common.bean.KnowlegeBean;
import com.fenrobex.pro.common.pub.StringUtil;

/**
 * The doctor's collected articles, to send to patients.
 */
public class SendMessageArticleCollectsAdapter extends ArticleCheckAdapter<KnowlegeBean> {

	public SendMessageArticleCollectsAdapter(Context context) {
		super(context);
	}

	@Override
	protected String idOf(KnowlegeBean bean) {
		// Uses getId, where the content adapter uses getContentId, and trims it the same way.
		return StringUtil.StrTrim(bean.getId());
	}

	@Override
	protected String titleOf(KnowlegeBean bean) {
		return bean.getTitle();
	}

	@Override
	protected String timeOf(KnowlegeBean bean) {
		return bean.getTime();
	}

	@Override
	protected String imageOf(KnowlegeBean bean) {
		return bean.getImage();
	}
}
