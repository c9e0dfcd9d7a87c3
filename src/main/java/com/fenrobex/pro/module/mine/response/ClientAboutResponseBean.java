/*
 * Response wrapping a single AboutBean; about stays null until setAbout is called, and getAbout
 * returns that same reference.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.AboutBean;

public class ClientAboutResponseBean extends BaseRespone{
   private AboutBean about;

public AboutBean getAbout() {
	return about;
}

public void setAbout(AboutBean about) {
	this.about = about;
}


}
