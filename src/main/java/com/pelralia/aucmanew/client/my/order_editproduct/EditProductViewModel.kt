/*
 * Turns each posted request parameter into a repository request and exposes its results as
 * LiveData. Each private parameter LiveData is mapped to a repository's dataSteam, whose retry is
 * invoked right away to start the request. switchMap then follows that stream's data, msg or
 * networkDoing, so a newer parameter drops the older stream. The map runs only while some derived
 * LiveData is observed, so a request starts only once something observes its results.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.base.BaseViewModel

class EditProductViewModel : BaseViewModel() {
    data class UpdateInfo(
        val products: List<ProductInfo>,
        val id: String
    )

    data class ProductInfo(
        var assetId: String,
        var number: Int

    )

    private val loadParam = MutableLiveData<Int>()

    private val saveParam = MutableLiveData<List<ProductInfo>>()
    private val updateParam = MutableLiveData<UpdateInfo>()
    private val submitParam = MutableLiveData<String>()


    /**
     * Fires on each new id from setSubmitParam, and only the data result is exposed, through
     * productSubmitLiveData.
     */
    private val submitDataStream = Transformations.map(submitParam) {
        ProductSubmitRep(it).dataSteam.apply {
            retry.invoke()
        }
    }

    /**
     * Fed by setSaveParam when an id is given; update and updateMsg both read this one stream, so
     * each new update starts one request.
     */
    private val updteStream = Transformations.map(updateParam) {
        ProductUpdateRep(it.id, it.products).dataSteam.apply { retry.invoke() }
    }
    val update = Transformations.switchMap(updteStream) { it.data }
    val updateMsg = Transformations.switchMap(updteStream) { it.msg }

    private val loadDataStream = Transformations.map(loadParam) {
        ProductMsgRep(it).dataSteam.apply {
            retry.invoke()
        }
    }
    var productMsgLiveData = Transformations.switchMap(loadDataStream) {
        it.data
    }


    private val saveDataStream = Transformations.map(saveParam) {
        ProductSaveRep(it).dataSteam.apply {
            retry.invoke()
        }
    }
    var productSubmitLiveData = Transformations.switchMap(submitDataStream) { it.data }!!
    var productSaveLiveData = Transformations.switchMap(saveDataStream) { it.data }!!
    var productSaveMsg = Transformations.switchMap(saveDataStream) { it.msg }!!
    var productSaveDoing = Transformations.switchMap(saveDataStream) { it.networkDoing }!!


    private val loadPageId = MutableLiveData<String>()
    private val loadPageDataStream = Transformations.map(loadPageId) {
        ProductLoadByIdRep(it).dataSteam.apply { retry.invoke() }
    }
    var loadPageLiveData = Transformations.switchMap(loadPageDataStream) { it.data }!!
    var loadPageMsg = Transformations.switchMap(loadPageDataStream) { it.msg }!!
    var loadPageDoing = Transformations.switchMap(loadPageDataStream) { it.networkDoing }!!

    /**
     * postValue lets callers run off the main thread, but values posted before the main thread
     * handles them collapse into the last one.
     */
    fun setSubmitParam(id: String) {
        submitParam.postValue(id)
    }

    fun setLoadParam(p: Int) {
        loadParam.postValue(p)
    }

    // Without an id the products are saved; with an id the existing order is updated
    fun setSaveParam(p: List<ProductInfo>, id: String? = null) {
        if (id == null) {
            saveParam.postValue(p)
        } else {
            updateParam.postValue(UpdateInfo(p, id))
        }
    }

    fun setLoadId(id: String) {
        loadPageId.postValue(id)
    }




}
