/*
 * Retrofit service with two GET calls: an ApiObject list from the base URL, and an RssFeed from a
 * caller-given URL.
 */
package com.garbedex.sport.Data;

import com.garbedex.sport.Classes.RssFeed;
import com.garbedex.sport.Objects.ApiObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DataService {

    @GET(".")
    Call<ArrayList<ApiObject>> getApiObjects();


    @GET
    Call<RssFeed> getRss(@Url String url);
}
