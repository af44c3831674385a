/*
 * Builds the InspectionApi proxy from weatherRetrofit once, on first access.
 */
@file:JvmName("InspectionApiKt")

package com.pelralia.aucmanew.client.inspection

import com.pelralia.aucmanew.fake.weatherRetrofit

val inspectionApi: InspectionApi by lazy { weatherRetrofit.create(InspectionApi::class.java) }
