/*
 * Builds the Retrofit ApiService lazily and rebuilds it whenever the stored server address
 * changes, so each caller of getApiService() reaches the current address. One OkHttpClient is
 * reused across rebuilds, and the Gson and RxJava factories turn replies into Observables of the
 * model classes.
 */
package com.mellevan.children.network;

import com.mellevan.children.application.PrefsStore;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app. The server address is a setting: the value stored
 * under "server_url" in PrefsStore, else the resource R.string.server_url. It is read on every
 * getApiService() call, and the client is rebuilt when it differs from the one in use.
 */
public class ApiClient {

    private static ApiClient instance;

    /**
     * This client is shared by every Retrofit that gets rebuilt, so its connection pool outlives a
     * change of address.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
    private ApiService apiService;
    // 当前使用的服务器地址
    private String baseUrl;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public synchronized ApiService getApiService() {
        String url = PrefsStore.getServerUrl();
        // The first call finds apiService null; later calls compare against baseUrl, so a changed
        // setting costs one rebuild and an unchanged one costs none. Retrofit needs the address to
        // end in "/" to resolve the relative "api" path.
        if (apiService == null || !url.equals(baseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            baseUrl = url;
        }
        return apiService;
    }
}
