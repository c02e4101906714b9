/*
 * Retrofit description of the two log-service endpoints, each sending the app token in the
 * X-APP-TOKEN header: a GET that asks whether logging is on, and a multipart POST that uploads a
 * log file with its descriptive fields.
 */
package com.drarefen.airlog.internal

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

internal interface AirLogService {
    @GET("/api/apps/logs")
    fun isLogEnabled(@Header("X-APP-TOKEN") token: String): Call<ResponseBody>

    @Multipart
    @POST("/api/logs")
    fun createLog(
        @Header("X-APP-TOKEN") token: String,
        @Part file: MultipartBody.Part,
        @Part("reference") reference: String,
        @Part("platform") platform: String,
        @Part("phone_version") phoneVersion: String,
        @Part("app_version") appVersion: String,
        @Part("username") userName: String,
        @Part("meta_data") metadata: String,
        @Part("environment") environment: String
    ): Call<ResponseBody>
}
