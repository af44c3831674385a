/*
 * Mutable Parcelable holder of brand strings, photo files and a nullable contact person and phone;
 * @Parcelize generates its parceling code.
 */
package com.pelralia.aucmanew.client.my.order_approval

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.File

@Parcelize
class PaymentVoucherEditInfo(
    var brandList: ArrayList<String>,
    var photoList: ArrayList<File>,
    var person: String?,
    var phone: String?
):Parcelable
