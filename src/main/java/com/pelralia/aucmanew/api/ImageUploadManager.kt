/*
 * Uploads every file in the map as a multipart "file" part, one enqueued call per entry, and
 * records each returned id under that entry's key. The shared result map gains one key per
 * finished call, success or failure, and block runs once its size equals the map size.
 */
package com.pelralia.aucmanew.api

import android.util.Log
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ImageUploadManager {

    /**
     * 上传图片，全部完成后以 key -> 图片 id 的结果回调 block（失败的为 null）
     */
    fun uploadImages(
        map: HashMap<String, File>,
        block: (HashMap<String, String?>) -> Unit
    ) {
        // With an empty map no call is enqueued, so block is never invoked.
        val result = hashMapOf<String, String?>()

        for ((key, file) in map) {
            val requestFile = RequestBody.create(
                MediaType.parse("form-data"), file
            )
            val picture = MultipartBody.Part.createFormData("file", file.name, requestFile)

            retrofitServiceCommApi.imageUpload(picture).enqueue(object : Callback<BaseBean<String>> {
                override fun onFailure(call: Call<BaseBean<String>>, t: Throwable) {
                    result[key] = null
                    if (result.size == map.size) block.invoke(result)
                }

                override fun onResponse(call: Call<BaseBean<String>>, response: Response<BaseBean<String>>) {
                    if (response.body()?.success == true) {
                        result[key] = response.body()?.data
                        Log.i("id", response.body()?.data)
                    } else {
                        result[key] = null
                    }
                    // For three files, block fires on the third callback, with null for any failed
                    // key.
                    if (result.size == map.size) block.invoke(result)
                }
            })
        }
    }
}
