package com.pelralia.aucmanew.client.alarm

/**
 * 预警类型
 * 1：温度预警
 * 2：市电断电告警
 * 3：离线告警
 * 4：传感器变更告警
 * 5：模块变更告警
 * 6：发电机移位递减告警
 * 7：电流多段式告警
 */
enum class AlarmType(val v: Int) {
    /**
     * v is sent, as a string, as the type of the alarm list request.
     */
    TEMP(1), OUTAGE(2), OFFLINE(3), SENSOR(4), MODULE(5), MOVE(6), VOLTAGE(7)
}
