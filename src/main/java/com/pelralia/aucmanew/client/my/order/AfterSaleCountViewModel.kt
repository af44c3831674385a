/*
 * Each post to param builds a fresh AfterSaleCountRepo stream and starts it, and data follows the
 * latest stream.
 */
package com.pelralia.aucmanew.client.my.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class AfterSaleCountViewModel: ViewModel(){

    val param = MutableLiveData<Int>()

    val repo = Transformations.map(param){
        val dataSteam = AfterSaleCountRepo().dataSteam
        dataSteam.retry.invoke()
        dataSteam
    }

    val data = Transformations.switchMap(repo){ it.data }

    fun getCount(){
        // The value 0 is never read; posting only triggers a request.
        param.postValue(0)
    }

}
