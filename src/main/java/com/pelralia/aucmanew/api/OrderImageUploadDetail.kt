/*
 * Holds remitter contact details and per-brand image entries; @Parcelize generates the Parcelable
 * code for both classes.
 */
package com.pelralia.aucmanew.api

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class OrderImageUploadDetail(
        var remitPerson: String?,
        var remitPhone: String?,
        var remitInfos: List<OrderImageUploadDetailRemitInfos>?
): Parcelable{
        /**
         * Must be Parcelable too, so the outer remitInfos list can be written.
         */
        @Parcelize
        class OrderImageUploadDetailRemitInfos(
                var brandId: String?,
                var brandName: String?,
                var images: String?
        ) :Parcelable
}
