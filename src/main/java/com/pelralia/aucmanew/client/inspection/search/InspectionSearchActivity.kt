/*
 * Provides the inspection search screen. It loads stored "inspection" search history into the base
 * search UI and sends each search to InspectionListSearchViewModel. That model's LiveData outputs
 * drive the loading indicator, the toasts or result count, and the paged result list. tempKeys
 * mirrors the history keys the base class shows: onResume reloads it from SearchHistoryManager,
 * while clearing and adding keep the list and the stored history in step. Results come through the
 * page adapter, and tapping an item opens its detail screen by id.
 */
package com.pelralia.aucmanew.client.inspection.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.inspection.detail.InspectionDetialActivity
import com.pelralia.aucmanew.client.inspection.list.InspectionListAdapter
import com.pelralia.aucmanew.client.inspection.list.rep.InspectionItemViewBean
import com.pelralia.aucmanew.client.inspection.list.rep.InspectionListViewModel
import com.pelralia.aucmanew.db.SearchHistory
import com.pelralia.aucmanew.db.SearchHistoryManager
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.search.BaseAdapter
import com.pelralia.aucmanew.widget.search.BaseSearchActivity

class InspectionSearchActivity : BaseSearchActivity<InspectionItemViewBean>(true) {

    companion object {
        /**
         * History entries are stored and looked up under this type, which keeps them apart from
         * other search screens' history.
         */
        private const val TYPE = "inspection"

        fun show(c: Context) {
            c.startActivity(Intent(c, InspectionSearchActivity::class.java))
        }
    }

    /**
     * In-memory copy of the history keys handed to setKeyData. It is cleared before each reload,
     * so entries are not doubled on every resume.
     */
    val tempKeys: MutableList<String> = mutableListOf()

    override fun onResume() {
        super.onResume()
        tempKeys.clear()
        SearchHistoryManager.findHistoryByType(TYPE) { list ->
            tempKeys.addAll(list.map { it.value })
            // setKeyData runs inside the callback, after the loaded values have been added, so it
            // receives the full list.
            setKeyData(tempKeys as ArrayList<String>)
        }
    }

    override fun clearSearchHistory() {
        tempKeys.clear()
        SearchHistoryManager.clear(TYPE)
    }

    override fun addSearchHistory(key: String) {
        tempKeys.add(key)
        SearchHistoryManager.addHistory(SearchHistory(TYPE, key))
    }

    private val model: InspectionListSearchViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
                .get(InspectionListSearchViewModel::class.java)
    }

    /**
     * The query is taken from mSearchKey, not from the key argument. Setting a new Param on the
     * model starts the search, and its results reach the observers registered in onCreate.
     */
    override fun search(key: String) {
        model.setParam(
                InspectionListViewModel.Param(
                        mSearchKey
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model.inspectionDoing.observe(this) {
            loading(it, "InspectionSearchActivity")
        }
        model.inspectioneMsg.observe(this) {
            // Messages prefixed with "*-" carry a count instead of a toast text
            if (!it.startsWith("*-")) {
                toast(this, it)
            } else {
                setNumber(it)
            }
        }

        model.inspectionListData.observe(this) {
            setResultPageData(it)
        }
    }

    /**
     * Only the paged adapter below supplies results for this screen, so this plain adapter is
     * null.
     */
    override fun getSearchResultAdapter(): BaseAdapter<InspectionItemViewBean>? {
        return null
    }

    override fun getSearchResultPageAdapter(): BasePageAdapter<InspectionItemViewBean>? {
        return InspectionListAdapter().also {
            it.setOnClickListener(object : BasePageAdapter.OnClickListener<InspectionItemViewBean> {
                override fun onClick(data: InspectionItemViewBean, position: Int) {
                    InspectionDetialActivity.show(this@InspectionSearchActivity, data.id)
                }
            })
        }
    }

    override fun getHintText(): String {
        return "搜索门店、经销商"
    }

}
