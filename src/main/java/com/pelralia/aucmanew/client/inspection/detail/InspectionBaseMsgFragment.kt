/*
 * Shows the basic inspection record of the detail screen as read-only key/value rows, a photo
 * strip and a remark text. The view model comes from the host activity's ViewModelProvider, so
 * this fragment shares one InspectionViewModel instance with InspectionDetialActivity, which
 * passes in the record id. Each emission of inspectionAgentData rewrites every row from its
 * baseBean, so a later record fully replaces the earlier one.
 */
package com.pelralia.aucmanew.client.inspection.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.client.inspection.detail.repository.InspectionViewModel
import com.pelralia.aucmanew.widget.KeyValueView
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoAdapter
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoView

/**
 * 巡检详情->基本巡检信息
 */
class InspectionBaseMsgFragment : BaseFragment() {

    /**
     * Lazy, so it is resolved on first use after attachment, and activity!! throws if it is
     * touched while detached. Scoping to the activity rather than the fragment is what yields the
     * activity's own instance.
     */
    private val model: InspectionViewModel by lazy {
        ViewModelProvider(
            activity!!,
            ViewModelProvider.NewInstanceFactory()
        ).get(InspectionViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance(): InspectionBaseMsgFragment {
            return InspectionBaseMsgFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the FragmentManager inserts the returned view into
        // container itself.
        return inflater.inflate(R.layout.a5_fragment_inspection_detial_base_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // title is set on the class, not on an instance, so every ItemPhotoAdapter shares it. It
        // is assigned before this fragment's adapter is built.
        ItemPhotoAdapter.title = "巡检详情"
        val photoView: ItemPhotoView = requireView().findViewById(R.id.photoView)
        photoView.adapter =
            ItemPhotoAdapter(
                context!!
            )

        // Bound to viewLifecycleOwner, so callbacks arrive only while the view exists and
        // requireView() below cannot throw. A recreated view registers a fresh observer.
        model.inspectionAgentData.observe(viewLifecycleOwner, Observer { viewData ->
            val baseBean = viewData.baseBean

            // A null baseBean still runs every assignment, so each row and the photo list receive
            // null instead of keeping older values.
            requireView().findViewById<KeyValueView>(R.id.assetNoKvv).value =
                    baseBean?.assetNo

            requireView().findViewById<KeyValueView>(R.id.chipNumberKvv).value =
                    baseBean?.chipNumber

            requireView().findViewById<KeyValueView>(R.id.barCodeKvv).value =
                    baseBean?.barCode

            requireView().findViewById<KeyValueView>(R.id.brandKvv).value =
                    baseBean?.brand

            requireView().findViewById<KeyValueView>(R.id.deviceModelKvv).value =
                    baseBean?.deviceModel

            requireView().findViewById<KeyValueView>(R.id.putYearKvv).value =
                    baseBean?.putYear

            requireView().findViewById<KeyValueView>(R.id.positionKvv).value =
                    baseBean?.position

            requireView().findViewById<KeyValueView>(R.id.inspectionPersonKvv).value =
                    baseBean?.inspectionPerson

            requireView().findViewById<KeyValueView>(R.id.inspectionTimeKvv).value =
                    baseBean?.inspectionTime

            requireView().findViewById<KeyValueView>(R.id.inspectionAddrKvv).value =
                    baseBean?.inspectionAddr

            requireView().findViewById<KeyValueView>(R.id.inspectionWayKvv).value =
                    baseBean?.inspectionWay

            requireView().findViewById<KeyValueView>(R.id.workOkKvv).value =
                    baseBean?.workOk

            requireView().findViewById<KeyValueView>(R.id.displayPurityKvv).value =
                    baseBean?.displayPurity

            requireView().findViewById<KeyValueView>(R.id.skuKvv).value =
                    baseBean?.sku

            requireView().findViewById<KeyValueView>(R.id.otherProductsKvv).value =
                    baseBean?.otherProducts

            requireView().findViewById<KeyValueView>(R.id.hygieneKvv).value =
                    baseBean?.hygiene

            requireView().findViewById<KeyValueView>(R.id.materialsKvv).value =
                    baseBean?.materials

            requireView().findViewById<KeyValueView>(R.id.waterFillKvv).value =
                    baseBean?.waterFill

            photoView.refreshData(baseBean?.pics)

            requireView().findViewById<KeyValueView>(R.id.remarkKvv).value =
                    baseBean?.remeak

            // The key/value row gets the raw remark, while this text swaps in a dash. For example,
            // remeak null or "" shows "-", and "Door broken" shows unchanged.
            requireView().findViewById<TextView>(R.id.remarkTv).text =
                if (baseBean?.remeak.isNullOrEmpty()) "-" else viewData.baseBean?.remeak
        })
    }
}
