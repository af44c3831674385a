/*
 * Application entry point that sets up the app's shared services once per process before any
 * screen runs: local database, preferences, notification channel, push, location client, crash
 * reporting and the Bluetooth library. It also fetches the area hierarchy from the network on
 * first run and stores it locally, flattening three nested levels into rows linked by their pid. A
 * persisted flag is set only after the rows are inserted, so a failed or empty fetch is retried on
 * the next process start.
 */
package com.pelralia.aucmanew

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationManager
import androidx.multidex.MultiDex
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitServiceCommApi
import com.pelralia.aucmanew.client.info.add_shop.FirstAreaBean
import com.pelralia.aucmanew.client.info.add_shop.SecondAreaBean
import com.pelralia.aucmanew.client.info.add_shop.ThirdAreaBean
import com.pelralia.aucmanew.db.AreaEntity
import com.pelralia.aucmanew.db.AucmaDatabase
import com.pelralia.aucmanew.jipush.JipushUtils
import com.pelralia.aucmanew.jipush.notify.NotifiChannel
import com.pelralia.aucmanew.jipush.notify.NotificationUtil
import com.pelralia.aucmanew.util.Preference
import com.pelralia.aucmanew.util.SPKey
import com.tencent.bugly.crashreport.CrashReport
import com.vise.baseble.ViseBle
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class APP: Application() {


    /**
     * Process-wide values reachable from any class without a context.
     */
    companion object {
        val notifiyChannel: NotifiChannel by lazy {
            return@lazy NotifiChannel("aucma", "示例品牌", "",
                NotificationManager.IMPORTANCE_DEFAULT,
                true, 1)
        }

        /**
         * Holds a client built from the application context, not an activity, so it lives for the
         * whole process.
         */
        @SuppressLint("StaticFieldLeak")
        var mLocationClient: AMapLocationClient? = null
    }


    override fun onCreate() {
        super.onCreate()
        //创建本地数据库
        AucmaDatabase.get(this)

        Preference.init(this)

        NotificationUtil.createNotificationChannel(this, notifiyChannel)
        JipushUtils.init(this)

        val mLocationListener = AMapLocationListener{

        }

        //初始化定位
        mLocationClient = AMapLocationClient(this.applicationContext)
        //设置定位回调监听
        mLocationClient!!.setLocationListener(mLocationListener)

        MultiDex.install(this)

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

        loadAreaData()

        initBlue()
    }

    fun initBlue(){
        //自定义配置
        val bleConfig = ViseBle.config()
            .setScanTimeout(30 * 1000)//设置扫描时长
            .setConnectTimeout(10 * 1000)//设置连接超时时长
            .setOperateTimeout(5 * 1000)//设置数据操作超时时长
            .setConnectRetryCount(3)//设置连接失败重试次数
            .setConnectRetryInterval(1000)//设置连接失败重试间隔时间
            .setOperateRetryCount(3)//设置数据操作失败重试次数
            .setOperateRetryInterval(1000)//设置数据操作失败重试间隔时间
        bleConfig.setMaxConnectCount(3)//设置最大连接设备数量
        //初始化蓝牙模块
        ViseBle.getInstance().init(this)
    }


    /**
     * 如果本地数据没有地址数据，讲网络数据写入到本地数据库中
     */
    fun loadAreaData() {
        // Skips the request once a previous run has stored the areas.
        if (!SPKey.hasArea) {
            retrofitServiceCommApi.AreaAll().enqueue(object: Callback<BaseBean<List<FirstAreaBean>>> {
                override fun onResponse(call: Call<BaseBean<List<FirstAreaBean>>>, response: Response<BaseBean<List<FirstAreaBean>>>) {
                    // Flattens the tree into one list in parent-first order. Example: one
                    // top-level area with two children, each with three children, gives 1 + 2 + 6
                    // = 9 rows.
                    val areaData = ArrayList<AreaEntity>()
                    response.body()?.let {
                        it.data?.forEach { first: FirstAreaBean ->
                            areaData.add(AreaEntity(first.code!!, first.pid!!, first.name!!))
                            first.child?.forEach { second: SecondAreaBean ->
                                areaData.add(AreaEntity(second.code!!, second.pid!!, second.name!!))
                                second.child?.forEach { three: ThirdAreaBean ->
                                    areaData.add(AreaEntity(three.code!!, three.pid!!, three.name!!))
                                }
                            }
                        }
                    }
                    // Leaves the flag unset so the fetch runs again at the next start.
                    if (areaData.isEmpty()) return
                    // Retrofit delivers onResponse on the Android main thread, so the database
                    // insert runs on a separate thread; the flag is set after the insert returns,
                    // so an insert that throws leaves the flag unset.
                    Thread {
                        AucmaDatabase.get(this@APP).areaDao().insertAll(areaData)
                        SPKey.hasArea = true
                    }.start()

                }

                // Failure is ignored here; the unset flag makes the next process start request the
                // data again.
                override fun onFailure(call: Call<BaseBean<List<FirstAreaBean>>>, t: Throwable) {
                }

            })
        }
    }
}
