/*
 * Declares the Retrofit calls for a separate ad service: fetching its config, posting an ad
 * request as form fields and posting ad statistics. Each absolute URL overrides any Retrofit base
 * URL. Each call returns an RxJava Observable of the raw body, so callers parse the response
 * themselves.
 */
package com.js.movie;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AdService {

    @GET("http://api.sample-ads.example:82/ads/v2/config")
    public io.reactivex.Observable<ResponseBody> getConfig();

    /**
     * The four form fields are sent in the body as url-encoded pairs under the names shown, not
     * under the parameter names.
     */
    @POST("http://api.sample-ads.example:82/ads/v2")
    @FormUrlEncoded
    io.reactivex.Observable<ResponseBody> postAdRequest(@Field("ad_position") int positionType,
                                                   @Field("portrait") String data,
                                                   @Field("portrait_key") String portraitKey,
                                                   @Field("ad_custom") String ad_custom);


    @FormUrlEncoded
    @POST("http://adtj.sample-ads.example:82/stat-v3/ad")
    io.reactivex.Observable<ResponseBody> postStat(@Field("openId") String openId,
                                              @Field("dateKey") String dateKey,
                                              @Field("stat_data") String stat_data);

}
