/*
 * Each post to param creates a new OrderCustomerAuditStatusCountRepo and calls its retry.
 * switchMap keeps data attached to the latest stream only.
 */
package com.pelralia.aucmanew.client.my.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class OrderCustomerAuditStatusCountModel : ViewModel() {

    val param = MutableLiveData<Int>()
    val repo = Transformations.map(param) {
        OrderCustomerAuditStatusCountRepo().dataSteam.apply {
            retry.invoke()
        }
    }
    val data = Transformations.switchMap(repo) {
        it.data
    }


    /**
     * 获取客户工作台的订单列表各订单状态数量
     */
    fun getCount() {
        // The value 0 is not used; posting only triggers the reload.
        param.postValue(0)
    }

}
