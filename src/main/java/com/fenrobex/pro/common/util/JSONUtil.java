/*
 * Converts between objects and JSON with Gson and org.json, and saves lists as files under the
 * app's files directory. Most methods catch any exception, print its stack trace and return null
 * or "" instead of throwing, so callers must check what they get back. updateDict serialises a
 * list with fromListToJsonString and hands the text to FileUtil.writeFile.
 */
package com.fenrobex.pro.common.util;

import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.common.pub.FileUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * Does not serialise the object's fields. It wraps obj itself as the single element of a new
     * array, and null input returns null.
     */
    public static JSONArray beanToJSONArray(Object obj) {
        if (obj == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(obj);
        return jsonArray;
    }

    /**
     * Goes through Gson text so the bean's fields become JSONObject keys. Returns null if that
     * text is not a JSON object, for example when obj is a list.
     */
    public static JSONObject beanToJSONObject(Object obj) {
        JSONObject jsonObj = null;
        try {
            Gson gson = new Gson();
            String objStr = gson.toJson(obj);
            jsonObj = new JSONObject(objStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    public static String beanToJSONString(Object obj) {
        try {
            Gson gson = new Gson();
            return gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null rather than throwing when jsonStr cannot be parsed into cls.
     */
    public static <T> T jsonStringToBean(String jsonStr, Class<T> cls){
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonStr, cls);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null and empty lists both give null, not an empty array. Elements are put into the array as
     * they are, without passing through Gson.
     */
    public static JSONArray fromListToJSONArray(List list) {
        try {
            if (list == null || list.size() == 0) {
                return null;
            }

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i));
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String fromListToJsonString(List list) {
        try {
            if (list == null || list.size() == 0) {
                return null;
            }
            Gson gson = new Gson();
            return gson.toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 将字典数据保存到本地
    public static void updateDict(List mList, String name) {
        // A null list writes nothing. An empty one gets null text from fromListToJsonString, and
        // that null is what reaches writeFile.
        if (mList == null) {
            return;
        }
        try {
            // For a name of "city" the path is "<filesDir>/city.dic".
            String path = String.format(Locale.CHINESE,
                    "%s/%s.%s",
                    MyApplication.getInstance().getFilesDir().toString(),
                    name, "dic");
            String str;
            str = JSONUtil.fromListToJsonString(mList);
            //添加广告删除之前的数据
            if("banners".equals(name)){
                try{
                    File file =new File(path);
                    if(file.exists()){
                        file.delete();
                    }
                }catch(Exception e){
                }
            }
            FileUtil.writeFile(path, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
