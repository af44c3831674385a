/*
 * Alarm list view model fixed to the OUTAGE alarm type.
 */
package com.pelralia.aucmanew.client.alarm

class AlarmListOutageViewModel : AlarmListViewModel(AlarmType.OUTAGE)
