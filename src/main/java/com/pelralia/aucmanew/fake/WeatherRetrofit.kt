@file:JvmName("WeatherRetrofit")

package com.pelralia.aucmanew.fake

import com.pelralia.aucmanew.base.app.Contacts
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit behind client/inspection/InspectionApi, on the app's host like the other builders.
 */
val weatherRetrofit: Retrofit by lazy {
    Retrofit.Builder()
        .baseUrl(Contacts.Host)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
