/*
 * Asks the server to delete one favourite item for the current doctor. When the server reports
 * success, the caller gets back the index it passed in. Both the request bean and the callback use
 * operation code 10107, and the reply is parsed as CommonResponseBean.
 */
package com.fenrobex.pro.common.util;

import android.content.Context;
import android.os.Bundle;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.IHttpCallBack;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.module.pub.api.request.DeleteRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

/**
 * 删除收藏
 */
public class DeleteUtil {
    public static void requestDeleteCollection(final Context context, int dataType, int dataId, final int index, final OnClickCallBackListener onClickCallBackListener) {
        DeleteRequestBean requestBean = new DeleteRequestBean(10107, GlobalConfig.getDoctorId(), dataType,dataId);
        // The post is asynchronous. onFailure has an empty body, so the caller's listener is
        // invoked only when the deletion succeeds and gets no callback when it fails.
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
                new IHttpCallBack() {
                    @Override
                    public void onSuccess(Object result, String successInfo) {
                        Bundle bundle = new Bundle();
                        // The caller's index comes back under the key "type", so listeners must
                        // read it by that key.
                        bundle.putInt("type", index);
                        onClickCallBackListener.onClickCallBack(bundle);
                    }

                    @Override
                    public void onFailure(int errorType, String errorCode,
                                          String errorInfo) {
                    }
                }.getCallBack(10107, CommonResponseBean.class));
    }
}
