/*
 * Alarm list view model fixed to the MOVE alarm type.
 */
package com.pelralia.aucmanew.client.alarm

class AlarmListMoveViewModel : AlarmListViewModel(AlarmType.MOVE)
