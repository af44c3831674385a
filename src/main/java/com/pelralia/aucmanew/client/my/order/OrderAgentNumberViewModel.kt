/*
 * Each value posted to param builds a new OrderAgentNumberRepo stream and invokes its retry;
 * switchMap then exposes only the newest stream's data as data.
 */
package com.pelralia.aucmanew.client.my.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.pelralia.aucmanew.api.OrderOrderStatusCount

class OrderAgentNumberViewModel : ViewModel() {

    val param = MutableLiveData<Int>()
    val repo = Transformations.map(param) {
        OrderAgentNumberRepo().dataSteam.apply {
            retry.invoke()
        }
    }
    val data: LiveData<List<OrderOrderStatusCount>> = Transformations.switchMap(repo) {
        it.data
    }


    /**
     * 获取经销商工作台的订单数量
     */
    fun getCount() {
        // The posted value is ignored; any post starts a new request.
        param.postValue(0)
    }

}
