/*
 * Retrofit interface for the account and payment endpoints. Each suspend method performs one
 * request and returns the decoded body, and throws on network errors or non-2xx HTTP codes; the
 * view models shown route such failures to messageLiveData through handler.
 */
package com.calnobex.stuck.sub.api

import com.calnobex.stuck.sub.entity.AmountItem
import com.calnobex.stuck.sub.entity.BaseResponse
import com.calnobex.stuck.sub.entity.LoginData
import com.calnobex.stuck.sub.entity.PayConfig
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The user server: every answer is a BaseResponse whose code 200 means success; on any other
 * code data is absent and msg says why.
 */
interface UserApi {

    /**
     * The Field values are sent form-encoded in the request body, and Retrofit requires
     * FormUrlEncoded for that.
     */
    @FormUrlEncoded
    @POST("user/signIn")
    suspend fun signIn(@Field("phone") phone: String, @Field("psw") psw: String): BaseResponse<LoginData>

    @FormUrlEncoded
    @POST("user/register")
    suspend fun register(@Field("phone") phone: String, @Field("psw") psw: String): BaseResponse<LoginData>

    @FormUrlEncoded
    @POST("user/resetPassword")
    suspend fun resetPassword(@Field("phone") phone: String, @Field("psw") psw: String): BaseResponse<String>

    @FormUrlEncoded
    @POST("user/feedback")
    suspend fun feedback(@Field("content") content: String): BaseResponse<String>

    @GET("pay/config")
    suspend fun payConfig(): BaseResponse<PayConfig>

    @GET("pay/items")
    suspend fun payItems(): BaseResponse<List<AmountItem>>

    /**
     * Unlike the other requests, this one carries the token explicitly in its form.
     */
    @FormUrlEncoded
    @POST("pay/order")
    suspend fun createOrder(@Field("token") token: String, @Field("itemId") itemId: Int): BaseResponse<String>
}
