/*
 * Holds a device's basic descriptive text; every field may be null.
 */
package com.pelralia.aucmanew.client.device.detail.repository

data class DeviceBaseMsgViewBean(val assetNo: String?, val model: String?, val brand: String?, val deivceType: String?, val address: String?)
