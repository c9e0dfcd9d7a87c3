/*
 * Response body that carries the server's ServerInitBean; because it is Serializable, a non-null
 * serverInit must itself be Serializable for the object to be written out.
 */
package com.fenrobex.pro.module.login.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.login.bean.ServerInitBean;

import java.io.Serializable;

public class ClientInitResponseBean extends BaseRespone implements Serializable {

    private static final long serialVersionUID = 1L;
    private ServerInitBean serverInit;


    public void setServerInit(ServerInitBean serverInit) {
        this.serverInit = serverInit;
    }
    public ServerInitBean getServerInit() {
        return serverInit;
    }


}
