/*
 * Gets one address-bearing fix from the shared location client in APP and hands it to a callback.
 * getLocation registers a listener, then sets a high-accuracy, uncached, address-requesting option
 * and starts the client; the listener stops the client on the first fix with an address.
 */
package com.pelralia.aucmanew.util

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.pelralia.aucmanew.APP

object LocationManager{
    fun getLocation(block:(address:String,longitude:Double,latitude:Double)->Unit){

        // With no client the callback is never invoked.
        APP.mLocationClient?.run {

            setLocationListener(object:AMapLocationListener{
                override fun onLocationChanged(location: AMapLocation) {
                    // Fixes without an address are ignored and locating continues.
                    if(!location.address.isNullOrEmpty()){
                        APP.mLocationClient?.stopLocation()
                        block(location.address,location.longitude,location.latitude)
                    }
                }
            })

        }


        val option = AMapLocationClientOption().apply {
            isNeedAddress = true
            isLocationCacheEnable = false
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        }
        APP.mLocationClient?.setLocationOption(option)
        APP.mLocationClient?.startLocation()
    }
}
