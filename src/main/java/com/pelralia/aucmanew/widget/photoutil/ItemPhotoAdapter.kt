/*
 * Backs a list of photo thumbnails that, while enableAdd is on and fewer than maxCount photos are
 * held, ends with one extra add cell. Photos come in through addData or refreshData and leave
 * through each thumbnail's delete icon, and every change redraws the whole list. A thumbnail tap
 * opens BigPhotoActivity on the full list at that position. An add-cell tap goes to the host
 * activity, or to the fragment when there is no activity, which checks the camera and storage
 * permissions. takeAPhoto then runs at once, or later when the host's permissionLiveData emits
 * reqPermission.
 */
package com.pelralia.aucmanew.widget.photoutil

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.base.BaseFragment
import com.bumptech.glide.Glide

class ItemPhotoAdapter constructor(
    var context: Context,
    var activity: BaseActivity? = null,
    var fragment: BaseFragment? = null,
    var reqPermission: Int = 1,
    var photoListener: ItemPhotoListener? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * This title is shared by every adapter because it sits in the companion object, and it is
         * the title handed to BigPhotoActivity.
         */
        var title: String = "查看照片"

        val Permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
    }

    /**
     * Caps the photo count only while enableAdd is true; with it false, addData and refreshData
     * take any number and no add cell appears.
     */
    var maxCount = 1
    var enableAdd = true
    var list: ArrayList<Photo> = ArrayList()

    /**
     * Fires takeAPhoto when a permission result with this adapter's request code arrives. It is one
     * observer for all taps, so observing it again on a later tap adds nothing.
     */
    private val permissionObserver = Observer<Int> {
        if (it == null) return@Observer
        if (reqPermission == it) {
            photoListener?.takeAPhoto()
        }
    }

    fun addData(photo: Photo?) {
        if (photo != null && !TextUtils.isEmpty(photo.photoPath)) {
            // With maxCount 2 and two photos already held, a third is dropped here without notice.
            if (enableAdd && list.size >= maxCount) return
            list.add(photo)
            notifyDataSetChanged()
        }
    }

    fun delData(p: Int) {
        list.removeAt(p)
        notifyDataSetChanged()
    }

    fun refreshData(data: List<Photo>?) {
        list.clear()
        data?.let {
            // All or nothing: with maxCount 3 and four photos given, the list stays empty after
            // the clear above.
            if (!enableAdd || (enableAdd && data.size <= maxCount)) {
                list.addAll(data)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
            MyVH(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_photo_add, parent, false)
            MyAddVH(view)
        }
    }


    override fun getItemCount(): Int {
        // The extra slot is the add cell; with maxCount 3 and two photos the count is 3, and
        // position 2 is the add cell.
        return if (enableAdd && list.size < maxCount) {
            list.size + 1
        } else {
            list.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyVH) {
            val photoImg = holder.itemView.findViewById<ImageView>(R.id.iv_photo)
            val delImg = holder.itemView.findViewById<ImageView>(R.id.delImg)
            Glide.with(context).load(list[position].imgUrl).into(photoImg)
            if (!enableAdd) {
                delImg.visibility = View.INVISIBLE
            }
            photoImg.setOnClickListener {
                BigPhotoActivity.show(context, title, list, position)

            }
            delImg.setOnClickListener {
                // position is the one bound to this row; the full redraw in delData rebinds every
                // row, so later taps see the new positions.
                delData(position)
            }

        } else if (holder is MyAddVH) {
            holder.itemView.setOnClickListener {
                activity?.run {
                    // A true checkPermissions below takes the photo at once.
                    permissionLiveData.observe(this, permissionObserver)
                    if (checkPermissions(Permissions, reqPermission)) {
                        photoListener?.takeAPhoto()
                    }
                } ?: kotlin.run {
                    fragment?.run {
                        permissionLiveData.observe(this, permissionObserver)
                        if (checkPermissions(Permissions, reqPermission)) {
                            photoListener?.takeAPhoto()
                        }
                    }
                }

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 goes only to the slot past the last photo, matching the extra slot counted in
        // getItemCount.
        return if (position >= list.size && list.size < maxCount && enableAdd) 1 else 0
    }

    class MyVH(v: View) : RecyclerView.ViewHolder(v)
    class MyAddVH(v: View) : RecyclerView.ViewHolder(v)
}
