/*
 * Device search screen: BaseSearchActivity supplies the search UI, and this class plugs in a paged
 * result adapter, stores keys under the "device" history type and forwards each search to
 * DeviceListSearchViewModel. Results, loading state and messages come back through the model's
 * LiveData, observed in onCreate. tempKeys holds the in-memory key list shown as history.
 */
package com.pelralia.aucmanew.client.device.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.device.detail.DeviceDetialActivity
import com.pelralia.aucmanew.client.device.list.DeviceListAdapter
import com.pelralia.aucmanew.client.device.list.rep.DeviceItemViewBean
import com.pelralia.aucmanew.client.device.list.rep.DeviceListViewModel
import com.pelralia.aucmanew.db.SearchHistory
import com.pelralia.aucmanew.db.SearchHistoryManager
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.search.BaseAdapter
import com.pelralia.aucmanew.widget.search.BaseSearchActivity

class DeviceSearchActivity : BaseSearchActivity<DeviceItemViewBean>(true) {

    /**
     * Mirrors the stored history for TYPE; it is handed to setKeyData and updated by the add and
     * clear overrides alongside SearchHistoryManager.
     */
    val tempKeys: MutableList<String> = mutableListOf()

    companion object {

        private const val TYPE = "device"

        fun show(c: Context) {
            val i = Intent(c, DeviceSearchActivity::class.java)
            c.startActivity(i)
        }
    }

    /**
     * Created on first access in onCreate; NewInstanceFactory builds the model through its
     * no-argument constructor, and the provider keeps it across configuration changes.
     */
    private val model by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DeviceListSearchViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Cleared before reloading so each resume rebuilds the list from storage instead of
        // appending duplicates.
        tempKeys.clear()
        SearchHistoryManager.findHistoryByType(TYPE) {
            tempKeys.addAll(it.map { it.value })
            setKeyData(tempKeys as ArrayList<String>)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing these outputs is what activates the model's query chain, so results flow only
        // after this registration.
        model.deviceDoing.observe(this, Observer { b ->
            loading(b, "DeviceSearchActivity")
        })
        model.deviceMsg.observe(this, Observer { s ->
            // messages prefixed with "*-" go to setNumber instead of being toasted
            if (!s.startsWith("*-")) {
                this@DeviceSearchActivity.toast(s)
            } else {
                this@DeviceSearchActivity.setNumber(s)
            }
        })
        model.deviceListData.observe(this, Observer { list ->
            setResultPageData(list)
        })
    }

    override fun getHintText(): String {
        return "搜索资产编号、经销商名称、门店名称"
    }

    override fun getSearchResultAdapter(): BaseAdapter<DeviceItemViewBean>?  = null

    override fun getSearchResultPageAdapter(): BasePageAdapter<DeviceItemViewBean>? {
        return DeviceListAdapter().apply {
            setOnClickListener(object : BasePageAdapter.OnClickListener<DeviceItemViewBean> {
                override fun onClick(data: DeviceItemViewBean, i: Int) {
                    DeviceDetialActivity.show(this@DeviceSearchActivity, data.id)
                }
            })
        }
    }

    override fun addSearchHistory(key: String) {
        tempKeys.add(key)
        SearchHistoryManager.addHistory(SearchHistory(TYPE, key))
    }

    override fun clearSearchHistory() {
        tempKeys.clear()
        SearchHistoryManager.clear(TYPE)
    }

    override fun search(key: String) {
        // The Param takes mSearchKey as code with the default page 1 and size 5, and each call
        // makes the model build a new repository stream.
        model.setParam(DeviceListViewModel.Param(mSearchKey))
    }
}
