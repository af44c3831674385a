/*
 * Carries one store's details as Parcelable data so it can travel in an Android Parcel. @Parcelize
 * generates the parcel writing and reading from the constructor properties, in their declared
 * order.
 */
package com.pelralia.aucmanew.client.inspection.add.repository

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StoreViewBean(
    var storeId:String,             //编号
    var storeCode:String,           //门店编号
    var storeName:String,           //门店名
    var storeAddr:String,           //门店地址
    var storePerson:String,         //联系人
    var storeTel:String,            //联系电话
    var firstChannel:String,        //一级渠道
    var secondChannel:String,       //二级渠道
    var positon: String            //门店位置
) :Parcelable
