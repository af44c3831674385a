/*
 * Hosts the alarm screen: a tabbed pager with one AlarmListFragment per alarm category, each
 * backed by its own view model, plus a search bar that opens AlarmSearchActivity for the category
 * on screen. The seven models are created lazily and first touched in onViewCreated, which adds
 * the pages, passes the child fragment manager, links the tabs and adds their titles, in that
 * order. The current pager position is what the search action reads.
 */
package com.pelralia.aucmanew.client.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.client.alarm.search.AlarmSearchActivity
import com.pelralia.aucmanew.util.AucmaTabLayout
import com.pelralia.aucmanew.util.FragmentViewPagerLayout
import com.pelralia.aucmanew.widget.SearchLayoutView

class AlarmFragment : BaseFragment() {

    /**
     * Each model is scoped to this fragment through ViewModelProvider, so the same instance comes
     * back while the fragment's ViewModelStore lives, for example across a rotation;
     * NewInstanceFactory builds it with a no-argument constructor.
     */
    private val tempModel : AlarmListTempViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AlarmListTempViewModel::class.java)
    }

    private val outageModel : AlarmListOutageViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AlarmListOutageViewModel::class.java)
    }

    private val offlineModel : AlarmListOfflineViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AlarmListOfflineViewModel::class.java)
    }

    private val sensorModel : AlarmListSensorViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AlarmListSensorViewModel::class.java)
    }

    private val moduleModel : AlarmListModuleViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AlarmListModuleViewModel::class.java)
    }

    private val moveModel : AlarmListMoveViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AlarmListMoveViewModel::class.java)
    }

    private val voltageModel : AlarmListVoltageViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AlarmListVoltageViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_alarm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page order must match the tab order added below
        requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager)
            .addFragment(AlarmListFragment(tempModel))
            .addFragment(AlarmListFragment(offlineModel))
            .addFragment(AlarmListFragment(outageModel))
            .addFragment(AlarmListFragment(moveModel))
            .addFragment(AlarmListFragment(voltageModel))
            .addFragment(AlarmListFragment(sensorModel))
            .addFragment(AlarmListFragment(moduleModel))

            requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager)
                .setFragmentManagerUp(childFragmentManager)

            requireView().findViewById<AucmaTabLayout>(R.id.tabs)
                .setupWithViewPager(requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager))

            // Adding a category means adding both a page and a tab at the same position, or tab
            // titles will name the wrong lists.
            requireView().findViewById<AucmaTabLayout>(R.id.tabs)
                .addTab(getString(R.string.alarm_temp))
                .addTab(getString(R.string.alarm_offline))
                .addTab(getString(R.string.alarm_outage))
                .addTab(getString(R.string.alarm_move))
                .addTab(getString(R.string.alarm_voltage))
                .addTab(getString(R.string.alarm_sensor))
                .addTab(getString(R.string.alarm_module))

            requireView().findViewById<SearchLayoutView>(R.id.searchView)
                .setOnClickListener {
                    // The search type is the zero-based pager position plus one: on the third page
                    // (outage, index 2) it passes 3, so reordering pages changes the number sent
                    // for each category.
                    val type = requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager).currentItem+1
                    // context!! throws if the click arrives after the fragment is detached.
                    AlarmSearchActivity.show(context!!, type)
                }
    }

    companion object{

        /**
         * Takes no arguments because the fragment keeps no constructor state.
         */
        fun newInstance(): AlarmFragment {
            return AlarmFragment()
        }
    }
}
