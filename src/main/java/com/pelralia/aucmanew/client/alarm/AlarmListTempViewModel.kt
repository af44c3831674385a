/*
 * Alarm list view model fixed to the TEMP alarm type.
 */
package com.pelralia.aucmanew.client.alarm

class AlarmListTempViewModel : AlarmListViewModel(AlarmType.TEMP)
