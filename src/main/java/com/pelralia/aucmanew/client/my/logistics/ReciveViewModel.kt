/*
 * Turns an order id or a device id posted from the UI into a repository request and exposes the
 * results as LiveData. Each input feeds Transformations.map, which builds a fresh repository
 * stream and calls its retry to start loading. switchMap then follows that stream's data or msg.
 * Nothing loads until the matching result LiveData is observed, because map chains only run while
 * active.
 */
package com.pelralia.aucmanew.client.my.logistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.client.my.recive.DenyRepo
import com.pelralia.aucmanew.client.my.recive.ReciveRepo

class ReciveViewModel : BaseViewModel() {

    private val orderId = MutableLiveData<String>()
    /**
     * Each new order id builds a new RecivePageRepo stream, and retry is invoked right away so the
     * request starts as soon as the id arrives.
     */
    private val repo = Transformations.map(orderId) {
        RecivePageRepo(it).dataSteam.apply {
            retry.invoke()
        }
    }
    /**
     * data and msg both switch on the same repo value, so they move to the newest stream together
     * and stop following the older one.
     */
    val data = Transformations.switchMap(repo) { it.data }
    val msg = Transformations.switchMap(repo) { it.msg }
    fun setOrderId(orderId: String) {
        // postValue may be called off the main thread, but two posts before the main thread runs
        // keep only the last id.
        this.orderId.postValue(orderId)
    }

    private val receiveDeviceId = MutableLiveData<String>()

    private val denyDeviceId = MutableLiveData<String>()

    private val receiveRepo = Transformations.map(receiveDeviceId) {
        ReciveRepo(it).dataSteam.apply {
            retry.invoke()
        }
    }

    private val denyRepo = Transformations.map(denyDeviceId) {
        DenyRepo(it).dataSteam.apply {
            retry.invoke()
        }
    }

    /**
     * This emits only while observed, so calling recive before getReceiveResult has an observer
     * starts no request.
     */
    private val receiveResult = Transformations.switchMap(receiveRepo) { it.data }

    private val denyResult = Transformations.switchMap(denyRepo) { it.data }

    fun getReceiveResult(): LiveData<Boolean> {
        return receiveResult
    }

    fun getDenyResult(): LiveData<Boolean> {
        return denyResult
    }

    fun recive(deviceId: String) {
        receiveDeviceId.postValue(deviceId)
    }

    fun deny(deviceId: String) {
        denyDeviceId.postValue(deviceId)

    }
}
