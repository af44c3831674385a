/*
 * Screen that lists outlet entries page by page for a given id, lets the user search them, and
 * switches the device to the tapped entry or to one returned from AddNewStoreActivity. The first
 * load and each search go through EditCheckInfoModel.setParam, and the paged list it produces is
 * pushed into the adapter. Choosing an entry stores it in choosedItemData and then calls
 * setChangeParam. When changeLiveData emits, that stored entry goes back to the caller as the
 * "data" extra with RESULT_OK.
 */
package com.pelralia.aucmanew.client.info

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.info.add_shop.AddNewStoreActivity
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.SearchLayoutView
import com.pelralia.aucmanew.widget.TitleLayoutView

import kotlinx.android.synthetic.main.activity_edit_check_info.*

class EditCheckInfoActivity : BaseActivity() {

    companion object {
        /**
         * A null id is sent as an empty string, and the caller reads the chosen entry in its own
         * onActivityResult for requestCode.
         */
        fun show(activity: Activity, id: String?, deviceId: String, requestCode: Int) {
            val intent = Intent(activity, EditCheckInfoActivity::class.java)
            intent.putExtra("id", id ?: "")
            intent.putExtra("deviceId", deviceId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val id by lazy { intent.getStringExtra("id") }
    private val deviceId by lazy { intent.getStringExtra("deviceId") }

    private val model by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EditCheckInfoModel::class.java)
    }

    private var choosedItemData: EditCheckInfoData? = null

    private val adapter = EditCheckInfoPageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_check_info)

        title_bar.title = getString(R.string.edit_check_info)

        title_bar.mRightTv.setTextColor(Color.parseColor("#E60012"))

        title_bar.setActionClick(object : TitleLayoutView.ActionListener {
            override fun rightClick() {
                AddNewStoreActivity.show(this@EditCheckInfoActivity, 1, id)
            }

            override fun backClick() {
                finish()
            }
        })

        search_bar.listener = object : SearchLayoutView.SearchActionListener {
            override fun search(name: String) {
                model.setParam(EditCheckInfoModel.Param(id, name))
            }
        }
        adapter.setOnClickListener(object : BasePageAdapter.OnClickListener<EditCheckInfoData> {
            override fun onClick(data: EditCheckInfoData, position: Int) {
                // This is set before setChangeParam so the changeLiveData observer can return this
                // entry.
                choosedItemData = data
                model.setChangeParam(EditCheckInfoModel.ChangeParam(deviceId, data.id))
            }
        })
        content.adapter = adapter

        model.pagedListData.observe(this, Observer { adapter.submitList(it) })

        model.changeDoing.observe(this, Observer { loading(it, "EditCheckInfoActivity") })
        model.changeMsg.observe(this, Observer { toast(it) })
        model.changeLiveData.observe(
            this,
            Observer {
                // The result carries the entry chosen before the request, not anything from the
                // change response.
                val intent = Intent()
                intent.putExtra("data", choosedItemData)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so coming back to the screen reloads the list with an empty
        // search term.
        model.setParam(EditCheckInfoModel.Param(id, ""))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with requestCode 1 are handled, and the returned entry is applied at once,
        // without another tap.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            choosedItemData = data!!.getParcelableExtra<Parcelable>("data") as EditCheckInfoData
            model.setChangeParam(EditCheckInfoModel.ChangeParam(deviceId, choosedItemData!!.id))
        }
    }

}
