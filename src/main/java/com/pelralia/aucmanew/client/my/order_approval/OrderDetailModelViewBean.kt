/*
 * Carries one model line of an order detail, with its asset, price and receive/sign/deliver status
 * fields, and is Parcelable so it can travel in a Bundle or Intent. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The two lists must therefore change together. The nullable Int number goes
 * through writeValue/readValue so that null is kept, while allPrice is a non-null Long.
 */
package com.pelralia.aucmanew.client.my.order_approval

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class OrderDetailModelViewBean( var assetId: String?,
                                var assetName: String?,
                                var model: String?,
                                var brandName: String?,
                                var number: Int?,
                                var unitPriceStr: String?,
                                var allPriceStr: String?,
                                var receiveStatus: String?,
                                var receiveStatusName: String?,
                                var signStatus: String?,
                                var signStatusName:String?,
                                var deliverStatus: String?,
                                var deliverStatusName : String?,
                                var showStatusName:String?,
                                var allPrice: Long) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. If the orders differ, every
     * later value shifts into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetId)
        parcel.writeString(assetName)
        parcel.writeString(model)
        parcel.writeString(brandName)
        // writeValue stores a type tag, so a null count survives the round trip, and readValue
        // with as? Int restores it.
        parcel.writeValue(number)
        parcel.writeString(unitPriceStr)
        parcel.writeString(allPriceStr)
        parcel.writeString(receiveStatus)
        parcel.writeString(receiveStatusName)
        parcel.writeString(signStatus)
        parcel.writeString(signStatusName)
        parcel.writeString(deliverStatus)
        parcel.writeString(deliverStatusName)
        parcel.writeString(showStatusName)
        // Written last, so it must also be read last, with readLong.
        parcel.writeLong(allPrice)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are needed.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderDetailModelViewBean> =
            object : Parcelable.Creator<OrderDetailModelViewBean> {
                override fun createFromParcel(parcel: Parcel): OrderDetailModelViewBean {
                    return OrderDetailModelViewBean(parcel)
                }

                override fun newArray(size: Int): Array<OrderDetailModelViewBean?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
