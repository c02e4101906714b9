/*
 * Builds one AirLogService against the log-service base URL, and every getApiService call shares
 * it. The scalars converter lets the String form parts go out as plain text.
 */
@file:JvmName("AirLogServiceKt")

package com.drarefen.airlog.internal

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

internal fun getApiService(): AirLogService = apiService

private val httpClient: OkHttpClient = OkHttpClient.Builder().build()

private val retrofit: Retrofit = Retrofit.Builder()
    .addConverterFactory(ScalarsConverterFactory.create())
    .baseUrl("https://logservice.example")
    .client(httpClient)
    .build()

private val apiService: AirLogService = retrofit.create(AirLogService::class.java)
