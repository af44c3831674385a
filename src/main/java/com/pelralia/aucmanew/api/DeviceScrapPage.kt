/*
 * Holds one page of device scrap records: an optional total and a nullable list of entries, each
 * with nullable fields. Message pairs a MyScrapOrderFragment.Type with a total.
 */
package com.pelralia.aucmanew.api

import com.pelralia.aucmanew.agent.scrap.MyScrapOrderFragment

class DeviceScrapPage(var total: Int?, var list: List<DeviceScrapPageList>?) {

    class DeviceScrapPageList(var assetNumber: String?, var brandId: String?, var brandName: String?,
                              var code: String?, var customerId: String?,
                              var dealerId: String?, var dealerName: String?,
                              var departmentName: List<String>?, var deviceId: String?, var id: String?,
                              var productModel: String?, var rejectReason: String?, var scrapNum: Int?,
                              var scrapReason: String?, var scrapVerifyId: String?, var status: Int?,
                              var statusName: String?, var submitTime: Long?, var usedTime: Long?,
                              var usedTimeString: String?, var verifyTime: String?, var firstPutTime: String?, var approvalName: String?
    )

    /**
     * Here total is a String, unlike the page's Int? total.
     */
    class Message(val type: MyScrapOrderFragment.Type, val total: String)
}
