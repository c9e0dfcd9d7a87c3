/*
 * Response carrying a single content record under the field knowelge, kept by reference and null
 * until set.
 */
package com.fenrobex.pro.module.knowledge.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.ContentBean;

public class KnowledgeNewResponseBean extends BaseRespone{

	private ContentBean knowelge;
	
	public ContentBean getKnowelge() {
		return knowelge;
	}
	public void setKnowelge(ContentBean knowelge) {
		this.knowelge = knowelge;
	}
}
