/*
 * Loads alarms of one type from the remote service in pages of 10 through the base paging
 * repository. pageCall turns the page number and size into strings for the AlarmList request,
 * along with the code and type. result copies each returned item into an AlarmListList.
 * totalNumber posts the total to msg for the fragment and returns it.
 */
package com.pelralia.aucmanew.client.alarm

import com.pelralia.aucmanew.api.AlarmList
import com.pelralia.aucmanew.api.AlarmListList
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.util.toJson
import retrofit2.Call

class AlarmListRep(var type: String, var code: String? = "") :
    BasePageRepository<BaseBean<AlarmList>, AlarmListList>(10) {

    /**
     * A missing success flag counts as failure.
     */
    override fun success(response: BaseBean<AlarmList>) = response.success ?: false
    override fun pageCall(pageNumber: Int, pageSize: Int): Call<BaseBean<AlarmList>> =
        retrofitService.AlarmList(code, pageSize.toString(), type, pageNumber.toString())

    override fun result(response: BaseBean<AlarmList>): List<AlarmListList> {
        val list = mutableListOf<AlarmListList>()
        val data = response.data?.list
        // A null data or list yields an empty result instead of throwing.
        for (i in 0 until (data?.size ?: 0)) {
            val d = data!![i]
            list.add(AlarmListList(d.alarmState, d.alarmInfo, d.type))
        }
        return list
    }

    override fun totalNumber(response: BaseBean<AlarmList>): Int {
        val total = response.data?.total ?: 0
        // Report the total to observers, prefixed with "*-"
        msg.postValue("*-" + OrderData.Message(OrderData.Type.AGENT_AL_PASS, total.toString()).toJson())
        // Returns 0 when data or total is null, matching the value posted above.
        return response.data?.total ?: 0
    }
}
