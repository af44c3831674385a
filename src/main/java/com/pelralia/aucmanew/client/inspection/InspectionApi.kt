/*
 * Declares the Retrofit endpoints for inspection records, inspection detail, a result poll and
 * submission. Each one sends a GET to the same relative path "join", so only the query map tells
 * the server which operation to run.
 */
package com.pelralia.aucmanew.client.inspection

import com.pelralia.aucmanew.api.BaseListBean
import com.pelralia.aucmanew.api.InspectionDetail
import com.pelralia.aucmanew.api.InspectionListItem
import com.pelralia.aucmanew.client.inspection.add.repository.InspectionMsgBean
import com.pelralia.aucmanew.fake.FakeData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface InspectionApi {
    /**
     * 点检记录
     */
    @GET("join")
    fun list(@QueryMap(encoded = true) fields: Map<String, @JvmSuppressWildcards Any>): Call<FakeData<BaseListBean<InspectionListItem>>>

    /**
     * 点检详情
     */
    @GET("join")
    fun loadDetail(@QueryMap(encoded = true) fields: Map<String, @JvmSuppressWildcards Any>): Call<FakeData<InspectionDetail>>

    /**
     * 等待接口返回
     */
    @GET("join")
    fun inspectionResult(@QueryMap(encoded = true) fields: Map<String, @JvmSuppressWildcards Any>): Call<FakeData<InspectionMsgBean>>

    /**
     * 提交
     */
    @GET("join")
    fun submit(@QueryMap(encoded = true) fields: Map<String, @JvmSuppressWildcards Any>): Call<FakeData<Any>>
}
