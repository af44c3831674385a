/*
 * Feeds a RecyclerView or ViewPager2 with one page per Photo, loading each imgUrl into the item's
 * ImageView through Glide. The list it is given is held by reference, so setData changes that same
 * list, which the caller may also hold, and then asks for a full rebind.
 */
package com.pelralia.aucmanew.widget.photoutil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R
import com.bumptech.glide.Glide
import java.util.ArrayList

class BigPhotoAdapter(var list: ArrayList<Photo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_big_photo, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class Holder(v: View) : RecyclerView.ViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_photo).apply {
            // Looks the ImageView up on every bind, since Holder keeps no reference to it.
            Glide.with(context).load(list[position].imgUrl).into(this)
        }
    }

    fun setData(list: ArrayList<Photo>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
}
