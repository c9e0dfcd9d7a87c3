/*
 * Request body for client initialisation: the constructor fixes action id 100201 and user type 2,
 * and the caller attaches a ClientInitBean payload.
 */
package com.fenrobex.pro.module.login.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.login.bean.ClientInitBean;

public class ClientInitRequestBean extends BaseRequest {
	public ClientInitRequestBean() {
		super();
		setActId(100201);
		setUserType(2);

	}

	private ClientInitBean clientInit;

	public ClientInitBean getClientInit() {
		return clientInit;
	}

	public void setClientInit(ClientInitBean clientInit) {
		this.clientInit = clientInit;
	}
}
