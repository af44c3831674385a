/*
 * Drives an order screen's paged list and its submit, cancel, reject and pass actions, each built
 * as a pipeline from a parameter LiveData to a repository stream. A setter posts a parameter, and
 * a map builds a new repository for it and calls retry to start the request. Three switchMaps then
 * expose that stream's data, in-progress flag and message. The map runs only while some derived
 * LiveData is observed, so a screen must observe at least one output of a pipeline for its setter
 * to start a request. Each new parameter replaces the previous stream, so the outputs follow only
 * the latest request.
 */
package com.pelralia.aucmanew.client.my.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.client.my.order_approval.OrderCannelRep
import com.pelralia.aucmanew.client.my.order_approval.OrderPassRep
import com.pelralia.aucmanew.client.my.order_approval.OrderRejectRep
import com.pelralia.aucmanew.client.my.order_approval.OrderSubmitRep
import com.pelralia.aucmanew.client.my.scrap.ScrapRejectOrPassRep

open class OrderModel: BaseViewModel() {

    class Param(
        val type: OrderData.Type,
        val orderType: OrderActivity.OrderType
    )

    /**
     * Holds the latest list query. Every posted value builds a fresh repository and reloads, even
     * one equal to the previous value, because neither MutableLiveData nor map skips equal values.
     */
    private val param = MutableLiveData<Param>()

    // Picks the repository by order type and starts loading right away
    private val orderRepository: LiveData<DataSteam<PagedList<OrderData>>> = Transformations.map(param) {
        if (it.orderType == OrderActivity.OrderType.ORDER) {
            val dataSteam = OrderClientRepository(it.type, it.orderType).dataSteam
            dataSteam.retry.invoke()
            return@map dataSteam
        } else if (it.orderType == OrderActivity.OrderType.AGENT) {
            val dataSteam = OrderRepository(it.type, it.orderType).dataSteam
            dataSteam.retry.invoke()
            return@map dataSteam
        } else {
            // Every order type other than ORDER and AGENT lands in this branch.
            val dataSteam = OrderClientScrapRepository(it.type, it.orderType).dataSteam
            dataSteam.retry.invoke()
            return@map dataSteam
        }

    }
    /**
     * switchMap drops its observer on the old stream when a new param arrives, so pages from an
     * earlier query stop arriving once the switch happens.
     */
    val orderList: LiveData<PagedList<OrderData>> = Transformations.switchMap(orderRepository) {
        it.data
    }

    /**
     * This and msg read the same map result as orderList, so one param change builds one
     * repository however many outputs are observed.
     */
    val listDoing: LiveData<Boolean> = Transformations.switchMap(orderRepository) { it.networkDoing }

    val msg: LiveData<String> = Transformations.switchMap(orderRepository) { it.msg }

    /**
     * postValue may be called from any thread. If two calls land before the main thread runs, only
     * the second Param reaches the map, so only one repository is built.
     */
    fun setParam(type: OrderData.Type, orderType: OrderActivity.OrderType) {
        param.postValue(Param(type, orderType))
    }



    private val submitParam = MutableLiveData<String>()

    private val submitDataStream = Transformations.map(submitParam) {
        val dataSteam = OrderSubmitRep(it).dataSteam
        dataSteam.retry.invoke()
        dataSteam
    }

    /**
     * Submit outputs come from the stream built for the most recently posted id. A result from an
     * earlier id stops arriving after a newer id is posted.
     */
    var submitLiveData: LiveData<BaseBean<Any>> = Transformations.switchMap(submitDataStream) { it.data }
    var submitDoing: LiveData<Boolean> = Transformations.switchMap(submitDataStream) { it.networkDoing }
    var submitMsg = Transformations.switchMap(submitDataStream) { it.msg }

    /**
     * Passes the id as given to OrderSubmitRep. Each call starts a new request while an output is
     * observed.
     */
    fun setSubmitParam(id: String) {
        submitParam.postValue(id)
    }


    private val cannelParam = MutableLiveData<String>()

    private val cannelDataStream = Transformations.map(cannelParam) {
        val dataSteam = OrderCannelRep(it).dataSteam
        dataSteam.retry.invoke()
        dataSteam
    }

    var cannelLiveData: LiveData<BaseBean<Any>> = Transformations.switchMap(cannelDataStream) { it.data }
    var cannelDoing: LiveData<Boolean> = Transformations.switchMap(cannelDataStream) { it.networkDoing }
    var cannelMsg = Transformations.switchMap(cannelDataStream) { it.msg }

    /**
     * Works the same way as setSubmitParam, but feeds OrderCannelRep.
     */
    fun setCannelParam(id: String) {
        cannelParam.postValue(id)
    }


    /**
     * isScarp picks the scrap endpoint. Its default of false sends the reject through
     * OrderRejectRep.
     */
    data class RejectParam(var id: String, var reason: String, var isScarp: Boolean = false)

    private val rejectParam = MutableLiveData<RejectParam>()

    // Scrap orders are rejected with status "2", other orders through the approval API
    private val rejectDataStream = Transformations.map(rejectParam) {
        if (it.isScarp) {
            val dataSteam = ScrapRejectOrPassRep(it.id, "2", it.reason).dataSteam
            dataSteam.retry.invoke()
            return@map dataSteam
        } else {
            val dataSteam = OrderRejectRep(it.id, it.reason).dataSteam
            dataSteam.retry.invoke()
            return@map dataSteam
        }
    }

    var rejectLiveData: LiveData<BaseBean<Any>> = Transformations.switchMap(rejectDataStream) { it.data }
    var rejectDoing: LiveData<Boolean> = Transformations.switchMap(rejectDataStream) { it.networkDoing }
    var rejectMsg = Transformations.switchMap(rejectDataStream) { it.msg }

    fun setRejectParam(p: RejectParam) {
        rejectParam.postValue(p)
    }

    /**
     * Like RejectParam, but it has no reason, because OrderPassRep takes only the id.
     */
    data class PassParam(var id: String, var isScarp: Boolean = false)

    private val passParam = MutableLiveData<PassParam>()

    // Scrap orders are passed with status "1", other orders through the approval API
    private val passDataStream = Transformations.map(passParam) {
        if (it.isScarp) {
            val dataSteam = ScrapRejectOrPassRep(it.id, "1", "").dataSteam
            dataSteam.retry.invoke()
            return@map dataSteam
        } else {
            val dataSteam = OrderPassRep(it.id).dataSteam
            dataSteam.retry.invoke()
            return@map dataSteam
        }

    }

    var passLiveData: LiveData<BaseBean<Any>> = Transformations.switchMap(passDataStream) { it.data }
    var passDoing: LiveData<Boolean> = Transformations.switchMap(passDataStream) { it.networkDoing }
    var passMsg = Transformations.switchMap(passDataStream) { it.msg }

    /**
     * Posting the same PassParam again sends a second pass request for that id.
     */
    fun setPassParam(p: PassParam) {
        passParam.postValue(p)
    }
}
