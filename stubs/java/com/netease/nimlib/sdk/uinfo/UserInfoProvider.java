// Stand-in for the NetEase IM SDK (public API): the app's source of user profiles, handed to the SDK in SDKOptions.
package com.netease.nimlib.sdk.uinfo;

import java.io.Serializable;

public interface UserInfoProvider {

    /** A user's profile as the provider sees it. */
    interface UserInfo extends Serializable {
        String getAccount();

        String getName();

        String getAvatar();
    }

    UserInfo getUserInfo(String account);
}
