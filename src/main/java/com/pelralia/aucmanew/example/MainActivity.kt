/*
 * Builds a repository that asks InspectionApi.list for page 1 with 20 records and unwraps the
 * FakeData envelope into the record list. Its data stream fills the ListView, and its msg stream
 * shows the server's message as a toast when a reply has no data.
 */
package com.pelralia.aucmanew.example

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.BaseListBean
import com.pelralia.aucmanew.api.InspectionListItem
import com.pelralia.aucmanew.base.BaseRepository
import com.pelralia.aucmanew.client.inspection.inspectionApi
import com.pelralia.aucmanew.fake.FakeData
import com.pelralia.aucmanew.util.toTimeStr
import com.pelralia.aucmanew.util.toast
import retrofit2.Call

/**
 * Example screen (FirstActivity's third button): lists the inspection records that the example
 * interface InspectionApi.list returns, one line each.
 */
class MainActivity : AppCompatActivity() {

    class ListRep : BaseRepository<FakeData<BaseListBean<InspectionListItem>>, List<InspectionListItem>>() {
        override fun dataCall(): Call<FakeData<BaseListBean<InspectionListItem>>> =
            inspectionApi.list(mapOf("pageNum" to 1, "pageSize" to 20))

        /**
         * A reply without data posts the server's msg for the toast observer and yields null.
         * Otherwise the list inside the BaseListBean is returned, and that list may itself be
         * null.
         */
        override fun toData(data: FakeData<BaseListBean<InspectionListItem>>): List<InspectionListItem>? {
            if (data.data == null) msg.postValue(data.msg)
            return data.data?.list
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_example)
        val list = findViewById<ListView>(R.id.list)
        ListRep().dataSteam.apply {
            // Each emission builds a new ArrayAdapter. A record's line joins its asset number,
            // shop, inspector and inspection time, and toTimeStr shows a missing time as empty
            // text.
            data.observe(this@MainActivity, Observer { rows ->
                list.adapter = ArrayAdapter(this@MainActivity, android.R.layout.simple_list_item_1,
                    rows.map { "${it.assetNumber}  ${it.shopName}  ${it.inspector}  ${it.inspectTime.toTimeStr()}" })
            })
            msg.observe(this@MainActivity, Observer { toast(it) })
            retry()
        }
    }
}
