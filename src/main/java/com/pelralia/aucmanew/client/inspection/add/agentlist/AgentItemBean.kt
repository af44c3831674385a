/*
 * Agent row returned by the list request; @Parcelize lets the chosen row travel back to the caller
 * as an Intent extra.
 */
package com.pelralia.aucmanew.client.inspection.add.agentlist

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AgentItemBean(
    var contacts: String?,
    var fullAddress: String?,
    var id: String?,
    var name: String?,
    var phone: String?,
    val check: Boolean,
) : Parcelable
