/*
 * Alarm list view model fixed to the OFFLINE alarm type.
 */
package com.pelralia.aucmanew.client.alarm

class AlarmListOfflineViewModel : AlarmListViewModel(AlarmType.OFFLINE)
