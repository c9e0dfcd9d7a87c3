// Stand-in for the QQ connect SDK: the callback for Tencent.login. onComplete gets the login JSON
// (openid, access_token, expires_in).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
