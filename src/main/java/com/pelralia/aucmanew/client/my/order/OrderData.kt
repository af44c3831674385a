package com.pelralia.aucmanew.client.my.order

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One row of the order and scrap lists. The repositories build it with the server's names (name,
 * applyTime, number, ...); the lists and the detail screen read the same values under the names of
 * the row they fill (title, time, content, ...).
 */
@Parcelize
data class OrderData(
    val id: String?,
    val name: String,
    val applyTime: String?,
    val approvalTime: String?,
    val cancelTime: String?,
    val number: String?,
    val amount: String,
    val dealer: String,
    val status: String?,
    val statusType: Int = 0,
    val brand: String?,
    val productLife: String?,
    val approvalOpinion: String,
    val receiveStatus: String? = null,
    val deliverStatus: String? = null,
    val signStatus: String? = null,
    val orderNum: String? = null
) : Parcelable {
    val title get() = name
    val time get() = applyTime
    val aplTime get() = approvalTime
    val content get() = number
    val money get() = amount
    val company get() = dealer
    val state get() = status
    val stateNum get() = statusType
    val tag get() = brand
    val howLong get() = productLife
    val reason get() = approvalOpinion

    /** Which list a row belongs to: the client's wait/done tabs and the agent's four order tabs. */
    enum class Type {
        WAIT, DONE, AGENT_WAIT, AGENT_AL_PASS, AGENT_AL_BACK, AGENT_AL_CANCEL
    }

    /** A list's total, sent as JSON behind "*-" through the repositories' msg stream. */
    class Message(val type: Type, val total: String)
}
