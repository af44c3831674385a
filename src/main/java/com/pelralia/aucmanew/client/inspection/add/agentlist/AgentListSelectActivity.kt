/*
 * Shows a searchable, paged list of agents; tapping one asks the view model to change the agent
 * for the asset, then returns the tapped row. Search text and onStart both feed
 * AgentListSelectViewModel.setParam, and its listLiveData fills the adapter. A tap stores the row
 * and calls setChangeParam, while changeDoing, changeMsg and changeLiveData report progress,
 * messages and completion. Only an emission from changeLiveData sets RESULT_OK and finishes the
 * screen.
 */
package com.pelralia.aucmanew.client.inspection.add.agentlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.SearchLayoutView
import com.pelralia.aucmanew.widget.TitleLayoutView

class AgentListSelectActivity : BaseActivity() {
    /**
     * Last tapped row, handed back on success; if two rows are tapped before the change completes,
     * the later one is returned.
     */
    private var choosedItemData: AgentItemBean? = null

    companion object {
        //被代理人id
        private const val ID = "id"

        //设备资产编码
        private const val ASSET_NO = "assetNo"
        /**
         * Starts this screen for a result; the caller gets it under request code req, with the
         * chosen AgentItemBean in the "data" extra.
         */
        fun show(
            activity: Activity,
            id: String?,
            assetNo: String,
            req: Int,
        ) {
            activity.startActivityForResult(Intent(
                activity,
                AgentListSelectActivity::class.java
            ).apply {
                putExtra(ID, id)
                putExtra(ASSET_NO, assetNo)
            }, req)
        }
    }

    private val id: String? by lazy { intent.getStringExtra(ID) }
    /**
     * Read from the launching Intent on first use and sent with each change request.
     */
    private val assetNo: String? by lazy { intent.getStringExtra(ASSET_NO) }

    private val model: AgentListSelectViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        )[AgentListSelectViewModel::class.java]
    }

    /**
     * Created along with the Activity, so the click listener set in onCreate stays on the same
     * adapter for the screen's lifetime.
     */
    private val adapter = AgentListPageAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_list_select)
        findViewById<TitleLayoutView>(R.id.title_bar).setActionClick(object :
            TitleLayoutView.ActionListener {
            override fun backClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        //搜索
        findViewById<SearchLayoutView>(R.id.search_bar).listener = object :
            SearchLayoutView.SearchActionListener {
            override fun search(name: String) {
                model.setParam(AgentListSelectViewModel.Param(name, 1))
            }
        }
        //列表
        findViewById<RecyclerView>(R.id.content).adapter = adapter.apply {
            setOnClickListener(object : BasePageAdapter.OnClickListener<AgentItemBean> {
                override fun onClick(data: AgentItemBean, position: Int) {
                    choosedItemData = data
                    // The change request pairs the tapped agent's id with this screen's assetNo.
                    model.setChangeParam(AgentListSelectViewModel.ChangeParam(data.id, assetNo))
                }

            })
        }
        // Each new PagedList replaces the adapter contents, and the DiffUtil callbacks in
        // AgentListPageAdapter limit redraws to changed rows.
        model.listLiveData.observe(this, Observer<PagedList<AgentItemBean>> { list ->
            adapter.submitList(list)
        })
        //是否在切换
        model.changeDoing.observe(this, Observer<Boolean> { b ->
            loading(b, "AgentListSelectActivity")
        })
        //切换提示信息
        model.changeMsg.observe(this, Observer<String> { s ->
            toast(this@AgentListSelectActivity, s)
        })
        //切换结果
        model.changeLiveData.observe(this, Observer<BaseBean<Any>> {
            // Any emission counts as success; the emitted value is not read.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("data", choosedItemData)
            })
            finish()
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the screen becomes visible and reloads the list with the name that the
        // search box shows.
        model.setParam(AgentListSelectViewModel.Param(findViewById<SearchLayoutView>(R.id.search_bar).mEditText.text.toString().trim(), 1))
    }
}
