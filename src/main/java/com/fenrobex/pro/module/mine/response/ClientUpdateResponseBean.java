/*
 * Response wrapping one ClientUpdateBean; update is null until setUpdate runs, so an absent update
 * reads back as null.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.login.bean.ClientUpdateBean;

public class ClientUpdateResponseBean extends BaseRespone{
  private ClientUpdateBean update;

public ClientUpdateBean getUpdate() {
	return update;
}

public void setUpdate(ClientUpdateBean update) {
	this.update = update;
}
  
}
