/*
 * Loads one order type's after-sale orders page by page through the Retrofit service and turns
 * each page into MyAfterSaleData rows for BasePageRepository. The base class drives the calls:
 * pageCall fetches a page, success checks it, totalNumber reads the count and result maps the
 * items. The total is also posted on msg.
 */
package com.pelralia.aucmanew.agent.aftersale

import com.pelralia.aucmanew.api.AfterSalePage
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import com.pelralia.aucmanew.util.toJson
import com.pelralia.aucmanew.util.toTimeStr

import retrofit2.Call

class MyAfterSaleRepository(val type: MyAfterSaleOrderFragment.Type) :
    BasePageRepository<BaseBean<AfterSalePage>, MyAfterSaleData>(5) {

    /**
     * A missing success flag counts as a failed page.
     */
    override fun success(response: BaseBean<AfterSalePage>) = response.success ?: false

    /**
     * Page size goes before page number, both as strings, followed by the type's v value.
     */
    override fun pageCall(pageNumber: Int, pageSize: Int): Call<BaseBean<AfterSalePage>> =
        retrofitService.AfterSalePage(pageSize.toString(), pageNumber.toString(), type.v.toString())

    // Publishes the total count of this order type alongside the page data
    override fun totalNumber(response: BaseBean<AfterSalePage>) = (response.data?.total ?: 0).also {
        // The message is "*-" followed by JSON of the type and the count. A missing total posts 0.
        msg.postValue("*-" + MyAfterSaleData.Message(type,it.toString()).toJson())
    }

    override fun result(response: BaseBean<AfterSalePage>): List<MyAfterSaleData> =
        mutableListOf<MyAfterSaleData>().apply {
            // If data or list is null, the page yields no rows.
            response.data?.list?.let { list ->
                list.forEach { item ->
                    item.run {
                        // Missing ids, brands, faults and names become empty strings, and a
                        // missing status becomes 0. The address parts are joined with no
                        // separator, and resultType is always 0.
                        add(
                            MyAfterSaleData(
                                time = submitTime.toTimeStr(),
                                id = id ?: "",
                                band = brandName ?: "",
                                title = "资产编号:$assetNumber",
                                content = faultInfo ?: "",
                                address = shopProvince + shopCity + shopArea + shopAddress,
                                personInfoName = personInfoName.toString(),
                                personInfoPhone = personInfoPhone.toString(),
                                sate = status?.toInt() ?: 0,
                                result = repairEffectName ?: "",
                                resultName = evaluateStatusName ?: "",
                                resultType = 0
                            )
                        )
                    }
                }
            }
        }
}
