/*
 * Checks run-time permissions, asks the system for the missing ones, and afterwards sorts the
 * outcome into granted, refused, or refused for good. A request's answer reaches the activity's
 * onRequestPermissionsResult under the given requestCode, not these callbacks. The activity then
 * passes it to isPermissionRequestSuccess or onRequestMorePermissionsResult. Requests cast the
 * context to Activity, so it must be one.
 */
package com.fenrobex.pro.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Run-time permission checks and requests. */
public class PermissionUtils {

    /** Called when every asked permission is held already. */
    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    /** Outcome of a request for several permissions. */
    public interface PermissionCheckCallBack {
        void onHasPermission();

        /** Some permissions were refused; the system may still ask again. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Some permissions were refused with "don't ask again"; only the settings screen helps. */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the input order, and duplicates in the input are kept too.
     */
    private static List<String> missing(Context context, String[] permissions) {
        List<String> list = new ArrayList<String>();
        for (String p : permissions) {
            if (!checkPermission(context, p)) {
                list.add(p);
            }
        }
        return list;
    }

    /** Calls back at once when the permission is held; asks for it otherwise. */
    public static void checkAndRequestPermission(Context context, String permission, int requestCode,
                                                 PermissionRequestSuccessCallBack callBack) {
        if (checkPermission(context, permission)) {
            callBack.onHasPermission();
        } else {
            // The callback is not called on this path, because the grant or refusal arrives later
            // with requestCode.
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
    }

    /** Calls back at once when all permissions are held; asks for the missing ones otherwise. */
    public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        List<String> need = missing(context, permissions);
        if (need.isEmpty()) {
            callBack.onHasPermission();
        } else {
            // Only the missing permissions are asked for, so ones already granted are not prompted
            // again.
            ActivityCompat.requestPermissions((Activity) context, need.toArray(new String[need.size()]),
                    requestCode);
        }
    }

    /** True when every result of a permission request is a grant. */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            // An empty array, as given when a request is cancelled, counts as failure.
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** After a request for several permissions: tells which case applies. */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions,
                                                      PermissionCheckCallBack callBack) {
        // Reads the current grant state instead of the request's results, so it needs only the
        // permission names.
        List<String> refused = missing(context, permissions);
        if (refused.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        List<String> dontAsk = new ArrayList<String>();
        for (String p : refused) {
            // After a refusal, a false rationale flag means the system will not show the prompt
            // again, as after "don't ask again".
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                dontAsk.add(p);
            }
        }
        // Permanent refusals win: with A refused once and B refused for good, only B is reported,
        // through the don't-ask callback.
        if (!dontAsk.isEmpty()) {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(dontAsk.toArray(new String[dontAsk.size()]));
        } else {
            callBack.onUserHasAlreadyTurnedDown(refused.toArray(new String[refused.size()]));
        }
    }

    /** Opens this app's page in the system settings. */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
