/*
 * Parcelable photo record whose imgUrl returns a local photoPath unchanged, or else builds a
 * server read URL with photoPath as its id.
 */
package com.pelralia.aucmanew.widget.photoutil

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Photo(val photoPath: String?, val name: String?, var isLocal: Boolean = false) : Parcelable {

    val imgUrl
        get() = if (!isLocal)
            com.pelralia.aucmanew.base.app.Contacts.ImgHost + "file/read?id=" + photoPath
        else photoPath ?: ""
}
