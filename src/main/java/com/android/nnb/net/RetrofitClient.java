/*
 * Lazily creates one shared APIService. getInstance uses double-checked locking on a volatile
 * instance. The private constructor builds an OkHttp client with 100-second connect and read
 * timeouts, Gson conversion and RxJava 3 call adapters. Callers reach the endpoints through
 * getInstance().getApi().
 */
package com.android.nnb.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of APIService. Its paths (textEntity/*, appbb/*, UserManagement/*,
 * a/QuanZi/*, mainController/*) sit on the REST server that AsyncHttpClientUtil.post uses.
 */
public class RetrofitClient {

    /**
     * Retrofit rejects a base URL that does not end in '/'. Endpoint paths are resolved relative
     * to this one.
     */
    public static final String BASE_URL = "http://203.0.113.10:9111/nnb/";

    /**
     * volatile makes sure a thread passing the unlocked null check sees a fully constructed
     * client, not a partly built one.
     */
    private static volatile RetrofitClient instance;

    private final APIService api;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        api = retrofit.create(APIService.class);
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                // The second check stops two threads that both saw null from each building a
                // client.
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public APIService getApi() {
        return api;
    }
}
