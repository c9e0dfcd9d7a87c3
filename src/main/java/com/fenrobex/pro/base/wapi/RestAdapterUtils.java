/*
 * Turns BaseAPI calls into HTTP POSTs with OkHttp and Retrofit: the request bean becomes a JSON
 * body, Transport sends it to /s or /s/v4, and send reads the reply for the
 * IHttpCallBack.CallBack. The Retrofit instance is built on first use and rebuilt when the
 * configured server address changes. Every build shares one cookie jar, so cookies survive a
 * rebuild. Retrofit delivers replies through the main-thread handler, so the CallBack methods and
 * the dialogs they close run on the UI thread.
 */
package com.fenrobex.pro.base.wapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 生成服务器接口的实现：请求体是请求 bean 的 JSON，应答 JSON 的 errCode 为 0 时解析成回调要的类型，
 * 否则以 errCode 和 errMsg 走失败回调。回调都在主线程执行。
 */
public class RestAdapterUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String baseUrl;
    /** 服务器在登录应答里发的会话 cookie，之后的请求都带上（有的请求体里没有 doctorId）。 */
    private static final CookieJar cookieJar = new CookieJar() {
        // Keyed by cookie name only, so a later cookie with the same name replaces the earlier one
        // whatever its domain or path; insertion order is kept.
        private final java.util.Map<String, Cookie> cookies = new java.util.LinkedHashMap<String, Cookie>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, java.util.List<Cookie> list) {
            for (Cookie c : list) {
                cookies.put(c.name(), c);
            }
        }

        @Override
        public synchronized java.util.List<Cookie> loadForRequest(HttpUrl url) {
            java.util.List<Cookie> list = new java.util.ArrayList<Cookie>();
            for (Cookie c : cookies.values()) {
                // matches applies the cookie's own domain, path and secure rules, so a cookie is
                // sent only to URLs it covers.
                if (c.matches(url)) {
                    list.add(c);
                }
            }
            return list;
        }
    };
    /**
     * Built for the address held in baseUrl; getTransport replaces the two together.
     */
    private static Transport transport;

    /** 路径以 / 开头，按服务器根目录解析。 */
    interface Transport {
        @POST("/s")
        Call<ResponseBody> post(@Body RequestBody body);

        @POST("/s/v4")
        Call<ResponseBody> postV4(@Body RequestBody body);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getRestAPI(Class<T> api) {
        // Only BaseAPI is supported; any other interface fails at once with
        // IllegalArgumentException.
        if (api != BaseAPI.class) {
            throw new IllegalArgumentException("unknown api " + api);
        }
        return (T) new BaseAPI() {
            @Override
            public void requestPostBase(BaseRequest request, IHttpCallBack.CallBack<?> callBack) {
                send(getTransport().post(toBody(request)), callBack);
            }

            @Override
            public void requestPostBaseV4(BaseRequest request, IHttpCallBack.CallBack<?> callBack) {
                send(getTransport().postV4(toBody(request)), callBack);
            }
        };
    }

    public static void sendRequest(BaseAPI api, BaseRequest request, IHttpCallBack.CallBack<?> callBack,
                                   boolean isShowDialog, Context context) {
        // The dialog opens before the request is queued, and the CallBack closes it when the reply
        // arrives; this path always posts to /s.
        if (isShowDialog) {
            callBack.showDialog(context);
        }
        api.requestPostBase(request, callBack);
    }

    /**
     * Synchronized, so two threads cannot build instances at the same time; the address is read on
     * every call, so a changed setting takes effect on the next request.
     */
    private static synchronized Transport getTransport() {
        String url = WAPI.getApiUrl();
        if (transport == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(cookieJar)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            transport = new Retrofit.Builder()
                    .baseUrl(url + "/")
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Retrofit hands each reply to this executor, which posts it to the
                            // main thread.
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(Transport.class);
            baseUrl = url;
        }
        return transport;
    }

    private static RequestBody toBody(BaseRequest request) {
        return RequestBody.create(JSON, gson.toJson(request));
    }

    private static <T> void send(Call<ResponseBody> call, final IHttpCallBack.CallBack<T> callBack) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx statuses and empty bodies fail with the HTTP code, e.g. code 500 with
                // the message "500 Internal Server Error".
                if (!response.isSuccessful() || response.body() == null) {
                    callBack.failure(response.code(), response.code() + " " + response.message());
                    return;
                }
                try {
                    String text = response.body().string();
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    // A reply without errCode is treated as success (0).
                    int errCode = json.has("errCode") ? json.get("errCode").getAsInt() : 0;
                    if (errCode != 0) {
                        // A missing or JSON-null errMsg gives a null message; e.g.
                        // {"errCode":3,"errMsg":"x"} calls failure(3, "x").
                        String errMsg = json.has("errMsg") && !json.get("errMsg").isJsonNull()
                                ? json.get("errMsg").getAsString() : null;
                        callBack.failure(errCode, errMsg);
                        return;
                    }
                    // The whole object, errCode included, is mapped onto the CallBack's result
                    // class; Gson ignores keys the class lacks.
                    callBack.success(gson.fromJson(json, callBack.getResultClass()));
                } catch (Exception e) {
                    // Anything thrown here, for example a body that is not a JSON object, becomes
                    // a failure with code -1 and the exception text.
                    callBack.failure(-1, e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, timeouts and cancelled calls arrive here as code -1 with the
                // throwable's text.
                callBack.failure(-1, t.toString());
            }
        });
    }
}
