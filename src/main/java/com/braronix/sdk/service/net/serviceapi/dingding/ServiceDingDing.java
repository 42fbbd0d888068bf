/*
 * Declares one Retrofit call: a POST to robot/send that sends the token as the access_token query
 * parameter and the error log as the request body, returning an Observable of LogResponse.
 */
package com.braronix.sdk.service.net.serviceapi.dingding;

import com.braronix.sdk.bean.LogResponse;
import com.braronix.sdk.service.net.req.ReqErrorLog;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceDingDing {
    @POST("robot/send")
    Observable<LogResponse> log(@Query("access_token")String token, @Body ReqErrorLog errorLog);
}
