/*
 * Declares one Retrofit POST to the path "/s" that sends a SugarValueListRequestBean as the
 * request body and returns a call typed to SugarValueListResponseBean.
 */
package com.fenrobex.pro.module.sugar.api;

import com.fenrobex.pro.module.contacts.request.SugarValueListRequestBean;
import com.fenrobex.pro.module.contacts.response.SugarValueListResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SugarApi {

    @POST("/s")
    Call<SugarValueListResponseBean> doSugarRecordListRequest(@Body SugarValueListRequestBean request);

}
