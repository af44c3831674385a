/*
 * Callback receiving a pressed button's name plus the order's type and data.
 */
package com.pelralia.aucmanew.client.my.order

interface OnButtonClickListener {

    fun onButtonClick(buttonName:String, type: OrderData.Type, data: OrderData)

}
