/*
 * Binds alarm rows for a paged list: each row shows a category label picked from the adapter's own
 * type code, plus the item's alarm state and info text. Diffing treats entries as the same row
 * when their alarmInfo matches, and as unchanged only when the whole items are equal.
 */
package com.pelralia.aucmanew.client.alarm

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.AlarmListList
import com.pelralia.aucmanew.base.page.BasePageAdapter

class AlarmListAdapter(c: Context, type: Int) :
    BasePageAdapter<AlarmListList>(object : DiffUtil.ItemCallback<AlarmListList>() {

        override fun areItemsTheSame(oldItem: AlarmListList, newItem: AlarmListList): Boolean {
            // Identity is alarmInfo alone, so two alarms with identical info text count as one
            // row.
            return oldItem.alarmInfo == newItem.alarmInfo
        }

        override fun areContentsTheSame(oldItem: AlarmListList, newItem: AlarmListList): Boolean {
            return oldItem == newItem
        }
    }) {

    // Both fields are mutable; changing type relabels only rows bound afterwards.
    var c: Context = c
    var type : Int = type

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<AlarmListList> {
        return object : ViewHolder<AlarmListList>(
            parent.addLayout(R.layout.item_alarm_layout)
        ) {
            override fun bind(data: AlarmListList) {
                // The label comes from the adapter's type, not from data, so every row of one
                // adapter shows the same category.
                find<TextView>(R.id.tv_alarm_type).text =
                    getTypeStr()
                find<TextView>(R.id.tv_alarm_status).text =
                    data.alarmState
                find<TextView>(R.id.tv_alarm_info).text =
                    data.alarmInfo
            }
        }
    }

    // Label for the alarm type code; unknown codes fall back to voltage
    fun getTypeStr() = c.getString(
        when (type) {
            AlarmType.TEMP.v -> R.string.temp_alarm
            AlarmType.OUTAGE.v -> R.string.outage_alarm
            AlarmType.OFFLINE.v -> R.string.offline_alarm
            AlarmType.SENSOR.v -> R.string.sensor_alarm
            AlarmType.MODULE.v -> R.string.module_alarm
            AlarmType.MOVE.v -> R.string.move_alarm
            else -> R.string.voltage_alarm
        }
    )
}
