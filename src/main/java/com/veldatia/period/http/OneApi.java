/*
 * Declares one GET call that sends app version details as query parameters and returns the body as
 * an untyped Object.
 */
package com.veldatia.period.http;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OneApi {

    @GET("/app_update")
    Observable<Object> updateApp(
            @Query("version_code") int versionCode,
            @Query("app_version") String appVersion,
            @Query("app_device") String appDevice,
            @Query("app_key") String appKey);


}
