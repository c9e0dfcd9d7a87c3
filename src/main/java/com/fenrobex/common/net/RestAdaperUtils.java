/*
 * Builds a Retrofit service for one interface: an OkHttp client with fixed timeouts and optional
 * interceptors, a Gson converter, and an executor that posts every callback to the main thread's
 * Handler. Each call builds a new client and Retrofit instance, so returned services share no
 * connection pool.
 */
package com.fenrobex.common.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 生成 Retrofit 接口的实现；请求体与应答都按 Gson 转换，回调在主线程执行。
 */
public class RestAdaperUtils {

    /**
     * Created with the main Looper when the class loads, so callbacks run on the UI thread
     * whichever thread made the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param interceptor 额外的 OkHttp 拦截器，可为 null
     * @param showLog     为 true 时在日志里打印请求和应答的概要
     */
    public static <T> T getRestAPI(Class<T> api, String baseUrl, Interceptor interceptor, boolean showLog) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (interceptor != null) {
            // Added before the logging interceptor, so the logged URL is the request after this
            // interceptor has changed it.
            client.addInterceptor(interceptor);
        }
        if (showLog) {
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                    okhttp3.Response response = chain.proceed(chain.request());
                    // Logs only the URL and status code, never headers or bodies; a 200 logs as
                    // the full URL followed by " -> 200".
                    android.util.Log.d("RestAdaperUtils", chain.request().url() + " -> " + response.code());
                    return response;
                }
            });
        }
        // Retrofit rejects a base URL that lacks a trailing '/', so one is appended when missing;
        // a base ending in /v1 becomes /v1/.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(api);
    }
}
