package com.pelralia.aucmanew.widget.photoutil.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** The longest side a compressed picture keeps, in pixels. */
private const val MAX_SIDE = 1280

/**
 * Shrinks a picture for upload: scaled down to at most MAX_SIDE pixels on its longest side and
 * saved as a JPEG in the cache. Gives null when the file is not a readable picture.
 */
fun File.compress(context: Context): File? {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(absolutePath, bounds)
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
    val bitmap = BitmapFactory.decodeFile(absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
        ?: return null
    val out = File(context.cacheDir, "compress_${System.currentTimeMillis()}_$nameWithoutExtension.jpg")
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
    bitmap.recycle()
    return out
}

/** The same, in the plain form some callers use; its JVM name keeps it apart from the extension. */
@JvmName("compressFile")
fun compress(file: File, context: Context): File? = file.compress(context)
