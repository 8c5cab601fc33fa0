package com.veldatia.period.http;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OneApi {

    /**
     * The app_device_code argument is sent as the query parameter app_device.
     */
    @GET("/app_update")
    Observable<Object> updateApp(
            @Query("version_code") int version_code,
            @Query("app_version") String app_version,
            @Query("app_device") String app_device_code,
            @Query("app_key") String app_key);


}
