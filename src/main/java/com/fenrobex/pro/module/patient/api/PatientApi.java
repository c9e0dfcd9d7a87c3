/*
 * Retrofit interface with one call that POSTs a GetMyPatientListRequestBean as the request body to
 * "/s/v4" and returns a GetMyPatientListResponseBean.
 */
package com.fenrobex.pro.module.patient.api;

import com.fenrobex.pro.module.patient.api.request.GetMyPatientListRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientListResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PatientApi {

    @POST("/s/v4")
    Call<GetMyPatientListResponseBean> getMainPageData(@Body GetMyPatientListRequestBean requestBean);
}
