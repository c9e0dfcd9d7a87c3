/*
 * Upload request wrapping an UploadBean. Each constructor fixes actId at 10106.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.bean.UploadBean;

public class UploadRequestBean extends BaseRequest {

    private UploadBean upload;

    /**
     * Leaves upload null and sets no doctor id.
     */
    public UploadRequestBean() {
        this.setActId(10106);
    }

    public UploadRequestBean(UploadBean upload, int doctorId) {
        this.setActId(10106);
        this.setUpload(upload);
        this.setDoctorId(doctorId);
    }

    public UploadRequestBean(UploadBean upload) {
        this.setActId(10106);
        this.setUpload(upload);
        // The doctor id is read from GlobalConfig when the request is built; a later change there
        // does not reach this request.
        this.setDoctorId(GlobalConfig.getDoctorId());
    }

    public UploadBean getUpload() {
        return upload;
    }

    public void setUpload(UploadBean upload) {
        this.upload = upload;
    }
}
