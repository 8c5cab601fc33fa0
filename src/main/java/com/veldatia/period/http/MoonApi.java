/*
 * Retrofit declaration of the profile and sync endpoints. Every call answers with a Response
 * envelope whose data field carries the result that ApiWrapper unwraps.
 */
package com.veldatia.period.http;

import com.veldatia.period.model.body.Profile;
import com.veldatia.period.model.body.SyncData;
import com.veldatia.period.model.body.SyncDataConvert;
import com.veldatia.period.model.body.SyncRemoveData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The two profile writes send form-encoded fields, and the sync writes send an object as the
 * request body. The delete uses the generic HTTP annotation because it needs a body, which
 * Retrofit's DELETE annotation does not allow.
 */
public interface MoonApi {

    //创建用户档案信息
    @FormUrlEncoded
    @POST("/api/v1/profiles")
    Observable<Response<Boolean>> postProfile(@Field("cycle") int cycle, @Field("duration") int
            duration, @Field("last_date") String lastDate);

    //重置用户档案信息
    @FormUrlEncoded
    @POST("/api/v1/profiles/reset")
    Observable<Response<Boolean>> resetProfile(@Field("cycle") int cycle, @Field("duration") int
            duration);

    //获取档案信息
    @GET("/api/v1/profiles")
    Observable<Response<Profile>> getProfile();

    //拉取day 日记最新数据
    @GET("/api/v1/synchronization")
    Observable<Response<SyncData>> getSyncData();

    //同步day 日记数据
    @POST("/api/v1/synchronization")
    Observable<Response<List<Integer>>> postSyncData(@Body SyncDataConvert syncData);

    //删除同步服务器目录 day 日记数据
    @HTTP(method = "DELETE", path = "/api/v1/synchronization", hasBody = true)
    Observable<Response<Object>> postSyncRemoveData(@Body SyncRemoveData syncData);

}
