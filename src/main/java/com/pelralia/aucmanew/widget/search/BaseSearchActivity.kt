/*
 * Gives subclasses a search screen with an edit box, a list of stored search keys and a result
 * list. Typing keeps mSearchKey current. The keyboard's search action or a tap on a stored key
 * runs the subclass's search and addSearchHistory. The subclass sends results back through
 * setResultData or setResultPageData, which also hide the key list. isPage picks which of the two
 * result adapters the list shows.
 */
package com.pelralia.aucmanew.widget.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.util.toast
import kotlinx.android.synthetic.main.activity_base_search.*

abstract class BaseSearchActivity<T>(var isPage: Boolean = false) : BaseActivity() {
    val searchKeyAdaper by lazy {
        SearchKeysAdapter(this)
    }
    var mSearchKey = ""
    var resultAdapter: BaseAdapter<T>? = null
    var resultPageAdapter: BasePageAdapter<T>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_search)
        findViewById<EditText>(R.id.tv_search).hint = getHintText()
        initKeyRv()
        initEditView()
        initResultRv()
        tv_cancel.setOnClickListener {
            onBackPressed()
        }
    }

    abstract fun getHintText(): String

    private fun initKeyRv() {
        rv_search_recorder.layoutManager = LinearLayoutManager(this)
        searchKeyAdaper.listener = object : SearchKeyItemClickListener {
            override fun itemClick(key: String, isLast: Boolean) {
                // When isLast is true, the tap clears history and hides the key list. Otherwise
                // the key goes into the edit box, which also updates mSearchKey through the text
                // watcher, and is then stored and searched.
                if (isLast) {
                    clearSearchHistory()
                    search_recorder_container.visibility = View.GONE
                } else {
                    tv_search.setText(key)
                    addSearchHistory(key)
                    search(key)
                }
            }
        }
        rv_search_recorder.adapter = searchKeyAdaper
    }


    private fun initEditView() {
        findViewById<EditText>(R.id.tv_search).setOnEditorActionListener { v, actionId, event ->
            when {
                // Returning false leaves non-search actions, and an empty key after the toast, to
                // default handling; returning true consumes the search action.
                actionId != EditorInfo.IME_ACTION_SEARCH -> {
                    return@setOnEditorActionListener false
                }
                TextUtils.isEmpty(mSearchKey) -> {
                    toast(
                        this@BaseSearchActivity,
                        "请输入内容"
                    )
                    return@setOnEditorActionListener false
                }
                else -> {
                    search(mSearchKey)
                    addSearchHistory(mSearchKey)
                    true
                }
            }
        }
        tv_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trims characters up to space from both ends, so "  abc " becomes "abc", and
                // input of only spaces becomes empty, which the editor action rejects.
                mSearchKey = s.toString().trim { it <= ' ' }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun initResultRv() {
        rv_result_list.layoutManager = LinearLayoutManager(this)
        resultAdapter = getSearchResultAdapter()
        resultPageAdapter = getSearchResultPageAdapter()
        // Both getters are called, but only the adapter matching isPage is attached; setResultData
        // and setResultPageData need their matching getter to have returned non-null.
        rv_result_list.adapter = if (isPage) resultPageAdapter else resultAdapter
    }

    abstract fun getSearchResultAdapter(): BaseAdapter<T>?

    abstract fun getSearchResultPageAdapter(): BasePageAdapter<T>?

    abstract fun search(key: String)

    abstract fun addSearchHistory(key: String)

    abstract fun clearSearchHistory()

    fun setKeyData(data: ArrayList<String>) {
        if (data.size == 0) {
            search_recorder_container.visibility = View.GONE
        } else {
            search_recorder_container.visibility = View.VISIBLE
            // Appends the clear-history entry to the passed list itself, so it ends up last; an
            // empty list hides the key container instead.
            searchKeyAdaper.listData = data.apply { add("清除搜索记录") }
            searchKeyAdaper.notifyDataSetChanged()
        }
    }

    fun setResultData(data: ArrayList<T>) {
        search_recorder_container.visibility = View.GONE
        resultAdapter!!.setData(data)
    }

    fun setResultPageData(data: PagedList<T>) {
        search_recorder_container.visibility = View.GONE
        resultPageAdapter!!.submitList(data)
    }

    fun setNumber(msg: String) {
        if (!msg.startsWith("*-")) return
        // Messages without the prefix are ignored. The rest is read as JSON: a total above zero
        // hides default_layout, and zero or less shows it.
        val s = msg.substring(2)
        if (s.fromJson(OrderData.Message::class.java).total.toInt() > 0) {
            default_layout.visibility = View.GONE
        } else {
            default_layout.visibility = View.VISIBLE
        }

    }

}
