/*
 * Alarm list view model fixed to the VOLTAGE alarm type.
 */
package com.pelralia.aucmanew.client.alarm

class AlarmListVoltageViewModel : AlarmListViewModel(AlarmType.VOLTAGE)
