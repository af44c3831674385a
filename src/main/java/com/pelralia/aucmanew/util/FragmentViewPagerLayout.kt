/*
 * A ViewPager that owns its fragment list and pages through it with a FragmentPagerAdapter.
 * Fragments are collected with addFragment, then setFragmentManagerUp installs an adapter that
 * reads that same list.
 */
package com.pelralia.aucmanew.util

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

open class FragmentViewPagerLayout(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * With this behavior only the current page's fragment is resumed, and the others stay at most
     * started.
     */
    inner class Adapter(fm:FragmentManager):FragmentPagerAdapter(fm,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ){
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    private val fragmentList = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment):FragmentViewPagerLayout{
        fragmentList.add(fragment)
        return this
    }

    fun setFragmentManagerUp(fm:FragmentManager):FragmentViewPagerLayout{
        adapter = Adapter(fm)
        return this
    }
}
