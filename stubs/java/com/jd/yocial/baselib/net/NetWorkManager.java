/*
 * Stand-in for the base library's network manager: Retrofit with Gson and RxJava2. The base URL
 * is the setting "newtest.api.url" (a system property), the stand-in API server on this machine.
 */
package com.jd.yocial.baselib.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkManager {
    public static final String BASE_URL_SETTING = "newtest.api.url";
    private static final NetWorkManager INSTANCE = new NetWorkManager();
    private Retrofit retrofit;

    public static NetWorkManager getInstance() {
        return INSTANCE;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, "http://localhost:8080/");
    }

    public void init() {
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T getApiService(Class<T> service) {
        return retrofit.create(service);
    }
}
