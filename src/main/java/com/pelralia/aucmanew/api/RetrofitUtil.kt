/*
 * Builds one shared Retrofit service for the API host the first time service is read. It sets a
 * 90-second connect and read timeout, request logging, Gson for JSON bodies and RxJava call
 * adapters. Every later caller reuses the same client, Retrofit instance and service.
 */
package com.pelralia.aucmanew.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtil {


    /**
     * Kotlin's default lazy is synchronized, so callers racing on first access still get a single
     * instance.
     */
    val service by lazy {

        // 90000 ms is 90 seconds, applied both to connecting and to each read.
        val timeout: Long = 90000L

        val okhttpclientBuilder = OkHttpClient.Builder()
        okhttpclientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS)//连接超时
        okhttpclientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS)

        val interceptor = HttpLoggingInterceptor()
        // Bodies hold passwords and codes, so only a debug build logs them.
        interceptor.level = if (com.pelralia.aucmanew.BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        val okHttpClient = okhttpclientBuilder.addInterceptor(interceptor).build()

        val retrofit = Retrofit.Builder()
            .baseUrl(com.pelralia.aucmanew.base.app.Contacts.Host)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(okHttpClient)
            .build()
        retrofit.create(RetrofitService::class.java)
    }

}
