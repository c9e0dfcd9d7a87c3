// Stand-in for the Umeng push SDK's registration helper: there is no push server, so a device never
// gets registered and no device token exists. Checks report "not registered" and the registration id
// is the empty string.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    private UmengRegistrar() {
    }

    /** Would retry registration with the server; there is none, so nothing changes. */
    public static void checkRegisteredToUmeng(Context context) {
    }

    public static boolean isRegistered(Context context) {
        return false;
    }

    public static boolean isRegisteredToUmeng(Context context) {
        return false;
    }

    /** The device token; empty because no server ever issued one. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
