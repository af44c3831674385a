package com.pelralia.aucmanew.example

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.BaseListBean
import com.pelralia.aucmanew.api.InspectionListItem
import com.pelralia.aucmanew.client.inspection.inspectionApi
import com.pelralia.aucmanew.fake.FakeData
import com.pelralia.aucmanew.util.toTimeStr
import com.pelralia.aucmanew.util.toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Example screen (FirstActivity's third button): lists the inspection records that the example
 * interface InspectionApi.list returns, one line each.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_example)
        val list = findViewById<ListView>(R.id.list)
        inspectionApi.list(mapOf("pageNum" to 1, "pageSize" to 20))
            .enqueue(object : Callback<FakeData<BaseListBean<InspectionListItem>>> {
                override fun onResponse(call: Call<FakeData<BaseListBean<InspectionListItem>>>,
                                        response: Response<FakeData<BaseListBean<InspectionListItem>>>) {
                    val rows = response.body()?.data?.list ?: return toast(response.body()?.msg ?: response.message())
                    list.adapter = ArrayAdapter(this@MainActivity, android.R.layout.simple_list_item_1,
                        rows.map { "${it.assetNumber}  ${it.shopName}  ${it.inspector}  ${it.inspectTime.toTimeStr()}" })
                }

                override fun onFailure(call: Call<FakeData<BaseListBean<InspectionListItem>>>, t: Throwable) {
                    toast(t.message)
                }
            })
    }
}
