/*
 * Static helpers shared across the app with no mutable state: patient-name formatting, photo temp
 * names and Base64 upload beans, crash-log and cache-file handling, grouping record lists under
 * date headers, phone-number checks, process and Activity state queries, banner and command-URL
 * handling for WebViewActivity2, IP lookup, and two-style text. The only coupling is that
 * doBannerClick and urlDecode both build bundles keyed "content" and "title", and that
 * getCacheLongSize and cleanAppCache walk the same eight directories.
 */
package com.fenrobex.pro.module.pub.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.bean.ActivityBean;
import com.fenrobex.pro.common.bean.BaseBean;
import com.fenrobex.pro.common.bean.MedicalRecordBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.bean.SportBean;
import com.fenrobex.pro.common.bean.UploadBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共方法
 *
 */
public class PublicUtil {

    /**
     * Marker that urlDecode uses to split a URL from the JSON command appended after its last
     * occurrence.
     */
    public static final String CMD = "cmd:";

    /**
     * 本方法专门用于格式化患者姓名，注意，不要随意改动
     *
     * @param name（真实姓名）
     * @param nickName(昵称)
     * @return 真实字符用户则显示姓名，如果姓名为空字符用户则显示昵称，如果昵称也为空则显示"匿名"
     */
    public static String formatPatientName(String name, String nickName) {
        return !StringUtil.isBlank(name) ? name
                : (!StringUtil.isBlank(nickName) ? nickName : "匿名");
    }

    /**
     * Unlike formatPatientName, this shows both values when they differ, so name "A" with nickname
     * "B" gives "A(B)" while equal values give just "A"; only null or zero-length strings count as
     * empty here.
     */
    public static String formatName(String name, String nickName) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(nickName))
            return name.equals(nickName) ? name : name + "(" + nickName + ")";
        else if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(nickName))
            return name;
        else if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(nickName))
            return nickName;
        else
            return "匿名";
    }

    /**
     * Uses the device's default locale, so digits and separators follow the user's settings.
     */
    public static String formatString(String format, Object o) {
        return String.format(Locale.getDefault(), format, o);
    }

    /**
     * A null bean yields the same anonymous label as two blank names.
     */
    public static String formatPatientName(PatientBean pat) {
        if (null != pat) {
            return formatPatientName(pat.getName(), pat.getNickName());
        } else {
            return "匿名";
        }

    }

    /**
     * 获取拍照时照片的临时文件名
     *
     * @param time
     * @return
     */
    public static String getTakePhotoTempFilename(String time) {
        return String.format(Locale.CHINESE, "%s/tmp-%s.jpg", FilePathUtil.getImageCachePath().getAbsolutePath(), time);
    }

    /**
     * 获取转化好Base64信息的UploadBean对象
     *
     * @param bm
     * @param uploadType
     * @return
     */
    public static UploadBean getUpload(Bitmap bm, int uploadType) {
        // A null bitmap gives null rather than an empty bean, so callers must check the result.
        if (bm == null) return null;

        UploadBean bean = new UploadBean();
        bean.setFileType("jpg");
        bean.setType(uploadType);
        // Base64.DEFAULT wraps its output, so the encoded string contains line breaks.
        bean.setFile(Base64.encodeToString(ImageUtil.Bitmap2Bytes(bm), Base64.DEFAULT));
        return bean;
    }

    /**
     * 保存崩溃日志到本地
     *
     * @param ctx
     */
    public static String saveCrashLogToFile(String ctx, String time) {
        // Append mode means repeat calls with the same time add to one file, each entry followed
        // by the separator line; the name is joined directly onto the root path string, and null
        // is returned when opening or writing fails.
        String fileName = time + ".txt";
        FileOutputStream fos = null;
        try {
            String path = FilePathUtil.getMainRootPath();
            fos = new FileOutputStream(path + fileName, true);
            fos.write(ctx.getBytes());
            fos.write("\n******分割线******\n".getBytes());
            fos.close();
            return fileName;
        } catch (FileNotFoundException ignored) {
            ignored.printStackTrace();
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * @return
     * @Description 获取缓存大小
     */
    public static String getCacheSize() {
        return FileUtil.formatFileSize(getCacheLongSize());
    }

    public static long getCacheLongSize() {
        String isAppCachePath = FilePathUtil.getCachePath();
        // This list of eight directories matches the one in cleanAppCache, so the reported size
        // covers exactly what gets cleared.
        String[] filePaths = new String[]{isAppCachePath, FilePathUtil.getCrashLogPath(),
                FilePathUtil.getDownloadPath(), FilePathUtil.getHeadPicPath(),
                FilePathUtil.getImageCachePath().getAbsolutePath(),
                FilePathUtil.getPicPath(), FilePathUtil.getLogPath(), FilePathUtil.getVoicePathString()};
        long temp = 0;
        for (int i = 0; i < filePaths.length; i++) {
            File file = new File(filePaths[i]);
            temp += FileUtil.getFileSize(file);
        }
        return temp;
    }

    /**
     * 清除应用缓存
     */
    public static boolean cleanAppCache(Context context) {
        String isAppCachePath = FilePathUtil.getCachePath();
        String[] filePaths = new String[]{isAppCachePath, FilePathUtil.getCrashLogPath(),
                FilePathUtil.getDownloadPath(), FilePathUtil.getHeadPicPath(),
                FilePathUtil.getImageCachePath().getAbsolutePath(),
                FilePathUtil.getPicPath(), FilePathUtil.getLogPath(), FilePathUtil.getVoicePathString()};


        // Each directory is cleared in turn; the return value does not depend on whether any
        // clearing succeeded.
        for (String filePath : filePaths) {
            FileUtil.cleanCustomCache(filePath);
        }

        try {
            // Blocks the calling thread for half a second before reporting success; an interrupt
            // returns false.
            Thread.sleep(500);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } finally {

        }
    }

    /**
     * Builds a sectioned list: a fresh cls instance marked TYPE_CATEGORY goes before the first
     * item and before every item whose date differs from the previous one, then the item itself
     * follows. Dates A, A, B give header A, item, item, header B, item. Unsorted input repeats a
     * header each time the date changes back.
     */
    public static <T extends BaseBean> List<T> formatData(List<T> data, Class<T> cls) {
        List<T> formatList = new ArrayList<>();
        try {
            for (int i = 0; i < data.size(); i++) {
                // The branch is chosen from the new instance, so cls decides it, and cls needs an
                // accessible no-argument constructor.
                T result = cls.newInstance();
                if (result instanceof SportBean) {
                    // For sport records the day key is derived from getDate and written back into
                    // the caller's item, so the input list is changed.
                    data.get(i).setRecordDate(TimeUtil.getInstance().formatDate2(data.get(i).getDate()));
                    if (i == 0) {
                        result.setRecordDate(data.get(i).getRecordDate());
                        result.setLayoutType(RecordLayoutType.TYPE_CATEGORY);
                        formatList.add(result);
                    } else if (i >= 1) {
                        if (!data.get(i).getRecordDate().equals(
                                data.get(i - 1).getRecordDate())) {
                            result.setRecordDate(data.get(i).getRecordDate());
                            result.setLayoutType(RecordLayoutType.TYPE_CATEGORY);
                            formatList.add(result);
                        }
                    }
                } else if (result instanceof MedicalRecordBean) {
                    // Medical records are compared on getDate as stored, with no reformatting.
                    if (i == 0) {
                        result.setDate(data.get(i).getDate());
                        result.setLayoutType(RecordLayoutType.TYPE_CATEGORY);
                        formatList.add(result);
                    } else if (i >= 1) {
                        if (!data.get(i).getDate().equals(data.get(i - 1).getDate())) {
                            result.setDate(data.get(i).getDate());
                            result.setLayoutType(RecordLayoutType.TYPE_CATEGORY);
                            formatList.add(result);
                        }
                    }
                } else {
                    // Other beans have their date overwritten with a value derived from getTime.
                    data.get(i).setDate(TimeUtil.getInstance().formatDate2(data.get(i).getTime()));
                    if (i == 0) {
                        result.setDate(data.get(i).getDate());
                        result.setLayoutType(RecordLayoutType.TYPE_CATEGORY);
                        formatList.add(result);
                    } else if (i >= 1) {
                        if (!data.get(i).getDate().equals(data.get(i - 1).getDate())) {
                            result.setDate(data.get(i).getDate());
                            result.setLayoutType(RecordLayoutType.TYPE_CATEGORY);
                            formatList.add(result);
                        }
                    }
                }
                formatList.add(data.get(i));
            }
        } catch (Exception e) {
        }
        // Any exception stops the loop and the list built so far is returned; a null data list
        // therefore gives an empty list.
        return formatList;
    }

    /**
     * 获取文件指定文件的byte数组
     *
     * @param path
     * @return byte 数组
     */
    public static byte[] GetData(String path) {
        InputStream is;
        byte[] data = null;
        try {
            is = new FileInputStream(path);
            // The buffer is sized from available(); null is returned if the file cannot be opened.
            data = new byte[is.available()];
            is.read(data);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Description 判断手机号格式是否正确
     */
    public static boolean isMobileNO(String mobileNumber) {
        // The length check also keeps substring(0, 3) from throwing on short input.
        if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() < 11) {
            return false;
        }
        String regex1 = "(13[0-9]|14[57]|15[0123456789]|18[0123456789])\\d{8}";
        Pattern p = Pattern.compile(regex1);
        String regexVir1 = "(170[0-9])\\d{7}";
        Pattern pVir1 = Pattern.compile(regexVir1);
        String vir = mobileNumber.substring(0, 3);
        Matcher m;
        // Numbers starting with 170 use the 170x pattern, and all others must start with an
        // allowed 13x, 14x, 15x or 18x prefix; both patterns need exactly 11 digits, and matches()
        // tests the whole string, so longer input fails.
        if (vir.equals("170")) {
            m = pVir1.matcher(mobileNumber);
        } else {
            m = p.matcher(mobileNumber);
        }

        return m.matches();
    }
    
    /**
     * 检测APP运行状态
     * 
     * @return 1为后台，2为前台，-1为未找到进程
     */
    static public int getAppRunningState(Context context){
    	MyUtil.showLog("测试程序是否运行","aaaaaaaaaaa");
    	// 1.获取ActivityManager
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// 2.获取运行的进程
		List<RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		// Only a process whose name equals the package name counts, so separately named processes
		// of the app are skipped; any importance other than IMPORTANCE_FOREGROUND is reported as
		// background.
		Iterator<RunningAppProcessInfo> iterator = processInfos.iterator();
		while (iterator.hasNext()) {
			RunningAppProcessInfo appProcessInfo = iterator.next();
			String packageName = appProcessInfo.processName;
			// 3.与所需要检查的包名进行比较
			if (packageName.equals(context.getPackageName())) {
				if (appProcessInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					MyUtil.showLog(context.getPackageName(), "处于后台"
							+ appProcessInfo.processName);
					return 1;
				} else {
					MyUtil.showLog(context.getPackageName(), "处于前台"
							+ appProcessInfo.processName);
					return 2;
				}
			}
		}
    	return -1;
    }

    /**
     * Left margin is x + 15, top 15, right x plus the current width; the view must sit
     * in a RelativeLayout for these params to apply.
     */
    public static void setLayoutX(View view, int x) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        // For x = 10 and a current width of 100, the margins become left 25, top 15, right 110,
        // with the bottom margin kept.
        margin.setMargins(x + 15, 15, x + margin.width,
                margin.bottomMargin);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                margin);

        view.setLayoutParams(layoutParams);
    }

    /**
     * 广告条点击接口
     */
    public static void doBannerClick(Context context, int type, String gotoURL,
                                     String resourceName, Object... obj) {

        if (TextUtils.isEmpty(gotoURL)) return;

        Intent intent = new Intent();
        Bundle data = new Bundle();
        // Only a valid URL fills the bundle and targets WebViewActivity2; otherwise the bundle
        // stays empty and the isEmpty check returns without starting anything.
        if (!StringUtil.isValidURLString(gotoURL)) {
        } else {
            intent.setClass(context, WebViewActivity2.class);

            data.putString("content", gotoURL);
            // Type 1 sets hiddentitlebar to true; every other type sets it to false.
            data.putBoolean("hiddentitlebar", type == 1);
            data.putString("title", resourceName);
        }

        if (data.isEmpty()) return;

        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static int getUserAge(String birthday) {
        int age = 0;
        if (!TextUtils.isEmpty(birthday)) {
            int y = 0;
            if (StringUtil.pureNum(birthday)) {
                //纯数字时视为出生年份
                y = Integer.valueOf(birthday);
            } else {
                // A non-numeric string is parsed and its first field used as the year; if parsing
                // gives null, the method returns 50 at once.
                int[] ts = TimeUtil.getInstance().getTimeCalendarType(birthday, null);
                if (null == ts) return 50;
                y = ts[0];
            }
            int Y = TimeUtil.getInstance().getCurrentYear();
            age = Y - y;
        }
        // Empty input returns 0, and a birth year after the current one clamps to 0 instead of
        // going negative.
        return age < 0 ? 0 : age;
    }

    public static Bundle urlDecode(String responseBody) {
        String url;
        Bundle data = new Bundle();
        // Example: "page?cmd:{...}" is URL-decoded and split at the last cmd:, the JSON after it
        // becomes an ActivityBean, and content becomes "page", dropping the one character before
        // the marker.
        if (responseBody.contains(CMD)) {
            try {
                url = URLDecoder.decode(responseBody, "utf-8");
            } catch (Exception ignored) {
                // If UTF-8 decoding fails, the raw body is split instead.
                url = responseBody;
            }
            int cmdIndex = url.lastIndexOf(CMD);
            MyUtil.showLog(" " + url.substring(cmdIndex + CMD.length()) + " " + url.substring(0, cmdIndex));
            ActivityBean action = new Gson().fromJson(url.substring(cmdIndex + CMD.length()), ActivityBean.class);

            MyUtil.showLog(" " + action.toString());
            data.putString("content", url.substring(0, cmdIndex - 1));// -1去掉？
            data.putSerializable("data", action);
            data.putString("title", action.getTitle());
        } else {
            // Without the marker the body is used unchanged and the title is a single space.
            data.putString("content", responseBody);
            data.putString("title", " ");
        }
        return data;
    }

    public static String getIp(Context context) {
        String ip = "";
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi enabled, the connection's integer address is formatted by intToIp. Otherwise
        // every interface is scanned and the last non-loopback address found wins, which may be
        // IPv6. A SocketException or no match leaves the empty string.
        if (wifi.isWifiEnabled()) {
            // 已经开启了wifi功能
            // 获得wifi信息
            WifiInfo wifiinfo = wifi.getConnectionInfo();
            int ipAddress = wifiinfo.getIpAddress();
            ip = intToIp(ipAddress);
        } else {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            ip = inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {

            }
        }
        return ip;
    }

    /**
     * The lowest byte becomes the first octet, so the int 0x04030201 gives octets 1, 2, 3, 4 in
     * that order; masking with 0xFF after each shift drops sign-extended bits.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 改变TextView部分字体的颜色
     *
     * @param mContext
     * @param value1
     * @param value2
     * @return
     */
    public static SpannableString formatTextViewData(Context mContext, String value1, String value2, int v2Length) {
        //value1要显示的大字，value2要显示的小字,v2Length value2长度
        String appendV1V2 = String.valueOf(value1 + value2);
        int appendV1V2Length = appendV1V2.length();
        SpannableString spanString = new SpannableString(appendV1V2);
        TextAppearanceSpan textSpan1 = new TextAppearanceSpan(mContext,
                R.style.item_month_sum_text_style1);
        // The last v2Length characters get style2 and the rest get style1. With value1 "12",
        // value2 "kg" and v2Length 2, the spans cover 0 to 2 and 2 to 4. v2Length must lie between
        // 0 and the combined length, or setSpan gets an invalid range.
        spanString.setSpan(textSpan1, 0,
                appendV1V2Length - v2Length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan textSpan2 = new TextAppearanceSpan(mContext,
                R.style.item_month_sum_text_style2);
        spanString.setSpan(textSpan2, appendV1V2Length - v2Length, appendV1V2Length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * 判断Activity是否Destroy
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean isExistActivity(Context context) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return false;
        }
        // Returns true only for a non-null Activity that is not finishing and, from API 17 on, not
        // destroyed; the short-circuit keeps isDestroyed from being called below API 17.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || !activity.isDestroyed()) {
            return true;
        }

        return false;
    }

    /**
     * 跳转到本应用的详情设置页
     */
    public static void goToAppSetting(Activity activity) {
        try {
            // Opens the system details page for this package with request code 10, so any result
            // arrives in onActivityResult under that code; a failure to launch is only printed.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(intent, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
