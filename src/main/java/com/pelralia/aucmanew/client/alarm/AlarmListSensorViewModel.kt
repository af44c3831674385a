/*
 * Alarm list view model fixed to the SENSOR alarm type.
 */
package com.pelralia.aucmanew.client.alarm

class AlarmListSensorViewModel : AlarmListViewModel(AlarmType.SENSOR)
