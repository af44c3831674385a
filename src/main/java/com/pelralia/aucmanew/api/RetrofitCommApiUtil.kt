/*
 * Builds a shared Retrofit instance and its service proxy, each created lazily on first access;
 * building the proxy first triggers the Retrofit instance.
 */
package com.pelralia.aucmanew.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Lazy initialization is synchronized by default, so concurrent first accesses still yield a
 * single instance.
 */
val retrofitCommApi: Retrofit by lazy { makeRetrofitCommApi() }
val retrofitServiceCommApi: RetrofitService by lazy { makeRetrofitServiceCommApi() }

fun makeRetrofitCommApi(): Retrofit {
	// Both timeouts are 900000 ms, that is fifteen minutes.
	val clientBuilder = OkHttpClient.Builder()
		.connectTimeout(900000L, TimeUnit.MILLISECONDS)
		.readTimeout(900000L, TimeUnit.MILLISECONDS)

	//Okhttp: 日志拦截器
	val httpLoggingInterceptor = HttpLoggingInterceptor()
	// BODY会给出全部请求信息; only a debug build logs them, since they hold personal data.
	httpLoggingInterceptor.setLevel(if (com.pelralia.aucmanew.BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
	clientBuilder.addInterceptor(httpLoggingInterceptor)
	val client = clientBuilder.build()
	// Retrofit throws if this base URL's path lacks a trailing slash.
	return Retrofit.Builder()
		.baseUrl(com.pelralia.aucmanew.base.app.Contacts.ImgHost)
		.addConverterFactory(GsonConverterFactory.create())
		.client(client)
		.build()
}

fun makeRetrofitServiceCommApi(): RetrofitService {
	return retrofitCommApi.create(RetrofitService::class.java)
}
