package com.pelralia.aucmanew.util

object Constant {
    /**
     * Builds the file read address for id, appending the id as given.
     */
    fun getLoadImageUrl(id:String):String{
        return "https://cloud.example/api/file/read?id=$id"
    }
}
