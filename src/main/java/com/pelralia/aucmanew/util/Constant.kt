/*
 * Builds the image download URL for a file id on the image host.
 */
package com.pelralia.aucmanew.util

object Constant {
    fun getLoadImageUrl(id:String):String{
        return "${com.pelralia.aucmanew.base.app.Contacts.ImgHost}file/read?id=$id"
    }
}
