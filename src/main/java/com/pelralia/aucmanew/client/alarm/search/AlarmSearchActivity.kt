/*
 * Alarm search screen built on BaseSearchActivity. The launch extra picks an alarm type. Each
 * search passes the current key and that type to AlarmListSearchViewModel, and observers feed its
 * loading state, messages and paged results back into the base screen. Search history for this
 * screen is stored through SearchHistoryManager and mirrored in tempKeys.
 */
package com.pelralia.aucmanew.client.alarm.search

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.api.AlarmListList
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.alarm.AlarmListAdapter
import com.pelralia.aucmanew.client.alarm.AlarmType
import com.pelralia.aucmanew.db.SearchHistory
import com.pelralia.aucmanew.db.SearchHistoryManager
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.search.BaseAdapter
import com.pelralia.aucmanew.widget.search.BaseSearchActivity

class AlarmSearchActivity : BaseSearchActivity<AlarmListList>(true) {

    companion object {
        /**
         * Callers pass an index from 0 to 7, which is stored as the "type" extra and mapped to an
         * alarm type when the activity reads it.
         */
        fun show(c: Context, i: Int) {
            with(Intent(c, AlarmSearchActivity::class.java)) {
                putExtra("type", i)
                c.startActivity(this)
            }
        }

        /**
         * Category key under which this screen's search history is stored, loaded and cleared.
         */
        private const val TYPE = "alarm"
    }

    // Alarm type used for the query and the adapter, derived from the "type" launch extra
    private val type by lazy {
        // A missing extra defaults to 0, so 0, 1 and any unknown index all resolve to TEMP, while
        // for example 3 gives OUTAGE.
        when (intent.getIntExtra("type", 0)) {
            0 -> AlarmType.TEMP.v
            1 -> AlarmType.TEMP.v
            2 -> AlarmType.OFFLINE.v
            3 -> AlarmType.OUTAGE.v
            4 -> AlarmType.MOVE.v
            5 -> AlarmType.VOLTAGE.v
            6 -> AlarmType.SENSOR.v
            7 -> AlarmType.MODULE.v
            else -> AlarmType.TEMP.v
        }
    }

    /**
     * In-memory copy of the history keys, rebuilt on every resume and updated when keys are added
     * or cleared.
     */
    val tempKeys = mutableListOf<String>()

    private val model by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[AlarmListSearchViewModel::class.java]
    }

    override fun clearSearchHistory() {
        tempKeys.clear()
        SearchHistoryManager.clear(TYPE)
    }

    override fun onResume() {
        super.onResume()
        // The list is cleared before reloading so that repeated resumes do not append the stored
        // history twice.
        tempKeys.clear()
        SearchHistoryManager.findHistoryByType(TYPE) {
            tempKeys.addAll(it.map { h -> h.value })
            // mutableListOf returns an ArrayList on the JVM, which is what lets this cast succeed.
            setKeyData(tempKeys as ArrayList<String>)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.alarmDoing.observe(this, Observer {
            loading(it, "AlarmSearchActivity")
        })
        model.alarmMsg.observe(this, Observer {
            // Messages prefixed with "*-" go to setNumber instead of being shown as a toast
            if (!it.startsWith("*-")) {
                toast(this, it)
            } else {
                setNumber(it)
            }
        })
        model.alarmListData.observe(this, Observer {
            setResultPageData(it)
        })
    }

    override fun addSearchHistory(key: String) {
        tempKeys.add(key)
        SearchHistoryManager.addHistory(SearchHistory(TYPE, key))
    }

    override fun getSearchResultAdapter(): BaseAdapter<AlarmListList>? {
        return null
    }

    /**
     * The paged adapter gets the same alarm type that is used in the query.
     */
    override fun getSearchResultPageAdapter(): BasePageAdapter<AlarmListList>? {
        return AlarmListAdapter(this, type)
    }

    override fun getHintText(): String {
        return "搜索资产编号、门店名称"
    }

    override fun search(key: String) {
        // The query text is taken from mSearchKey. Each call posts a new Param, which makes the
        // view model build a fresh stream and start loading it.
        model.setParam(AlarmListSearchViewModel.Param(mSearchKey,type))
    }

}
