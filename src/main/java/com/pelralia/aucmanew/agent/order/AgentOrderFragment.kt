/*
 * Builds an agent's order screen with a title bar, a pager of four OrderListFragment pages and a
 * tab strip whose labels carry per-status counts. Each page gets its own view model and an
 * OrderData.Type: waiting, passed, sent back and cancelled. Messages from every page's model flow
 * into setNumber, which may ask the count model to reload, and the count model's data then
 * rewrites the four tab labels by index. Setup runs in order: pages are added, the pager gets
 * childFragmentManager, the tabs are linked, observers are registered, and each page is finally
 * asked for data.
 */
package com.pelralia.aucmanew.agent.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.client.my.order.OrderAgentBackViewModel
import com.pelralia.aucmanew.client.my.order.OrderAgentCancelViewModel
import com.pelralia.aucmanew.client.my.order.OrderAgentPassViewModel
import com.pelralia.aucmanew.client.my.order.OrderAgentWaitViewModel
import com.pelralia.aucmanew.client.my.order.OrderActivity
import com.pelralia.aucmanew.client.my.order.OrderAgentNumberViewModel
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.client.my.order.OrderListFragment
import com.pelralia.aucmanew.client.my.order.toTagNumber
import com.pelralia.aucmanew.client.my.order_editproduct.EditProductListActivityNew
import com.pelralia.aucmanew.util.AucmaTabLayout
import com.pelralia.aucmanew.util.FragmentViewPagerLayout
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.widget.TitleLayoutView

class AgentOrderFragment : BaseFragment() {

    /**
     * Each model is created lazily on first access and owned by this fragment, so later accesses
     * return the same instance; NewInstanceFactory builds it through a no-argument constructor.
     */
    private val count by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderAgentNumberViewModel::class.java]
    }

    /**
     * The four list models below are passed to the pages and also observed here, so page and
     * fragment share one instance per status.
     */
    private val waitModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderAgentWaitViewModel::class.java]
    }

    private val passModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderAgentPassViewModel::class.java]
    }

    private val backModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderAgentBackViewModel::class.java]
    }

    private val cancelModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderAgentCancelViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment reuses the activity_order layout; attachToRoot is false because the
        // fragment manager attaches the view itself.
        return inflater.inflate(R.layout.activity_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TitleLayoutView>(R.id.title_bar).title = getString(R.string.order)
        requireView().findViewById<TitleLayoutView>(R.id.title_bar).rightStr = getString(R.string.add_new_order)
        requireView().findViewById<TitleLayoutView>(R.id.title_bar).setActionClick(object :
            TitleLayoutView.ActionListener {
            override fun rightClick() {
                // The add-order action opens the product editor only while the fragment is
                // attached to an activity; otherwise the click does nothing.
                activity?.let { EditProductListActivityNew.show(it) }
            }

            override fun backClick() {}

        })
        requireView().findViewById<TitleLayoutView>(R.id.title_bar).mRightTv.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        )

        // The pages are kept here so they can be asked for data once the pager and tabs are wired.
        val orderFragments = mutableListOf<OrderListFragment>()

        // Pages are added in the same order as the tabs, so page index 0 to 3 matches tab index 0
        // to 3 and the count list index used below.
        requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager)
            .addFragment(OrderListFragment(waitModel, OrderActivity.OrderType.AGENT, OrderData.Type.AGENT_WAIT).also {
                orderFragments.add(it)
            })
            .addFragment(OrderListFragment(passModel, OrderActivity.OrderType.AGENT, OrderData.Type.AGENT_AL_PASS).also {
                orderFragments.add(it)
            })
            .addFragment(OrderListFragment(backModel, OrderActivity.OrderType.AGENT, OrderData.Type.AGENT_AL_BACK).also {
                orderFragments.add(it)
            })
            .addFragment(OrderListFragment(cancelModel, OrderActivity.OrderType.AGENT, OrderData.Type.AGENT_AL_CANCEL).also {
                orderFragments.add(it)
            })
        // Pages are nested inside this fragment, so they are managed by the child fragment
        // manager.
        requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager)
            .setFragmentManagerUp(childFragmentManager)

        requireView().findViewById<AucmaTabLayout>(R.id.tabs)
            .setupWithViewPager(requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager))
        requireView().findViewById<AucmaTabLayout>(R.id.tabs)
            .addTab(getString(R.string.wait))
            .addTab(getString(R.string.al_done))
            .addTab(getString(R.string.al_back))
            .addTab(getString(R.string.al_cancel))

        // All four message streams go to setNumber, so a message from any page can refresh the
        // counts for every tab.
        waitModel.msg.observe(viewLifecycleOwner, { msg ->
            setNumber(msg)
        })

        passModel.msg.observe(viewLifecycleOwner, { msg ->
            setNumber(msg)
        })

        backModel.msg.observe(viewLifecycleOwner, { msg ->
            setNumber(msg)
        })

        cancelModel.msg.observe(viewLifecycleOwner, { msg ->
            setNumber(msg)
        })

        // The list is read by position 0 to 3 in tab order, so it must hold at least four entries
        // or indexing throws. For example, list[1].count is formatted with toTagNumber and
        // appended after a space to the al_done label of tab 1.
        count.data.observe(viewLifecycleOwner, { list ->
            requireView().findViewById<AucmaTabLayout>(R.id.tabs).changeTabText(
                getString(R.string.wait) + " " + list[0].count.toTagNumber(),
                0
            )
            requireView().findViewById<AucmaTabLayout>(R.id.tabs).changeTabText(
                getString(R.string.al_done) + " " + list[1].count.toTagNumber(),
                1
            )
            requireView().findViewById<AucmaTabLayout>(R.id.tabs).changeTabText(
                getString(R.string.al_back) + " " + list[2].count.toTagNumber(),
                2
            )
            requireView().findViewById<AucmaTabLayout>(R.id.tabs).changeTabText(
                getString(R.string.al_cancel) + " " + list[3].count.toTagNumber(),
                3
            )
        })

        waitModel.orderList.observe(viewLifecycleOwner, { list ->

        })

        passModel.orderList.observe(viewLifecycleOwner, { list ->

        })

        backModel.orderList.observe(viewLifecycleOwner, { list ->

        })

        cancelModel.orderList.observe(viewLifecycleOwner, { list ->

        })

        // Loading starts only after the observers are registered.
        orderFragments.forEach {
            it.requestData()
        }
    }

    // Messages prefixed with "*-" carry a JSON payload and trigger a refresh of the tab counts
    private fun setNumber(msg: String) {
        if (msg.startsWith("*-")) {
            // Dropping the two prefix characters turns "*-{...}" into "{...}" before it is parsed
            // into OrderData.Message.
            val str = msg.substring(2)
            val msgData = str.fromJson(OrderData.Message::class.java)
            // The reloaded counts arrive through count.data, whose observer relabels the tabs.
            count.getCount()
        }
    }

}
