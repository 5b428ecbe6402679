package com.garbedex.sport.Data;

import android.os.Handler;
import android.os.Looper;

import com.garbedex.sport.Classes.RssConverterFactory;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for DataService: RSS feeds through RssConverterFactory, JSON APIs
 * through Gson.
 */
public class ApiService {

    /**
     * Every RSS call passes its feed's full address (DataService.getRss), so the base URL is never
     * used; Retrofit only requires one.
     */
    private static final String RSS_BASE_URL = "http://localhost/";

    /**
     * Callbacks run on the main thread, as Retrofit does on Android, so that the callers' database
     * writes never race each other or the polling that reads them.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };

    public static Retrofit getRetrofitRss() {
        return new Retrofit.Builder()
                .baseUrl(RSS_BASE_URL)
                .addConverterFactory(RssConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    /**
     * The source's link is the base URL; it must end in "/".
     */
    public static Retrofit getRetrofitApi(String link) {
        return new Retrofit.Builder()
                .baseUrl(link)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
