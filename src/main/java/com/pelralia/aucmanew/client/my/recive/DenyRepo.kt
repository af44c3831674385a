/*
 * Sends the sign-reject request for a device, reusing ReciveRepo's reply handling.
 */
package com.pelralia.aucmanew.client.my.recive

import com.pelralia.aucmanew.api.retrofitService

//签收拒绝
class DenyRepo(deviceId: String): ReciveRepo(deviceId) {
    override fun dataCall() = retrofitService.OrderSignReject(deviceId)
}
