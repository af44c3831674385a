/*
 * Backs a ViewPager2 with one ImageFragment per photo: each page's fragment is built from the
 * photo at its position, and the page count follows the list size.
 */
package com.pelralia.aucmanew.widget.photoutil.show

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelralia.aucmanew.widget.photoutil.Photo

class ImageFragmentAdapter(val dataList: ArrayList<Photo>, activity: FragmentActivity) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = dataList.size

    override fun createFragment(position: Int): Fragment {
        return ImageFragment.get(dataList[position])
    }
}
