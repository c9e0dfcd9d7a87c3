package com.fenrobex.pro.base.wapi;

/**
 * 服务器接口：所有操作都 POST 到同一路径，由请求体里的 actId 区分。
 * 结果经 IHttpCallBack.getCallBack 得到的回调送回主线程。
 */
public interface BaseAPI {

    /** POST /s */
    void requestPostBase(BaseRequest request, IHttpCallBack.CallBack<?> callBack);

    /** POST /s/v4 */
    void requestPostBaseV4(BaseRequest request, IHttpCallBack.CallBack<?> callBack);
}
