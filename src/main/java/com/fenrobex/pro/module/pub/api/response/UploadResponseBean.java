/*
 * Read-only response carrying the stored file's location.
 */
package com.fenrobex.pro.module.pub.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to an upload (10106): the path or URL under which the server stored the file.
 */
public class UploadResponseBean extends BaseRespone {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
