package com.pelralia.aucmanew.widget.photoutil.show

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.widget.photoutil.Photo
import com.bumptech.glide.Glide

/**
 * 显示单张图片
 */
class ImageFragment : Fragment() {

    companion object {
        /**
         * Builds this fragment with its photo. The photo goes into the arguments under "photo",
         * and the lazy property reads it back from there, also after the fragment is recreated.
         */
        fun get(photo: Photo): ImageFragment {
            return ImageFragment().apply {
                val bundle = Bundle().apply {
                    putParcelable("photo", photo)
                }
                arguments = bundle
            }
        }
    }

    /**
     * Read on first access. This throws if the arguments were never set, so instances must come
     * from get().
     */
    private val photo by lazy {
        arguments!!.getParcelable<Photo>("photo")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment has no context, the image is not loaded.
        context?.run {
            Glide.with(this).load(photo!!.imgUrl).into(requireView().findViewById<ImageView>(R.id.img))
        }
    }
}
