/*
 * Holds one device's agent, contact, store and department text as an immutable value compared
 * field by field.
 */
package com.pelralia.aucmanew.client.device.detail.repository

/**
 * Only the eight fields from position onward are non-null, so callers must always supply them.
 */
data class DeviceAgentMsgViewBean(val bigArea: String?, val province: String?, val city: String?, val agentName: String?, val address: String?, val contectPerson: String?, val contectTel: String?, val storeName: String?, val storeAddress: String?, val storePerson: String?, val storeTel: String?, val channelType: String?, val position: String, val departFive: String, val departFour: String, val departThree: String, val departTwo: String, val departOne: String, val channelOne: String, val channelTwo: String)
