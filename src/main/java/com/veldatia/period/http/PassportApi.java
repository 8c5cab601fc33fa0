/*
 * Declares the account calls, SNS authentication and login. Each posts an object as the request
 * body and returns the untyped body without a Response envelope.
 */
package com.veldatia.period.http;

import com.veldatia.period.model.body.BaseSign;
import com.veldatia.period.model.body.UserConnection;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PassportApi {

    @POST("/api/v1/user_connections/authenticate_sns")
    Observable<Object> postAuthenticate(@Body UserConnection userConnection);

    @POST("/api/v1/users/login")
    Observable<Object> login(@Body BaseSign loginModel);


}
