/*
 * Offers the same setup as top-level values. retrofit is built lazily by makeRetrofit, and
 * retrofitService is created from it by makeRetrofitService, so reading retrofitService first
 * builds both. Unlike the object version, no RxJava call adapter is added, only the Gson
 * converter.
 */
@file:JvmName("RetrofitUtilKt")

package com.pelralia.aucmanew.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val retrofit by lazy { makeRetrofit() }

/**
 * Calling makeRetrofitService directly makes a fresh service proxy each time, while this property
 * keeps one.
 */
val retrofitService: RetrofitService by lazy { makeRetrofitService() }

fun makeRetrofit(): Retrofit{
    // Both timeouts are 90000 ms, so a stalled connection fails after 90 seconds.
    val timeout: Long = 90000L

    val okhttpclientBuilder = OkHttpClient.Builder()
    okhttpclientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS)//连接超时
    okhttpclientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS)

    val interceptor = HttpLoggingInterceptor()
    // Bodies hold personal data, so only a debug build logs them.
    interceptor.level = if (com.pelralia.aucmanew.BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    val okHttpClient = okhttpclientBuilder.addInterceptor(interceptor).build()

    val retrofit = Retrofit.Builder()
        .baseUrl(com.pelralia.aucmanew.base.app.Contacts.Host)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build()
    return retrofit
}

fun makeRetrofitService(): RetrofitService{
    return retrofit.create(RetrofitService::class.java)
}
