/*
 * Lets ItemPhotoAdapter hand an add-cell tap to the code that takes the photo.
 */
package com.pelralia.aucmanew.widget.photoutil

interface ItemPhotoListener {
    fun takeAPhoto()
}
