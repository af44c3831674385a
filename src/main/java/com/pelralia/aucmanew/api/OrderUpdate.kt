/*
 * Order id plus its model lines, both parcelable so they can travel in Android bundles or intents.
 */
package com.pelralia.aucmanew.api

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class OrderUpdate (
	var id:String?,
	var models:ArrayList<OrderUpdateModels>?
):Parcelable{
	/**
	 * Amounts appear twice, as numbers and as strings, each nullable.
	 */
	@Parcelize
	class OrderUpdateModels (
		var assetId: String?,
		var assetName: String?,
		var brandId: String?,
		var brandName: String?,
		var model: String?,
		var number: String?,
		var totalAmount: Double?,
		var totalAmountStr: String?,
		var unitPrice: Double?,
		var unitPriceStr: String?
	):Parcelable
}
