/*
 * Static helpers that read app, device, screen and network facts from Android services and Build
 * constants. Several of them catch exceptions and return a fallback of null, an empty string or 0
 * instead of throwing. getUUID combines the two telephony ids with the current time, and getRatio
 * and getRatioproportion build on the screen-size readers. getProcessName polls the
 * running-process list until it finds this process.
 */
package com.fenrobex.pro.common.pub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.List;

public class AppUtil {

    /**
     * Reads the default user-agent from a throwaway WebView with JavaScript off; any exception
     * during creation or configuration makes it return null.
     */
    public static String getUserAgent(Activity activity) {
        try {
            WebView chatFrameWebView = new WebView(activity);
            // setSafeBrowsingEnabled only exists from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                chatFrameWebView.getSettings().setSafeBrowsingEnabled(false);
            }
            chatFrameWebView.getSettings().setJavaScriptEnabled(false);
            chatFrameWebView.layout(0, 0, 0, 0);
            return chatFrameWebView.getSettings().getUserAgentString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }


    public static int getVersionCode( Context context)  {
        // Stays 0 if the package lookup fails.
        int versionCode = 0 ;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static int getScreenWidth(Context context) {
        // A null context returns 0 at once; getScreenHeight has no such check, but the null
        // dereference is caught inside its try and it also yields 0.
        if(context ==null) return 0 ;
        int screenWidth = 0;
        try{
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
        } catch (Exception e) {
        }

        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        try{
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
        }

        return screenHeight;
    }

    public static String getIMEI(Context context) {
        String retStr = "";
        try
        {
            // Returns an empty string when the id is null or any exception is thrown, including a
            // SecurityException when permission is missing.
            TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            retStr = phoneMgr.getDeviceId();
            if (retStr == null ) {
                retStr ="";
            }
        } catch (Exception e)
        {
        }

        return retStr;
    }

    public static String getIMSI(Context context) {
        String retStr = "";
        try
        {
            TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            retStr = phoneMgr.getSubscriberId();
            if (retStr == null ) {
                retStr ="";
            }
        } catch (Exception e)
        {
        }

        return retStr;
    }

    public static String getUUID (Context context) {
        // MD5 of IMEI, IMSI and the time to the second, so two calls on one device within the same
        // second give the same value; with both ids empty, only the time varies.
        String uuid = MD5Util.getMD5Encoding(getIMEI(context) + getIMSI(context) + TimeUtil.getInstance().getStandardDate("yyyyMMddHHmmss"));
        return uuid;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("DefaultLocale")
    public static String getNetType(Context context) {
        // WIFI is the default, used both when there is no active network and for any type that is
        // neither mobile nor Wi-Fi.
        String result = "WIFI";

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null == networkInfo) {
            return result;
        }

        int nType = networkInfo.getType();
        if (ConnectivityManager.TYPE_MOBILE == nType) {
            String extra = networkInfo.getExtraInfo();
            // A mobile network whose extra info equals cmnet, ignoring case, gives CMNET; any
            // other or null extra info gives CMWAP.
            if (extra != null && extra.toLowerCase().equals("cmnet")) {
                result = "CMNET";
            } else {
                result = "CMWAP";
            }
        }
        else if (ConnectivityManager.TYPE_WIFI == nType) {
            result = "WIFI";
        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        if (context == null)
        {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires the active network to be both available and connected; a null context returns
        // false before any service lookup.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    public static float getRatio(Context context) {
        float h,w;
        h = getScreenHeight(context);
        w= getScreenWidth(context);

        // Swapping makes h the longer side, so landscape and portrait give the same ratio.
        if(h < w){
            float temp = h ;
            h = w;
            w = temp;
        }
        // Scales against a 540x960 base and takes the larger factor: 1080x1920 gives max(2, 2) =
        // 2, and 720x1600 gives max(1.333, 1.667) = 1.667.
        float wh = Math.max(w/540f, h / 960f);
        return wh ;
    }
    public static float getRatioproportion(Context context, int w, int h) {
        float s_h, s_w;
        s_h = getScreenHeight(context);
        s_w = getScreenWidth(context);
        if (s_h < s_w) {
            float temp = s_h;
            s_h = s_w;
            s_w = temp;
        }
        // Same scheme against a caller-given base; because s_w and s_h are floats, a zero w or h
        // gives Infinity, or NaN when the screen size is also 0.
        float max = Math.max(s_w / w , s_h / h);
        return max ;
    }

    public final static String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String processName = null;
        // Retries every 100 ms until an entry with this process's pid carries a non-empty name, so
        // the call does not return before one is found.
        while (TextUtils.isEmpty(processName)) {
            List l = am.getRunningAppProcesses();
            Iterator i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }

            if(!TextUtils.isEmpty(processName)) return processName;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only logged and the polling continues.
                e.printStackTrace();
            }
        }
        return processName;
    }
}
