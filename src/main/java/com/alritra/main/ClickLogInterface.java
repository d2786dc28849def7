/*
 * Retrofit interface that posts a raw request body to the full URL supplied at call time.
 */
package com.alritra.main;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Url;

public interface ClickLogInterface {
    @POST
    Call<ResponseBody> plainPost(@Url String url, @Body RequestBody body);
}
