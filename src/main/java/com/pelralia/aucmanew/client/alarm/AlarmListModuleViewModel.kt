/*
 * Alarm list view model fixed to the MODULE alarm type.
 */
package com.pelralia.aucmanew.client.alarm

class AlarmListModuleViewModel : AlarmListViewModel(AlarmType.MODULE)
