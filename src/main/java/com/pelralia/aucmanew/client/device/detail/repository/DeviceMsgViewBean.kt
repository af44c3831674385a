/*
 * Pairs the base and agent views; both default to null when omitted.
 */
package com.pelralia.aucmanew.client.device.detail.repository

data class DeviceMsgViewBean(val baseBean: DeviceBaseMsgViewBean? = null, val agentBean: DeviceAgentMsgViewBean? = null)
