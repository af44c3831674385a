package com.pelralia.aucmanew.widget.photoutil

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Starts the camera or the album for a photo; the picture comes back to the activity's
 * onActivityResult under the request code given.
 */
object TakePhotoUtil {

    /**
     * Opens the camera writing into a new file, which is returned so the caller can read it once
     * the result arrives. The camera app gets the file through the app's FileProvider.
     */
    fun takePhoto(activity: Activity, requestCode: Int): File? {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
        return file
    }

    /** Opens the album to pick one picture; the result's data is the picture's Uri. */
    fun openAlbum(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * The file path of a picked picture. A content Uri without a readable path is copied into the
     * cache first, so the path returned can always be opened as a File.
     */
    fun getRealPathFromUri(context: Context, uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            val path = if (it.moveToFirst()) it.getString(0) else null
            if (path != null && File(path).canRead()) return path
        }
        val copy = File(context.cacheDir, "album_${System.currentTimeMillis()}.jpg")
        context.contentResolver.openInputStream(uri)?.use { input ->
            copy.outputStream().use { input.copyTo(it) }
        }
        return copy.absolutePath
    }
}
